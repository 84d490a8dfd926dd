// Stands in for Restlet 1.x's org.restlet.data.Method.
package org.restlet.data;

public enum Method {
	GET, POST
}
