/*
 * Talks to a remote server over HTTP using Restlet. Each request builds a URL from a configured
 * REST, SPARQL or SeRQL endpoint, the dataspace id and a client/token pair, then sends a GET or a
 * POST. Statements are sent and received as RDF/XML through ReadWriteUtility, while query and rule
 * calls pass raw strings through unchanged. The only state the calls share is the optional
 * clientId and clientSecret; when either is null, the configured client.id or client.secret is
 * used in its place. Errors while reading a reply are printed and turned into null return values.
 */
package org.belririx.umf.client.rest;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.belririx.umf.client.Client;
import org.belririx.umf.model.GrappleStatement;
import org.belririx.umf.model.GrappleStatementStringBased;
import org.belririx.umf.model.GrappleStatementStringBasedImpl;
import org.belririx.umf.rdf.sesame.ReadWriteUtility;
import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.data.Protocol;
import org.restlet.data.Request;
import org.restlet.data.Response;
import org.restlet.resource.Representation;
import org.restlet.resource.StringRepresentation;

/**
 * Creates a new Restlet HTTP client inside each request method, so setting the credentials between
 * calls affects only later requests.
 */
public class RESTClient implements Client {

	/**
	 * Null means the configured client.id is used; a set value is sent as the client query
	 * parameter on every later request.
	 */
	private String clientId = null;
	/**
	 * Null means the configured client.secret is used; a set value is sent as the token query
	 * parameter.
	 */
	private String clientSecret = null;

	public String getClientId() {
		return clientId;
	}


	public void setClientId(String clientId) {
		this.clientId = clientId;
	}


