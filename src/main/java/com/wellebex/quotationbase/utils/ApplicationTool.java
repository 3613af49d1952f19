/*
 * Keeps one shared instance that lazily builds the parameter and runtime configs and holds the
 * current stock list. getStockIndex finds a stock by code, ignoring case, and getNextStock and
 * getPrevStock step from that index and clamp at the list ends. A list must be set through
 * setStockLists before stepping returns anything.
 */
package com.wellebex.quotationbase.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

public class ApplicationTool extends Application {
	
	public boolean SplashInited;
	
	
	private static ApplicationTool istance = new ApplicationTool();
	private ParamConfig paramConfig = null;
	private RuntimeConfig runtimeConfig = null;
	private ArrayList<Stock> mCommonStockLists;
	
	public static ApplicationTool getInstance(){
		return istance;
	}
	
	private ApplicationTool(){
		
	}
	
	/**
	 * The config is built and initialised on the first call only; later calls return the same
	 * object and ignore their context.
	 */
	public ParamConfig getParamConfig(Context context){
		if(paramConfig==null){
			paramConfig = new ParamConfig(context);
			paramConfig.init();
		}
		return paramConfig;
	}
	
	public RuntimeConfig getRuntimeConfig(Context context){
		if(runtimeConfig==null){
			runtimeConfig = new RuntimeConfig(context);
			runtimeConfig.initConfig();
		}
		return runtimeConfig;
	}
	
	
	/**
	 * 得到股票列表顺序索引
	 * @param stock 当前用户选择的股票
	 * @return 股票在列表中的索引，无效时为-1
	 */
	public int getStockIndex(Stock stock) {
		int index = 0;
		if(stock == null && mCommonStockLists != null && mCommonStockLists.size() > 0){
			return -1;
		}else if(stock == null || (mCommonStockLists != null && mCommonStockLists.size() == 1)){
			return -1;
		}
		
		String stockCode = stock.getStockCode();
		if(TextUtils.isEmpty(stockCode)){
			return -1;
		}
		if(mCommonStockLists != null){
			
			index = 0;
			int size = mCommonStockLists.size();
			for(int i=0; i<size; i++){
				String scode = mCommonStockLists.get(i).getStockCode();
				if(stockCode.equalsIgnoreCase(scode)){
					return index;
				}else{
					index++;
				}
			}
			
		}
		
		// This is reached with 0 when no list is set, or with the list size when no code matches,
		// for example 3 for a three-stock list.
		return  index;
		
	}

	public ArrayList<Stock> getStockLists(){
		return mCommonStockLists;
	}
	
	/**
	 * 
	 * 下一支股票, 越界的时候返回最后一个item
	 * @param stock当前用户选择的股票
	 * @return 
	 */
	public Stock getNextStock(Stock stock){
		int index = getStockIndex(stock);
		Stock stockItem = null;
		if(-1 == index && mCommonStockLists != null && mCommonStockLists.size() > 1){
			//索引无效时，从股票列表中取第一个
			stockItem = mCommonStockLists.get(0);
		}else if(-1 != index && mCommonStockLists != null && !mCommonStockLists.isEmpty()){
			// For a list A, B, C: stepping from B (index 1) gives C. From C (index 2) the index
			// becomes 3 and is clamped back to C. An unmatched stock starts at index 3 and also
			// lands on C.
			index += 1;
			index = index > (mCommonStockLists.size() - 1) ? (mCommonStockLists.size() -1) : index;
			stockItem = mCommonStockLists.get(index);
		}
		return stockItem;
	}
	
	/**
	 * 
	 * 上一支股票, -1的时候返回0
	 * @param stock当前用户选择的股票
	 * @return 
	 */
	public Stock getPrevStock(Stock stock) {
		
		int index = getStockIndex(stock);
		Stock stockItem  = null;
		if(-1 == index && mCommonStockLists != null && mCommonStockLists.size() > 1){
			stockItem = mCommonStockLists.get(0);
		}else if(-1 != index && mCommonStockLists != null && !mCommonStockLists.isEmpty()){
			// Index 0 stays 0, so stepping back from the first stock returns it again; from index
			// 2 this gives 1.
			index = (index - 1==-1)?index:(index - 1);
			stockItem = mCommonStockLists.get(index);
		}
		return stockItem;
	}
	
	public void setStockLists(Stock[] list){
		// Copies the array into a fresh list, so a null array leaves an empty, non-null list.
		mCommonStockLists = new ArrayList<Stock>();
		if(list!=null){
			for(Stock stock : list ){
				mCommonStockLists.add(stock);
			}
		}
	}
	
	public void setStockLists(ArrayList<Stock> stockLists){
		mCommonStockLists = stockLists;
	}
}
