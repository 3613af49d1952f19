/*
 * Portrait panel of up to seven label/value text pairs for a followed stock, laid out over two
 * rows. initView inflates the layout and binds all fourteen TextViews by resource name during
 * construction. setLabels and setValues then fill the slots by index, hiding any slot whose entry
 * is null or lies past the end of the array. Only setLabels shows or hides the second row, based
 * on how many labels are passed, so setValues has no effect on row layout.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWResUtil;

/**
 * 关注股票界面（竖屏）
 * 
 */
public class QiiFocusInfoPorlraitWidget extends LinearLayout
{
    /**
     * Container for the second row. setLabels hides it when no more than mFirstLineMaxNum labels
     * are given.
     */
    private LinearLayout mLine2;
    private TextView[] mLabels;
    private TextView[] mValues;
    /**
     * Threshold that setLabels compares against labels.length. With 4, passing 5 to 7 labels shows
     * the second row.
     */
    private int mFirstLineMaxNum = 4;
    
    
    public QiiFocusInfoPorlraitWidget(Context context)
    {
        super(context);
        initView(context);
    }
    
    public QiiFocusInfoPorlraitWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
        
    }

    /**
     * Array index i maps to the view IDs ending in i+1, so slot 0 is label_1/value_1. The arrays
     * are fixed at seven entries, and the inflated layout must contain every one of these IDs.
     */
    private void initView(Context context)
    {
        inflate(context, QWResUtil.getLayout(context, "hlsdlg_qii_widget_focus_info_porlrait"), this);
        mLabels = new TextView[7];
        mValues = new TextView[7];

        mLine2 = (LinearLayout) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_Line2"));
        
        mLabels[0] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_label_1"));
        mLabels[1] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_label_2"));
        mLabels[2] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_label_3"));
        mLabels[3] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_label_4"));
        mLabels[4] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_label_5"));
        mLabels[5] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_label_6"));
        mLabels[6] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_label_7"));

        mValues[0] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_value_1"));
        mValues[1] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_value_2"));
        mValues[2] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_value_3"));
        mValues[3] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_value_4"));
        mValues[4] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_value_5"));
        mValues[5] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_value_6"));
        mValues[6] = (TextView) findViewById(QWResUtil.getID(context, "qii_quote_focus_info_value_7"));
    }

    
    /**
     * labels must not be null, because labels.length is read directly. Entries past the seventh
     * are ignored. With three labels, slots 0 to 2 are set and slots 3 to 6 are hidden.
     */
    public void setLabels(String[] labels)
    {
        for (int i = 0; i < labels.length && i < mLabels.length; i++)
        {
            if (labels[i] == null)
            {
                mLabels[i].setVisibility(View.GONE);
            }
            else
            {
                mLabels[i].setVisibility(View.VISIBLE);
                mLabels[i].setText(labels[i]);
            }
        }
        // Hides leftover slots from earlier calls. When more than seven labels are passed, this
        // loop does not run.
        for (int i = labels.length; i < mLabels.length; i++)
        {
            mLabels[i].setVisibility(View.GONE);
        }
        
        // This uses the array length, not the count of non-null entries. Five entries with the
        // fifth null still show the second row, and four entries hide it. These checks read
        // mLine2's own visibility, so they hold whether or not it is attached or its ancestors
        // are shown.
        if(labels.length<=mFirstLineMaxNum){
        	if(mLine2.getVisibility() != View.GONE){
        		mLine2.setVisibility(View.GONE);
        	}
        }else{
        	if(mLine2.getVisibility() != View.VISIBLE){
        		mLine2.setVisibility(View.VISIBLE);
        	}
        }
    }
    
    /**
     * mLabels and mValues both hold seven views, so the shared bound covers every value slot.
     * colors[i] is read only for non-null values, so colors must be at least as long as the index
     * of the last non-null value.
     */
    public void setValues(String[] values,int[] colors)
    {
        for (int i = 0; i < values.length && i < mLabels.length; i++)
        {
            if (values[i] == null)
            {
                mValues[i].setVisibility(View.GONE);
            }
            else
            {
            	mValues[i].setVisibility(View.VISIBLE);
            	mValues[i].setTextColor(colors[i]);
            	mValues[i].setText(values[i]);
            }
        }
        // Hides value slots left over from a previous, longer array, so stale values do not stay
        // on screen.
        for (int i = values.length; i < mValues.length; i++)
        {
            mValues[i].setVisibility(View.GONE);
        }
    }

}
