/*
 * SAX handler that builds TemplateRegistry objects from template XML into the parser's registries
 * map. hssystem and hsinterface open a registry, hsfunction opens a group in it, and type elements
 * such as uint32 or string define FieldDefs. field elements, and hssequence outside hsfields, add
 * entries to the current group or to the innermost open sequence. The current registry, group and
 * field carry over from one callback to the next, so the elements must arrive nested in that
 * order.
 */
package com.wellebex.protocol;

import com.wellebex.codec.VarInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 模板文件解析
 */
class TemplateHandler extends DefaultHandler {
	final TemplateParser parser;
	TemplateRegistry currentRegistry;
	TemplateGroup currentGroup;
	FieldDef currentField;
	/**
	 * Collects the enum values of the uint32 being defined until its end tag moves them into the
	 * field.
	 */
	ArrayList<Integer> enumValues = new ArrayList<Integer>();
	ArrayList<FieldType> elementTypes = new ArrayList<FieldType>();
	/**
	 * Open sequence groups: one is pushed when an hssequence entry starts and popped at its end
	 * tag outside hsfields.
	 */
	Stack<TemplateGroup> groupStack = new Stack<TemplateGroup>();
	/**
	 * True between the start and end of hsfields, where an hssequence defines a field instead of
	 * adding an entry.
	 */
	boolean inFields;

	public TemplateHandler(TemplateParser parser) {
		this.parser = parser;
	}

	private void addEnumValue(Attributes attrs) {
		String value = attrs.getValue("value");
		// A 0x prefix means hex, so 0x1F gives 31; anything else is read as decimal. A missing
		// value attribute throws NullPointerException.
		if (value.startsWith("0x")) {
			String str = value.replaceFirst("0x", "");
			enumValues.add(Integer.valueOf(str, 16));
		} else {
			enumValues.add(Integer.valueOf(value, 10));
		}
	}

	private void addArrayElementType(Attributes attrs) {
		String value = attrs.getValue("elementtype").toUpperCase();
		FieldType element = FieldType.valueOf(value);
		elementTypes.add(element);
	}

	public TemplateRegistry startRegistry(String id) {
		currentRegistry = new TemplateRegistry();
		// A repeated id replaces the earlier registry in the map, and later elements fill only the
		// new one.
		parser.registries.put(id, currentRegistry);
		return currentRegistry;
	}

	public FieldDef startField(String type, Attributes attrs) {
		String id = attrs.getValue("fieldid");
		// Reuses a stub FieldDef created by an entry that referred to this id before its
		// definition, so the entries and the definition share one object.
		currentField = currentRegistry.getMessage(id);
		if (currentField == null) {
			currentField = new FieldDef();
			currentRegistry.putMessage(id, currentField);
		}
		currentField.setId(Integer.parseInt(id));
		currentField.setType(FieldType.valueOf(type.toUpperCase()));
		currentField.setName(attrs.getValue("fieldname"));
		return currentField;
	}

	public TemplateGroup startGroup(String id, String packetType) {
		int ptype = Integer.parseInt(VarInt.isEmpty(packetType) ? "0" : packetType);
		currentGroup = new TemplateGroup();
		currentGroup.setPacketType(ptype);
		currentGroup.setTemplateId(Integer.parseInt(id));
		// The key is the id followed by the packet type, so function 12 with type 3 is stored
		// under 123.
		currentRegistry.putGroup(id, currentGroup, ptype);
		return currentGroup;
	}

