/*
 * Definition of one template field: numeric id, name, type, optional enum values stored as shorts,
 * and for arrays either one element type or a list of them. TemplateHandler fills it in during
 * parsing, and any number of field entries can share it.
 */
package com.wellebex.protocol;

public class FieldDef {
	private int id;
	private String name;
	private short[] values;
	private FieldType type;
	private FieldType elementType;
	private FieldType[] elementTypes;
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(FieldType type) {
		this.type = type;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setElementTypes(FieldType[] elementTypes) {
		this.elementTypes = elementTypes;
	}
	public void setValues(short[] values) {
		this.values = values;
	}
	public FieldType getType() {
		return type;
	}
	
	public void setElementType(FieldType fieldType){
		this.elementType = fieldType;
	}
	public FieldType[] getElementTypes() {
		return elementTypes;
	}
	public FieldType getElementType() {
		return elementType;
	}
}
