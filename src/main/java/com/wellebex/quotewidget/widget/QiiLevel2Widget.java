/*
 * Shows a Level2 quote panel for a stock inside a vertical LinearLayout. It first shows a prompt
 * area for the login, authorization check, purchase and renewal states, then swaps to a portrait
 * or landscape data view, each kept in a ViewStub. The host registers an ILevel2Widget through
 * setInterface. That callback colors the texts, reports whether a full-screen landscape page is
 * active, and receives the user's login, buy and renew actions through small listener classes.
 * changeLevel2WidgetShow drives the prompt state and arms a 3-second timeout message on handler.
 * The later states and the portrait data path cancel it. Realtime, theme, transaction and tick
 * setters reach the portrait child only after it has been shown.
 */
package com.wellebex.quotewidget.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWResUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Level2 控件
 */
public class QiiLevel2Widget extends LinearLayout {
	/**
	 * 系统未登录
	 */
	public static final int LEVEL2_STATUS_NO_LOGIN = 1;
	/**
	 * 系统已登录，Level2 权限未验证
	 */
	public static final int LEVEL2_STATUS_LOGIN_NO_CHECK_AUTH = 2;
	/**
	 * 系统已登录，Level2 权限未购买
	 */
	public static final int LEVEL2_STATUS_CHECK_AUTH_NO_BUY = 3;
	/**
	 * 系统已登录，Level2 权限未续购
	 * */
	public static final int LEVEL2_STATUS_CHECK_AUTH_NO_RENEW = 4;
	/*** 系统已登录，Level2权限可续购*/
	public static final int LEVEL2_STATUS_CHECK_AUTH_RENEW = 5;
	/*** 竖屏显示*/
	public static final int SCREEN_VERTICAL_MODE = 6;
	/*** 横屏显示*/
	public static final int SCREEN_LANDSPACE_MODE = 7;
	
	/**
	 * Kept for inflating dialogs and for getting the LocalBroadcastManager instance.
	 */
	private Context mContext;
	/**
	 * Set by setInterface. showLevel2Data and showLevel2LandspaceData call it without a null
	 * check, so it must be set before either is called.
	 */
	ILevel2Widget mInterface;
	
	/**
	 * Holds the last status passed to changeLevel2WidgetShow; it starts as not logged in.
	 */
	int mCurrentStatus = LEVEL2_STATUS_NO_LOGIN;
	private int mCurrentScreenMode = SCREEN_VERTICAL_MODE;
	/**
	 * The prompt-area stub is found and inflated in initView; the two data stubs are looked up
	 * lazily the first time their view is shown. The references are cached because, once a
	 * ViewStub is inflated, it leaves the hierarchy and findViewById can no longer return it.
	 * Setting visibility on the cached stub is then applied to the inflated view.
	 */
	private ViewStub mProcessVb = null;
	private ViewStub mDataVb = null;
	private ViewStub mLandspaceDataVb = null;
	
	TextView mInfo_01;
	private TextView mInfo_02;
	private TextView mInfo_03;
	private TextView mAlreadytxt;
	private TextView mTelnumber;
	private View mDivider;
    
	private Button mFuncBtn;
	protected AlertDialog mTelDialog;
	protected AlertDialog mLevel2PopupWindow;
	
	private JSONObject mGmuStyleConfig;
	/**
	 * Child widgets that live inside the inflated data stubs; each stays null until its stub has
	 * been made visible.
	 */
	private QiiLevel2PortraitWidget mLevel2DataPortWidget;
	private QiiLevel2LandscapeWidget mLevel2DataLandspaceWidget;
	private Stock mStock;
	
	/**
	 * When true, remainingDaysNotification skips the expiry popup and shows the data directly.
	 */
	boolean contineUse = false;//使用用户是点击继续使用按钮
	/**
	 * Set to true only when the widget enters the authorization-checking state.
	 */
	boolean checkAuthTimeOut = false;//校验权限超时时返回的结果
	/**
	 * Empty by default, so the greetings still read correctly if setUserNickName is never called.
	 */
	private String mUserNickName = ""; //用户昵称
	/**
	 * Message what = 1 is the authorization-timeout message; it is posted in the checking state
	 * and removed by the later states and by the portrait data path.
	 */
	Handler handler = new AuthTimeoutHandler(this);
	
