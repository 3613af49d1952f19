package com.wellebex.codec;

import com.wellebex.protocol.TemplateGroup;
import com.wellebex.protocol.TemplateRegistry;

import java.util.HashMap;

/**
 * Holds the protocol templates and builds messages against them.
 */
public abstract class PacketCodec {
	protected HashMap<String, TemplateRegistry> templates;
	private int sequence;

	public abstract void loadTemplates();

	public Packet newRequest(int category, int functionId, int option) {
		return new Packet(this, category, functionId, option, ++sequence);
	}

	/**
	 * Called before pending packets are checked for timeouts.
	 */
	public void beginDispatch() {
	}

	/**
	 * The first registry's group for the function and packet type, or null.
	 */
	TemplateGroup findGroup(int functionId, int packetType) {
		if (templates != null) {
			for (TemplateRegistry registry : templates.values()) {
				TemplateGroup group = registry.getGroup(functionId, packetType);
				if (group != null) {
					return group;
				}
			}
		}
		return null;
	}
}
