/*
 * Tests the RDF/XML round trip in ReadWriteUtility and its null result for text that is not RDF.
 */
package org.belririx.umf.rdf.sesame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.belririx.umf.model.GrappleStatement;
import org.belririx.umf.model.GrappleStatementStringBased;
import org.belririx.umf.model.GrappleStatementStringBasedImpl;
import org.junit.Test;

public class ReadWriteUtilityTest {

	@Test
	public void roundTripKeepsEveryFieldAndLeavesOutNullOnes() {
		GrappleStatementStringBased full = new GrappleStatementStringBasedImpl("http://example.org/s1", "alice", "knows", "java");
		full.setLevel("0.8");
		full.setOrigin("quiz");
		full.setCreated("2026-01-02T03:04:05Z");
		full.setCreator("backend");
		// Output of the pretty writer parses back to the same id and seven values.
		GrappleStatement gs = ReadWriteUtility.deserializeFromRDF_XML(ReadWriteUtility.serializeToRDF_XML(full, true)).get(0);
		assertEquals("http://example.org/s1 alice knows java 0.8 quiz 2026-01-02T03:04:05Z backend",
				gs.getId() + " " + gs.getUser() + " " + gs.getPredicate() + " " + gs.getObject() + " " + gs.getLevel() + " "
						+ gs.getOrigin() + " " + gs.getCreated() + " " + gs.getCreator());

		// With a null predicate no predicate triple is written. The statement is still read back,
		// because user and object are present, and its predicate comes back as null.
		String rdf = ReadWriteUtility.serializeToRDF_XML(new GrappleStatementStringBasedImpl("http://example.org/s2", "bob", null, "rdf"), false);
		List<GrappleStatement> read = ReadWriteUtility.deserializeFromRDF_XML(rdf);
		assertEquals(1, read.size());
		assertEquals("bob", read.get(0).getUser());
		assertNull(read.get(0).getPredicate());
	}

	@Test
	public void textThatIsNotRdfGivesNull() {
		// The text has the form of the server's reply for a missing rule; the parse fails, and the
		// method returns null.
		assertNull(ReadWriteUtility.deserializeFromRDF_XML("No GDR rule 7"));
	}
}
