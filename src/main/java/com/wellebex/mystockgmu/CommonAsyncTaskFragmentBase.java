/*
 * Base fragment for screens that fetch data over HTTP. Subclasses supply request parameters by
 * overriding getRequestHashmapParam and set mRequestFuncNum, then call sendRequest for the service
 * endpoint or sendInfomationRequest for a GET with a query string. Both return the response as a
 * string. The getResponse and parserInfoResponse hooks are empty here; getInfomationResponse casts
 * its argument to String and passes it to parserInfoResponse with the end-update flag true.
 */
package com.wellebex.mystockgmu;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.network.HttpRequestManager;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.gmubase.widget.PageBaseFragment;
import com.wellebex.quotationbase.datacenter.ConnectionManager;

import java.util.HashMap;
import java.util.Map;

public abstract class CommonAsyncTaskFragmentBase extends GMUBaseFragment{
	/**
	 * Function number sent with each service request; subclasses set it before calling
	 * sendRequest.
	 */
	protected String mRequestFuncNum;
    private   Activity mAct;
    private   static Gson mGoson =  new GsonBuilder().create();
    private   HashMap<String, Object> mRequestMapParam;
    private   PageBaseFragment mFragment;
    
    /**
     * Passed to HttpManager with every service request.
     */
    private Handler mHandler = new FragmentHandler(this);
    /**
     * Builds "k1=v1&k2=v2" from the map in HashMap iteration order, not insertion order; a null or
     * empty map gives "". Example: {a=1, b=2} gives "a=1&b=2" before trimming leaves no trailing
     * "&".
     */
    private String buildRequestParam(HashMap<String,Object> params)
    {
    	String requestStr = "";
    	if (null != params)
    	{
    		String str = "";
    		for(Map.Entry<String, Object> entry	: params.entrySet())
    		{
    			str += entry.getKey() + "=" + entry.getValue() + "&";
    		}
			if (!TextUtils.isEmpty(str) && str.contains("&"))
			{
				str = str.substring(0, str.lastIndexOf("&"));
			}
			requestStr = str;
    	}
    	return requestStr;
    }
    //通过HttpManager 请求数据
    public String sendRequest()
    {
    	String response = "";
    	String url = AppConfig.QII_SERVER_ROOT + "service";
    	// Parameters are fetched from the subclass anew on each call and cached in the field.
    	mRequestMapParam = getRequestHashmapParam();
    	try {
    		// On any exception the trace is printed and the empty string is returned.
    		response =  HttpManager.sendJsonRequestToService_(url, mRequestFuncNum, "", mRequestMapParam, mHandler);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return  response;
    }
    //直接通过HttpRequestManager 请求数据
	public String sendInfomationRequest(Activity act,String url)
	{
		mRequestMapParam = getRequestHashmapParam();
		String response = HttpRequestManager.sendGet(url, buildRequestParam(mRequestMapParam),ConnectionManager.AC_AUTHORIZATION);
		return  response;
	}
	public void parserInfoResponse(String response,boolean ifEndUpdate)
	{
	}
	public void getInfomationResponse(Object obj){
		String response = (String)obj;
		parserInfoResponse(response,true);
		
	}
    //子fragment 重载该方法
    public void getResponse(Object object,int code)
    {
    	
    }
    //虚方法 子fragmengt 继承该方法来获取网络请求的参数
    public HashMap<String, Object> getRequestHashmapParam()
    {
		return null;
    }
    
    public Activity getmAct() {
    	// Caches the activity lazily; while detached getActivity returns null, nothing is cached,
    	// and a later call tries again.
    	if (null == mAct)
    	{
    		mAct = this.getActivity();
    	}
		return mAct;
	}
    
    public void setmAct(Activity mAct) {
		this.mAct = mAct;
	}
}
