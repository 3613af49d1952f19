/*
 * Tests the quote.wizard and quote.real actions as a page script reaches them through Cordova's
 * LightJSBridge service. A local QuoteServer is started first, with retries while the port is
 * still held. call() sends an action with its own callback id, then idles and sleeps until the web
 * view has evaluated the matching callbackFromNative script. It parses the data from that script.
 * The search is repeated until the quote session answers, and only then are the realtime requests
 * made.
 */
package com.wellebex.quotationbase.JSAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellebex.webgmu.WebTab;

import java.net.BindException;
import java.time.Duration;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.QuoteServer;

/** A web page's quote.wizard and quote.real, through the app's JS bridge, against the quote server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuoteJsApiTest {
    /**
     * Built inside the test from WebTab's page, then used by every call().
     */
    private CordovaWebView web;

    /** Calls the action as the page's script does and returns the data of its reply, or null. */
    private JSONObject call(String action, String id, String args) throws Exception {
        // Arguments follow Cordova's exec order: service, action, callback id, JSON argument
        // array.
        web.exec("LightJSBridge", action, id, args);
        // Up to 100 rounds of 20 ms idling plus a 20 ms sleep, about 4 s, before giving up with
        // null.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // Matching on the callback id skips scripts evaluated for other calls.
            if (js != null && js.startsWith("cordova.callbackFromNative(\"" + id + "\"")) {
                // For a script such as cordova.callbackFromNative("r",true,1,[{...}],false) this
                // takes the text from "[" through "]", and the reply data is the array's first
                // object.
                return new JSONArray(js.substring(js.indexOf(",[") + 1, js.lastIndexOf("],") + 1)).getJSONObject(0);
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void pageSearchesAndGetsRealtimeFields() throws Exception {
        QuoteServer server = null;
        // Tries to bind up to 301 times, one second apart; the 301st BindException is rethrown.
        for (int i = 0; server == null; i++) {
            try {
                server = QuoteServer.start(QuoteServer.DEFAULT_PORT);
            } catch (BindException e) {
                // Another test run holds the port for a while.
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        try {
            web = WebTab.web(new WebTab().page);
            JSONObject found = null;
            // Up to 20 searches, each with its own id (w0 to w19), so an earlier late reply cannot
            // be mistaken for a later one.
            for (int i = 0; i < 20 && found == null; i++) {
                // Asked again until the quote session is up.
                found = call("quote.wizard", "w" + i, "[{\"prod_code\":\"600519\",\"en_finance_mic\":[\"SS\"],\"data_count\":\"5\"}]");
            }
            JSONObject stock = found.getJSONArray("data").getJSONObject(0);
            // The market suffix needs files/data/marketTypes.xml, which no stand-in provides yet.
            assertTrue(stock.getString("prod_code").startsWith("600519"));
            assertEquals("贵州茅台", stock.getString("prod_name"));

            JSONObject real = call("quote.real", "r", "[{\"en_prod_code\":[\"600519.SS\"],\"fields\":[\"last_px\",\"prod_name\"]}]")
                    .getJSONObject("data");
            // The reply puts data_timestamp and shares_per_hand ahead of the requested fields, so
            // last_px is at index 2 and prod_name at index 3.
            assertEquals("[\"data_timestamp\",\"shares_per_hand\",\"last_px\",\"prod_name\"]", real.getJSONArray("fields").toString());
            JSONArray values = real.getJSONArray("data").getJSONObject(0).getJSONArray("600519.SS");
            // Values are read by position within the array keyed by the full product code.
            assertEquals("1879.32", values.getString(2));
            assertEquals("贵州茅台", values.getString(3));

            // Without en_prod_code the reply carries an error in info, not data.
            JSONObject missing = call("quote.real", "e", "[{\"fields\":[\"last_px\"]}]");
            assertEquals("10000", missing.getJSONObject("info").getString("errorcode"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop();
        }
    }
}
