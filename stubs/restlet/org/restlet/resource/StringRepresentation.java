// Stands in for Restlet 1.x's org.restlet.resource.StringRepresentation.
package org.restlet.resource;

import org.restlet.data.MediaType;

public class StringRepresentation extends Representation {

	public StringRepresentation(String text) {
		// This stub leaves the media type null, whereas Restlet defaults it to text/plain.
		super(text, null);
	}

	public StringRepresentation(String text, MediaType mediaType) {
		super(text, mediaType);
	}
}
