/*
 * Describes one tab as a tree of plain public-field holders with no behavior. The tab lists its
 * widgets, and each widget says where its data comes from, how it is drawn and which page it
 * opens. The same RanklistParam shape serves both a widget's rank-list data source and the
 * parameters of the page it opens. Display can carry either a plain stock table or a list of
 * futures tables.
 */
package com.wellebex.quotationbase.item;

import com.google.gson.JsonObject;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

public class TabItem {
	// tab名称
	public String name;
	public boolean scrollEnable;
	public ArrayList<WidgetItem> widgetItems;

	public static class WidgetItem {
		public boolean open;
		public String name;
		public String title;
		public boolean showTitle;
		public boolean hasMore; // 是否显示更多
		public DataSource dataSource;
		public Display display;
		public ActionPage actionPage;
	}

	/**
	 * Holds three optional parameter sets; nothing here decides which one applies.
	 */
	public static class DataSource {
		public String type;
		public String action;
		public RealtimeParam realtimeParam;
		public BlockStocksParam blockStocksParam;
		public RanklistParam ranklistParam;
	}

	public static class RealtimeParam {
		public Stock[] stocks;
	}

	public static class BlockStocksParam {
		public BlockItem block;
		public int count;
	}

	public static class RanklistParam {
		public String sortId;
		public String orderType; // 排序方式
		public String[] markets;
		public String fields; // 指标
		public String count;
		public String pageTitle;
		public BlockItem blockItem;
		public String specialMarker;
	}

	public static class Display {
		public String displayType;// 样式
		/**
		 * Starts as an empty string rather than null, so it reads as non-null when no class name
		 * is set.
		 */
		public String className = "";
		public int displayCount;
		public DisplayParam param;
		public FutrueDisplayParam futureParam;
	}

	public static class DisplayParam {
		public Stock[] stocks; // 表格的股票列表
		public String actionPage;
		public String buttonTitle;
	}

	// 期货主力表格显示
	public static class FutrueDisplayParam {
		public ArrayList<FutrueList> list;
	}

	public static class FutrueList {
		public String[] markets;
		public String sortId;
		public String orderType;
		public String market;
		public String title;
		public String specialMarker;
		public BlockItem block;
		public String[] fields;
		public JsonObject relatedIndex;
	}

	// 打开详情页参数
	public static class ActionPage {
		public String actionName;
		public String name;
		public String pageId;
		public RanklistParam param;
	}
}
