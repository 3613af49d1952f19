/*
 * Re-exposes Cordova's plugin result type under the hybrid API package. Every constructor passes
 * its status and payload (text, number, boolean, JSON or bytes) straight to the matching Cordova
 * superclass constructor and adds no fields or behaviour, so an instance can go anywhere a Cordova
 * PluginResult is expected.
 */
package com.wellebex.hybrid.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult extends org.apache.cordova.PluginResult {

	public PluginResult(org.apache.cordova.PluginResult.Status status, String message) {
		super(status, message);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status) {
		super(status);

	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, float f) {
		super(status, f);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, int i) {
		super(status, i);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status,
			JSONArray arrayRes) {
		super(status, arrayRes);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status,
			JSONObject resObj) {
		super(status, resObj);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, boolean b) {
		super(status, b);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status,
			byte[] data) {
		super(status, data);
	}

	/**
	 * The binaryString flag is forwarded unchanged, so how the bytes reach the page is decided
	 * entirely by the superclass.
	 */
	public PluginResult(org.apache.cordova.PluginResult.Status status,
			byte[] data, boolean binaryString) {
		super(status, data, binaryString);
	}
}
