/*
 * Carries the parameters of one info list entry. loadInfoListDetailsData in QuoteUtils reads
 * funcNo, pageCount, pageNo, stockCode, type and id from it to build a page address. The remaining
 * fields are only stored and returned by their accessors.
 */
package com.wellebex.quotationbase.utils;

public class QiiInfoListDetails {
    private String content;
    /**
     * stockCode and stock_code are separate fields with separate accessors, and
     * loadInfoListDetailsData reads only stockCode, which it sends as prod_code.
     */
    private String stockCode;
    private String stock_code;
    private String title;
    private String date;
    /**
     * type is sent only when loadInfoListDetailsData is asked to include prod_code.
     */
    private String type;
    /**
     * id is sent as the id parameter in both page modes.
     */
    private String id;
    /**
     * funcNo becomes the function_id parameter; if it was never set, string concatenation writes
     * it as the text null.
     */
    private String funcNo;
    /**
     * pageCount and pageNo are ints that stay 0 when never set, and both go into the page address
     * as plain numbers.
     */
    private int pageCount;
    private String org_name;
    private String invest_stat;
    private String jsid;
    private String media;
    private String conclusion;
    private int pageNo;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getInvest_stat() {
        return invest_stat;
    }

    public void setInvest_stat(String invest_stat) {
        this.invest_stat = invest_stat;
    }

    public String getJsid() {
        return jsid;
    }

    public void setJsid(String jsid) {
        this.jsid = jsid;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getFuncNo() {
        return funcNo;
    }

    public void setFuncNo(String funcNo) {
        this.funcNo = funcNo;
    }

    public String getId() {
       return id;
   }

    public void setId(String id) {
       this.id = id;
   }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }


    public String getType() {
        return type;
    }
}
