package com.wellebex.codec.field;

/**
 * Type of the values FieldSet.getField returns; the fields themselves derive from
 * com.wellebex.field.Field2.
 */
public abstract class Field {
}
