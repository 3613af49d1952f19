/*
 * Decodes and encodes a repeated group: an unsigned item count followed by that many FieldSet
 * entries, each read against the template group given as context. Decoding hands each entry the
 * one decoded before it. Encoding writes the count as a mandatory signed integer, then each
 * entry's bytes after setting the context on it. Items built in code come from addItem, which
 * takes the context current at that moment.
 */
package com.wellebex.field;

import com.wellebex.codec.FieldSet;
import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.FieldType;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;
import com.wellebex.protocol.TemplateGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SequenceField extends Field2 {
    
    ArrayList<FieldSet> entries;
    private TemplateGroup context;
    
    public SequenceField() {
        initialize();
    }
    
    public SequenceField(byte[] b, int pos, FieldDef fieldDef, TemplateField field, TemplateGroup context) {
        super(b, pos, fieldDef, field);
        FieldSet lastFs = null;
        // initialize runs after the base constructor, so the type is HSSEQUENCE and entries starts
        // empty even when fieldDef supplied another type.
        initialize();
        this.context = context;
        
        // The sequence counts as present even when the count turns out to be zero or absent.
        present = true;
        
        // get item count
        UInt32Field uf = new UInt32Field(b, pos, null, null);
        length = uf.length;
        int curPos = pos + uf.length;
        int icount = uf.getInt();
        // In that case length covers only the count's bytes, and no entries are read.
        if (!uf.isPresent() || icount <= 0)
            return;

        // decode items
        for (int i = 0; i < icount; i++) {
            // Each entry is decoded at the current offset and given the previous entry, which is
            // null for the first one.
            FieldSet fs = new FieldSet(b, curPos, context, lastFs);
            entries.add(fs);
            curPos += fs.length;
            length += fs.length;
            lastFs = fs;
        }
    }

    
    
    /**
     * Get the sequence item
     * @param index
     * @return the FieldSet
     */
    public FieldSet getItem(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index < 0 || index >= entries.size())
            return null;
        return entries.get(index);
    }
    
    public void setContext(TemplateGroup context) {
        this.context = context;
    }
    
    @Override
    public byte[] encode(Presence presence) {
        if (entries != null) {
            Int32Field field = new Int32Field();
            int count = entries.size();
            field.setInt(count);
            // Three entries, for example, give a count ending in 0x83 ahead of the entries' bytes.
            byte[] lens = field.encode(Presence.mandatory);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                bos.write(lens);
                for (int i = 0; i < count; i++) {
                    if (context != null)
                        entries.get(i).setSpec(context);
                    bos.write(entries.get(i).toBytes());
                }
                return bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only if writing fails, since every constructor sets entries.
        return null;
    }
    
    void initialize() {
        type = FieldType.HSSEQUENCE;
        present = false;
        entries = new ArrayList<FieldSet>();
    }

    public int size() {
        return entries.size();
    }
    
    public FieldSet addItem() {
        FieldSet fs = new FieldSet();
        // context is null until set by setContext or the decoding constructor, so a sequence built
        // with the default constructor needs setContext before items are added.
        fs.setSpec(context);
        entries.add(fs);
        // Adding an item makes the sequence present; a sequence built in code stays absent until
        // then.
        setPresent(true);
        return fs;
    }

}
