/*
 * Provides one shared placeholder field with no value, returned where no real field is built; its
 * encoding is null.
 */
package com.wellebex.field;

import com.wellebex.protocol.Presence;

public class NullField extends Field2 {
    
    public static NullField INSTANCE = new NullField();

    private NullField() {
    }

    @Override
    public byte[] encode(Presence presence) {
        return null;
    }

}
