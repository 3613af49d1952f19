package com.wellebex.codec;

import com.wellebex.field.Field2;
import com.wellebex.protocol.FieldDef;
import com.wellebex.protocol.FieldType;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateField;
import com.wellebex.protocol.TemplateGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 消息 (body of an 'M' packet): a header FieldSet, then the body FieldSet of the function's
 * template group. Header entries, all optional: 1 category, 2 function id, 3 packet type,
 * 4 sequence, 5 sequence text (echoed by the server), 6 error no, 7 error info,
 * 8 server session id.
 */
public class Packet {
	private static final FieldType[] HEADER_TYPES = { FieldType.UINT32, FieldType.UINT32,
			FieldType.UINT32, FieldType.INT32, FieldType.BYTEVECTOR, FieldType.INT64,
			FieldType.BYTEVECTOR, FieldType.BYTEVECTOR };
	static final TemplateGroup HEADER = headerGroup();

	long id;
	private final PacketCodec codec;
	private final FieldSet header;
	private final FieldSet body;
	private final Header headerView = new Header();

	/**
	 * Decodes a received message.
	 */
	public Packet(byte[] data, PacketCodec codec) {
		this.codec = codec;
		header = new FieldSet(data, 0, HEADER);
		body = new FieldSet(data, header.length, codec.findGroup(getFunctionId(), header.getInt(3)));
	}

	/**
	 * A new request; the body is bound to its template group in toBytes.
	 */
	Packet(PacketCodec codec, int category, int functionId, int packetType, int sequence) {
		this.codec = codec;
		header = new FieldSet();
		header.setSpec(HEADER);
		header.setUint(1, category);
		header.setUint(2, functionId);
		header.setUint(3, packetType);
		header.setInt(4, sequence);
		body = new FieldSet();
	}

	private static TemplateGroup headerGroup() {
		TemplateGroup group = new TemplateGroup();
		for (int i = 0; i < HEADER_TYPES.length; i++) {
			FieldDef def = new FieldDef();
			def.setId(i + 1);
			def.setType(HEADER_TYPES[i]);
			TemplateField tf = new TemplateField();
			tf.setFieldDef(def);
			tf.setPresence(Presence.optional);
			tf.flags |= 0x80;
			group.addField(tf);
			group.fieldCount++;
		}
		return group;
	}

	public Header getHeader() {
		return headerView;
	}

	public int getCategory() {
		return header.getInt(1);
	}

	public int getFunctionId() {
		return header.getInt(2);
	}

	public int getSequence() {
		return header.getInt(4);
	}

	/**
	 * -2147483648 means no error.
	 */
	public long getErrorNo() {
		Field2 f = header.getField(6);
		return f.isPresent() ? f.getLong() : -2147483648L;
	}

	public String getErrorInfo() {
		return header.getString(7);
	}

	/**
	 * Field 8 holds the server session id.
	 */
	public FieldSet getSessionFields() {
		return header;
	}

	public FieldSet getFields() {
		return body;
	}

	public FieldSet getBody() {
		return body;
	}

	public FieldSet getFieldSet() {
		return body;
	}

	public byte[] toBytes() {
		body.setSpec(codec.findGroup(getFunctionId(), header.getInt(3)));
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		try {
			bao.write(header.toBytes());
			bao.write(body.toBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bao.toByteArray();
	}

	public byte[] toByteArray() {
		return toBytes();
	}

	/**
	 * Sequence text of the message header, "&lt;packet id&gt;#..." once sent.
	 */
	public class Header {
		public String getSequence() {
			return header.getString(5);
		}

		public void setSequence(String sequence) {
			header.setBytes(5, sequence.getBytes());
		}
	}
}
