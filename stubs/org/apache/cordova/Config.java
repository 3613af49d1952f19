/*
 * Stand-in for Apache Cordova Android 3.x org.apache.cordova.Config: reads res/xml/config.xml,
 * <feature name="Service"><param name="android-package" value="plugin class"/></feature> into the
 * plugin table and <access origin="..."/> into the URL white list ("*" stands for any characters).
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class Config {
    private static final Map<String, String> plugins = new LinkedHashMap<String, String>();
    private static final ArrayList<Pattern> whiteList = new ArrayList<Pattern>();

    public static synchronized void init(Activity action) {
        int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
        if (id == 0) {
            LOG.d("Config", "res/xml/config.xml is missing");
            return;
        }
        plugins.clear();
        whiteList.clear();
        XmlResourceParser xml = action.getResources().getXml(id);
        String service = null;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only feature, param and access tags are read here; Cordova's Config also reads
                // preference tags and the start page from the content tag.
                if ("feature".equals(xml.getName())) {
                    service = xml.getAttributeValue(null, "name");
                } else if ("param".equals(xml.getName()) && service != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    plugins.put(service, xml.getAttributeValue(null, "value"));
                } else if ("access".equals(xml.getName())) {
                    // The subdomains attribute is ignored here, unlike Cordova, where it lets an
                    // origin also cover its subdomains.
                    String[] parts = xml.getAttributeValue(null, "origin").split("\\*", -1);
                    StringBuilder regex = new StringBuilder("^");
                    for (int i = 0; i < parts.length; i++) {
                        regex.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
                    }
                    whiteList.add(Pattern.compile(regex.toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            xml.close();
        }
    }

    public static synchronized boolean isUrlWhiteListed(String url) {
        for (Pattern p : whiteList) {
            if (p.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    static synchronized Map<String, String> getPluginEntries() {
        return new LinkedHashMap<String, String>(plugins);
    }
}
