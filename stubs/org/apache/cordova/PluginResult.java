/*
 * Stand-in for Apache Cordova Android 3.x org.apache.cordova.PluginResult: a status and the message
 * encoded as JavaScript, as it is handed to the page's callback.
 */
package org.apache.cordova;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {
    private final int status;
    private final String encodedMessage;
    private boolean keepCallback = false;

    public PluginResult(Status status) {
        this(status, status.name());
    }

    public PluginResult(Status status, String message) {
        this(status.ordinal(), message == null ? "null" : JSONObject.quote(message));
    }

    public PluginResult(Status status, JSONArray message) {
        this(status.ordinal(), message == null ? "null" : message.toString());
    }

    public PluginResult(Status status, JSONObject message) {
        this(status.ordinal(), message == null ? "null" : message.toString());
    }

    public PluginResult(Status status, int i) {
        this(status.ordinal(), String.valueOf(i));
    }

    public PluginResult(Status status, float f) {
        this(status.ordinal(), String.valueOf(f));
    }

    public PluginResult(Status status, boolean b) {
        this(status.ordinal(), String.valueOf(b));
    }

    public PluginResult(Status status, byte[] data) {
        this(status, data, false);
    }

    /** binaryString: the bytes go as a string of chars 0-255, otherwise as Base64 text. */
    public PluginResult(Status status, byte[] data, boolean binaryString) {
        this(status.ordinal(), JSONObject.quote(binaryString ? new String(data, StandardCharsets.ISO_8859_1)
                : Base64.encodeToString(data, Base64.NO_WRAP)));
    }

    private PluginResult(int status, String encodedMessage) {
        this.status = status;
        this.encodedMessage = encodedMessage;
    }

    public void setKeepCallback(boolean b) {
        this.keepCallback = b;
    }

    boolean getKeepCallback() {
        return keepCallback;
    }

    int getStatus() {
        return status;
    }

    String getMessage() {
        return encodedMessage;
    }

    /**
     * This stub has four statuses, so JSON_EXCEPTION and ERROR reach the page as 2 and 3;
     * Cordova's enum has more members and gives them higher ordinals.
     */
    public enum Status {
        NO_RESULT,
        OK,
        JSON_EXCEPTION,
        ERROR
    }
}
