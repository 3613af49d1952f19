/*
 * Wraps one transport frame: a PacketHeader, a raw body and, for message frames, a Packet decoded
 * from that body. Each instance takes its id from a shared static counter when built. setMessage
 * prefixes the message's sequence with that id and stores the message's encoding as the body, and
 * getId reads the prefix back. setBody decodes message frames eagerly and getMessage lazily, while
 * toBytes writes the header, with its length taken from the body, then the body.
 */
package com.wellebex.codec;

import com.wellebex.a.api.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Packet2 {
	public static byte SESSION_TYPE = 83;
	public static byte MESSAGE_TYPE = 77;
	/**
	 * Shared by every instance; after Long.MAX_VALUE it resets, so ids start again at 1.
	 */
	protected static long idCounter;
	private PacketHeader header;
	private byte[] body;
	private Packet message;
	private long timestamp;
	private PacketCodec codec;

	public int statusCode;
	public int errorCode;
	public int resultCode;
	public ResponseCallback callback;
	public Object attachment;
	/** Milliseconds to wait for the response. */
	public long timeout;
	public int maxRetries;
	/** Times the packet was sent. */
	public int retries;
	private long id;

	public Packet2(PacketCodec codec) {
		this.codec = codec;
		id = nextId();
	}

	protected static long nextId() {
		if (idCounter == Long.MAX_VALUE) {
			idCounter = 0;
		}
		return ++idCounter;
	}

	public long getElapsed() {
		return System.currentTimeMillis() - timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setMessage(Packet message) {
		this.message = message;
		if (message != null) {
			String seq = message.getHeader().getSequence();
			seq = seq == null ? "" : seq;
			// Example: id 5 with sequence "abc" gives "5#abc"; a null sequence gives "5#".
			seq = this.id + "#" + seq;
			message.getHeader().setSequence(seq);
		}
		// A null message clears the body as well.
		body = message == null ? null : message.toBytes();
	}

	public void setHeader(PacketHeader header) {
		this.header = header;
	}

	/**
	 * Call setHeader first: only a header of MESSAGE_TYPE makes the body decode into a Packet,
	 * which then takes this wrapper's id.
	 */
	public void setBody(byte[] data) {
		body = data;
		// update id
		if (header != null && body != null) {
			if (header.getType() == MESSAGE_TYPE) {
				message = new Packet(body, codec);
				message.id = this.id;
			}
		}
	}

	public PacketHeader getHeader() {
		return header;
	}

	public byte[] getBody() {
		return body;
	}

	/**
	 * Covers bodies stored before a header was set; session frames return null.
	 */
	public Packet getMessage() {
		if (message == null && header != null && body != null) {
			if (header.getType() == MESSAGE_TYPE) {
				message = new Packet(body, codec);
			}
		}
		return message;
	}

	public boolean isSession() {
		return header != null && header.getType() == SESSION_TYPE;
	}

	public boolean isMessage() {
		return header != null && header.getType() == MESSAGE_TYPE;
	}

	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		try {
			// Needs header and body set; the header's length is refreshed from the body before
			// both are written.
			header.setLength(body.length);
			bao.write(header.toBytes());
			bao.write(body);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bao.toByteArray();
	}

	public long getId() {
		if (message != null) {
			String seq = message.getHeader().getSequence();
			if (seq != null) {
				if (seq.contains("#")) {
					String[] content = seq.split("#");
					// The text before the first '#' becomes the id and is stored, e.g. "5#abc"
					// gives 5; a non-numeric prefix makes parseLong throw NumberFormatException.
					id = Long.parseLong(content[0]);
				}
			}
		}
		return id;
	}
}
