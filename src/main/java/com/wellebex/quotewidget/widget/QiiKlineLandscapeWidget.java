/*
 * Builds the landscape K-line screen by inflating a layout that holds a touch-enabled QwKlineView
 * and two lists, one of technical indicators and one of adjustment modes. Each list has its own
 * adapter and item-click listener class, and every one of them receives this widget. They recolor
 * rows through setCurrentSelectView and setCurrentModeSelectView, using the two colors read from
 * the style config. The remaining public methods forward data, events and indicator changes to the
 * K-line view. They also refresh the matching list so its highlight follows the change.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 横屏 K 线：左边 K 线图，右边技术指标列表和复权方式（"不复权"/"复权"）列表。
 */
public class QiiKlineLandscapeWidget extends LinearLayout {

	IKlineLandscapeWidget mInterface;
	QwKlineView.IKlineEvent mKlineEventListener;
	QwKlineView mQwKlineView;
	// 显示名称 → 指标
	Map<String, QwKlineView.TechnicalIndicatorType> mTechnicalIndicatorTypeMap = new LinkedHashMap<String, QwKlineView.TechnicalIndicatorType>();
	/**
	 * Normal row color, kept unless the style config supplies "tabViewTextColor".
	 */
	int mTextColor = QWColorUtils.CHAR_COLOR;
	KlineModeAdapter myAdapter;
	private int mSelectedTextColor = QWColorUtils.COLOR_RED;
	private TextView mCurrentSelectView;
	private KlineIndicatorArrayAdapter mIndicatorAdapter;
	private ListView mModeList;

	/**
	 * gmuStyleConfig 的 "tabViewTextColor"、"tabViewSelectedTextColoe2" 为列表文字和选中项的颜色
	 */
	public QiiKlineLandscapeWidget(Context context, JSONObject gmuStyleConfig) {
		super(context);
		if (gmuStyleConfig != null) {
			// A missing key or empty value keeps the default color. A value that Color.parseColor
			// cannot parse throws IllegalArgumentException out of the constructor.
			if (gmuStyleConfig.optString("tabViewTextColor").length() > 0) {
				mTextColor = Color.parseColor(gmuStyleConfig.optString("tabViewTextColor"));
			}
			if (gmuStyleConfig.optString("tabViewSelectedTextColoe2").length() > 0) {
				mSelectedTextColor = Color.parseColor(gmuStyleConfig.optString("tabViewSelectedTextColoe2"));
			}
		}
		inflate(context, QWResUtil.getLayout(context, "hlsdlg_qii_widget_kline_landspace"), this);
		mQwKlineView = (QwKlineView) findViewById(QWResUtil.getID(context, "hlsdlg_kline_view"));
		// With mIsLandscape set, drawChart keeps a dragged start index instead of snapping back to
		// the newest bars on every draw.
		mQwKlineView.mIsLandscape = true;
		mQwKlineView.setEnableTouch(true);

		// Each display name is the enum constant's own name, in declaration order: VOL, MACD, KDJ,
		// RSI. The LinkedHashMap keeps that order, so a clicked name maps straight back to its
		// constant.
		String[] names = new String[QwKlineView.TechnicalIndicatorType.values().length];
		for (int i = 0; i < names.length; i++) {
			names[i] = QwKlineView.TechnicalIndicatorType.values()[i].name();
			mTechnicalIndicatorTypeMap.put(names[i], QwKlineView.TechnicalIndicatorType.values()[i]);
		}
		ListView indicatorList = (ListView) findViewById(QWResUtil.getID(context, "hlsdlg_kline_indicator_list"));
		mIndicatorAdapter = new KlineIndicatorArrayAdapter(this, context, QWResUtil.getLayout(context, "hlsdlg_simple_list_item"), names, names);
		indicatorList.setAdapter(mIndicatorAdapter);
		indicatorList.setOnItemClickListener(new KlineIndicatorItemClickListener(this, names));

		mModeList = (ListView) findViewById(QWResUtil.getID(context, "hlsdlg_kline_mode_list"));
		myAdapter = new KlineModeAdapter(this, context);
		mModeList.setAdapter(myAdapter);
		mModeList.setOnItemClickListener(new KlineModeItemClickListener(this));
	}

	/**
	 * 选中的指标行用选中色，上一个选中行恢复普通色
	 */
	void setCurrentSelectView(View view) {
		// On the first selection there is no previous row to restore. The view passed in must be a
		// TextView, or the cast throws ClassCastException.
		if (mCurrentSelectView != null) {
			mCurrentSelectView.setTextColor(mTextColor);
		}
		mCurrentSelectView = (TextView) view;
		mCurrentSelectView.setTextColor(mSelectedTextColor);
	}

	/**
	 * 复权方式行：KlineModeAdapter 把当前方式标为 "need"
	 */
	void setCurrentModeSelectView(View view) {
		((TextView) view).setTextColor("need".equals(view.getTag()) ? mSelectedTextColor : mTextColor);
	}

	public QwKlineView getKlineView() {
		return mQwKlineView;
	}

	public void setViewModel(KlineViewModel model) {
		mQwKlineView.setData(model);
	}

	public void invalidateKlineView() {
		mQwKlineView.invalidate();
	}

	public void dataAdded(int count) {
		mQwKlineView.dataAdded(count);
	}

	public void setInterface(IKlineLandscapeWidget iKlineLandscapeWidget) {
		mInterface = iKlineLandscapeWidget;
		// Redraws the mode rows now that the host callbacks are available.
		myAdapter.notifyDataSetChanged();
	}

	public void setKlineEvent(QwKlineView.IKlineEvent klineEvent) {
		mKlineEventListener = klineEvent;
		mQwKlineView.setKlineEvent(klineEvent);
	}

	public void setTechnicalIndicatorType(QwKlineView.TechnicalIndicatorType type) {
		mQwKlineView.setTechnicalIndicatorType(type);
		// The indicator adapter is notified so its rows recolor to match the new type.
		mIndicatorAdapter.notifyDataSetChanged();
	}

	public QwKlineView.TechnicalIndicatorType getTechnicalIndicatorType() {
		return mQwKlineView.getTechnicalIndicatorType();
	}

	/**
	 * 只有可复权的股票显示复权方式列表
	 */
	public void showKlineModeView(boolean canAdjust) {
		// GONE rather than INVISIBLE frees the list's space in the layout.
		mModeList.setVisibility(canAdjust ? View.VISIBLE : View.GONE);
	}

	public interface IKlineLandscapeWidget {
		int getKlineMode();

		void saveKlineMode(String mode);
	}
}
