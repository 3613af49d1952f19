/*
 * Formats the fields of one StockFinalInfoData, supplied through setFinalData, into display
 * strings. Each getter returns "--" when no data is set or its field is empty. The ebitps, naps,
 * basicEps, eps and totalOperRevenueps fields are parsed as floats and printed with exactly two
 * decimals by parserFloatData, while the asset, liability and equity fields go to
 * QWFormatUtils.numberToStringWithUnit with two decimals.
 */
package com.wellebex.quotewidget.viewmodel;

import android.text.TextUtils;

import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.text.DecimalFormat;

public class StockFinalInfoViewModel {

    private StockFinalInfoData finalData;
    private static final String EMPTY = "--";
    /**
     * Shared pattern that always prints two decimals, e.g. "12.346" becomes "12.35" and "3"
     * becomes "3.00".
     */
    private static DecimalFormat df = new DecimalFormat("0.00");

    private String parserFloatData(String data){
        // Every caller here already maps empty text to "--", so this branch is not reached through
        // them.
        if(TextUtils.isEmpty(data)){
            return "";
        }

        // Text that fails to parse is shown as "--".
        float fNum = 0;
        try {
            fNum = Float.parseFloat(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return EMPTY;
        }
        // Parsing through float keeps only about seven significant digits, e.g. "123456789.5"
        // becomes a float near 123456792 and prints as "123456792.00".
        return df.format(fNum);
    }

    public StockFinalInfoData getFinalData() {
        return finalData;
    }

    public void setFinalData(StockFinalInfoData finalData) {
        this.finalData = finalData;
    }


    public String getEbitps() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getEbitps();
            return TextUtils.isEmpty(data) ? EMPTY : parserFloatData(data);
        }
    }

    public String getNaps() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getNaps();
            return TextUtils.isEmpty(data) ? EMPTY : parserFloatData(data);
        }
    }

    public String getBasicEps() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getBasicEps();
            return TextUtils.isEmpty(data) ? EMPTY : parserFloatData(data);
        }
    }

    public String getEps() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getEps();
            return TextUtils.isEmpty(data) ? EMPTY : parserFloatData(data);
        }
    }

    public String getTotalAssets() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getTotalAssets();
            // Amount fields skip float parsing and leave formatting with a unit and two decimals
            // to numberToStringWithUnit.
            return TextUtils.isEmpty(data) ? EMPTY : QWFormatUtils.numberToStringWithUnit(data,2);
        }
    }

    public String getTotalCurrentAssets() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getTotalCurrentAssets();
            return TextUtils.isEmpty(data) ? EMPTY : QWFormatUtils.numberToStringWithUnit(data,2);
        }
    }

    public String getTotalCurrentLiability() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getTotalCurrentLiability();
            return TextUtils.isEmpty(data) ? EMPTY : QWFormatUtils.numberToStringWithUnit(data,2);
        }
    }

    public String getTotalLiability() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getTotalLiability();
            return TextUtils.isEmpty(data) ? EMPTY : QWFormatUtils.numberToStringWithUnit(data,2);
        }
    }

    public String getTotalNonCurrentAssets() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getTotalNonCurrentAssets();
            return TextUtils.isEmpty(data) ? EMPTY : QWFormatUtils.numberToStringWithUnit(data,2);
        }
    }

    public String getTotalOperRevenueps() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getTotalOperRevenueps();
            // Handled like the per-share fields through parserFloatData, not the unit formatter
            // used by the other totals.
            return TextUtils.isEmpty(data) ? EMPTY : parserFloatData(data) ;
        }
    }

    public String getTotalShareHolderEquity() {
        if(finalData == null){
            return EMPTY;
        }else{
            String data = finalData.getTotalShareHolderEquity();
            return TextUtils.isEmpty(data) ? EMPTY : QWFormatUtils.numberToStringWithUnit(data,2);
        }
    }
}
