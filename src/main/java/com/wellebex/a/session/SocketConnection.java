/*
 * Runs a plain TCP socket and a daemon receive thread that reads a header and then a body, builds
 * a Packet2 and hands it to the listener. connect opens the socket and its streams, but the reader
 * starts only after the first successful send, so nothing is read before something has been
 * written. send and disconnect share the object lock.
 */
package com.wellebex.a.session;

import com.wellebex.codec.HeaderException;
import com.wellebex.codec.Packet2;
import com.wellebex.codec.PacketCodec;
import com.wellebex.codec.PacketHeader;
import com.wellebex.codec.VarInt;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketConnection extends Connection {

	/**
	 * Package-visible so the receive task can check it and set it to null after a read error.
	 */
	Socket socket;
	private OutputStream output;
	private InputStream input;
	private Runnable recvTask = new RecvTask(this);
	private Thread recvThread;
	private InetSocketAddress address;
	
	public SocketConnection(PacketCodec codec) {
		super(codec);
	}

	// 处理来自主机的报文
	final byte[] receivePacket(byte[] buffer, byte[] headerBytes)
			throws HeaderException, IOException {
		PacketHeader header = new PacketHeader(headerBytes);
		Packet2 packet = new Packet2(codec);
		packet.setHeader(header);
		int length = header.getLength();
		// A body of 1 to 1677215 bytes is kept. A longer one is read and dropped, so the next header
		// starts at its first byte, and the packet is passed on with no body, as is one of length
		// 0. A connection that ends inside a body ends the receive loop instead.
		if (length > 0 && length < 1677216) {
			buffer = new byte[length];
			if (readFully(buffer, 0, length) == -1) {
				throw new EOFException("connection closed inside a packet body");
			}
			packet.setBody(buffer);
		} else if (length > 0) {
			byte[] dropped = new byte[4096];
			for (int left = length; left > 0; left -= dropped.length) {
				if (readFully(dropped, 0, Math.min(left, dropped.length)) == -1) {
					throw new EOFException("connection closed inside a packet body");
				}
			}
		}
		if (handler != null) {
			handler.onPacket(packet);
		} else {
			System.out.println("mHandler is null");
		}
		// Returns the new body array when one was allocated, and otherwise the caller's buffer;
		// the receive loop passes it back in on the next call.
		return buffer;
	}

	// 当与服务器的连接被断开
	final void notifyDisconnected() {
		if (handler != null) {
			handler.onDisconnected();
		}
	}

	// 读取定量字节
	int readFully(byte[] buf, int offset, int count) throws IOException {
		// Loops until count bytes have arrived. It returns -1 if the socket is null, if a read
		// times out, or if the stream ends, and in that last case it first closes the socket.
		int read = 0;
		int bytes;
		while (read != count) {
			if (socket == null)
				return -1;
			try {
				bytes = input.read(buf, offset, count - offset);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				return -1;
			}
			offset += bytes;
			read += bytes;
			if (bytes == -1) {
				socket.close();
				return -1;
			}
		}
		return read;
	}

	@Override
	public void setAddress(InetSocketAddress address) {
		this.address = address;
	}

	/**
	 * Synchronized, so requests written from several threads can't start two receive threads that
	 * would share the socket's input.
	 */
	@Override
	public synchronized void send(byte[] data) {
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			try {
				byte[] header = VarInt.toBytes(data.length);
				header[3] = (byte) (header[0] ^ header[1] ^ header[2]);
				output.write(data);
				// Starts the reader after the first write, and again whenever an earlier reader
				// has ended.
				if (recvThread == null || !recvThread.isAlive()) {
					startRecvThread();
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public boolean connect() {
		boolean connected = false;
		// Each call makes a new socket and replaces any earlier one.
		socket = new Socket();
		if (address != null) {
			try {
				// Waits up to timeout milliseconds; any failure, like a null address, is printed
				// and the method returns false.
				socket.connect(address, this.timeout);
				output = socket.getOutputStream();
				input = socket.getInputStream();
				boolean isOpen = socket.isConnected();
				if (handler != null && isOpen) {
					handler.onConnected();
				}
				connected = isOpen;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return connected;
	}

	@Override
	public synchronized boolean disconnect() {
		// An open socket is closed and true is returned at once, and the blocked reader then ends
		// on its read error. Otherwise a receive thread that is still alive is stopped and false
		// is returned.
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			try {
				socket.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (recvThread != null && recvThread.isAlive()) {
			try {
				recvThread.stop();
				recvThread = null;
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public boolean isConnected() {
		// Also false once input is shut down, even while the socket itself stays open.
		return socket != null && socket.isConnected() && !socket.isClosed()
				&& !socket.isInputShutdown();
	}

	public void startRecvThread() {
		recvThread = new Thread(recvTask);
		recvThread.setName("QuoteL2RecvThread");
		// A daemon thread, so the reader alone never keeps the JVM running.
		recvThread.setDaemon(true);
		recvThread.start();
	}
}
