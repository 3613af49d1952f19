/*
 * Extends the signed integer field to 64 bits. It decodes through VarInt's long reader and sizes
 * its output with the long size helpers, while reusing the value, getters and duplicate of
 * Int32Field. Encoding follows the same big-endian 7-bit group scheme, with a stop bit on the last
 * byte and the same sign padding.
 */
package com.wellebex.field;

import com.wellebex.codec.VarInt;
import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.FieldType;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;

public class Int64Field extends Int32Field{
    
    public Int64Field() {
        type = FieldType.INT64;
    }
    public Int64Field(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        super(b, pos, fieldDef, field);
    }

    @Override
    protected void decode(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        Presence p = Presence.mandatory;
        if (fieldDef == null) {
            // Without a definition the value is read as mandatory and typed INT64.
            type = FieldType.INT64;
        } else {
            p = field.getPresence();
        }
        VarInt.decodeLong(b, pos, p, this);
    }
    
    @Override
    public byte[] encode(Presence presence) {
        long v = value;
        byte[] enc = null;
        if (v < 0) {
            // For -200, the groups are 0x38 and then 0x7E (from -2), and the loop ends at -1.
            // Since 0x7E has 0x40 set, no pad byte is added, and the result is 0x7E 0xB8.
            int len = VarInt.signedLongSize(v);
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
            if (v == Long.MAX_VALUE && Presence.optional == presence) {
            }
            // Optional presence shifts non-negative values up by one, so 0 goes out as 0x81.
            if (Presence.optional == presence)
                v++;
            int len = VarInt.longSize(v);
            enc = new byte[len];
            int i = len;
            do {
                i--;
                enc[i] = (byte)(v & 0x7fL);
                v >>= 7;
            } while (v != 0);
            // As in Int32Field, a zero byte in front keeps a top group with bit 0x40 set from
            // reading as negative.
            if ((enc[i] & 0x40) != 0) {
                i--;
                enc[i] = 0;
            }
            enc[len - 1] |= 0x80;
        }
        return enc;
    }

    @Override
    public void setLongValue(long value) {
        // Both setLong and setLongValue store the value and mark the field present.
        this.value = value;
        super.setLongValue(value);
    }

    @Override
    public long getUnsignedLong() {
        return value;
    }

}
