/*
 * Holds a length-prefixed byte vector. Decoding reads an unsigned stop-bit count, then copies that
 * many bytes out of the buffer. Encoding writes the count back as a mandatory signed integer,
 * followed by the bytes. Text set through setString is stored as UTF-8 bytes and read back the
 * same way, and an empty string or array marks the field absent.
 */
package com.wellebex.field;

import com.wellebex.codec.VarInt;
import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.FieldType;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class ByteVectorField extends Field2 {
    protected byte[] data;
    
    public ByteVectorField() {
        type = FieldType.BYTEVECTOR;
    }
    
    public ByteVectorField(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        super(b, pos, fieldDef, field);
        // The length prefix is decoded as a standalone unsigned field with no definition, so it is
        // read as mandatory; if it reports not present, data stays null and the field stays
        // absent.
        Int32Field lens = new UInt32Field(b, pos, null, null);
        if (lens.isPresent()) {
            present = true;
            pos += lens.length;
            data = new byte[lens.getInt()];
            System.arraycopy(b, pos, data, 0, lens.getInt());
            // length counts the prefix bytes as well as the data, so a caller can advance its
            // position by it to reach the next field.
            length = lens.getInt() + lens.length;
        }
    }

    @Override
    public void setString(String v) {
        if (VarInt.isEmpty(v)) {
            setPresent(false);
            data = new byte[0];
        } else {
            super.setString(v);
            data = v.getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public void setBytes(byte[] b) {
        if (b == null || b.length == 0) {
            setPresent(false);
            data = new byte[0];
        } else {
            setPresent(true);
            // The caller's array is kept, not copied, so later changes to it show up in the
            // encoded output.
            data = b;
        }
    }

    @Override
    public byte[] getBytes() {
        return data;
    }

    @Override
    public byte[] encode(Presence presence) {
        if (data != null) {
            Int32Field field = new Int32Field();
            field.setInt(data.length);
            // For a 3-byte vector the prefix ends in 0x83: the value 3 with the stop bit 0x80 set
            // on its last byte.
            byte[] lens = field.encode(Presence.mandatory);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                bos.write(lens);
                bos.write(data);
                return bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Reached when data was never set or writing fails; the result is then an empty array
        // rather than null.
        return new byte[0];
    }

    @Override
    public String getString() {
        return present ? new String(data, Charset.forName("UTF-8")) : null;
    }

    @Override
    public Field2 copy() {
        ByteVectorField f = new ByteVectorField();
        f.type = this.type;
        f.present = this.present;
        if (data != null)
            f.data = data.clone();
        f.length = this.length;
        return f;
    }

}
