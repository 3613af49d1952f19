/*
 * Defines the common surface of decoded and encodable fields. length holds the bytes a field took
 * when decoded, present says whether it carries a value, and type comes from the field definition
 * when one is given. The default setters only mark the field present and the default getters
 * return zero or null, so each subclass overrides just the accessors that match its value.
 */
package com.wellebex.field;

import com.wellebex.codec.field.Field;
import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.FieldType;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;

public abstract class Field2 extends Field {
    public int length;
    protected boolean present;
    public FieldType type;
    
    public Field2() {
        
    }

    /**
     * The buffer and position are ignored here; each subclass decodes them itself after calling
     * this.
     */
    public Field2(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        if (fieldDef != null)
            this.type = fieldDef.getType();
    }

    
    public boolean isPresent() {
        return present;
    }
    
    public void setPresent(boolean p) {
        present = p;
    }
    
    public int getInt() {
        return 0;
    }
    
    public void setLong(long value) {
        present = true;
    }
    
    
    public void setString(String v) {
        present = true;
    }

    public void setInt(int value) {
        present = true;
    }
    
    public void setLongValue(long value) {
        present = true;
    }
    
    public long getLong() {
        return 0;
    }

    public long getUnsignedLong() {
        return 0;
    }

    public void setBytes(byte[] b) {
        present = true;
    }
    
    public byte[] getBytes() {
        return null;
    }

    public abstract byte[] encode(Presence presence);
    
    public String getString() {
        return null;
    }
    
    public Field2 copy() {
        // Returns the shared NullField rather than a new object, so a subclass without its own
        // copy loses its value when copied.
        return NullField.INSTANCE;
    }

    
    
}