	public QiiLevel2Widget(Context context) {
		this(context, null);
	}
	
	public QiiLevel2Widget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		
		setOrientation(LinearLayout.VERTICAL);

		// Passing this as the root attaches the layout's children directly to this LinearLayout.
		inflate(context, QWResUtil.getLayout(getContext(), "hlsdb_widget_level2"), this);
		
		mProcessVb = (ViewStub) findViewById(QWResUtil.getID(getContext(), "hlsdb_Level2ProcessViewStub"));
		// Making the stub visible inflates the prompt layout, and the info TextViews and button
		// looked up below exist only after that. Reordering these lines would make those lookups
		// return null.
		mProcessVb.setVisibility(View.VISIBLE);
		
		// Both data stubs are still null during construction, so these branches have no effect
		// here.
		if (null != mDataVb) {
			mDataVb.setVisibility(View.GONE);
		}
		
		if (null != mLandspaceDataVb) {
			mLandspaceDataVb.setVisibility(View.GONE);
		}
				
		mInfo_01 = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_Level2processInfoTv01"));
		mInfo_02 = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_Level2processInfoTv02"));
		mInfo_03 = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_Level2processInfoTv03"));
		mAlreadytxt = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_level2_already_txt"));
		mTelnumber = (TextView) findViewById(QWResUtil.getID(getContext(), "hlsdb_level2_tel_txt"));
		mTelnumber.setOnClickListener(new CallDialogClickListener(this));
		mDivider = findViewById(QWResUtil.getID(getContext(), "hlsdb_level2_divider"));
		mFuncBtn = (Button) findViewById(QWResUtil.getID(getContext(), "hlsdb_Level2processBtn"));
	}
	
	/***
	 * 显示拨打电话界面
	 * @param title
	 */
	final void showCallDialog(String title) {
		// The dialog is built once and reused, so a title passed on a later call is not applied.
		if ( null == mTelDialog ) {
			View telphoneView = View.inflate(mContext, QWResUtil.getLayout(getContext(), "hlsdb_level2_infotip"), null);
            TextView textview = (TextView) telphoneView.findViewById(QWResUtil.getID(getContext(), "hlsdb_level2_infotip"));	
            TextView buy = (TextView) telphoneView.findViewById(QWResUtil.getID(getContext(), "hlsdb_buyButton"));
            TextView continueUse = (TextView) telphoneView.findViewById(QWResUtil.getID(getContext(), "hlsdb_continueButton"));
            String tel = title.substring(title.indexOf("//") + 2);
    		textview.setText(tel);
    		
    		// The dialog is shown first so its own layout is installed, and then that content is
    		// replaced by the custom view.
    		mTelDialog = new AlertDialog.Builder(mContext).show();
    		mTelDialog.setContentView(telphoneView);
            buy.setText("确定");
            continueUse.setText("取消");
            // 为按钮绑定点击事件监听器
            buy.setOnClickListener(new BuyLevel2ClickListener2(this, title));
            continueUse.setOnClickListener(new DismissTelDialogListener(this));
		} else {
			mTelDialog.show();
		}
	}
	
	/**
	 * Stores the status and rearranges the prompt texts, button label and click listener to match
	 * it; expireDate is used only for the renewal-expired case.
	 */
	public void changeLevel2WidgetShow(int status, String expireDate) {
		mCurrentStatus = status;
		switch (mCurrentStatus) {
		case LEVEL2_STATUS_NO_LOGIN:	/*系统未登录*/
			mInfo_01.setVisibility(View.VISIBLE);
			mInfo_01.setText("您还没有登录\n登录后，可查看更多level2行情");
			mInfo_02.setVisibility(View.GONE);
			mInfo_03.setVisibility(View.GONE);
			mAlreadytxt.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);
			
			mFuncBtn.setVisibility(View.VISIBLE);
			mFuncBtn.setText("登录");
			mFuncBtn.setTextColor(Color.RED);
			mFuncBtn.setOnClickListener(new LoginClickListener(this));
			break;
		case LEVEL2_STATUS_LOGIN_NO_CHECK_AUTH:	/*系统已登录，Level2 权限未验证*/
			String loadMsg = "加载中... \n level2权限验证中";
			mInfo_01.setVisibility(View.VISIBLE);
			mInfo_01.setText(loadMsg);
			mInfo_02.setVisibility(View.GONE);
			mAlreadytxt.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);
			mInfo_03.setVisibility(View.GONE);
			mFuncBtn.setVisibility(View.GONE);
			// Arms the timeout: if no later status or data display cancels it, message 1 reaches
			// handler after 3000 ms.
			checkAuthTimeOut = true;
			handler.sendEmptyMessageDelayed(1, 3000L);// 3秒后发送校验权限超时消息
			break;
		case LEVEL2_STATUS_CHECK_AUTH_NO_BUY: 	/*系统已登录，Level2 权限未购买*/
			// A result has arrived, so the pending timeout message is cancelled.
			handler.removeMessages(1);
			
			String nickName = "亲爱的 " + mUserNickName + "\n您还没有开通Level2权限";
			mInfo_01.setVisibility(View.GONE);
			mInfo_02.setText(nickName);
			mInfo_02.setVisibility(View.VISIBLE);
			mInfo_03.setText("Level2把握牛股更准更及时，限量体验活动正在火热进行中");
			mInfo_03.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);
			mAlreadytxt.setVisibility(View.VISIBLE);
			mAlreadytxt.setText("已有权限");
			mAlreadytxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mAlreadytxt.setOnClickListener(new BuyClickListener(this));
			
			mFuncBtn.setVisibility(View.VISIBLE);
			mFuncBtn.setText("立即抢Level2");
			mFuncBtn.setOnClickListener(new BuyLevel2ClickListener(this));
			break;
		case LEVEL2_STATUS_CHECK_AUTH_NO_RENEW: 		/*系统已登录，Level2权限未续购*/
			handler.removeMessages(1);
			
			// Converts a yyyyMMdd string into yyyy-MM-dd for display. On a ParseException the raw
			// string is shown unchanged.
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
			try {
				Date sourceDate = formatDate.parse(expireDate);
				SimpleDateFormat aimatDate = new SimpleDateFormat("yyyy-MM-dd");
				expireDate = aimatDate.format(sourceDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			String userInfo = "亲爱的" + mUserNickName + "\n您的Level2权限已于" + expireDate + "到期";
			mInfo_01.setVisibility(View.GONE);
			mInfo_02.setText(userInfo);
			mInfo_02.setVisibility(View.VISIBLE);
			mInfo_03.setText("开通Level2尊享更多功能，把握牛股节奏更准更及时");
			mInfo_03.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);
			mAlreadytxt.setVisibility(View.VISIBLE);
			mAlreadytxt.setText("我已续费");
			mAlreadytxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mAlreadytxt.setOnClickListener(new AlreadyRenewClickListener(this));
			
			mFuncBtn.setVisibility(View.VISIBLE);
			mFuncBtn.setText("立即续费");
			mFuncBtn.setOnClickListener(new RenewClickListener(this));
			break;
		// This case changes no views, but the status is still stored and the color callback below
		// still runs.
		case LEVEL2_STATUS_CHECK_AUTH_RENEW: 		/*系统已登录，Level2权限可续购*/
			break;
		}
		
		// Runs after every call, including an unmatched status, so the host can recolor the three
		// info texts.
		if(null != mInterface) {
			mInterface.updateInfoColor(mInfo_01, mInfo_02, mInfo_03);//控件接口:更新文字颜色
		}
	}

	public ILevel2Widget getInterface() {
		return mInterface;
	}

	/*
	 * 剩余天数到期提示
	 */
	public void remainingDaysNotification(Activity activity, Stock stock, String daysAndTime) {
		// daysAndTime is inserted verbatim into the message.
		final String title = "您的Level2权限将于 " + daysAndTime + " 到期,请及时续费";

		// Once the user has chosen to continue, the data view opens with no popup.
		if ( !contineUse ) {
			// The popup is built once. Later calls reshow it with the first call's text and the
			// first call's stock in its continue listener.
			if( null == mLevel2PopupWindow ) {
				View telphoneView = View.inflate(mContext, QWResUtil.getLayout(getContext(), "hlsdb_level2_infotip"), null);
	            TextView textview = (TextView) telphoneView.findViewById(QWResUtil.getID(getContext(), "hlsdb_level2_infotip"));	
	            TextView buy = (TextView) telphoneView.findViewById(QWResUtil.getID(getContext(), "hlsdb_buyButton"));
	            TextView continueUse = (TextView) telphoneView.findViewById(QWResUtil.getID(getContext(), "hlsdb_continueButton"));
	    		textview.setText(title);
	    		
	    		mLevel2PopupWindow = new AlertDialog.Builder(mContext).show();
	    		mLevel2PopupWindow.setContentView(telphoneView);
	            // 为按钮绑定点击事件监听器
	            buy.setOnClickListener(new PopupBuyClickListener(this));
	            continueUse.setOnClickListener(new PopupContinueClickListener(this, stock));
	            // The listener is attached only when the popup is first built; later reshows reuse
	            // it.
	            mLevel2PopupWindow.setOnDismissListener(new DialogDismissListener(this)); 
			} else {
				mLevel2PopupWindow.show();
			}
		} else {
			// showLevel2Data goes to the portrait view unless the host reports a landscape page.
			showLevel2Data(stock);
		}
	}

	public void setInterface(ILevel2Widget aInterface) {
		mInterface = aInterface;
	}
	
	/**
	 * This and the following setters forward only to the portrait child and are silently ignored
	 * until showLevel2PortitcalData has run.
	 */
	public void setRealtime(Realtime realTime) {
		if (null != mLevel2DataPortWidget) {
			mLevel2DataPortWidget.setRealtime(realTime);
		}
	}
	
	/**
	 * 提供外部样式配置
	 * 
	 * @param widgetBg
	 * @param widgetTitleBg
	 * @param widgetTitleText
	 * @param contentBg
	 * @param contentText
	 * @param borderColor
	 */
	public void setTheme(int widgetBg, int widgetTitleBg,
			int widgetTitleText, int contentBg, int contentText, int borderColor) {
		if (null != mLevel2DataPortWidget) {
			mLevel2DataPortWidget.setTheme(widgetBg, widgetTitleBg, widgetTitleText, contentBg, contentText, borderColor);
		}
	}

	/**
	 * Any exception from the child is printed and swallowed.
	 */
	public void setTranscation(QiiLevel2PortraitWidget.ITranscation iTransction) {
		if (null != mLevel2DataPortWidget) {
			try {
				mLevel2DataPortWidget.setTranscation(iTransction);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setUserNickName(String userNickName) {
		mUserNickName = userNickName;
	}
	
	public void setZhubiData(DealDetails details) {
		if (null != mLevel2DataPortWidget) {
			try {
				mLevel2DataPortWidget.setZhubiData(details);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Hides the prompt area. On a full-screen landscape page it shows nothing more, and the
	 * landscape view appears only through showLevel2LandspaceData.
	 */
	public void showLevel2Data(Stock stock) {
		if (null != mProcessVb) {
			mProcessVb.setVisibility(View.GONE);
		}
		
		/*如果是在横屏界面中，不需要竖屏布局*/
		if(!mInterface.isStockDetailLandscapeActivity()) {
			showLevel2PortitcalData(stock);
		}
	}
		
	/**
	 * Hides the prompt and portrait areas and inflates the landscape stub. Unlike the portrait
	 * path, it does not remove a pending timeout message.
	 */
	protected void showLevel2LandspaceData(Stock stock) {
		mStock = stock;
		
		if (null != mProcessVb) {
			mProcessVb.setVisibility(View.GONE);
		}
		
		if (null != mDataVb) {
			mDataVb.setVisibility(View.GONE);
		}
		
		if (null == mLandspaceDataVb) {
			mLandspaceDataVb = (ViewStub) findViewById(QWResUtil.getID(getContext(), "hlsdb_Level2LandspaceDataViewStub"));
		}
		
		mLandspaceDataVb.setVisibility(View.VISIBLE);
		
		if (null == mLevel2DataLandspaceWidget) {
			mLevel2DataLandspaceWidget = (QiiLevel2LandscapeWidget)findViewById(QWResUtil.getID(getContext(), "hlsdb_Level2DataLandspaceWidget"));
		}
		// The host receives the landscape child on every call, so it can bind data to it.
		mInterface.landspaceCallback(mLevel2DataLandspaceWidget);
	}
	
	protected void showLevel2PortitcalData(Stock stock) {
		// Data is being shown, so the pending authorization timeout must not fire.
		handler.removeMessages(1);//移除权限校验超时消息
		mStock = stock;
		
		if (null != mProcessVb) {
			mProcessVb.setVisibility(View.GONE);
		}
		
		if (null == mDataVb) {
			mDataVb = (ViewStub) findViewById(QWResUtil.getID(getContext(), "hlsdb_Level2DataViewStub"));
		}
		
		mDataVb.setVisibility(View.VISIBLE);
		
		if (null == mLevel2DataPortWidget) {
			mLevel2DataPortWidget = (QiiLevel2PortraitWidget) findViewById(QWResUtil.getID(getContext(), "hlsdb_Level2DataPortraitWidget"));
		}

		if (mInterface != null) {
			// The host recolors the widget after the portrait child exists.
			mInterface.updateWidgetColor(this);//控件接口:更新Widget颜色
		}
		
		/*当前权限校验通过了，发送本地广播通知*/
		Intent intent = new Intent();
		intent.setAction("level2_check_sucess");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/*嵌套Level 2 widget，得到Level 2的回调*/
	public interface ILevel2Widget {
		/**
		 * <b>更新widget颜色</b>
		 * 
		 * @param widget
		 * 			widget实例
		 */
		public void updateWidgetColor(QiiLevel2Widget widget);
		/**
		 * <b>更新提示信息文字颜色</b>
		 *  
		 * @param info_01
		 *                               当未登录或系统未验证权限时显示信息的TextView;
		 * @param info_02
		 *                               当权限过期或系统未购买时显示信息的TextView;
		 * @param info_03
		 *                               当权限过期或系统未购买时显示定义标题信息的TextView;
		 */
		public void updateInfoColor(TextView info_01, TextView info_02, TextView info_03);
		
		/*判断是否是横屏fullscreen页面，如果是的话，不需要重新设置竖屏LEVEL2数据显示*/
		public boolean isStockDetailLandscapeActivity();
		
		/**
		 * <b>去登录。</b>
		 */
		public void login();
		/**
		 * <b>去订购。</b>
		 */
		public void order();
		/**
		 * <b>去续订。</b>
		 */
		public void renew();
		/**
		 * <b>需要购买Level2权限时的通知事件。</b>
		 */
		public void haveToBuy();
		/**
		 * <b>需要续费Level2权限时的通知事件。</b>
		 */
		public void haveToRenew();

		/**
		 * <b>权限即将到期时用户选择是否继续使用level2界面。</b>
		 * 
		 * @param isOpened level2界面是否已打开；
		 */
		public void continueUse(boolean isOpened);

		/***
		 * 进入订购level2界面
		 * @param mContext
		 * @param title
		 */
		public void enterBuyLevel2Page(Context mContext, String title);
		
		/**
		 * Invoked from showLevel2LandspaceData with the landscape data widget found inside the
		 * inflated stub.
		 */
		public void landspaceCallback(QiiLevel2LandscapeWidget widget);
	}
}
