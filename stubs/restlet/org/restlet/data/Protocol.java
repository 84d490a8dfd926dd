// Stands in for Restlet 1.x's org.restlet.data.Protocol.
package org.restlet.data;

public enum Protocol {
	HTTP
}
