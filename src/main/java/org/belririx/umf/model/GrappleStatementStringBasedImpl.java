/*
 * Holds a statement as plain strings. The constructor fixes id, user, predicate and object, while
 * level, origin, created and creator start as null and are filled in through setters. No value is
 * checked, so any of them may be null. ReadWriteUtility treats null as an absent value and writes
 * no triple for it.
 */
package org.belririx.umf.model;

public class GrappleStatementStringBasedImpl implements GrappleStatementStringBased {

	private final String id;
	private final String user;
	private final String predicate;
	private final String object;
	private String level = null;
	private String origin = null;
	private String created = null;
	private String creator = null;

	public GrappleStatementStringBasedImpl(String id, String user, String predicate, String object) {
		this.id = id;
		this.user = user;
		this.predicate = predicate;
		this.object = object;
	}

	public String getId() {
		return id;
	}

	public String getUser() {
		return user;
	}

	public String getPredicate() {
		return predicate;
	}

	public String getObject() {
		return object;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
