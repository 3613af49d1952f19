/*
 * Holds a signed integer in a long and encodes it as big-endian 7-bit groups, whose last byte
 * carries the stop bit 0x80. The decode hook called by the constructor lets the unsigned and
 * 64-bit subclasses reuse the same value, getters and duplicate while reading and writing their
 * own wire forms.
 */
package com.wellebex.field;

import com.wellebex.codec.VarInt;
import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.FieldType;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;

public class Int32Field extends Field2 {
    protected long value;

    public Int32Field() {
        type = FieldType.INT32;
    }

    /**
     * decode is overridable, so a subclass's version runs here, before that subclass's own
     * constructor body.
     */
    public Int32Field(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        super(b, pos, fieldDef, field);
        decode(b, pos, fieldDef, field);
    }

    
    
    @Override
    public void setLong(long value) {
        this.value = value;
        super.setLong(value);
    }
    
    @Override
    public void setString(String v) {
        // An empty string leaves both value and the present flag unchanged; a non-numeric one
        // throws NumberFormatException from Long.parseLong.
        if (VarInt.isEmpty(v))
            return;
        value = Long.parseLong(v);
        super.setLong(value);
    }

    protected void decode(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        Presence p = Presence.mandatory;
        if (fieldDef == null) {
            type = FieldType.INT32;
        } else {
            // With a definition, presence comes from the template field, so field must then be
            // non-null too.
            p = field.getPresence();
        }
        VarInt.decodeInt(b, pos, p,  this);
    }
    
    @Override
    public byte[] encode(Presence presence) {
        long v = value;
        byte[] enc = null;
        if (v < 0) {
            // Negative values are written in two's complement, and the loop stops once only sign
            // bits remain (v == -1). For -100, the low group is 0x1C and v becomes -1; because
            // 0x40 is clear, a 0x7F byte is put in front, giving 0x7F 0x9C, while -1 gives the
            // single byte 0xFF.
            int len = VarInt.signedIntSize((int) v);
            enc = new byte[len];
            int i = len;
            do {
                i--;
                enc[i] = (byte) (v & 0x7fL);
                v >>= 7;
            } while (v != -1);
            if ((enc[i] & 0x40) == 0) {
                i--;
                enc[i] = 0x7f;
            }
            enc[len - 1] |= 0x80;
        } else {
            // An optional field shifts non-negative values up by one, so Integer.MAX_VALUE has no
            // 32-bit encoding and yields null.
            if (v == Integer.MAX_VALUE && Presence.optional == presence) {
                enc = null;
            } else {
                if (Presence.optional == presence)
                    v++;
                int len = VarInt.intSize((int) v);
                enc = new byte[len];
                int i = len;
                do {
                    i--;
                    enc[i] = (byte)(v & 0x7fL);
                    v >>= 7;
                } while (v != 0);
                // A leading 0 byte keeps a top group with bit 0x40 set from reading as negative:
                // 100 (0x64) thus encodes as 0x00 0xE4, while optional 0 becomes 1 and encodes as
                // 0x81.
                if ((enc[i] & 0x40) != 0) {
                    i--;
                    enc[i] = 0;
                }
                enc[len - 1] |= 0x80;
            }
        }

        return enc;
    }
    
    @Override
    public String getString() {
        return String.valueOf(value);
    }

    @Override
    public void setInt(int value) {
        super.setInt(value);
        this.value = value;
    }
    
    @Override
    public Field2 copy() {
        return duplicate();
    }

    public void add(long i) {
        // Changes only value; the present flag is left as it was.
        value += i;
    }
    
    public Int32Field duplicate() {
        Int32Field field;
        // The copy is of this field's own class, so 64-bit and unsigned values keep their encoding.
        try {
            // Each subclass needs a public no-argument constructor for this reflective call to
            // succeed.
            field = getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        field.type = this.type;
        field.present = this.present;
        field.value = this.value;
        field.length = this.length;
        return field;
    }

    @Override
    public int getInt() {
        // Truncates to the low 32 bits, as a cast from long does.
        return (int) value;
    }
    
    @Override
    public long getLong() {
        return value;
    }

    @Override
    public long getUnsignedLong() {
        return value;
    }
}
