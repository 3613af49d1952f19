/*
 * Per-registry lookup of field definitions by id string, and of groups by id followed by packet
 * type, so id 5 with type 2 is found under 52. Unknown keys return null.
 */
package com.wellebex.protocol;

import java.util.HashMap;

public class TemplateRegistry {
	private HashMap<String, FieldDef> messages = new HashMap<String, FieldDef>();
	private HashMap<String, TemplateGroup> groups = new HashMap<String, TemplateGroup>();

	public TemplateRegistry() {

	}

	public FieldDef getMessage(String fieldId) {
		return messages.get(fieldId);
	}

	public TemplateGroup getGroup(int fid, int ptype) {
		return groups.get(fid + "" + ptype);
	}

	public void putMessage(String fieldId, FieldDef def) {
		messages.put(fieldId, def);
	}

	public void putGroup(String fieldId, TemplateGroup group, int ptype) {
		groups.put(fieldId + ptype, group);
	}
}
