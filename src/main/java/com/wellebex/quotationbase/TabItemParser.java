/*
 * Builds TabItem trees from SAX events relayed by TagFilterHandler. Each subView starts a tab
 * added to the shared list, each collapse adds a widget item to the current tab, and display,
 * dataSource and actionPage attach parts to the current widget item while setting state to 1, 2 or
 * 3. Text inside params elements is gathered across character callbacks, trimmed, and written into
 * the part chosen by the current state. Elements must arrive in document order, since collapse and
 * its children write through currentTab and currentWidgetItem.
 */
package com.wellebex.quotationbase;

import android.text.TextUtils;

import com.wellebex.quotationbase.item.TabItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class TabItemParser implements ParseCallback {
	final QuoteGmuUtils utils;
	final ArrayList tabs;
	TabItem currentTab;
	TabItem.WidgetItem currentWidgetItem;
	TabItem.DataSource currentDataSource = null;
	TabItem.ActionPage currentActionPage = null;
	TabItem.Display currentDisplay = null;
	/**
	 * 0 until the first display, dataSource or actionPage is seen; after that it names whichever
	 * of these started last, and end tags do not reset it.
	 */
	int state = 0;
	/**
	 * Collects params text, because SAX may split one text node across several characters calls.
	 */
	StringBuilder paramsText = new StringBuilder();
	
	TabItemParser(QuoteGmuUtils quoteGmuUtils,
			ArrayList<TabItem> tabList) {
		this.utils = quoteGmuUtils;
		this.tabs = tabList;
	}

	public void onCharacters(String uri, String localName, char[] ch,
			int start, int length) {
		String text = new String(ch, start, length);
        // Each call appends its chunk and then uses the whole buffer, so later chunks overwrite
        // the field with the longer text; for example, chunks "ab" and "c" store "ab" and then
        // "abc".
        if ("params".equals(localName))
        {
            paramsText.append(text);
            text = paramsText.toString();
        }
        if (text != null)
        {
            text = text.trim();
        }

        // Text that is empty after trimming, or that lies outside params, is ignored.
        if (!TextUtils.isEmpty(text) && "params".equals(localName))
        {
            switch (state)
            {
                //display
                case 1:
                	// In a display, the params text becomes the actionPage of a DisplayParam
                	// created on first use.
                	if (currentDisplay != null)
                    {
                		if(currentDisplay.param == null)
                			currentDisplay.param = new TabItem.DisplayParam();
                	
                		currentDisplay.param.actionPage = text;
                    }
                    break;
                //action page
                case 3:
                    // For actionPage (state 3) and dataSource (state 2), the text becomes the
                    // orderType of a RanklistParam created on first use.
                    if (currentActionPage != null)
                    {
                    	if (currentActionPage.param == null)
                    		currentActionPage.param = new TabItem.RanklistParam();
                    
                    	currentActionPage.param.orderType = text;
                    }

                    break;
                //datasource
                case 2:
                    if (currentDataSource != null)
                    {
                    	if (currentDataSource.ranklistParam == null)
                    		currentDataSource.ranklistParam = new TabItem.RanklistParam();
                    
                    	currentDataSource.ranklistParam.orderType = text;
                    }

                    break;
            }
        }
	}

	@Override
	public void onEndElement(String uri, String localName, String qName) {
		// Clearing at the end tag keeps the text of one params element from joining the next.
		if ("params".equals(localName) || "params".equalsIgnoreCase(qName))
			paramsText.setLength(0);
	}

	@Override
	public void onStartElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Tag names are matched case-insensitively; a missing name attribute leaves the name null.
		if ("subView".equalsIgnoreCase(qName)) {
			currentTab = new TabItem();
			currentTab.widgetItems = new ArrayList();
			currentTab.name = attributes.getValue("name");
			this.tabs.add(currentTab);
		} else if ("collapse".equalsIgnoreCase(qName)) {
			currentWidgetItem = new TabItem.WidgetItem();
			currentTab.widgetItems.add(currentWidgetItem);

			currentWidgetItem.name = attributes.getValue("name");
			currentWidgetItem.title = attributes.getValue("header");
			// showHeader and open become true only for YES in any case; a missing attribute gives
			// false.
			currentWidgetItem.showTitle = "YES".equalsIgnoreCase(attributes
					.getValue("showHeader"));
			currentWidgetItem.hasMore = "YES".equalsIgnoreCase(attributes
					.getValue("open"));
		} else if ("display".equalsIgnoreCase(qName)) {
			currentWidgetItem.display = new TabItem.Display();
			currentDisplay = currentWidgetItem.display;
			
			currentDisplay.displayType = attributes.getValue("type");
			currentDisplay.className = attributes.getValue("class");
			currentDisplay.displayCount  = QuoteGmuUtils.parseInteger(attributes.getValue("count"));		
			state = 1;
		} else if ("dataSource".equalsIgnoreCase(qName)) {
			currentWidgetItem.dataSource = new TabItem.DataSource();
			currentDataSource = currentWidgetItem.dataSource;
			state = 2;
			
			currentDataSource.type = attributes.getValue("type");
			currentDataSource.action = attributes.getValue("action");
		} else if ("actionPage".equalsIgnoreCase(qName)) {
			currentWidgetItem.actionPage = new TabItem.ActionPage();
			currentActionPage = currentWidgetItem.actionPage;
			state = 3;
			
			currentActionPage.name = attributes.getValue("name");
			currentActionPage.actionName = attributes.getValue("actionName");
		} 
	}
}
