/*
 * SAX handler that forwards start and end events from a target tag and its descendants to a
 * ParseCallback. It forwards character data only while inside the target and when the last started
 * element is params.
 */
package com.wellebex.quotationbase;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 根据指定的标签名称进行解析，并通知回调 */
class TagFilterHandler extends DefaultHandler
{
	String targetTag;
    String lastUri, lastLocalName;
	ParseCallback callback;
	boolean insideTarget;

	public TagFilterHandler(String targetTag, ParseCallback callback)
	{
		super();
		this.callback = callback;
		this.targetTag = targetTag;
		this.insideTarget = false;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		
		// Character data is forwarded when the last started element is params and it lies
		// inside the target.
		if(this.insideTarget && lastLocalName !=null && "params".equals(lastLocalName)){
			callback.onCharacters(lastUri,lastLocalName,ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// The flag is cleared before the check, so the target's own end tag is not forwarded,
		// while its start tag is.
		if (targetTag.equalsIgnoreCase(qName))
		{
			this.insideTarget = false;
		}
		if (this.insideTarget)
		{
			callback.onEndElement(uri, localName, qName);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		if (targetTag.equalsIgnoreCase(qName))
		{
			this.insideTarget = true;
		}
		if (this.insideTarget)
		{
			callback.onStartElement(uri, localName, qName, attributes);
		}
		
		// Recorded for every start tag, inside the target or not, and kept until the next start
		// tag.
		this.lastLocalName = qName;
		this.lastUri = localName;
	}
}
