package com.wellebex.megmu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.megmu.LayoutResIds;
import com.wellebex.megmu.ViewResIds;
import com.wellebex.megmu.util.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyRightInfoFragment extends GMUBaseFragment{		
	/**
	 * Created on the first showCallDialog call and reused afterwards. Both dialog listeners
	 * dismiss it directly, which works because they are attached only after it exists.
	 */
	protected AlertDialog mTelDialog = null;  
    public static String getGMUName() {    	
		return "about_us";
	}  
    /**
     * Falls back to def when the key is absent or the package lookup fails.
     */
    private String getMetaDataValue(String name, String def) {  
    	String appMetaValue = getMetaDataValue(name);  
        return (appMetaValue != null) ? appMetaValue : def;  
    }  
  
    /**
     * Flag 128 is PackageManager.GET_META_DATA, which metaData needs to be filled. Non-string
     * values such as integers come back through toString().
     */
    private String getMetaDataValue(String name) {  
        Object value = null;  
        PackageManager packageManager = getActivity().getPackageManager();  
        ApplicationInfo applicationInfo;  
        try {  
            applicationInfo = packageManager.getApplicationInfo(getActivity()  
                    .getPackageName(), 128);  
            if (applicationInfo != null && applicationInfo.metaData != null) {  
                value = applicationInfo.metaData.get(name);  
            }  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
  
        return value != null ? value.toString() : null;  
    }  

    private GmuConfig gmuConfig;
    private void loadView() {
    	gmuConfig = mGmuConfig;
    	TextView appName = (TextView) findViewById(ViewResIds.app_version_tv);
    	TextView appVersionNumber = (TextView) findViewById(ViewResIds.versionNumbers);
    	TextView copy_right_tv = (TextView) findViewById(ViewResIds.FeedBackDescriptionTV);
    	LinearLayout copyrightInfolayout = (LinearLayout) findViewById(ViewResIds.copyrightInfoLayout);
    	LinearLayout contentLayout = (LinearLayout) findViewById(ViewResIds.contentLayout);
    	
    	// The try also wraps the app name and version lines. A JSONException from a menu entry
    	// therefore stops the remaining buttons and leaves those two views unset.
    	try {
			if(gmuConfig != null ){
				// Each color is applied only when getStyleColor returns something other than
				// Integer.MIN_VALUE, which the code treats as unset, so the layout's own colors
				// stay otherwise.
				int backgroundColor = gmuConfig.getStyleColor("backgroundColor"); 
				if(backgroundColor != Integer.MIN_VALUE)
					copyrightInfolayout.setBackgroundColor(backgroundColor);
				int appNameColor = gmuConfig.getStyleColor("appNameColor");
				if(appNameColor != Integer.MIN_VALUE)
					appName.setTextColor(appNameColor);
				int appVersionColor = gmuConfig.getStyleColor("appVersionColor");
				if(appVersionColor != Integer.MIN_VALUE)
					appVersionNumber.setTextColor(appVersionColor);
				int copyrightColor = gmuConfig.getStyleColor("copyrightColor");
				if(copyrightColor != Integer.MIN_VALUE)
					copy_right_tv.setTextColor(copyrightColor);
				copy_right_tv.setText(gmuConfig.getConfig().optString("copyright"));
				
				// optJSONArray returns null when "menus" is missing, in which case no menu
				// buttons are added.
				JSONArray menus = gmuConfig.getConfig().optJSONArray("menus");
				if(menus != null && menus.length()>0){
					for(int i=0;i<menus.length();i++){
				        // A fresh button is inflated for every entry, and the same style colors
				        // are looked up again on each pass.
				        View button = View.inflate(getActivity(), LayoutResIds.activity_qii_other_copy_right_button_gmu, null);
				        TextView tv = (TextView)button.findViewById(ViewResIds.disclaimer_tv);
				        TextView TextView_description = (TextView) button.findViewById(ViewResIds.description_tv);
				        int textColor = gmuConfig.getStyleColor("textColor"); 
				        if(textColor != Integer.MIN_VALUE)
				        	tv.setTextColor(textColor);
				        int tableCellBackgroundColor = gmuConfig.getStyleColor("tableCellBackgroundColor"); 				        
				        if(tableCellBackgroundColor != Integer.MIN_VALUE)
				        	tv.setBackgroundColor(tableCellBackgroundColor);
				        int tableCellHighlightedColor = gmuConfig.getStyleColor("tableCellHighlightedColor");
				        // When both colors are configured, the pressed-state drawable replaces the
				        // plain background set just above.
				        if(tableCellBackgroundColor != Integer.MIN_VALUE && tableCellHighlightedColor != Integer.MIN_VALUE)
				        	tv.setBackgroundDrawable(DrawableUtils.createStateDrawable(tableCellBackgroundColor, tableCellHighlightedColor) );
				        tv.setText(menus.getJSONObject(i).optString("title", ""));
				        button.setTag(i);
				        button.setOnClickListener(new CopyRightMenuClickListener(this, menus));
				        
				        // The description and its color are set only for a non-empty "desc";
				        // otherwise the layout's default text stays.
				        if(!"".equals(menus.getJSONObject(i).optString("desc", ""))){
				        	TextView_description.setText(menus.getJSONObject(i).optString("desc", ""));
			        		
				        	int tableCellSubTextColor = gmuConfig.getStyleColor("tableCellSubTextColor"); 	
			        		if(tableCellSubTextColor != Integer.MIN_VALUE)
			        			TextView_description.setTextColor(tableCellSubTextColor);
			        	}
			        	// Buttons are appended in array order.
			        	contentLayout.addView(button);
					}
			    }
			}
            appName.setText(AppConfig.getAppName());
            // Without BUILD_VERSION meta-data the build is "9999". For example, version name
            // "1.2.0" and build "45" display as "1.2.0(Build 45)".
            String buildVersion = getMetaDataValue("BUILD_VERSION", "9999");  
            appVersionNumber.setText(DrawableUtils.getAppVersionName() +"(" + "Build" +" "+ buildVersion+")");
            
		} catch (JSONException e) {
			e.printStackTrace();
		}    	
    }  
	/**
	 * Returns false only for a null config. arguments must be non-null because the config string
	 * is stored in it before anything else.
	 */
	public static boolean openGMU(Context context, JSONObject gmuConfig, Bundle arguments) {
		if (gmuConfig== null) {
			return false;
		}
		arguments.putSerializable("bundle_key_gmu_input_params", gmuConfig.toString());		
		((Activity) context).getFragmentManager().beginTransaction();
		CopyRightInfoFragment fragment = null;
		// A pageid seen before returns the cached fragment; a new one is saved under that pageid
		// and given it. The intent itself carries only the class name and arguments.
		String pageId = gmuConfig.optString("pageid");
		fragment = (CopyRightInfoFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageId);
		if(fragment== null){
			fragment = new CopyRightInfoFragment();
			if (fragment == null) {
				return false;
			}			
			GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, fragment);
			fragment.setPageId(pageId);
		}	
		Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(),FragmentWrapperActivity.class);  
        arguments.putString("bundle_key_fragment_class",CopyRightInfoFragment.class.getName()); 
        intent.putExtras(arguments);
        context.startActivity(intent);
		return true;
	}
	/**
	 * The first call builds the dialog from telNumber. Later calls only reshow that same dialog,
	 * keeping its original text and listener.
	 */
	final void showCallDialog(String telNumber) { 

        if (mTelDialog == null) {  
            final View dialogView = View.inflate(getActivity(),  
                    LayoutResIds.qii_level2_infotip, null);  
            TextView alertTextView = (TextView) dialogView  
                    .findViewById(ViewResIds.level2_infotip);  
            TextView okTextView = (TextView) dialogView  
                    .findViewById(ViewResIds.buyButton);  
            TextView cancelTextView = (TextView) dialogView  
                    .findViewById(ViewResIds.continueButton); 
            String phoneString = telNumber.substring(telNumber.indexOf("//")+2);
            
            alertTextView.setText(phoneString);  
  
            // The content view is set after show() so that it replaces the dialog's default
            // content.
            mTelDialog = new AlertDialog.Builder(getActivity()).show();  
            mTelDialog.setContentView(dialogView);  
  
            // The red button dials; the grey one below only dismisses.
            okTextView.setText("确定");  
            okTextView.setTextColor(Color.RED);

            cancelTextView.setText("取消");  
            cancelTextView.setTextColor(Color.parseColor("#696969"));  
  
            okTextView.setOnClickListener(new CallDialogClickListener(this , telNumber));  
  
            cancelTextView.setOnClickListener(new DismissDialogClickListener(this));  
        } else {  
            mTelDialog.show();  
        }  
  
    }  
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(inflater.getContext(), LayoutResIds.activity_qii_other_copy_right, null);	
	}

	@Override
	protected void onInitPage() {
	    setTitle("关于");	   
	    // loadView relies on findViewById, so it must run after onCreateContentView has supplied
	    // the layout.
	    loadView();
	}	
}
