/*
 * Extends Stock with a block level and rise, fall and flat counts. All four are set and read
 * through plain accessors.
 */
package com.wellebex.quotewidget.item;

public class BlockItem extends Stock{

    /**
     * 版块级别
     */
    private int mBlockLevel;

    /**
     * The counts are kept as the strings they are given; nothing here parses or checks them.
     */
    private String fallCount;
    private String flatCount;
    private String riseCount;

    /**
     * With this constructor the level stays 0 and every count stays null until it is set.
     */
    public BlockItem(){}

    public BlockItem(String ID, String name){
        super(ID,name);
    }
	
    public int getBlockLevel(){
        return mBlockLevel;
    }
	
    public void setBlockLevel(int level){
        mBlockLevel = level;
    }
	
    public String getFallCount() {
        return fallCount;
    }

    public void setFallCount(String fall) {
        this.fallCount = fall;
    }

    public String getFlatCount() {
        return flatCount;
    }

    public void setFlatCount(String flat) {
        this.flatCount = flat;
    }

    public String getRiseCount() {
        return riseCount;
    }

    public void setRiseCount(String rise) {
        this.riseCount = rise;
    }	
}
