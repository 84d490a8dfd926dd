// Stands in for Restlet 1.x's org.restlet.data.Response.
package org.restlet.data;

import org.restlet.resource.Representation;

/**
 * Holds only the entity. Restlet's Response also carries a status and the request.
 */
public class Response {

	private final Representation entity;

	public Response(Representation entity) {
		this.entity = entity;
	}

	public Representation getEntity() {
		return entity;
	}
}
