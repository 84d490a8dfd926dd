// Stands in for Restlet 1.x's org.restlet.resource.Representation: a text body and its media type.
package org.restlet.resource;

import java.io.IOException;

import org.restlet.data.MediaType;

public class Representation {

	private final String text;
	private final MediaType mediaType;

	public Representation(String text, MediaType mediaType) {
		this.text = text;
		this.mediaType = mediaType;
	}

	public String getText() throws IOException {
		return text;
	}

	public MediaType getMediaType() {
		return mediaType;
	}
}
