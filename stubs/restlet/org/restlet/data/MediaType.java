// Stands in for Restlet 1.x's org.restlet.data.MediaType.
package org.restlet.data;

public class MediaType {

	/**
	 * This stub defines only this media type, while Restlet defines many.
	 */
	public static final MediaType APPLICATION_RDF_XML = new MediaType("application/rdf+xml");

	private final String name;

	public MediaType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
