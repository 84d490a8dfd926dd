/*
 * Checks the comparator on created values. Times are compared as instants, not as text: 10:00 UTC
 * counts as later than 11:00 at +02:00, which is 09:00 UTC.
 */
package org.belririx.umf.client.util;

import static org.junit.Assert.assertEquals;

import org.belririx.umf.model.GrappleStatement;
import org.belririx.umf.model.GrappleStatementStringBased;
import org.belririx.umf.model.GrappleStatementStringBasedImpl;
import org.junit.Test;

public class GrappleStatementCamparatorByCreatedTest {

	private static GrappleStatement created(String created) {
		GrappleStatementStringBased gs = new GrappleStatementStringBasedImpl("http://example.org/s", "alice", "knows", "java");
		gs.setCreated(created);
		return gs;
	}

	@Test
	public void ordersByCreationTimeWithNullsFirst() {
		GrappleStatementCamparatorByCreated comparator = new GrappleStatementCamparatorByCreated();
		GrappleStatement late = created("2026-03-01T10:00:00Z");
		GrappleStatement early = created("2026-03-01T11:00:00+02:00");
		assertEquals(1, comparator.compare(late, early));
		assertEquals(-1, comparator.compare(early, late));
		// A null statement, or a statement whose created value is null, sorts ahead of one with a
		// time.
		assertEquals(-1, comparator.compare(null, late));
		assertEquals(1, comparator.compare(late, created(null)));
	}
}