	public TemplateField startFieldEntry(String type, Attributes attrs) {
		TemplateField record = new TemplateField();
		String fieldId = attrs.getValue("fieldid");
		int fid = Integer.parseInt(fieldId);
		// Entries go into the innermost open sequence if there is one, and otherwise into the
		// current function group.
		if (groupStack.size() > 0) {
			groupStack.lastElement().addField(record);
		} else {
			currentGroup.addField(record);
		}
		FieldDef def = currentRegistry.getMessage(fieldId);
		// An entry may come before its type definition, so a stub holding only the id is
		// registered for the later definition to fill.
		if (def == null) {
			def = new FieldDef();
			def.setId(fid);
			currentRegistry.putMessage(fieldId, def);
		}
		record.setFieldDef(def);
		String presence = attrs.getValue("presence");
		// Lower-casing lets Optional or OPTIONAL match Presence; any other word throws
		// IllegalArgumentException.
		presence = TemplateParser.isEmpty(presence) ? "Mandatory" : presence;
		record.setPresence(Presence.valueOf(presence.toLowerCase()));
		String op = attrs.getValue("op");
		if (!TemplateParser.isEmpty(op)) {
			op = op.toLowerCase();
			// default is handled on its own because the constant is named Default, and the entry
			// keeps its value attribute as its name.
			if ("default".equalsIgnoreCase(op)) {
				record.setName(attrs.getValue("value"));
				record.setOperator(Operator.Default);
			} else {
				record.setOperator(Operator.valueOf(op));
			}
		}
		// Only a mandatory entry with no operator keeps the high bit clear. Any other entry sets
		// 0x80 and adds one to fieldCount. An hssequence entry is counted in its enclosing group,
		// because its own group is pushed only afterwards.
		if ((record.getOperator() == Operator.none)
				&& record.getPresence() == Presence.mandatory) {
			record.flags &= 0x7F;
		} else {
			record.flags |= 0x80;
			if (groupStack.size() > 0)
				groupStack.lastElement().fieldCount++;
			else
				currentGroup.fieldCount++;
		}

		// A sequence entry gets its own group with the field id as template id, and it is pushed
		// so that the following entries land in it.
		if ("hssequence".equalsIgnoreCase(type)) {
			TemplateGroup group = new TemplateGroup();
			group.setTemplateId(fid);
			record.setGroup(group);
			groupStack.add(group);
		}
		return record;
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if ("uint32".equalsIgnoreCase(qName)) {
			// With no collected values, the field's values stay unset.
			int len = enumValues.size();
			if (len > 0) {
				final short[] values = new short[len];
				for (int i = 0; i < len; ++i) {
					// shortValue keeps only the low 16 bits, so 0x10001 is stored as 1.
					values[i] = enumValues.get(i).shortValue();
				}
				currentField.setValues(values);
				enumValues.clear();
			}
		} else if ("rawdata".equalsIgnoreCase(qName)) {
			// nothing to finish for rawdata
		} else if ("array".equalsIgnoreCase(qName)) {
			// Element types gathered from elementtype children become the array's list, which is
			// empty when there were none.
			currentField.setElementTypes(elementTypes
					.toArray(new FieldType[] {}));
			elementTypes.clear();
		} else if ("bytevector".equalsIgnoreCase(qName)) {
			// nothing to finish for bytevector
		} else if ("hssequence".equalsIgnoreCase(qName)) {
			// Inside hsfields an hssequence was a definition and pushed no group, so nothing is
			// popped.
			if(!inFields){
				groupStack.pop();
			}
		} else if ("hsfields".equalsIgnoreCase(qName)) {
			inFields = false;
		}
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {
		// Each parse starts a new map that replaces whatever the parser held before.
		parser.registries = new HashMap<String, TemplateRegistry>();
		super.startDocument();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		if ("hssystem".equalsIgnoreCase(qName)) {
			String id = attrs.getValue("id");
			startRegistry(id);
		} else if ("hsinterface".equalsIgnoreCase(qName)) {
			String id = attrs.getValue("id");
			startRegistry(id);
		} else if ("hsfunction".equalsIgnoreCase(qName)) {
			String id = attrs.getValue("functionid");
			startGroup(id, attrs.getValue("packettype"));
		} else if ("hsfields".equalsIgnoreCase(qName)) {
			inFields = true;
		} else if ("uint32".equalsIgnoreCase(qName) 
				|| "uint16".equalsIgnoreCase(qName)
				|| "uint8".equalsIgnoreCase(qName)
				|| "int8".equalsIgnoreCase(qName)
				|| "int16".equalsIgnoreCase(qName)
				|| "int32".equalsIgnoreCase(qName)) {
			startField(qName, attrs);
		} else if ("rawdata".equalsIgnoreCase(qName)) {
			startField(qName, attrs);
		} else if ("bytevector".equalsIgnoreCase(qName)) {
			startField(qName, attrs);
		} else if ("array".equalsIgnoreCase(qName)) {
			startField(qName, attrs);
			// An array definition also takes one element type from its own attribute; if that
			// attribute is missing, NullPointerException is thrown.
			String elementtype = attrs.getValue("elementtype");
			currentField.setElementType(FieldType.valueOf(elementtype.toUpperCase()));
		} else if ("string".equalsIgnoreCase(qName)) {
			startField(qName, attrs);
		} else if ("enum".equalsIgnoreCase(qName)) {
			addEnumValue(attrs);
		} else if ("field".equalsIgnoreCase(qName)) {
			startFieldEntry(qName, attrs);
		} else if ("hssequence".equalsIgnoreCase(qName)) {
			if(inFields){
				startField(qName, attrs);
			}else{
				startFieldEntry(qName, attrs);
			}
		} else if ("elementtype".equalsIgnoreCase(qName)) {
			addArrayElementType(attrs);
		} else if ("int64".equalsIgnoreCase(qName)
				|| "uint64".equalsIgnoreCase(qName)) {
			startField(qName, attrs);
		}
		super.startElement(uri, localName, qName, attrs);
	}
}
