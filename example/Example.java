/*
 * Runs the REST client once against a live server. It stores two statements for one user in the
 * example data space, reads all of that user's statements back, orders them by creation time and
 * prints them, then prints the reply to a SPARQL query. Last, it adds a rule, activates it under
 * the id the add call returned and prints the active rules.
 */
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.belririx.umf.client.rest.RESTClient;
import org.belririx.umf.client.util.GrappleStatementCamparatorByCreated;
import org.belririx.umf.model.GrappleStatement;

/** Run while the server stand-in runs: tells, asks, sorts, queries and keeps one rule. */
public class Example {

	public static void main(String[] args) {
		RESTClient client = new RESTClient();
		String gc = "http://www.grapple-project.org/grapple-core/";
		client.tell("example", "alice", gc + "knows", "java", "0.8", "course");
		client.tell("example", "alice", gc + "knows", "rdf", "0.4", "quiz");

		List<GrappleStatement> statements = client.ask("example", "alice", null, null, null, null, null);
		Collections.sort(statements, new GrappleStatementCamparatorByCreated());
		for (GrappleStatement gs : statements)
			System.out.println(gs.getCreated() + " " + gs.getUser() + " knows " + gs.getObject() + " at " + gs.getLevel());

		String sparql = "SELECT ?s ?o WHERE { ?s <" + gc + "object> ?o }";
		// The caller URL-encodes the query text, and UmfServer decodes its query parameter once
		// before running it.
		System.out.println(client.performNativeSparqlQuery("example", URLEncoder.encode(sparql, StandardCharsets.UTF_8)));

		// Against UmfServer the returned id is the rule's id attribute, here r1.
		String id = client.addGDRRule("example", "<gdr:rule id=\"r1\" xmlns:gdr=\"http://www.grapple-project.org/grapple-derivation-rule/\"/>");
		client.activateGDRRule("example", id);
		System.out.println(client.listActiveGDRRules("example"));
	}
}
