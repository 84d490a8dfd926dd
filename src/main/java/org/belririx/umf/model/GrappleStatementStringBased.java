/*
 * Adds setters for level, origin, created and creator; id, user, predicate and object stay
 * read-only.
 */
package org.belririx.umf.model;

public interface GrappleStatementStringBased extends GrappleStatement {

	public void setLevel(String level);

	public void setOrigin(String origin);

	public void setCreated(String created);

	public void setCreator(String creator);
}
