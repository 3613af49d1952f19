/*
 * Builds a flat list of widget items from start events, one for each collapse element, and fills
 * the latest item from its dataSource, actionPage and display children. Unlike TabItemParser, it
 * reads orderType from attributes rather than params text and ignores character and end events. A
 * collapse must come before its children, since they write to currentWidgetItem.
 */
package com.wellebex.quotationbase;

import com.wellebex.quotationbase.item.TabItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class WidgetItemParser implements ParseCallback {
	final QuoteGmuUtils utils;
	final ArrayList widgetItems;
	TabItem.WidgetItem currentWidgetItem;
	   
	WidgetItemParser(QuoteGmuUtils quoteGmuUtils,
			ArrayList<TabItem.WidgetItem> items) {
		this.utils = quoteGmuUtils;
		this.widgetItems = items;
	}

	/**
	 * All values come from attributes, so character data is not needed.
	 */
	public void onCharacters(String uri, String localName, char[] ch,
			int start, int length) {

	}

	@Override
	public void onEndElement(String uri, String localName, String qName) {
		
	}

	@Override
	public void onStartElement(String uri, String localName, String qName,
			Attributes attributes) {
		if ("collapse".equalsIgnoreCase(qName)) {
			currentWidgetItem = new TabItem.WidgetItem();
			this.widgetItems.add(currentWidgetItem);

			currentWidgetItem.name = attributes.getValue("name");
			currentWidgetItem.title = attributes.getValue("header");
			// True only for YES in any case; a missing attribute gives false.
			currentWidgetItem.showTitle = "YES".equalsIgnoreCase(attributes
					.getValue("showHeader"));
			currentWidgetItem.hasMore = "YES".equalsIgnoreCase(attributes
					.getValue("open"));
			
		} else if ("dataSource".equalsIgnoreCase(qName)) {
			currentWidgetItem.dataSource = new TabItem.DataSource();

			currentWidgetItem.dataSource.type = attributes.getValue("type");
			currentWidgetItem.dataSource.action = attributes.getValue("action");
			
			// A RanklistParam is always created here, so a missing orderType attribute leaves
			// orderType null rather than the param null.
			currentWidgetItem.dataSource.ranklistParam = new TabItem.RanklistParam();
			currentWidgetItem.dataSource.ranklistParam.orderType = attributes
			.getValue("orderType");
		} else if ("actionPage".equalsIgnoreCase(qName)) {
			currentWidgetItem.actionPage = new TabItem.ActionPage();

			currentWidgetItem.actionPage.name = attributes.getValue("name");
			currentWidgetItem.actionPage.actionName = attributes.getValue("actionName");
			
			currentWidgetItem.actionPage.param = new TabItem.RanklistParam();
			currentWidgetItem.actionPage.param.orderType = attributes
			.getValue("orderType");
		} else if ("display".equalsIgnoreCase(qName)) {
			currentWidgetItem.display = new TabItem.Display();
			currentWidgetItem.display.displayType = attributes.getValue("type");
			
			currentWidgetItem.display.className = attributes.getValue("class");
			currentWidgetItem.display.displayCount = QuoteGmuUtils
					.parseInteger(attributes.getValue("count"));			
		}
	}
}