	public String getClientSecret() {
		return clientSecret;
	}


	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}


	/**
	 * Each non-null filter adds one URL-encoded query parameter and each null filter is left out,
	 * so with every filter null only client and token are sent.
	 */
	public List<GrappleStatement> ask(String dataspaceID, String user,
			String predicate, String object, String level, String created, String creator) {

		String query = PropertyManager
				.getString("client.rest.gumfserver.restendpoint");
		query += "/ds/" + dataspaceID;
		// Per-instance credentials override the configured client.id and client.secret, and each
		// field falls back on its own.
		query += "?client="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret);
		// The user argument goes out as the subject parameter; for example "a b" becomes
		// &subject=a+b, because URLEncoder writes a space as a plus sign.
		if (user != null)
			query += "&subject="+URLEncoder.encode(user, StandardCharsets.UTF_8);
		if (predicate != null)
			query += "&predicate="+URLEncoder.encode(predicate, StandardCharsets.UTF_8);
		if (object != null)
			query += "&object="+URLEncoder.encode(object, StandardCharsets.UTF_8);
		if (level != null)
			query += "&level="+URLEncoder.encode(level, StandardCharsets.UTF_8);
		if (created != null)
			query += "&created="+URLEncoder.encode(created, StandardCharsets.UTF_8);
		if (creator != null)
			query += "&creator="+URLEncoder.encode(creator, StandardCharsets.UTF_8);
		
		// The referrer is the configured client.website with a trailing slash, as in the other GET
		// requests here.
		Request request = new Request(Method.GET, query);
		request.setReferrerRef(PropertyManager.getString("client.website") + "/");

		org.restlet.Client client = new org.restlet.Client(Protocol.HTTP);
		Response response = client.handle(request);
		Representation output = response.getEntity();
		// A reply without a body gives null; otherwise the body text is parsed as RDF/XML into
		// statements.
		if (output == null)
			return null;
		try {
			
			return ReadWriteUtility.deserializeFromRDF_XML(output.getText());
			
		} catch (IOException e) {
			// A failed body read gives null, the same result as a missing body.
			e.printStackTrace();
			return null;
		}
	}

	public GrappleStatement tell(String dataspaceID, String user, String predicate,
			String object, String level, String origin) {
		
		
		// The statement id is a fixed placeholder URI, and the statement-based tell below does the
		// actual sending.
		GrappleStatementStringBased gs = new GrappleStatementStringBasedImpl(
				"http://www.grapple-project.org/grapple-core/not-set-yet", user, predicate, object);
		gs.setLevel(level);
		gs.setOrigin(origin);
		
		return tell(dataspaceID,gs);
		
		
	}


	public String tellrdf(String dataspaceID, String rdfDocument) {
		
		org.restlet.Client client = new org.restlet.Client(Protocol.HTTP);
		// Built without a media type, unlike the statement POST, which labels its body as
		// application/rdf+xml.
		Representation rep = new StringRepresentation(rdfDocument);
		
		// The document is posted unchanged to the dataspace's rdf sub-path and is not parsed on
		// this side.
		Response response = client.post(PropertyManager
				.getString("client.rest.gumfserver.restendpoint")+"/"+"ds"+"/"+dataspaceID+"/"+"rdf"+"?"+"client"+"="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret), 
				rep);

			String result = null;
			try {

				// A missing response, a missing body and an empty body all give null, so callers
				// cannot tell these cases apart.
				if(response==null || response.getEntity()==null){
					return null;
				}
				

				result=response.getEntity().getText();
				if (result == null || result.equals("")) {

					return null;
				}
				return result;

			} catch (IOException e) {

				e.printStackTrace();

				return null;
			}

	}


	/**
	 * Serialises one statement, posts it to the dataspace URL and returns the first statement
	 * parsed from the reply; if the reply holds several, only the first is kept.
	 */
	public GrappleStatement tell(String dataspaceID, GrappleStatement gs) {

		
		org.restlet.Client client = new org.restlet.Client(Protocol.HTTP);
		Representation rep = new StringRepresentation(ReadWriteUtility.serializeToRDF_XML(gs, true), MediaType.APPLICATION_RDF_XML);
		
		Response response = client.post(PropertyManager
				.getString("client.rest.gumfserver.restendpoint")+"/"+"ds"+"/"+dataspaceID+"?"+"client"+"="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret), 
				rep);

			List<GrappleStatement> result = null;
			try {

				if(response==null || response.getEntity()==null){
					return null;
				}

				result=ReadWriteUtility.deserializeFromRDF_XML(response.getEntity().getText());
				// A null or empty parse result gives null, so get(0) below runs only when at least
				// one element is present.
				if (result == null || result.size()<=0) {

					return null;
				}
				return result.get(0);

			} catch (IOException e) {

				e.printStackTrace();

				return null;
			}

	}

	/**
	 * Identical to the SeRQL variant except for the endpoint, which is read from
	 * client.rest.gumfserver.sparqlendpoint.
	 */
	public String performNativeSparqlQuery(
			String dataspaceID, String sparqlQuery) {
		return performNativeQuery(dataspaceID, sparqlQuery,PropertyManager
				.getString("client.rest.gumfserver.sparqlendpoint"));
	}
	
	public String performNativeSerqlQuery(
			String dataspaceID, String serqlQuery) {
		return performNativeQuery(dataspaceID, serqlQuery,PropertyManager
				.getString("client.rest.gumfserver.serqlendpoint"));
	}

	/**
	 * Unlike ask, which starts from the REST endpoint, this builds the URL from the endpoint
	 * passed in, then appends /ds/<id>, the credentials and the query text.
	 */
	private String performNativeQuery(String dataspaceID, String graphQuery,
			String queryEndpoint) {
		String query = queryEndpoint;

		query += "/ds/" + dataspaceID;
		query += "?client=" + ((clientId==null)?PropertyManager.getString("client.id"):clientId)
				+ "&"
				+ "token"
				+ "="
				+ ((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret);

				// The query is appended exactly as passed, so any characters that need escaping in
				// a URL must already be encoded by the caller.
				query += "&"+"query"+"="+graphQuery;

		Request request = new Request(Method.GET, query);
		request.setReferrerRef(PropertyManager.getString("client.website") + "/");

		org.restlet.Client client = new org.restlet.Client(Protocol.HTTP);
		Response response = client.handle(request);
		Representation output = response.getEntity();
		if (output == null)
			return null;
		try {
			return output.getText();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Posts the rule text to the gdr-add sub-path and returns the reply text, or null when the
	 * reply is missing or empty.
	 */
	public String addGDRRule(String dataspaceID, String gdrRule) {
		
		
		org.restlet.Client client = new org.restlet.Client(Protocol.HTTP);
		Representation rep = new StringRepresentation(gdrRule);
		
		Response response = client.post(PropertyManager
				.getString("client.rest.gumfserver.restendpoint")+"/"+"ds"+"/"+dataspaceID+"/"+"gdr-add"+"?"+"client"+"="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret), 
				rep);

			String result = null;
			try {

				if(response==null || response.getEntity()==null){
					return null;
				}
				

				result=response.getEntity().getText();
				if (result == null || result.equals("")) {

					return null;
				}
				return result;

			} catch (IOException e) {

				e.printStackTrace();

				return null;
			}
		
	}
	
	
	public String modifyGDRRule(String dataspaceID, String gdrRule, String idOfGDRRule) {
		
		// without an explicit id, take it from the rule's id attribute
		if(idOfGDRRule==null && gdrRule.contains("id=\"")) {
			// Example: for <gdr:rule id="42" ...>, the text starting 4 characters after the match
			// begins with 42", and cutting at the next double quote gives 42. Only the first id="
			// in the text is used.
			String tmp = gdrRule.substring(gdrRule.indexOf("id=\"")+4);
			idOfGDRRule = tmp.substring(0, tmp.indexOf("\""));
		}else if(idOfGDRRule==null && gdrRule.contains("id='")) {
			String tmp = gdrRule.substring(gdrRule.indexOf("id='")+4);
			idOfGDRRule = tmp.substring(0, tmp.indexOf("'"));
		}
		
		org.restlet.Client client = new org.restlet.Client(Protocol.HTTP);
		Representation rep = new StringRepresentation(gdrRule);
		
		// If neither the argument nor the rule text supplied an id, string concatenation puts the
		// text null into the path after gdr-update/.
		Response response = client.post(PropertyManager
				.getString("client.rest.gumfserver.restendpoint")+"/"+"ds"+"/"+dataspaceID+"/"+"gdr-update"+"/"+idOfGDRRule+"?"+"client"+"="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret), 
				rep);

			String result = null;
			try {

				if(response==null || response.getEntity()==null){
					return null;
				}
				

				result=response.getEntity().getText();
				if (result == null || result.equals("")) {

					return null;
				}
				return result;

			} catch (IOException e) {

				e.printStackTrace();

				return null;
			}
		
	}
	
	
	/**
	 * The list and lookup calls differ only in their path segment (gdr-list-active, gdr-list-all
	 * or gdr-rule/<id>), and all of them return performHTTPGet's raw text.
	 */
	public String listActiveGDRRules(String dataspaceID) {
		
		String query = PropertyManager
				.getString("client.rest.gumfserver.restendpoint");
		query += "/ds/" + dataspaceID;
		query += "/gdr-list-active";
		query += "?client="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret);
		
		return performHTTPGet(query);
		
	}
	
	public String listGDRRules(String dataspaceID) {
		
		String query = PropertyManager
				.getString("client.rest.gumfserver.restendpoint");
		query += "/ds/" + dataspaceID;
		query += "/gdr-list-all";
		query += "?client="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret);
		
		return performHTTPGet(query);
		
	}
	
	public String getGDRRuleByID(String dataspaceID, String gdrRuleID) {
		
		String query = PropertyManager
			.getString("client.rest.gumfserver.restendpoint");
		query += "/ds/" + dataspaceID;
		// The rule id is inserted into the path as given, without encoding.
		query += "/gdr-rule/"+gdrRuleID;
		query += "?client="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret);
		
		return performHTTPGet(query);
	}
	
	/**
	 * The second argument is placed directly after gdr-activate/ as a path segment. The reply text
	 * is read and thrown away, so the caller gets no sign of success or failure.
	 */
	public void activateGDRRule(String dataspaceID, String gdrRule) {
		
		String query = PropertyManager
			.getString("client.rest.gumfserver.restendpoint");
		query += "/ds/" + dataspaceID;
		query += "/gdr-activate/"+gdrRule;
		query += "?client="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret);
		
		performHTTPGet(query);
		
	}
	
	/**
	 * Same pattern as activation, with the gdr-deactivate/ segment; the reply is discarded.
	 */
	public void deactivateGDRRule(String dataspaceID, String gdrRule) {
		
		String query = PropertyManager
			.getString("client.rest.gumfserver.restendpoint");
		query += "/ds/" + dataspaceID;
		query += "/gdr-deactivate/"+gdrRule;
		query += "?client="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret);
		
		performHTTPGet(query);
	}
	
	/**
	 * Same pattern again, with the gdr-remove/ segment. Removal goes through a GET like the other
	 * rule-state calls.
	 */
	public void removeGDRRule(String dataspaceID, String gdrRule) {
	
		String query = PropertyManager
			.getString("client.rest.gumfserver.restendpoint");
		query += "/ds/" + dataspaceID;
		query += "/gdr-remove/"+gdrRule;
		query += "?client="+((clientId==null)?PropertyManager.getString("client.id"):clientId)+"&"+"token"+"="+((clientSecret==null)?PropertyManager.getString("client.secret"):clientSecret);
		
		performHTTPGet(query);

	}
	
	/**
	 * This is a shared GET used by the listing and rule-state calls. It returns the raw body, or
	 * null on no reply or an I/O error.
	 */
	private String performHTTPGet(String url) {
		Request request = new Request(Method.GET, url);
		request.setReferrerRef(PropertyManager.getString("client.website") + "/");

		org.restlet.Client client = new org.restlet.Client(Protocol.HTTP);
		Response response = client.handle(request);
		// The response status is never checked, so any body that arrives is returned as text,
		// whatever the status.
		Representation output = response.getEntity();
		if (output == null)
			return null;
		try {
			return output.getText();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// inner test method
	public static void main(String[] args) {
		String idOfGDRRule = null;
		
		
		// A sample rule fragment with a single-quoted id, used to run the same extraction as the
		// second branch of modifyGDRRule.
		String gdrRule="<gdr:rule id='78716238761283' xmlns:gdr=\"http://www.grapple-project.org/grapple-derivation-rule/\" "
				+ "";
		
		if(idOfGDRRule==null && gdrRule.contains("id='")) {
			String tmp = gdrRule.substring(gdrRule.indexOf("id='")+4);
			idOfGDRRule = tmp.substring(0, tmp.indexOf("'"));
		}
		
		// Prints 78716238761283, the characters between id=' and the next single quote.
		System.out.println(idOfGDRRule);
	}

}
