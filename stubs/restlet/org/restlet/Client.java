// Stands in for Restlet 1.x's org.restlet.Client: a plain HTTP client over java.net.HttpURLConnection.
package org.restlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.restlet.data.Method;
import org.restlet.data.Protocol;
import org.restlet.data.Request;
import org.restlet.data.Response;
import org.restlet.resource.Representation;
import org.restlet.resource.StringRepresentation;

public class Client {

	/**
	 * This stub ignores the protocol and sends every request through HttpURLConnection, whereas
	 * Restlet uses the protocol to pick a connector.
	 */
	public Client(Protocol protocol) {
	}

	public Response post(String uri, Representation entity) {
		Request request = new Request(Method.POST, uri);
		request.setEntity(entity);
		return handle(request);
	}

	/** The reply body is the entity whatever the status; with no connection the entity is null. */
	public Response handle(Request request) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.getResourceRef()).openConnection();
			connection.setRequestMethod(request.getMethod().name());
			if (request.getReferrerRef() != null)
				connection.setRequestProperty("Referer", request.getReferrerRef());
			Representation entity = request.getEntity();
			if (entity != null) {
				connection.setDoOutput(true);
				if (entity.getMediaType() != null)
					connection.setRequestProperty("Content-Type", entity.getMediaType().getName());
				try (OutputStream out = connection.getOutputStream()) {
					out.write(entity.getText().getBytes(StandardCharsets.UTF_8));
				}
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			String text = "";
			if (in != null) {
				try (in) {
					text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
			return new Response(new StringRepresentation(text));
		} catch (IOException e) {
			return new Response(null);
		}
	}
}
