/*
 * One entry inside a template group. It links to a shared FieldDef and carries an operator (none
 * by default), a presence (mandatory by default), and for a sequence a nested group.
 */
package com.wellebex.protocol;

public class TemplateField {
	private String name;
	private TemplateGroup group;
	private FieldDef fieldDef;
	private Operator operator = Operator.none;
	/**
	 * The parser sets high bit 0x80 on entries that take a slot in the presence map.
	 */
	public byte flags;
	private Presence presence = Presence.mandatory;

	public Presence getPresence() {
		return presence;
	}

	public void setFieldDef(FieldDef fieldDef) {
		this.fieldDef = fieldDef;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public void setPresence(Presence presence) {
		this.presence = presence;
	}

	public void setGroup(TemplateGroup group) {
		this.group = group;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Operator getOperator() {
		return operator;
	}

	public TemplateGroup getGroup() {
		return group;
	}

	public FieldDef getFieldDef() {
		return fieldDef;
	}

	public String getName() {
		return name;
	}

	public int getFieldId() {
		// Throws NullPointerException if no FieldDef has been set.
		return fieldDef.getId();
	}
}
