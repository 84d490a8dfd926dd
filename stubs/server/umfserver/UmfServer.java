// Stands in for the remote user-model server that RESTClient talks to: the JDK's HTTP server on localhost,
// over a Sesame in-memory store for each data space. It checks no client or token, and keeps and lists
// GDR rules without running them.
package umfserver;

import static org.belririx.umf.rdf.sesame.ReadWriteUtility.*;

import java.io.*;
import java.net.*;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

import org.belririx.umf.client.rest.PropertyManager;
import org.openrdf.model.*;
import org.openrdf.model.impl.*;
import org.openrdf.query.*;
import org.openrdf.query.resultio.sparqlxml.SPARQLResultsXMLWriter;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.rio.*;
import org.openrdf.sail.memory.MemoryStore;

import com.sun.net.httpserver.*;

public class UmfServer implements HttpHandler {

	private static final Pattern RULE_ID = Pattern.compile("id=([\"'])(.*?)\\1");
	private static final ValueFactory factory = ValueFactoryImpl.getInstance();

	private static class DataSpace {
		RepositoryConnection connection;
		Map<String, String> rules = new LinkedHashMap<String, String>();
		Set<String> active = new HashSet<String>();
	}

	private final Map<String, DataSpace> dataspaces = new HashMap<String, DataSpace>();
	private int lastId = 0;

	public static HttpServer start() throws IOException {
		int port = new URL(PropertyManager.getString("client.rest.gumfserver.restendpoint")).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new UmfServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("UmfServer listening at " + PropertyManager.getString("client.rest.gumfserver.restendpoint"));
	}

	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			URI uri = exchange.getRequestURI();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			reply = answer(exchange.getRequestMethod(), uri.getPath().split("/"), parameters(uri.getRawQuery()), body);
		} catch (Exception e) {
			status = e instanceof NoSuchElementException ? 404 : 400;
			reply = String.valueOf(e.getMessage());
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String answer(String method, String[] path, Map<String, String> parameters, String body) throws Exception {
		DataSpace space = dataspaces.get(path[3]);
		if (space == null) {
			SailRepository repository = new SailRepository(new MemoryStore());
			repository.initialize();
			space = new DataSpace();
			space.connection = repository.getConnection();
			dataspaces.put(path[3], space);
		}
		if (path[1].equals("sparql") || path[1].equals("serql"))
			return query(space.connection, path[1].equals("sparql") ? QueryLanguage.SPARQL : QueryLanguage.SERQL, parameters.get("query"));
		if (path.length == 4)
			return method.equals("POST") ? tell(space.connection, body, parameters.get("client")) : ask(space.connection, parameters);
		if (path[4].equals("rdf")) {
			Model model = parse(body);
			space.connection.add(model);
			return String.valueOf(model.size());
		}
		return rule(space, path[4], path.length > 5 ? path[5] : null, body);
	}

	private String tell(RepositoryConnection connection, String body, String client) throws Exception {
		Model posted = parse(body);
		Model stored = new LinkedHashModel();
		for (Resource subject : posted.subjects()) {
			Resource id = factory.createURI(NAMESPACE + "statement/" + (++lastId));
			for (Statement statement : posted.filter(subject, null, null))
				stored.add(id, statement.getPredicate(), statement.getObject());
			stored.remove(id, property("created"), null);
			stored.remove(id, property("creator"), null);
			stored.add(id, property("created"), factory.createLiteral(new Date()));
			stored.add(id, property("creator"), factory.createLiteral(client));
		}
		connection.add(stored);
		return write(stored);
	}

	private String ask(RepositoryConnection connection, Map<String, String> parameters) throws Exception {
		Model all = connection.getStatements(null, null, null, false).addTo(new LinkedHashModel());
		Model found = new LinkedHashModel();
		for (Resource subject : all.subjects()) {
			Model about = all.filter(subject, null, null);
			boolean matches = true;
			for (String field : FIELDS) {
				String wanted = parameters.get(field.equals("user") ? "subject" : field);
				boolean has = false;
				for (Value value : about.filter(subject, property(field), null).objects())
					has |= value.stringValue().equals(wanted);
				matches &= wanted == null || has;
			}
			if (matches)
				found.addAll(about);
		}
		return write(found);
	}

	private String query(RepositoryConnection connection, QueryLanguage language, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Query query = connection.prepareQuery(language, text);
		if (query instanceof BooleanQuery)
			return String.valueOf(((BooleanQuery) query).evaluate());
		if (query instanceof TupleQuery)
			((TupleQuery) query).evaluate(new SPARQLResultsXMLWriter(out));
		else
			((GraphQuery) query).evaluate(Rio.createWriter(RDFFormat.RDFXML, out));
		return out.toString(StandardCharsets.UTF_8);
	}

	private String rule(DataSpace space, String action, String id, String body) {
		if (action.equals("gdr-add")) {
			Matcher matcher = RULE_ID.matcher(body);
			id = matcher.find() ? matcher.group(2) : String.valueOf(++lastId);
			space.rules.put(id, body);
			return id;
		}
		if (action.startsWith("gdr-list-")) {
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, String> rule : space.rules.entrySet()) {
				if (action.equals("gdr-list-all") || space.active.contains(rule.getKey()))
					list.append(rule.getValue()).append('\n');
			}
			return list.toString();
		}
		if (!space.rules.containsKey(id))
			throw new NoSuchElementException("No GDR rule " + id);
		if (action.equals("gdr-rule"))
			return space.rules.get(id);
		if (action.equals("gdr-update"))
			space.rules.put(id, body);
		else if (action.equals("gdr-activate"))
			space.active.add(id);
		else if (action.equals("gdr-deactivate") || action.equals("gdr-remove"))
			space.active.remove(id);
		else
			throw new IllegalArgumentException("Unknown request " + action);
		if (action.equals("gdr-remove"))
			space.rules.remove(id);
		return id;
	}

	private static Model parse(String rdf) throws Exception {
		return Rio.parse(new StringReader(rdf), NAMESPACE, RDFFormat.RDFXML);
	}

	private static String write(Model model) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Rio.write(model, out, RDFFormat.RDFXML);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static Map<String, String> parameters(String query) {
		Map<String, String> parameters = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int at = pair.indexOf('=');
				if (at > 0)
					parameters.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}
}
