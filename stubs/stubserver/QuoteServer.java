/*
 * Stand-in for the quote server (not part of the app): a TCP server speaking the app's binary
 * quote protocol with the app's own codec classes. On every connect it answers the template sync
 * ('S') with stubs/data/quote/template.xml (zlib), then answers login 1001, heartbeat 1003,
 * subscriptions 4001-4003 (followed by pushes 3001/3003/3004) and the quote functions of
 * QuoteFunctions, computed from the data files of stubs/data/quote (another folder through
 * -Dqserver.data=DIR). Unknown functions get an error reply.
 *
 * Run: java -cp <app classes>:<gson jar> stubserver.QuoteServer [port]   (default 19090)
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellebex.codec.FieldSet;
import com.wellebex.codec.HeaderException;
import com.wellebex.codec.Packet;
import com.wellebex.codec.Packet2;
import com.wellebex.codec.PacketCodec;
import com.wellebex.codec.PacketHeader;
import com.wellebex.codec.util.Cipher;
import com.wellebex.field.SequenceField;
import com.wellebex.protocol.TemplateParser;
import com.wellebex.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class QuoteServer {
	/** The port of src/main/assets/www/quote_servers.json. */
	public static final int DEFAULT_PORT = 19090;

	private final ServerSocket serverSocket;
	private final Thread acceptor;
	private final QuoteData data;
	private final QuoteFunctions functions;
	private final Codec codec;
	private final byte[] template;
	private final int templateCrc;
	private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "qserver-push");
		t.setDaemon(true);
		return t;
	});
	private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
	private final AtomicInteger sessionCount = new AtomicInteger();

	/** Holds the templates, parsed from a zlib file by the app's TemplateParser. */
	static class Codec extends PacketCodec {
		final String path;

		Codec(String path) {
			this.path = path;
			loadTemplates();
		}

		@Override
		public void loadTemplates() {
			templates = new TemplateParser(path).getRegistries();
		}
	}

	private QuoteServer(int port, File dir) throws IOException {
		data = new QuoteData(dir);
		functions = new QuoteFunctions(data);
		byte[] xml = Files.readAllBytes(new File(dir, "template.xml").toPath());
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(zipped);
		dos.write(xml);
		dos.close();
		template = zipped.toByteArray();
		CRC32 crc = new CRC32();
		crc.update(xml);
		templateCrc = (int) crc.getValue();
		File tmp = File.createTempFile("qserver-template", ".z");
		FileOutputStream fos = new FileOutputStream(tmp);
		fos.write(template);
		fos.close();
		codec = new Codec(tmp.getPath());
		tmp.delete();
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptor = new Thread(this::accept, "qserver-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts on 127.0.0.1; port 0 takes any free port. */
	public static QuoteServer start(int port) throws IOException {
		return new QuoteServer(port, dataDir());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (Connection c : connections) {
			c.close();
		}
		pusher.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		QuoteServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("quote server stand-in on 127.0.0.1:" + server.getPort());
		server.acceptor.join();
	}

	/** -Dqserver.data, else stubs/data/quote in the working folder or one above it. */
	private static File dataDir() {
		if (System.getProperty("qserver.data") != null) {
			return new File(System.getProperty("qserver.data"));
		}
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		for (; dir != null; dir = dir.getParentFile()) {
			if (new File(dir, "stubs/data/quote/template.xml").exists()) {
				return new File(dir, "stubs/data/quote");
			}
		}
		return new File("stubs/data/quote");
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Connection c = new Connection(serverSocket.accept());
				connections.add(c);
				Thread t = new Thread(c, "qserver-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** One client socket: reads frames and answers them in order. */
	class Connection implements Runnable {
		final Socket socket;
		final OutputStream out;
		final Map<Integer, Map<String, QuoteData.Instrument>> subscriptions = new LinkedHashMap<Integer, Map<String, QuoteData.Instrument>>();
		ScheduledFuture<?> pushes;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			out = socket.getOutputStream();
			for (int fid = 4001; fid <= 4003; fid++) {
				subscriptions.put(fid, new LinkedHashMap<String, QuoteData.Instrument>());
			}
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] head = new byte[15];
				while (true) {
					in.readFully(head);
					PacketHeader header = new PacketHeader(head);
					byte[] body = new byte[header.getLength() > 0 && header.getLength() < 1677216 ? header.getLength() : 0];
					in.readFully(body);
					if (header.getType() == Packet2.SESSION_TYPE) {
						sendTemplate();
					} else if (header.getType() == Packet2.MESSAGE_TYPE) {
						handle(new Packet(body, codec), header.getSequence());
					}
				}
			} catch (IOException | HeaderException e) {
				// client gone
			} finally {
				close();
			}
		}

		void close() {
			connections.remove(this);
			if (pushes != null) {
				pushes.cancel(false);
			}
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		void write(byte type, int sequence, byte[] body) {
			PacketHeader header = new PacketHeader();
			header.setType(type);
			header.setLength(body.length);
			header.setFlags((short) 1);
			header.setSequence(sequence);
			try {
				synchronized (out) {
					out.write(header.toBytes());
					out.write(body);
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		/** 'S' reply, sequence 1: 1 (template follows), crc, version, length, zlib XML. */
		void sendTemplate() throws IOException {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(1);
			body.write(ByteUtils.intToBytes(templateCrc));
			body.write(ByteUtils.intToBytes(1));
			body.write(ByteUtils.intToBytes(template.length));
			body.write(template);
			write(Packet2.SESSION_TYPE, 1, body.toByteArray());
		}

		/** A category 3 reply echoing the request's sequence text. */
		Packet reply(Packet req) {
			Packet reply = codec.newRequest(3, req.getFunctionId(), 0);
			if (req.getHeader().getSequence() != null) {
				reply.getHeader().setSequence(req.getHeader().getSequence());
			}
			return reply;
		}

		void handle(Packet req, int sequence) {
			Packet reply = reply(req);
			Runnable after = null;
			try {
				switch (req.getFunctionId()) {
				case 1001:
					after = login(req.getFieldSet(), reply);
					break;
				case 1003:
					break;
				case 4001:
				case 4002:
				case 4003:
					after = subscribe(req.getFunctionId(), req.getFieldSet());
					break;
				default:
					functions.answer(req.getFunctionId(), req.getFieldSet(), reply.getFieldSet());
				}
			} catch (QuoteFunctions.Failure f) {
				reply = reply(req);
				reply.getSessionFields().setLong(6, f.no);
				reply.getSessionFields().setBytes(7, f.getMessage().getBytes(StandardCharsets.UTF_8));
			}
			write(Packet2.MESSAGE_TYPE, sequence, reply.toBytes());
			if (after != null) {
				after.run();
			}
		}

		/**
		 * Guest login (user guest/guest, as H5Session sends for an empty user) or token login
		 * (auth_id and token); the login JSON of 20123 is decrypted with one of the app secrets
		 * of markets.json. A token login gets the level-2 auth string, in 20123 and in a 1009
		 * push.
		 */
		Runnable login(FieldSet req, Packet reply) throws QuoteFunctions.Failure {
			JsonObject info = null;
			String secret = null;
			byte[] sealed = req.getBytes(20123);
			for (JsonElement e : data.server.getAsJsonArray("appSecrets")) {
				byte[] plain = sealed == null ? null : new Cipher(e.getAsString()).decrypt(sealed);
				if (plain != null) {
					info = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
					secret = e.getAsString();
					break;
				}
			}
			if (info == null) {
				throw new QuoteFunctions.Failure(QuoteFunctions.ERR_LOGIN, "login info missing or not readable");
			}
			boolean token = info.has("token");
			if (token ? text(info, "token").isEmpty() || text(info, "auth_id").isEmpty() : !"guest".equals(text(info, "user_name"))) {
				throw new QuoteFunctions.Failure(QuoteFunctions.ERR_LOGIN, "login refused");
			}
			String sessionId = "qs" + sessionCount.incrementAndGet() + "-" + Long.toHexString(System.nanoTime());
			reply.getSessionFields().setBytes(8, sessionId.getBytes(StandardCharsets.UTF_8));
			FieldSet body = reply.getFieldSet();
			body.setLong(108, data.server.get("heartbeatSeconds").getAsLong());
			String level2 = data.server.get("level2Auth").getAsString();
			SequenceField access = QuoteFunctions.list(body, 30065);
			if (token) {
				for (String m : level2.split(",")) {
					access.addItem().setBytes(20018, m.getBytes(StandardCharsets.UTF_8));
				}
				JsonObject auth = new JsonObject();
				auth.addProperty("auth_string", level2);
				body.setBytes(20123, new Cipher(secret).encrypt(auth.toString().getBytes(StandardCharsets.UTF_8)));
				return () -> {
					Packet push = codec.newRequest(4, 1009, 0);
					push.getFieldSet().setBytes(1095, level2.getBytes(StandardCharsets.UTF_8));
					write(Packet2.MESSAGE_TYPE, 0, push.toBytes());
				};
			}
			for (JsonElement m : data.server.getAsJsonArray("guestAccess")) {
				access.addItem().setBytes(20018, m.getAsString().getBytes(StandardCharsets.UTF_8));
			}
			return null;
		}

		private String text(JsonObject o, String key) {
			return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
		}

		/**
		 * 13 = 2 drops the stocks from every subscription; otherwise they join this one, and a
		 * push of it follows the reply (then every pushSeconds of markets.json, 0 = never).
		 */
		synchronized Runnable subscribe(final int fid, FieldSet req) {
			boolean drop = req.getInt(13) == 2;
			for (FieldSet item : QuoteFunctions.items(req, 20030)) {
				QuoteData.Instrument s = data.find(item.getString(48), item.getString(167));
				for (Map<String, QuoteData.Instrument> subscription : subscriptions.values()) {
					if (s != null && drop) {
						subscription.remove(s.code + "." + s.type);
					}
				}
				if (s != null && !drop) {
					subscriptions.get(fid).put(s.code + "." + s.type, s);
				}
			}
			long every = data.server.get("pushSeconds").getAsLong();
			if (drop) {
				return null;
			}
			if (pushes == null && every > 0) {
				pushes = pusher.scheduleAtFixedRate(() -> {
					for (int f = 4001; f <= 4003; f++) {
						push(f);
					}
				}, every, every, TimeUnit.SECONDS);
			}
			return () -> push(fid);
		}

		/** Push 3001 for 4001, 3003 for 4002, 3004 for 4003, category 4. */
		synchronized void push(int fid) {
			Map<String, QuoteData.Instrument> stocks = subscriptions.get(fid);
			if (stocks.isEmpty()) {
				return;
			}
			Packet push = codec.newRequest(4, fid == 4001 ? 3001 : fid == 4002 ? 3003 : 3004, 0);
			if (fid == 4001) {
				functions.realtimePush(stocks.values(), push.getFieldSet());
			} else {
				functions.tickPush(stocks.values(), push.getFieldSet());
			}
			write(Packet2.MESSAGE_TYPE, 0, push.toBytes());
		}
	}
}
