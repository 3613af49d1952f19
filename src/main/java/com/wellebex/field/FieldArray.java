/*
 * Decodes an array field: an unsigned count at pos, then that many elements laid end to end. Each
 * element is built by createField from a per-index type when the definition lists one, and from
 * the common element type otherwise. length ends up as the count's bytes plus every element's
 * bytes.
 */
package com.wellebex.field;

import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.FieldType;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;

public class FieldArray extends Field2 {
    
    private Field2[] fields;
    
    public FieldArray() {
    }
    
    /**
     * fieldDef must be non-null here, since the element types are read from it.
     */
    public FieldArray(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        super(b, pos, fieldDef, field);

        present = true;
        UInt32Field uf = new UInt32Field(b, pos, null, null);
        int curPos = pos + uf.length;
        int alen = uf.getInt();
        length = uf.length;
        fields = new Field2[alen];
        FieldType ft = fieldDef.getElementType();
        FieldType[] types = fieldDef.getElementTypes();
        for (int i = 0; i < alen; i++) {
            // Example: with types {STRING} and a count of 3, element 0 is decoded as a string and
            // elements 1 and 2 use getElementType().
            if (types != null && types.length > i)
                fields[i] = createField(b, curPos, types[i]);
            else
                fields[i] = createField(b, curPos, ft);
            // Each element starts where the previous one ended, so a misread length shifts every
            // later element.
            curPos += fields[i].length;
            length += fields[i].length;
        }
    }
    
    private Field2 createField(byte[] bytes, int curPos, FieldType ft) {
        // Types not listed in the switch yield the shared NullField, whose length is 0, so the
        // position does not move past that element.
        Field2 field = NullField.INSTANCE;
        switch (ft) {
        case INT8:
        case INT16:
        case INT32:
            field = new Int32Field(bytes, curPos, null, null);
            break;
        case UINT8:
        case UINT16:
        case UINT32:
            field = new UInt32Field(bytes, curPos, null, null);
            break;
        case INT64:
            field = new Int64Field(bytes, curPos, null, null);
            break;
        case UINT64:
            field = new UInt64Field(bytes, curPos, null, null);
            break;
        case STRING:
            field = new StringField(bytes, curPos, null, null);
            break;
        case BYTEVECTOR:
            field = new ByteVectorField(bytes, curPos, null, null);
            break;
        // RAWDATA is read the same way as a byte vector: a length prefix followed by raw bytes.
        case RAWDATA:
            field = new ByteVectorField(bytes, curPos, null, null);
            break;
        default:
            break;
        }
        return field;
    }

    @Override
    public byte[] encode(Presence presence) {
        return null;
    }

}
