/*
 * Tests SocketConnection against a loopback ServerSocket on a free port. The peer writes raw
 * header-and-body frames, and the connection's receive thread reports them to a listener that
 * queues packets and a "disconnected" marker in arrival order. Each poll waits up to 5 s and
 * returns null on timeout, which makes the following assertion fail.
 */
package com.wellebex.a.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.codec.Packet2;
import com.wellebex.codec.PacketHeader;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Reads packets from a local peer through the connection's own receive thread. */
public class SocketConnectionTest {

	@Test
	public void aBodyOverTheLimitIsSkippedAndOneCutShortEndsTheConnection() throws Exception {
		BlockingQueue<Object> events = new LinkedBlockingQueue<>();
		SocketConnection connection = new SocketConnection(null);
		connection.setHandler(new ConnectionListener() {
			public void onConnected() {
			}

			public void onPacket(Packet2 p) {
				events.add(p);
			}

			public void onDisconnected() {
				events.add("disconnected");
			}
		});
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			connection.setAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort()));
			assertTrue(connection.connect());
			try (Socket peer = server.accept()) {
				connection.send(new byte[] { 1 });
				OutputStream out = peer.getOutputStream();
				// The first frame declares 2,000,000 body bytes, which is over the limit: it must
				// come out as a packet with sequence 1 and a null body, and its bytes must be
				// skipped so that frame 2 is still read in step.
				out.write(header(2000000, 1));
				out.write(new byte[2000000]);
				out.write(header(3, 2));
				out.write(new byte[] { 7, 8, 9 });
				// The last header claims 10 body bytes but only 2 follow; shutdownOutput then ends
				// the stream in the middle of the body, which must close the connection.
				out.write(header(10, 3));
				out.write(new byte[] { 1, 2 });
				out.flush();

				Packet2 skipped = (Packet2) events.poll(5, TimeUnit.SECONDS);
				assertEquals(1, skipped.getHeader().getSequence());
				assertNull(skipped.getBody());
				Packet2 next = (Packet2) events.poll(5, TimeUnit.SECONDS);
				assertEquals(2, next.getHeader().getSequence());
				assertArrayEquals(new byte[] { 7, 8, 9 }, next.getBody());

				peer.shutdownOutput();
				assertEquals("disconnected", events.poll(5, TimeUnit.SECONDS));
			}
		}
	}

	private static byte[] header(int length, int sequence) {
		PacketHeader header = new PacketHeader();
		header.setLength(length);
		header.setSequence(sequence);
		return header.toBytes();
	}
}
