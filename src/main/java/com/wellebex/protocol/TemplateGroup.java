/*
 * Ordered field entries of one function template or one sequence, with a template id and a packet
 * type.
 */
package com.wellebex.protocol;

import java.util.ArrayList;

public class TemplateGroup {
	private ArrayList<TemplateField> fields = new ArrayList<TemplateField>();
	private int templateId;
	public short fieldCount;
	private int packetType;

	public TemplateGroup() {
	}

	public int getPresenceMapSize() {
		// Seven flag bits fit in each presence-map byte, rounded up: fieldCount 9 gives 1 + 1 = 2
		// bytes, and 0 gives 0. fieldCount counts only the entries flagged 0x80.
		int size = fieldCount / 7;
		if (fieldCount % 7 != 0) {
			size = size + 1;
		}
		return size;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public void addField(TemplateField field) {
		fields.add(field);
	}

	public int getFieldCount() {
		return fields.size();
	}

	public void setPacketType(int packetType) {
		this.packetType = packetType;
	}

	public TemplateField getField(int index) {
		return fields.get(index);
	}
}
