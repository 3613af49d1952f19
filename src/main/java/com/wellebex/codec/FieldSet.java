/*
 * Decodes one template group from a byte buffer and can encode it back. The constructor stores the
 * parent, template and start offset, then parse reads the presence-map bytes at that offset
 * followed by the field data. For each template field it takes the type and operator from the
 * template, and it asks the presence map only for fields the template flags. Results are kept both
 * in the ordered fields list and in fieldMap under the decimal string of the id; getters and
 * setters go through fieldMap alone. Copy and delta read the same id from the parent set, so the
 * parent must be parsed first, and toBytes rebuilds the presence map and concatenates each field's
 * encoding.
 */
package com.wellebex.codec;

import com.wellebex.field.ByteVectorField;
import com.wellebex.field.Field2;
import com.wellebex.field.FieldArray;
import com.wellebex.field.Int32Field;
import com.wellebex.field.Int64Field;
import com.wellebex.field.NullField;
import com.wellebex.field.SequenceField;
import com.wellebex.field.StringField;
import com.wellebex.field.UInt32Field;
import com.wellebex.field.UInt64Field;
import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.Operator;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;
import com.wellebex.protocol.TemplateGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FieldSet {
	/**
	 * Bytes consumed by parse: the presence-map size plus the length of every field actually read;
	 * fields filled by an operator add nothing.
	 */
	public int length; // data length
	/**
	 * Template order as parse met them; the set* methods and getSequence store into fieldMap only
	 * and never add here.
	 */
	public ArrayList<Field2> fields = new ArrayList<Field2>();
	/**
	 * Keyed by String.valueOf(id); putField's "" + id builds the same key, so both paths reach one
	 * entry.
	 */
	private HashMap<String, Field2> fieldMap = new HashMap<String, Field2>();
	/**
	 * Earlier set consulted by copy and delta; when null both operators leave the value unchanged.
	 */
	private FieldSet parent;
	private TemplateGroup spec;
	/**
	 * Position of the presence map in the parse buffer; field data starts right after it.
	 */
	private int offset; // offset in data

	public FieldSet() {

	}

	public FieldSet(byte[] data, int offset, TemplateGroup spec) {
		this(data, offset, spec, null);
	}

	/**
	 * Fields are assigned before parse runs because parse reads spec and offset and applyUpdate
	 * reads parent.
	 */
	public FieldSet(byte[] data, int offset, TemplateGroup spec, FieldSet parent) {
		this();
		this.parent = parent;
		this.spec = spec;
		this.offset = offset;
		parse(data);
	}

	/**
	 * presence is the parsed field, or NullField.INSTANCE when the field was not sent; operators
	 * other than the three below return it unchanged.
	 */
	private Field2 applyUpdate(Field2 presence, FieldDef def, TemplateField tf) {
		Field2 value = presence;
		switch (tf.getOperator()) {
		case Default:
			if (!value.isPresent()) {
				value = createField(def, tf);
			}
			break;
		// Copy: an absent field becomes a copy of the parent's field with the same id, or of
		// NullField.INSTANCE if the parent lacks it.
		case copy:
			if (parent != null) {
				if (!value.isPresent()) {
					value = parent.getField(def.getId()).copy();
				}
			}
			break;
		case delta:
			if (parent != null) {

				if (!value.isPresent()) {
					value = parent.getField(def.getId()).copy();
				} else {
					// Both sides are cast to Int32Field, so a delta field of any other class
					// throws ClassCastException; e.g. a parent holding 100 passes 100 to add on
					// the field holding the sent 5.
					Int32Field i32 = (Int32Field) value;
					Int32Field pv = (Int32Field) parent
							.getField(def.getId());
					i32.add(pv.getUnsignedLong());
				}
			}

			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * INT8 and INT16 share Int32Field and RAWDATA shares ByteVectorField; the template field's
	 * name goes to setString, and sequence or array types yield NullField.INSTANCE.
	 */
	private Field2 createField(FieldDef def, TemplateField tf) {
		Field2 ret = NullField.INSTANCE;
		String app = tf.getName();

		switch (def.getType()) {
		case INT8:
		case INT16:
		case INT32:
			ret = new Int32Field();
			ret.setString(app);
			break;
		case UINT8:
		case UINT16:
		case UINT32:
			ret = new UInt32Field();
			ret.setString(app);
			break;
		case INT64:
			ret = new Int64Field();
			ret.setString(app);
			break;
		case UINT64:
			ret = new UInt64Field();
			ret.setString(app);
			break;

		case STRING:
			ret = new StringField();
			ret.setString(app);
			break;
		case BYTEVECTOR:
			ret = new ByteVectorField();
			ret.setString(app);
			break;
		case RAWDATA:
			ret = new ByteVectorField();
			ret.setString(app);
			break;
		default:
			break;
		}
		return ret;
	}

	private Field2 parseField(byte[] bytes, int fieldOffset, FieldDef def,
			TemplateField tf) {
		// A missing def or type is replaced by a new FieldDef so the switch has a value to read;
		// unmatched types return NullField.INSTANCE.
		if (def == null || def.getType() == null) {
			def = new FieldDef();
		}
		Field2 f = NullField.INSTANCE;
		switch (def.getType()) {
		case INT8:
		case INT16:
		case INT32:
			f = parseInt(bytes, fieldOffset, def, tf);
			break;
		case UINT8:
		case UINT16:
		case UINT32:
			f = parseUint(bytes, fieldOffset, def, tf);
			break;
		case INT64:
			f = parseLong(bytes, fieldOffset, def, tf);
			break;
		case UINT64:
			f = parseUlong(bytes, fieldOffset, def, tf);
			break;
		case STRING:
			f = parseString(bytes, fieldOffset, def, tf);
			break;
		case HSSEQUENCE:
			f = parseSequence(bytes, fieldOffset, def, tf);
			break;
		case BYTEVECTOR:
			f = parseBytes(bytes, fieldOffset, def, tf);
			break;
		case RAWDATA:
			f = parseBytes(bytes, fieldOffset, def, tf);
			break;
		case ARRAY:
			f = parseArray(bytes, fieldOffset, def, tf);
			break;
		default:
			break;
		}
		return f;
	}

	private Field2 parseArray(byte[] bytes, int fieldOffset, FieldDef def,
			TemplateField tf) {
		return new FieldArray(bytes, fieldOffset, def, tf);
	}

	private SequenceField parseSequence(byte[] bytes, int fieldOffset,
			FieldDef def, TemplateField tf) {
		TemplateGroup tmpg = tf.getGroup();
		SequenceField f = new SequenceField(bytes, fieldOffset, def, tf, tmpg);

		return f;
	}

	private Int64Field parseLong(byte[] bytes, int fieldOffset, FieldDef def,
			TemplateField tf) {
		return new Int64Field(bytes, fieldOffset, def, tf);
	}

	private UInt64Field parseUlong(byte[] bytes, int fieldOffset, FieldDef def,
			TemplateField tf) {
		return new UInt64Field(bytes, fieldOffset, def, tf);
	}

	private Int32Field parseInt(byte[] bytes, int fieldOffset, FieldDef def,
			TemplateField tf) {
		return new Int32Field(bytes, fieldOffset, def, tf);
	}

	private UInt32Field parseUint(byte[] bytes, int fieldOffset, FieldDef def,
			TemplateField tf) {
		return new UInt32Field(bytes, fieldOffset, def, tf);
	}

	private ByteVectorField parseBytes(byte[] bytes, int fieldOffset,
			FieldDef def, TemplateField tf) {
		return new ByteVectorField(bytes, fieldOffset, def, tf);
	}

	private StringField parseString(byte[] bytes, int fieldOffset,
			FieldDef def, TemplateField tf) {
		return new StringField(bytes, fieldOffset, def, tf);
	}

	/**
	 * set int value
	 * 
	 * @param id
	 */
	public void setInt(int id, int value) {
		// An existing field of any class is reused and only its setInt is called; a new Int32Field
		// is made only when the id is missing.
		Field2 f = getField(id);
		if (NullField.INSTANCE == f) {
			f = new Int32Field();
			putField(id, f);
		}
		f.setInt(value);
	}

	/**
	 * set Uint value
	 * 
	 * @param id
	 */
	public void setUint(int id, long value) {
		// Same reuse rule as setInt; a missing id gets a UInt32Field.
		Field2 f = getField(id);
		if (NullField.INSTANCE == f) {
			f = new UInt32Field();
			putField(id, f);
		}
		f.setLong(value);
	}

	public void putField(int id, Field2 f) {
		fieldMap.put("" + id, f);
	}

	public void setString(int id, String value) {
		Field2 f = getField(id);
		if (NullField.INSTANCE == f) {
			f = new StringField();
			putField(id, f);
		}
		f.setString(value);
	}

	public void setBytes(int id, byte[] value) {
		Field2 f = getField(id);
		if (NullField.INSTANCE == f) {
			f = new ByteVectorField();
			putField(id, f);
		}
		f.setBytes(value);
	}

	public void setSpec(TemplateGroup spec) {
		this.spec = spec;

	}

	/**
	 * Without a template nothing happens. length is set before the bounds guard, so a rejected
	 * buffer still reports the presence-map size and no fields.
	 */
	public void parse(byte[] bytes) {
		if (spec != null) {
			int presenceMapSize = spec.getPresenceMapSize();

			length = presenceMapSize;

			int fieldCount = spec.getFieldCount();
			int fieldOffset = offset + presenceMapSize;
			if (bytes != null && offset >= 0
					&& presenceMapSize <= bytes.length - offset) {
				Field2 f = null;
				f = NullField.INSTANCE;
				int index = 0;
				for (int i = 0; i < fieldCount; i++) {
					TemplateField tf = spec.getField(i);
					FieldDef def = tf.getFieldDef();
					// The 0x80 flag marks a template field that owns a presence-map bit; unflagged
					// fields are always read from the data.
					boolean present = (tf.flags & 0x80) != 0;
					// Short-circuit matters: index advances only for flagged fields, so with
					// flagged A, unflagged B and flagged C, A uses bit 0 and C bit 1.
					if (!present
							|| VarInt.hasFlag(bytes, index++, this.offset)) {

						// field is present
						f = parseField(bytes, fieldOffset, def, tf);
						// size is taken before applyUpdate so the data offset moves by exactly the
						// bytes read, whatever the operator then does to the value.
						int size = f.length;
						length += size;

						f = applyUpdate(f, def, tf);
						fieldMap.put(String.valueOf(def.getId()), f);
						fields.add(f);
						fieldOffset += size;
					} else {
						// field is not presence
						if (tf.getOperator() == Operator.Default) {
							f = createField(def, tf);
							fieldMap.put(String.valueOf(def.getId()), f);
							fields.add(f);
						} else if (tf.getOperator() != Operator.none) {
							// Copy and delta may fill from the parent; operator none leaves the id
							// out of both fieldMap and fields.
							f = applyUpdate(NullField.INSTANCE, def, tf);
							fieldMap.put(String.valueOf(def.getId()), f);
							fields.add(f);
						}

						// A missing mandatory field is only reported on standard output; parsing
						// goes on with the next field.
						if (tf.getPresence() == Presence.mandatory) {
							System.out.println("ERROR : Id : " + def.getId()
									+ " - " + tf.getPresence());
						}
					}
				}
			}
		}
	}

	/**
	 * set long value
	 * 
	 * @param id
	 */
	public void setLong(int id, long value) {
		Field2 f = getField(id);
		if (NullField.INSTANCE == f) {
			f = new Int64Field();
			putField(id, f);
		}
		f.setLongValue(value);
	}

	/**
	 * Missing ids return the shared NullField.INSTANCE, which callers compare by identity to
	 * detect absence.
	 */
	public Field2 getField(int id) {
		String key = String.valueOf(id);
		if (fieldMap.containsKey(key)) {
			return fieldMap.get(key);
		}
		return NullField.INSTANCE;
	}

	public int getInt(int id) {
		return getField(id).getInt();
	}

	public long getLong(int id) {
		return getField(id).getUnsignedLong();
	}

	public String getString(int id) {
		return getField(id).getString();
	}

	public byte[] getBytes(int id) {
		return getField(id).getBytes();
	}

	/**
	 * A missing id gets an empty SequenceField bound to this set's template and stored, so later
	 * calls return that same instance.
	 */
	public SequenceField getSequence(int id) {
		Field2 f = getField(id);
		if (NullField.INSTANCE == f) {
			f = new SequenceField();
			((SequenceField) f).setContext(spec);
			putField(id, f);
		}
		return (SequenceField) f;
	}

	/**
	 * A missing template yields an empty array; otherwise the output is the presence map followed
	 * by each present field's encoding in template order.
	 */
	public byte[] toBytes() {
		byte[] bytes;
		if (spec == null) {
			bytes = new byte[0];
		} else {

			int fieldCount = spec.getFieldCount();
			Field2 f = null;
			f = NullField.INSTANCE;
			int presenceMapSize = spec.getPresenceMapSize();
			byte[] presenceBytes = new byte[presenceMapSize];
			for (int i = 0; i < presenceBytes.length; i++) {
				presenceBytes[i] = 0;
			}
			// set stop bit
			if (presenceBytes.length > 0) {
				presenceBytes[presenceBytes.length - 1] |= 0x80;
			}
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			int presenceIndex = 0;
			for (int i = 0; i < fieldCount; i++) {
				TemplateField tf = spec.getField(i);
				boolean present = (tf.flags & 0x80) != 0;
				f = getField(tf.getFieldId());

				if (f != NullField.INSTANCE && f.isPresent()) {

					if (present) {
						// Bits use the numbering of parse; a one-byte map with bits 0 and 1 set
						// becomes 0x80 | 0x40 | 0x20 = 0xE0.
						VarInt.setFlag(presenceBytes, presenceIndex++);
					}

					// field is present
					try {
						// Rebinding to the template field's group replaces the context getSequence
						// gave the sequence.
						if (f instanceof SequenceField) {
							((SequenceField) f).setContext(tf.getGroup());
						}

						byte[] data = f.encode(tf.getPresence());

						bao.write(data);
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					// field is not presence
					if (present) {
						// A skipped flagged field still uses up its bit index so later bits stay
						// aligned with parse.
						presenceIndex++;
					}
				}
			}

			bytes = new byte[bao.size() + presenceMapSize];
			System.arraycopy(presenceBytes, 0, bytes, 0, presenceMapSize);
			byte[] whole = bao.toByteArray();
			System.arraycopy(whole, 0, bytes, presenceMapSize, whole.length);
		}
		return bytes;
	}

}
