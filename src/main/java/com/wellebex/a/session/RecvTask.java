package com.wellebex.a.session;

import com.wellebex.codec.HeaderException;

import java.io.EOFException;
import java.io.IOException;

class RecvTask implements Runnable {
	final SocketConnection connection;

	RecvTask(SocketConnection p) {
		connection = p;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[4096];
		// The header is retryCount bytes long, 15 by default.
		byte[] headerBuffer = new byte[connection.retryCount];
		try {
			// A bad header is logged and reading goes on. A -1 from readFully, or an end inside a
			// body, ends the loop and reports the disconnect.
			while (-1 != connection.readFully(headerBuffer, 0,
					connection.retryCount)) {
				try {
					buffer = connection.receivePacket(buffer, headerBuffer);
				} catch (HeaderException e) {
					e.printStackTrace();
				}
			}
			connection.notifyDisconnected();
		} catch (EOFException e) {
			// The connection ended inside a packet body: reported as an end between packets is.
			connection.notifyDisconnected();
		} catch (IOException e) {
			// A socket that disconnect() closed is not reported; any other read error closes it.
			if (connection.socket != null && !connection.socket.isClosed()) {
				connection.disconnect();
				connection.notifyDisconnected();
			}
			connection.socket = null;
			e.printStackTrace();
		}

	}
}
