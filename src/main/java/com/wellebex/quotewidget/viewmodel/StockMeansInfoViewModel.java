/*
 * Turns a StockMeansInfoData record, set through setMeansData, into display strings for a company
 * profile view. Numeric getters answer "--" when there is no record or no value, while the plain
 * text getters answer an empty string. Share counts go through QWFormatUtils with a "股" suffix,
 * and percentages pass through parserFloatData.
 */
package com.wellebex.quotewidget.viewmodel;

import android.text.TextUtils;

import com.wellebex.quotewidget.item.StockFinalInfoTenShareHolder;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StockMeansInfoViewModel {
	
	/**
	 * Placeholder for missing numeric values; text fields use EMPTY_TXT instead.
	 */
	private static final String EMPTY = "--";
	
	private static final String EMPTY_TXT = "";
	
	/**
	 * Shared two-decimal pattern used by parserFloatData, so "3.5" becomes "3.50".
	 */
	private static DecimalFormat df = new DecimalFormat("0.00");
	
	private StockMeansInfoData meansData;
	ArrayList<StockFinalInfoTenShareHolder> tenShareHolderLists;
	
	/**
	 * Returns "" for null or empty input. Text that is not a float is logged and formatted as 0,
	 * giving "0.00", so callers never see a NumberFormatException.
	 */
	private String parserFloatData(String data){
		if(TextUtils.isEmpty(data)){
			return EMPTY_TXT;
		}else {
			float f = 0;
			try {
				f = Float.parseFloat(data);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return df.format(f);
		}
	}
	
	public String getCapitalStockCirculateA(){
		if(meansData == null){
			return EMPTY;
		}else {
			String capitalStockCirculateA = meansData.getCapitalStockCirculateA();
			if (TextUtils.isEmpty(capitalStockCirculateA)) {
				return "--";
			} else {
				// Scales the share count to two decimals with a unit via QWFormatUtils, then
				// appends the share suffix.
				return QWFormatUtils.numberToStringWithUnit2(capitalStockCirculateA, 2) + "股";
			}
		}
		
	}
	
	public String getCapitalStockCirculateARadio(){
		if(meansData == null){
			return EMPTY;
		}else {
			String capitalStockCirculateARadio = meansData.getCapitalStockCirculateARadio();
			if (!TextUtils.isEmpty(capitalStockCirculateARadio)) {
				// Cuts the text at the first "%", so "12.5%" becomes "12.5" and then "12.50%"; a
				// value that was only "%" ends up empty and yields "--".
				if (capitalStockCirculateARadio.contains("%")) {
					capitalStockCirculateARadio = capitalStockCirculateARadio.substring(0, capitalStockCirculateARadio.indexOf("%"));
				}
			}
			if (TextUtils.isEmpty(capitalStockCirculateARadio)) {
				return EMPTY;
			} else {
				return parserFloatData(capitalStockCirculateARadio) + "%";
			}
		}
	}
	
	public String getCapitalStockTotal(){
		if(meansData == null){
			return EMPTY;
		}else {
			String stockTotal = meansData.getCapitalStockTotal();
			if (TextUtils.isEmpty(stockTotal)) {
				return "--";
			} else {
				return QWFormatUtils.numberToStringWithUnit2(stockTotal, 2) + "股";
			}
		}
	}
	public String getCompanyIndustry(){
		if(meansData == null){	
			return EMPTY_TXT;
		}else {
			String indurstry = meansData.getIndurstry();
			return (TextUtils.isEmpty(indurstry) ? EMPTY_TXT : indurstry);
		}
	}
	public String getCompanyIntruduce(){
		if(meansData == null){	
			return EMPTY_TXT;
		}else {
			String brief_intro = meansData.getBrief_intro();
			return (TextUtils.isEmpty(brief_intro) ? EMPTY_TXT : brief_intro);
		}
	}
	public String getCompanyName(){
		if(meansData == null){
			return EMPTY_TXT;
		}else {
			String companyName = meansData.getChi_name();
			return (TextUtils.isEmpty(companyName) ? EMPTY_TXT : companyName);
		}
	}
	public String getCompanyWorkAddress(){
		if(meansData == null){
			return EMPTY_TXT;
		}else {
			String reg_addr = meansData.getReg_addr();
			return (TextUtils.isEmpty(reg_addr) ? EMPTY_TXT : reg_addr);
		}
	}

	public StockMeansInfoData getMeansData() {
		return meansData;
	}

	/**
	 * Returns null without a record. With isDataParser true, each holder's percentage is rewritten
	 * in place on the record's own items. Because the old "%" is stripped first, repeated calls
	 * keep "12.50%" unchanged. A null percentage becomes just "%".
	 */
	public ArrayList<StockFinalInfoTenShareHolder> getTenShareHolderLists(boolean isDataParser) {
		if(meansData == null){
			return null;
		}else {
			ArrayList<StockFinalInfoTenShareHolder> lists = meansData.getTenShareHolderLists();
			if(isDataParser && lists != null){
				int len = lists.size();
				for(int i = 0; i != len; i++){
					StockFinalInfoTenShareHolder data = lists.get(i);
					String pctOfTotalShares = data.getPctOfTotalShares();
					if (pctOfTotalShares != null && pctOfTotalShares.contains("%")) {
						pctOfTotalShares = pctOfTotalShares.substring(0, pctOfTotalShares.indexOf("%"));
					}
					data.setPctOfTotalShares(parserFloatData(pctOfTotalShares) + "%");
				}
			}
			return lists;
		}
	}

	public void setMeansData(StockMeansInfoData meansData) {
		this.meansData = meansData;
	}
}
