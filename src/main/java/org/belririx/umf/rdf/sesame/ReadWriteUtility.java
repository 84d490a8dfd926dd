/*
 * Converts statements to and from RDF/XML with Sesame. Each statement becomes triples on a subject
 * URI made from its id, one literal per non-null value, and each predicate is NAMESPACE followed
 * by the field name. FIELDS fixes the order in which both directions pair values with predicates,
 * so the value arrays built in each method must list the getters in that same order. On failure
 * both methods print the exception and return null instead of throwing.
 */
package org.belririx.umf.rdf.sesame;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.belririx.umf.model.GrappleStatement;
import org.belririx.umf.model.GrappleStatementStringBased;
import org.belririx.umf.model.GrappleStatementStringBasedImpl;
import org.openrdf.model.Model;
import org.openrdf.model.Resource;
import org.openrdf.model.URI;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.ValueFactoryImpl;
import org.openrdf.rio.RDFFormat;
import org.openrdf.rio.RDFHandlerException;
import org.openrdf.rio.RDFWriter;
import org.openrdf.rio.Rio;
import org.openrdf.rio.rdfxml.RDFXMLWriter;
import org.openrdf.rio.rdfxml.util.RDFXMLPrettyWriter;

public class ReadWriteUtility {

	public static final String NAMESPACE = "http://www.grapple-project.org/grapple-core/";
	public static final String[] FIELDS = { "user", "predicate", "object", "level", "origin", "created", "creator" };

	private static final ValueFactory factory = ValueFactoryImpl.getInstance();

	public static URI property(String field) {
		return factory.createURI(NAMESPACE + field);
	}

	public static String serializeToRDF_XML(GrappleStatement gs, boolean pretty) {
		// values[i] is written under FIELDS[i], so this array has to follow the FIELDS order index
		// by index.
		String[] values = { gs.getUser(), gs.getPredicate(), gs.getObject(), gs.getLevel(), gs.getOrigin(),
				gs.getCreated(), gs.getCreator() };
		StringWriter out = new StringWriter();
		RDFWriter writer = pretty ? new RDFXMLPrettyWriter(out) : new RDFXMLWriter(out);
		URI subject = factory.createURI(gs.getId());
		try {
			writer.startRDF();
			writer.handleNamespace("gc", NAMESPACE);
			for (int i = 0; i < FIELDS.length; i++) {
				if (values[i] != null)
					writer.handleStatement(factory.createStatement(subject, property(FIELDS[i]), factory.createLiteral(values[i])));
			}
			writer.endRDF();
		} catch (RDFHandlerException e) {
			e.printStackTrace();
			return null;
		}
		return out.toString();
	}

	/** One statement for each subject with statement properties; null for text that is not RDF/XML. */
	public static List<GrappleStatement> deserializeFromRDF_XML(String rdf) {
		List<GrappleStatement> result = new ArrayList<GrappleStatement>();
		try {
			// NAMESPACE is the base URI, so a relative rdf:about such as statement/3 resolves to
			// NAMESPACE followed by statement/3.
			Model model = Rio.parse(new StringReader(rdf), NAMESPACE, RDFFormat.RDFXML);
			for (Resource subject : model.subjects()) {
				String[] values = new String[FIELDS.length];
				boolean found = false;
				for (int i = 0; i < FIELDS.length; i++) {
					// objectString gives null when the subject has no value for this field; if a
					// subject has two values for one field, Sesame throws a ModelException, and
					// the catch below turns the whole result into null.
					values[i] = model.filter(subject, property(FIELDS[i]), null).objectString();
					found |= values[i] != null;
				}
				// A subject that has none of the seven properties, for example one that carries
				// only an ex:likes triple, gives no statement.
				if (!found)
					continue;
				GrappleStatementStringBased gs = new GrappleStatementStringBasedImpl(subject.stringValue(), values[0],
						values[1], values[2]);
				gs.setLevel(values[3]);
				gs.setOrigin(values[4]);
				gs.setCreated(values[5]);
				gs.setCreator(values[6]);
				result.add(gs);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
