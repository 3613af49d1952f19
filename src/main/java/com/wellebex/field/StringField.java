/*
 * Holds a text value stored as stop-bit terminated bytes. Decoding reads up to and including the
 * first byte with the high bit set, clears that bit and decodes the bytes, with GBK as the default
 * charset. Encoding turns the text into GBK bytes and sets the high bit on the last one. An empty
 * value marks the field absent and encodes as null.
 */
package com.wellebex.field;

import com.wellebex.codec.VarInt;
import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.FieldType;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;

import java.nio.charset.Charset;

public class StringField extends Field2 {
    
    private String text;
    
    public StringField() {
        type = FieldType.STRING;
    }
    
    public StringField(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        this(b, pos, fieldDef, field, Charset.forName("GBK"));
    }
    
    public StringField(byte[] b, int pos, FieldDef fieldDef, TemplateField field, Charset charset) {
        super(b, pos, fieldDef, field);
        int len = 0;
        // If no byte has the high bit set, the rest of the buffer is taken; if pos is at or past
        // the end, len stays 0 and the text is empty.
        for (int i = pos; i < b.length; i++) {
            len++;
            if ((b[i] & 0x80) == 0x80)
                break;
        }
        byte src[] = new byte[len];
        System.arraycopy(b, pos, src, 0, len);
        if (len > 0)
            src[len - 1] = (byte) (src[len - 1] & 0x7f);
        text = new String(src, charset);
        // length is the number of bytes read, including the stop byte, so callers can move on to
        // the next field.
        this.length = len;
        present = true;
    }

    @Override
    public void setString(String v) {
        if (VarInt.isEmpty(v)) {
            setPresent(false);
            text = null;
        } else {
            super.setString(v);
            text = v;
        }
    }

    @Override
    public byte[] encode(Presence presence) {
        byte[] b = null;
        if (text != null && text.length() > 0) {
            b = text.getBytes(Charset.forName("GBK"));
            // Example: "AB" becomes 0x41 0xC2.
            b[b.length - 1] |= 0x80;
        }
        return b;
    }

    @Override
    public String getString() {
        return present ? text : null;
    }

    @Override
    public Field2 copy() {
        StringField f = new StringField();
        f.type = this.type;
        f.present = this.present;
        // Strings are immutable, so sharing text between copies is enough.
        f.text = this.text;
        f.length = this.length;
        return f;
    }
    
    

}
