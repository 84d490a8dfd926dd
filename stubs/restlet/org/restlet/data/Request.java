// Stands in for Restlet 1.x's org.restlet.data.Request.
package org.restlet.data;

import org.restlet.resource.Representation;

public class Request {

	private final Method method;
	/**
	 * This stub keeps the resource reference as a plain String, whereas Restlet's Request holds a
	 * Reference object.
	 */
	private final String resourceRef;
	private String referrerRef = null;
	private Representation entity = null;

	public Request(Method method, String resourceRef) {
		this.method = method;
		this.resourceRef = resourceRef;
	}

	public Method getMethod() {
		return method;
	}

	public String getResourceRef() {
		return resourceRef;
	}

	public String getReferrerRef() {
		return referrerRef;
	}

	public void setReferrerRef(String referrerRef) {
		this.referrerRef = referrerRef;
	}

	public Representation getEntity() {
		return entity;
	}

	public void setEntity(Representation entity) {
		this.entity = entity;
	}
}
