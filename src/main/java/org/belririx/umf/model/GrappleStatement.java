/*
 * Read-only view of a statement as eight strings: an id, user, predicate and object, plus level,
 * origin, created and creator.
 */
package org.belririx.umf.model;

public interface GrappleStatement {

	public String getId();

	public String getUser();

	public String getPredicate();

	public String getObject();

	public String getLevel();

	public String getOrigin();

	public String getCreated();

	public String getCreator();
}
