/*
 * Reads and writes a fixed 15-byte frame header laid out as a 4-byte marker, a type byte, a 4-byte
 * length, 2-byte flags and a 4-byte sequence. parse and toBytes use the same order, with ByteUtils
 * converting the multi-byte fields.
 */
package com.wellebex.codec;

import com.wellebex.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PacketHeader {

	private byte type;
	private int length;
	private short flags;

	private int sequence;

	private byte[] marker = "2014".getBytes();

	public PacketHeader() {

	}

	public PacketHeader(byte[] data) throws HeaderException {
		parse(data);
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setFlags(short flags) {
		this.flags = flags;
	}

	public void parse(byte[] data) throws HeaderException {
		if (data == null || data.length < 15) {
			throw new HeaderException("data is null or not enough byte in data.");
		}
		// Copies into the existing marker array, so toBytes writes whatever marker the last parsed
		// frame carried.
		System.arraycopy(data, 0, marker, 0, 4);
		type = data[4];
		length = ByteUtils.readInt(data, 5);
		flags = ByteUtils.readShort(data, 9);
		sequence = ByteUtils.readInt(data, 11);
	}

	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream(15);
		try {
			bao.write(marker);
			bao.write(type);
			bao.write(ByteUtils.intToBytes(length));
			bao.write(ByteUtils.shortToBytes(flags));
			bao.write(ByteUtils.intToBytes(sequence));
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = bao.toByteArray();
		try {
			bao.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public byte getType() {
		return type;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getSequence() {
		return sequence;
	}

	public int getLength() {
		return length;
	}

}
