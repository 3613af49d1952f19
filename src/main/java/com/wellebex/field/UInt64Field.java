/*
 * Handles unsigned 64-bit values through VarInt's unsigned long decoder, reusing the Int64Field
 * storage and getters. It writes them as big-endian 7-bit groups with the stop bit on the last
 * byte and no sign padding.
 */
package com.wellebex.field;

import com.wellebex.codec.VarInt;
import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.FieldType;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;

public class UInt64Field extends Int64Field {
    
    public UInt64Field() {
        type = FieldType.UINT64;
    }
    
    public UInt64Field(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        super(b, pos, fieldDef, field);
    }

    @Override
    protected void decode(byte[] b, int pos, FieldDef fieldDef, TemplateField field) {
        Presence p = Presence.mandatory;
        if (fieldDef == null) {
            type = FieldType.UINT64;
        } else {
            p = field.getPresence();
        }
        VarInt.decodeUlong(b, pos, p, this);
    }
    
    @Override
    public byte[] encode(Presence presence) {
        long v = value;
        if (v == Long.MAX_VALUE && Presence.optional == presence) {
        }

        if (Presence.optional == presence) {
            // Optional presence adds one, so mandatory 0 is 0x80 and optional 0 is 0x81.
            v++;
        }
        int len = VarInt.ulongSize(v);
        byte[] enc = new byte[len];
        int i = len;
        do {
            i--;
            enc[i] = (byte) (v & 0x7fL);
            // The unsigned shift treats the long as unsigned, so a value with the top bit set,
            // held as a negative long, still ends the loop after at most ten groups.
            v >>>= 7;
        } while (v != 0);
        enc[len - 1] |= 0x80;
        
        return enc;
    }

}
