package com.wellebex.quotationbase;

import com.wellebex.quotewidget.item.Realtime;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * One shared Realtime per display code ("600519.SS"), so a cached quote and the live quotes of
 * the same stock fill the same object. The least recently asked codes are dropped beyond
 * MAX_COUNT.
 */
public class RealtimeFactory {

	private static final int MAX_COUNT = 1000;

	public static final HashMap<String, Realtime> realtimeHashMap = new HashMap<String, Realtime>();
	/**
	 * Display codes, least recently asked first.
	 */
	public static final LinkedList<String> codeAndTypeLinkedList = new LinkedList<String>();

	public static synchronized Realtime getRealtime(String displayCode) {
		Realtime realtime = realtimeHashMap.get(displayCode);
		if (realtime == null) {
			realtime = new Realtime();
			realtimeHashMap.put(displayCode, realtime);
			if (codeAndTypeLinkedList.size() >= MAX_COUNT) {
				realtimeHashMap.remove(codeAndTypeLinkedList.removeFirst());
			}
		} else {
			codeAndTypeLinkedList.remove(displayCode);
		}
		codeAndTypeLinkedList.addLast(displayCode);
		return realtime;
	}
}
