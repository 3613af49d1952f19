/*
 * Receives element start, character and end events relayed by TagFilterHandler; TabItemParser and
 * WidgetItemParser implement it.
 */
package com.wellebex.quotationbase;

import org.xml.sax.Attributes;

interface ParseCallback
{
  public abstract void onStartElement(String uri, String localName,
			String qName, Attributes attributes);
  public abstract void onCharacters(String uri, String localName, char[] ch,
			int start, int length);
  public abstract void onEndElement(String uri, String localName, String qName);
}
