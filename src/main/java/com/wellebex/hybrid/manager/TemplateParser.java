/*
 * Loads the app's template.xml resource once, at construction, into a map keyed by page name. Each
 * page element with both a name and a loadable class becomes a TemplateItem, and the init-param
 * elements that follow it add string entries to that item's Bundle. Lookups then read from the
 * map, and a missing resource or a null context leaves it empty.
 */
package com.wellebex.hybrid.manager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.wellebex.hybrid.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class TemplateParser {

	public final static String TAG = TemplateParser.class.getName();

	private Map<String, TemplateItem> templates = new HashMap<String, TemplateItem>();

	public TemplateParser(Context context) {
		parse(context);
	}

	/**
	 * The names header and footer are stored under the keys hl_key_header and hl_key_footer; all
	 * other names are kept unchanged.
	 */
	private String checkParamName(String name) {
		if ("header".equals(name)) {
			return "hl_key_header";
		}
		if ("footer".equals(name)) {
			return "hl_key_footer";
		}
		return name;
	}

	private void parse(Context context) {

		if (context == null) {
			LogUtils.i(TAG, "There is no activity. Is this on the lock screen?");
			return;
		}

		Resources res = context.getResources();

		// Looks in the package of the context's class first and then in the app's package;
		// getIdentifier returns 0 when nothing is found.
		int id = res.getIdentifier("template", "xml", context.getClass().getPackage().getName());        //根据字符串名，资源类型，包名，找到id

		if (id == 0) {
			id = res.getIdentifier("template", "xml", context.getPackageName());
			LogUtils.i(TAG, "template.xml missing. hybrid replace ...");
		}

		if (id == 0) {
			LogUtils.d(TAG, "" + "template.xml missing....");
			return;
		}

		XmlResourceParser xml = res.getXml(id);

		TemplateItem item = null;

		// -1 matches no parser event, so the first pass only advances the parser.
		int eventType = -1;
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if (eventType == XmlResourceParser.START_TAG) {
				String strNode = xml.getName();
				if (strNode.equals("page")) {
					String strName = xml.getAttributeValue(null, "name");
					String className = xml.getAttributeValue(null, "class");
					// Cleared for each page, so init-params that follow a page without a name or
					// with a class that cannot be loaded are dropped, not added to the previous
					// item.
					item = null;
					if (strName != null && className != null) {
						try {
							Class<?> clazz = Class.forName(className);
							item = new TemplateItem(strName);
							item.setClazz(clazz);

							// A later page with the same name replaces the earlier one.
							templates.put(item.getName(), item);
						} catch (ClassNotFoundException e) {
							LogUtils.d(TAG, "" + "ClassNotFoundException: %s", className);
						}
					}
				} else if (strNode.equals("init-param")) {
					String name = xml.getAttributeValue(null, "name");
					String value = xml.getAttributeValue(null, "value");
					if (item != null) {
						item.getBundle().putString(checkParamName(name), value);
					}
				}
			}

			// A parse error is printed and the loop goes on calling next().
			try {
				eventType = xml.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		xml.close();

	}

	public ArrayList<TemplateItem> getAllTemplates() {

		ArrayList<TemplateItem> t = new ArrayList<TemplateItem>();

		// Returns a copy in HashMap order, not in file order.
		t.addAll(templates.values());

		return t;
	}

	public TemplateItem getTemplate(String name) {
		return this.templates.get(name);
	}
}
