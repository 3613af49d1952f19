/*
 * Round trips message bodies and packets through FieldSet, Packet and PacketCodec, using templates
 * parsed from the TEMPLATE XML. parseTemplate compresses the XML into a temporary file, lets
 * TemplateParser read it, and keeps the registries and the group of function 3001 for all the
 * tests. The codec helper gives PacketCodec these registries instead of loading its own. The tests
 * check encoded bytes and decoded values, including absent optional fields and the error number
 * carried in the session fields.
 */
package com.wellebex.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.wellebex.field.Int64Field;
import com.wellebex.field.SequenceField;
import com.wellebex.protocol.Presence;
import com.wellebex.protocol.TemplateGroup;
import com.wellebex.protocol.TemplateParser;
import com.wellebex.protocol.TemplateRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.zip.DeflaterOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Encodes and decodes message bodies against templates read by the protocol's own parser. */
public class FieldSetCodecTest {

	/**
	 * Function 3001 marks every field optional, including the stock sequence 20030 and the fields
	 * inside it.
	 */
	static final String TEMPLATE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<hssystem id=\"h5\"><hsfields>"
			+ "<bytevector fieldid=\"48\" fieldname=\"code\"/><bytevector fieldid=\"55\" fieldname=\"name\"/>"
			+ "<int64 fieldid=\"31\" fieldname=\"new_price\"/><int32 fieldid=\"61\" fieldname=\"count\"/>"
			+ "<uint32 fieldid=\"13\" fieldname=\"flag\"/><hssequence fieldid=\"20030\" fieldname=\"stocks\"/>"
			+ "</hsfields><hsfunction functionid=\"3001\">"
			+ "<field fieldid=\"61\" presence=\"optional\"/><field fieldid=\"13\" presence=\"optional\"/>"
			+ "<hssequence fieldid=\"20030\" presence=\"optional\">"
			+ "<field fieldid=\"48\" presence=\"optional\"/><field fieldid=\"55\" presence=\"optional\"/>"
			+ "<field fieldid=\"31\" presence=\"optional\"/></hssequence>"
			+ "</hsfunction></hssystem>";

	static TemplateGroup group;
	static HashMap<String, TemplateRegistry> registries;

	@BeforeClass
	public static void parseTemplate() throws Exception {
		File file = File.createTempFile("template", ".xml");
		file.deleteOnExit();
		// The file is written through a DeflaterOutputStream, the form TemplateParser is given
		// here.
		try (DeflaterOutputStream out = new DeflaterOutputStream(new FileOutputStream(file))) {
			out.write(TEMPLATE.getBytes("utf-8"));
		}
		registries = new TemplateParser(file.getPath()).getRegistries();
		group = registries.get("h5").getGroup(3001, 0);
		assertNotNull(group);
	}

	@Test
	public void roundTripKeepsNumbersTextAndSequences() {
		FieldSet request = new FieldSet();
		request.setSpec(group);
		request.setInt(61, 2);
		request.setUint(13, 100004001L);
		SequenceField stocks = request.getSequence(20030);
		FieldSet first = stocks.addItem();
		first.setBytes(48, "600570".getBytes());
		first.setBytes(55, "恒生电子".getBytes());
		first.setLong(31, -100);
		// The second item sets only the code, so its field 31 must decode as absent rather than as
		// zero.
		stocks.addItem().setBytes(48, "000001".getBytes());

		FieldSet reply = new FieldSet(request.toBytes(), 0, group);

		assertEquals(2, reply.getInt(61));
		// The unsigned field 13 is read back through getLong.
		assertEquals(100004001L, reply.getLong(13));
		SequenceField items = reply.getSequence(20030);
		assertEquals(2, items.size());
		assertEquals("600570", items.getItem(0).getString(48));
		assertEquals("恒生电子", items.getItem(0).getString(55));
		assertEquals(-100, items.getItem(0).getLong(31));
		assertEquals("000001", items.getItem(1).getString(48));
		assertFalse(items.getItem(1).getField(31).isPresent());
	}

	@Test
	public void optionalNumbersAreSentPlusOneWithStopBit() {
		FieldSet body = new FieldSet();
		body.setSpec(group);
		// Zero is set explicitly so that the optional field is present with the value 0: 0x81 is
		// the stop bit 0x80 or'd with 0 + 1, and 0xc0 is the stop bit plus the first presence bit,
		// with field 13 left clear.
		body.setInt(61, 0);
		// presence map (two flagged entries, first set), then 0 sent as 1 with the stop bit
		assertArrayEquals(new byte[] { (byte) 0xc0, (byte) 0x81 }, body.toBytes());
	}

	@Test
	public void aCopiedFieldKeepsItsWidth() {
		Int64Field price = new Int64Field();
		// 1 << 40 needs more than 32 bits, so a copy that lost the 64-bit width would encode
		// differently.
		price.setLong(1L << 40);
		assertArrayEquals(price.encode(Presence.mandatory), price.copy().encode(Presence.mandatory));
	}

	@Test
	public void aClearedMessageLeavesNoBodyToRebuildItFrom() {
		PacketCodec codec = codec();
		Packet2 data = new Packet2(codec);
		PacketHeader header = new PacketHeader();
		header.setType(Packet2.MESSAGE_TYPE);
		data.setHeader(header);
		data.setMessage(codec.newRequest(3, 3001, 0));
		// After the message is cleared, getMessage must return null rather than decode one again.
		data.setMessage(null);
		assertNull(data.getMessage());
	}

	private static PacketCodec codec() {
		// Overriding loadTemplates to assign the test registries to templates lets the codec run
		// without any template file of its own.
		PacketCodec codec = new PacketCodec() {
			@Override
			public void loadTemplates() {
				templates = registries;
			}
		};
		codec.loadTemplates();
		return codec;
	}

	@Test
	public void packetKeepsHeaderSequenceTextAndErrorNumber() {
		PacketCodec codec = codec();
		Packet request = codec.newRequest(3, 3001, 0);
		request.getHeader().setSequence("7#3001");
		request.getFieldSet().setInt(61, 2);

		Packet reply = new Packet(request.toBytes(), codec);
		assertEquals(3001, reply.getFunctionId());
		assertEquals("7#3001", reply.getHeader().getSequence());
		assertEquals(2, reply.getFieldSet().getInt(61));
		// no error number on the wire means no error
		assertEquals(-2147483648L, reply.getErrorNo());

		// Session field 6 is where the error number travels: setting it to 10001 makes getErrorNo
		// return 10001.
		request.getSessionFields().setLong(6, 10001);
		assertEquals(10001L, new Packet(request.toBytes(), codec).getErrorNo());
	}
}
