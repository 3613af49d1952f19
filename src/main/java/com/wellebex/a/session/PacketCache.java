/*
 * Tracks sent packets by id, in the order they were added, until a reply claims them or they time
 * out. addPacket ignores null and duplicate ids, and takePacket removes and returns the matching
 * packet or null. Under the same lock, dispatchReady passes packets whose time is up to the
 * session.
 */
package com.wellebex.a.session;

import com.wellebex.codec.Packet2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PacketCache {
	private final LinkedList<Packet2> pending;
	private final HashMap<String, Packet2> pendingById;
	private BaseSession dispatcher;

	public PacketCache(BaseSession dispatcher) {
		this.dispatcher = dispatcher;
		pending = new LinkedList<Packet2>();
		pendingById = new HashMap<String, Packet2>();
	}

	public Packet2 takePacket(long id) {
		synchronized (this) {
			Packet2 p = null;
			String key = String.valueOf(id);
			if (pendingById.containsKey(key)) {
				p = pendingById.remove(key);
				pending.remove(p);
			}

			return p;
		}
	}

	protected void dispatchReady() {
		synchronized (this) {
			if (pending.isEmpty())
				return;
		}
		ArrayList<Packet2> tmp = new ArrayList<Packet2>();
		synchronized (this) {
			dispatcher.beginDispatch();
			for (Packet2 p : pending) {
				// A packet past its timeout whose retries do not exceed maxRetries is reported
				// (onTimeout for a message, discard for a session) and then removed. A timed-out
				// packet with more retries is re-queued and stays cached.
				if (p.getElapsed() >= p.timeout && p.retries <= p.maxRetries) {
					// for message
					if (p.isMessage()) {
						dispatcher.onTimeout(p);
					} else if (p.isSession()) { // for session
						dispatcher.discard(p);
					}
					tmp.add(p);
				} else if (p.getElapsed() >= p.timeout) {
					dispatcher.enqueue(p);
				}
			}

			if (!tmp.isEmpty()) {
				pending.removeAll(tmp);
				for (Packet2 p : tmp)
					pendingById.remove(String.valueOf(p.getId()));
			}
		}

	}

	public void addPacket(Packet2 p) {
		if(p != null){
			synchronized (this) {
				String key = String.valueOf(p.getId());
				if (!pendingById.containsKey(key)) {
					pending.add(p);
					pendingById.put(key, p);
				}
			}
		}
	}
}
