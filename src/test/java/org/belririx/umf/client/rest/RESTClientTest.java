/*
 * Runs RESTClient calls against the in-process UmfServer, which is started once before the tests
 * and stopped after them. Apart from the test of RESTClient.main, each test names its own data
 * space, so statements and rules from one test do not show up in another's asks or listings. The
 * rule test depends on call order: a rule must be added before it can be read, activated or
 * removed. For an unknown id the server answers 404 with text starting "No GDR rule", and the
 * client returns that text as the result.
 */
package org.belririx.umf.client.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.belririx.umf.model.GrappleStatement;
import org.belririx.umf.model.GrappleStatementStringBasedImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import umfserver.UmfServer;

public class RESTClientTest {

	private static HttpServer server;
	/**
	 * JUnit creates a new instance for each test, so credentials set by one test do not carry over
	 * into the next.
	 */
	private final RESTClient client = new RESTClient();

	@BeforeClass
	public static void startServer() throws Exception {
		// start binds the loopback port of the endpoint URL configured in client.properties.
		server = UmfServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static String encoded(String query) {
		return URLEncoder.encode(query, StandardCharsets.UTF_8);
	}

	@Test
	public void mainPrintsTheRuleId() {
		// System.out is swapped for a buffer to capture what main prints, and restored in finally
		// so a failing main does not leave it redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			RESTClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("78716238761283", printed.toString().trim());
	}

	@Test
	public void tellThenAskWithFilters() {
		client.tell("tell", "alice", "knows", "java", "0.8", "quiz");
		client.tell("tell", "alice", "http://example.org/ns#knows", "rdf", "0.4", "quiz");
		List<GrappleStatement> found = client.ask("tell", "alice", "http://example.org/ns#knows", "rdf", null, null, null);
		assertEquals(1, found.size());
		GrappleStatement gs = found.get(0);
		assertEquals("0.4", gs.getLevel());
		// The stored id is assigned by the server: NAMESPACE, then statement/, then a counter.
		assertFalse(gs.getId().endsWith("not-set-yet"));
		assertEquals("backend", gs.getCreator());
		// The null user, predicate, object and level leave those fields unfiltered, so matching on
		// created and creator alone has to find the statement above.
		assertEquals(1, client.ask("tell", null, null, null, null, gs.getCreated(), "backend").size());
	}

	@Test
	public void askWithoutServerGivesNull() throws Exception {
		// The server is stopped so the client cannot connect. It is restarted in finally and the
		// field reassigned, so later tests and stopServer have a running server.
		server.stop(0);
		try {
			assertNull(client.ask("none", null, null, null, null, null, null));
		} finally {
			server = UmfServer.start();
		}
	}

	@Test
	public void tellStatementReturnsTheStoredOne() {
		// The server replaces the sent id with its own and keeps the other values.
		GrappleStatement stored = client.tell("statement", new GrappleStatementStringBasedImpl("http://example.org/mine", "bob", "likes", "tea"));
		assertEquals("tea", stored.getObject());
		assertFalse(stored.getId().equals("http://example.org/mine"));
	}

	@Test
	public void ownCredentialsOverrideTheConfiguredClient() {
		// The server records as creator the client name the request carried, so the overridden id
		// shows up on the stored statement.
		client.setClientId("other");
		client.setClientSecret("other-secret");
		assertEquals("other", client.tell("credentials", "carol", "knows", "sql", null, null).getCreator());
	}

	@Test
	public void tellrdfThenQueryInSparqlAndSerql() {
		String rdf = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:ex=\"http://example.org/\">"
				+ "<rdf:Description rdf:about=\"http://example.org/dave\"><ex:likes>chess</ex:likes></rdf:Description></rdf:RDF>";
		// The server adds the parsed model and replies with its triple count; this document holds
		// one triple.
		assertEquals("1", client.tellrdf("rdf", rdf));
		assertTrue(client.performNativeSparqlQuery("rdf", encoded("SELECT ?o WHERE { <http://example.org/dave> ?p ?o }")).contains("chess"));
		assertTrue(client.performNativeSerqlQuery("rdf", encoded("SELECT S FROM {S} <http://example.org/likes> {\"chess\"}")).contains("http://example.org/dave"));
	}

	@Test
	public void gdrRuleLifeCycle() {
		String id = client.addGDRRule("rules", "<gdr:rule id=\"r1\">first</gdr:rule>");
		assertEquals("r1", id);
		assertTrue(client.getGDRRuleByID("rules", id).contains("first"));
		// The single-quoted id attribute is also matched by the server, which accepts either quote
		// character.
		client.modifyGDRRule("rules", "<gdr:rule id='r1'>second</gdr:rule>", null);
		assertTrue(client.listGDRRules("rules").contains("second"));
		// The rule exists but has not been activated yet, so the active list is empty.
		assertEquals("", client.listActiveGDRRules("rules"));
		client.activateGDRRule("rules", id);
		assertTrue(client.listActiveGDRRules("rules").contains("second"));
		client.deactivateGDRRule("rules", id);
		assertEquals("", client.listActiveGDRRules("rules"));
		// Removing a rule also drops it from the active set, and a later read of it returns the
		// server's 404 text.
		client.removeGDRRule("rules", id);
		assertEquals("", client.listGDRRules("rules"));
		assertTrue(client.getGDRRuleByID("rules", id).startsWith("No GDR rule"));
	}
}
