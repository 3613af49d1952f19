/*
 * Singleton analytics recorder. init stores app, device and network facts in the static
 * CountlyInfo fields, creates the user, the sending strategy and the store, writes settings to the
 * networks-countly preferences and starts NetworksCountlyService. Each recording method (page,
 * runtime, client, event, user) builds a record subclass and fills it with the shared device id,
 * user id, session id and optional consumer id. It then inserts the record into the static store
 * as a StoreEntity. onResume opens a new session, with a fresh UUID and a client record, when more
 * than PAUSE_DURATION has passed since the last onPause. Before init, countlyUser and store are
 * null, so the recording methods throw inside their try blocks, print the exception and record
 * nothing.
 */
package com.dorvalia.countly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

/**
 * Countly client.
 *
 * <p>
 *
 * To record data with this sdk, use {@link #getInstance()} gets this sdk
 * instance, and invoke the init method first, then call every method interface
 * to stat and send data.
 */
public class NetworksCountly {
	public final static String API = "log/handleWithValid.hsn";


    @SuppressWarnings("unused")
    private static final String TAG = "NetworksCountly";

    private static final String COUNTLY_SDK_VERSION_STRING = "0.4.1";

    public final static String FEMALE;

    public final static String MALE;

    /**
     * Milliseconds. onResume starts a new session only when the gap since the last onPause exceeds
     * this value (30 000 ms).
     */
    public final static long PAUSE_DURATION;

    protected static final String CLIENT;

    /**
     * CLOSE_PAGE and OPEN_PAGE are the mode strings that onPause and onResume pass to
     * sendAppRuntime; pageEvent uses the ints 1 and 0 instead.
     */
    protected static final String CLOSE_PAGE;

    protected static final String INCIDENT;

    protected static final String OPEN_PAGE;

    protected static final String PAGE;

    protected static final String RUNTIME;

    protected static final String USERINFO;

	public final static String URL;



    static {
        FEMALE = "f";
        MALE = "m";
        URL = "http://countly.example/logstorage/";
        PAUSE_DURATION = 30 * 1000;
		CLIENT = "CLIENT";
        CLOSE_PAGE = "1";
        INCIDENT = "INCIDENT";
        OPEN_PAGE = "0";
        PAGE = "PAGE";
        RUNTIME = "RUNTIME";
        USERINFO = "USERINFO";
    }

    // sending Strategy
    protected static SendingStrategy sendingStrategy = null;
    // for lifetime user ,initialized
    protected static CountlyUser countlyUser = null;
    // for persist
    protected static NetworksCountlyStore store = null;

    private Context context = null;

    /**
     * Set only at the end of a fully successful init. While it is false, each init call starts
     * again from scratch; once it is true, further init calls only reset consumerId.
     */
    private boolean inited = false;

    /**
     * Wall-clock time in ms of the last onPause; the starting value of 0 makes the first onResume
     * open a session.
     */
    private long lastPauseTime = 0L;

    private String lastPageId = "";

    /**
     * Null until the first onResume opens a session, so records made before that carry a null
     * session id.
     */
    private String sessionId = null;

    /**
     * Copied onto records only when it is non-blank. Every init call resets it to null, and the
     * seven-argument overload sets it again afterwards.
     */
    private String consumerId = null;

	NetworksCountly() {
	};

    /**
     * Logs only when CountlyInfo.isDebug is set. init assigns that flag only after its first
     * checks, so messages from those checks follow the flag's earlier value.
     */
    protected static void DebugLog(String strCaption, String strMsg) {
        if (CountlyInfo.isDebug)
            Log.d(strCaption, strMsg);
    }

    /**
     * Current time in ms taken from Calendar. Each record calls this separately for the entity and
     * for the record, so the two stamps can differ slightly.
     */
    private long getCalibrationTime() {
        Calendar cal1 = Calendar.getInstance();
        long mills1 = cal1.getTimeInMillis();
        return mills1;
    }

    /**
     * Picks an id in this order: the telephony device id, then the Wi-Fi MAC address if that is
     * blank, then ANDROID_ID if the result is still blank or all zeros. The chosen id is cached
     * under deviceId in the networks-countly preferences. If any exception is thrown, nothing is
     * cached and ANDROID_ID is returned directly.
     */
    private static String getDeviceInfo(Context context) {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac_addr =wm.getConnectionInfo().getMacAddress();
            if(device_id==null || device_id.trim().length()==0)
                device_id=mac_addr ;
            if(device_id==null || device_id.trim().length()==0 || isEmptyDeviceId(device_id))
                device_id=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences storage = context.getSharedPreferences("networks-countly", 0);
            SharedPreferences.Editor edit = storage.edit();
            edit.putString("deviceId", device_id);
            edit.apply();
            return device_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static NetworksCountly getInstance() {
        return NetworksCountlyHolder.INSTANCE;
    }

    public static boolean isDeepEmpty(String strSrc) {
        return null == strSrc || strSrc.trim().length() == 0;
    }

    /**
     * Treats null, blank, or an id made only of zeros and spaces as empty; for example, "0000"
     * becomes an empty string once the zeros are stripped.
     */
    private static boolean isEmptyDeviceId(String device_id) {
        return null == device_id || device_id.trim().length()==0 || device_id.trim().replaceAll("0","").trim().length()==0;
    }

    /**
     * A null or empty pageId is logged and stored as an empty string; the caller passes mode 0 to
     * open a page and 1 to close it.
     */
    private void pageEvent(String pageId, int mode, Map otherMap) {
        try {
            if (null == pageId || pageId.length() == 0) {
                DebugLog("NetworksCountly", "valid pageId is required");
                pageId = "";
            }
            StoreEntity entity = new StoreEntity(getCalibrationTime());
            CountlyPage countlyPage = new CountlyPage();
            countlyPage.setTime(getCalibrationTime());
            countlyPage.setMode(mode);
            countlyPage.setPageId(pageId);
            countlyPage.setDeviceId(CountlyInfo.deviceId);
            countlyPage.setUserId(countlyUser.getUserId());
            countlyPage.setOther(otherMap);
            countlyPage.setSessionId(this.sessionId);
            if (!isDeepEmpty(consumerId)) {
                countlyPage.setConsumerId(consumerId);
            }
            entity.setEvent(countlyPage.getEvent());
            store.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closePage(String pageId) {
        closePage(pageId, null);
    }

    public void closePage(String pageId, Map otherMap) {
        pageEvent(pageId, 1, otherMap);
    }

    /**
     * Prefers the id cached in preferences and computes one through getDeviceInfo only when the
     * cache is blank; returns null for a null context.
     */
    public String getDeviceId(Context context)
    {
        String device_id = null ;
        if(null!=context)
        {
            SharedPreferences storage = context.getSharedPreferences("networks-countly",
                    0);
            device_id = storage.getString("deviceId", null);
            if(isDeepEmpty(device_id)){
                device_id = getDeviceInfo(context);
            }
        }
        return device_id;
    }

    public synchronized NetworksCountly init(Context context, String appKey,
                                             SendingStrategyEnum sendingStrategy, int persistTime, String channel) {
        return init(context, appKey, sendingStrategy, persistTime, channel,
                false);
    }

	/**
	 * Does its work only while inited is false. A null context or an empty appKey returns early
	 * and leaves inited false, so a later call can retry. Any other exception is printed and also
	 * leaves inited false, but static fields already assigned keep their new values.
	 */
	public synchronized NetworksCountly init(Context context, String appKey,
			SendingStrategyEnum sendingStrategy, int persistTime,
			 String channel, boolean isDebug) {
		this.consumerId = null;
		try {
			if (!inited) {
				DebugLog("NetworksCountly", "[" + appKey + "],[" + sendingStrategy + "],[" + isDebug + "]");
				if (null == context) {
					DebugLog("NetworksCountly", "valid context is required");
					return this;
				}
				this.context = context;
				if (null == appKey || appKey.length() == 0) {
					DebugLog("NetworksCountly", "valid appKey is required");
					return this;
				}
				CountlyInfo.appKey = appKey;
				if (null == channel) {
					channel = "";
				}
                CountlyInfo.channel = channel;
				// secretCode holds the package name, which is also the key used to look up
				// versionName.
				CountlyInfo.secretCode = context.getPackageName();
				CountlyInfo.isDebug = isDebug;
				PackageManager manager = context
						.getPackageManager();
				PackageInfo info;
				try {
					info = manager.getPackageInfo(CountlyInfo.secretCode, 0);
					CountlyInfo.version = info.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
                CountlyInfo.deviceId = getDeviceId(context);
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String netOpr = tm.getSimOperator();
				if (null == netOpr) {
					netOpr = "0";
				}
				CountlyInfo.netOpr = netOpr;
				countlyUser = new CountlyUser();
				// The caller's strategy and persistTime are passed through as given, together with
				// WHOLE_LIFE; the shorter overloads pass a null strategy.
				NetworksCountly.sendingStrategy = new SendingStrategy(
						sendingStrategy, persistTime,
						SendingStrategyEnum.WHOLE_LIFE);
                NetworksCountly.store = new NetworksCountlyStore(context,
                        CountlyInfo.appKey);

                // Persists the settings just derived to the same networks-countly file that caches
                // the device id, before the service is started.
                SharedPreferences.Editor editor = context.getSharedPreferences("networks-countly",
                        Context.MODE_PRIVATE).edit();
                editor.putString("appKey", CountlyInfo.appKey);
                editor.putString("secretCode", CountlyInfo.secretCode);
                editor.putString("networks", NetworksCountly.sendingStrategy.getNetwork().name());
                editor.putInt("timeInterval", NetworksCountly.sendingStrategy.getTimeInterval());
                editor.putBoolean("isDebug", CountlyInfo.isDebug);
                editor.apply();
                Intent intent = new Intent(context, NetworksCountlyService.class);
                context.startService(intent);
                // Marked only after the service start call has returned without an exception.
                this.inited = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

    /**
     * consumerId is assigned after the delegate call because that call first resets it to null; it
     * is set even when init returned early.
     */
    public synchronized NetworksCountly init(Context context, String appKey,
                                             SendingStrategyEnum sendingStrategy, int persistTime, String channel, boolean isDebug, String consumerId){
        NetworksCountly instance = init(context, appKey, sendingStrategy, persistTime, channel,
                isDebug);
        this.consumerId = consumerId;
        return instance;
    }

    /**
     * persistTime defaults to 180 in this overload and the ones below it.
     */
    public NetworksCountly init(Context context, String appKey,
			SendingStrategyEnum sendingStrategy,
			String channel, boolean isDebug) {
		return init(context, appKey, sendingStrategy, 180, channel,
				isDebug);
	}

	public NetworksCountly init(Context context, String appKey,
			 String channel, boolean isDebug) {
		return init(context, appKey, null, 180, channel, isDebug);
	}

	public NetworksCountly init(Context context, String appKey, boolean isDebug) {
		return init(context, appKey, null, 180, null, isDebug);
	}

    public void onPause(Context context) {
		onPause(context, null);
	}

    /**
     * Records the pause time, then stores a runtime record with mode CLOSE_PAGE whose page id is
     * the description, or "AppClose" when the description is blank; a null context records
     * nothing.
     */
    public synchronized void onPause(Context context, String description) {
		if (null != context) {
			this.lastPauseTime = System.currentTimeMillis();

            String pageId = "";
            if (!isDeepEmpty(description)) {
                pageId = description;
            } else {
                pageId = "AppClose";
            }
            sendAppRuntime(pageId, CLOSE_PAGE);
		}
	}

    public void onResume(Context context) {
		onResume(context, null);
	}

    /**
     * Example: paused at t=1 000 000 ms and resumed at 1 031 000, the 31 000 ms gap exceeds
     * PAUSE_DURATION, so a new session id is drawn and a client record is stored before the
     * AppOpen runtime record. A 10 000 ms gap keeps the old session.
     */
    public synchronized void onResume(Context context, String description) {
		if (null != context) {
			if ((System.currentTimeMillis() - this.lastPauseTime) > PAUSE_DURATION) {
                // The session id is replaced before sendAppClient runs, so the client record
                // already carries the new id.
                this.sessionId = UUID.randomUUID().toString();
				sendAppClient(context);
			}
            String pageId = "";
            if (!isDeepEmpty(description)) {
                pageId = description;
            } else {
                pageId = "AppOpen";
            }
            sendAppRuntime(pageId, OPEN_PAGE);
		}
	}

	public void openPage(String pageId) {
		openPage(pageId, null);
	}

	/**
	 * lastPageId is updated even when pageId is empty or pageEvent fails.
	 */
	public void openPage(String pageId, Map otherMap) {
		pageEvent(pageId, 0, otherMap);
		this.lastPageId = pageId;
	}

	/**
	 * Refreshes CountlyInfo.resolution from the default display as width x height (for example
	 * 1080x1920), then records the build and app details with the current session id.
	 */
	public void sendAppClient(Context context) {
		try {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			Point outPoint = new Point();
			// getSize is used above API level 13; other systems fall back to the separate width
			// and height getters.
			if (Build.VERSION.SDK_INT > 13) {
				display.getSize(outPoint);
                CountlyInfo.resolution = outPoint.x + "x" + outPoint.y;
			} else {
				// 兼容低版本系统
                CountlyInfo.resolution = display.getWidth() + "x" + display.getHeight();
			}
			StoreEntity entity = new StoreEntity(getCalibrationTime());
			CountlyClient countlyClient = new CountlyClient();
			countlyClient.setTime(getCalibrationTime());
            countlyClient.setChannel(CountlyInfo.channel);
			countlyClient.setBrand(Build.BRAND);// 获取手机品牌
			countlyClient.setDeviceType(Build.MODEL);// 设备型号
			countlyClient.setOperSystem(Build.VERSION.RELEASE);// 操作系统版本号
            countlyClient.setResolution(CountlyInfo.resolution);// 分辨率
            countlyClient.setVersion(CountlyInfo.version);
            countlyClient.setDeviceId(CountlyInfo.deviceId);
            countlyClient.setUserId(countlyUser.getUserId());
            countlyClient.setSessionId(this.sessionId);
            if (!isDeepEmpty(consumerId)) {
                countlyClient.setConsumerId(consumerId);
            }
			entity.setEvent(countlyClient.getEvent());
            store.insert(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * In this record the source domain is always an empty string and the SDK version is the class
     * constant.
     */
    public void sendAppRuntime(String pageId, String mode) {
		try {
			StoreEntity entity = new StoreEntity(getCalibrationTime());
			CountlyRuntime countlyRuntime = new CountlyRuntime();
			countlyRuntime.setTime(getCalibrationTime());
            countlyRuntime.setPageId(pageId);
            countlyRuntime.setMode(mode);
            countlyRuntime.setNetOpr(CountlyInfo.netOpr);
            countlyRuntime.setLocation(CountlyInfo.location);
			countlyRuntime.setSourceDomain("");
            countlyRuntime.setDeviceId(CountlyInfo.deviceId);
            countlyRuntime.setUserId(countlyUser.getUserId());
			countlyRuntime.setSessionId(this.sessionId);
            if (!isDeepEmpty(consumerId)) {
                countlyRuntime.setConsumerId(consumerId);

            }
			countlyRuntime.setSdkVersion(COUNTLY_SDK_VERSION_STRING);
			entity.setEvent(countlyRuntime.getEvent());
            store.insert(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves to the Map overload, so the event is stored with duration 0 and no extra map.
	 */
	public void sendEvent(String eventId) {
		sendEvent(eventId, null);
	}

	public void sendEvent(String eventId, long duration) {
		sendEvent(eventId, duration, null);
	}

	/**
	 * A null or empty eventId is only logged; the event is still stored with that id.
	 */
	public void sendEvent(String eventId, long duration, Map otherMap) {
		try {
			if (null == eventId || eventId.length() == 0) {
				DebugLog("NetworksCountly", "valid eventId is required");
			}
			StoreEntity entity = new StoreEntity(getCalibrationTime());
			CountlyEvent countlyEvent = new CountlyEvent();
			countlyEvent.setTime(getCalibrationTime());
            countlyEvent.setDeviceId(CountlyInfo.deviceId);
            countlyEvent.setUserId(countlyUser.getUserId());
			countlyEvent.setEventId(eventId);
			countlyEvent.setDuration(duration);
			countlyEvent.setOther(otherMap);
			countlyEvent.setSessionId(this.sessionId);
            if (!isDeepEmpty(consumerId)) {
                countlyEvent.setConsumerId(consumerId);
            }
			entity.setEvent(countlyEvent.getEvent());
            store.insert(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendEvent(String eventId, Map otherMap) {
		sendEvent(eventId, 0, otherMap);
	}

    /**
     * Replaces the shared countlyUser, so every later record carries this userId. A null name, id
     * or gender becomes an empty string and a null age becomes 0. The user record is also stored
     * as an event of its own.
     */
    public synchronized void sendUserInfo(String userId, String userName,
                                          Integer age, String gender, Map otherMap) {
		try {
			if (null == userId || userId.length() == 0) {
				DebugLog("NetworksCountly", "valid appKey is required");
			}
			countlyUser = new CountlyUser();
			countlyUser.setTime(getCalibrationTime());
			if (null == userName) {
				userName = "";
			}
			countlyUser.setUserName(userName);
			if (null == userId) {
				userId = "";
			}
			countlyUser.setUserId(userId);
			countlyUser.setAge(null == age ? 0 : age.intValue());
			if (null == gender) {
				gender = "";
			}
			countlyUser.setGender(gender);
			countlyUser.setOther(otherMap);
            countlyUser.setDeviceId(CountlyInfo.deviceId);
			countlyUser.setUserId(userId);
			countlyUser.setSessionId(this.sessionId);
            if (!isDeepEmpty(consumerId)) {
                countlyUser.setConsumerId(consumerId);
            }
			StoreEntity entity = new StoreEntity(getCalibrationTime());
			entity.setEvent(countlyUser.getEvent());
            store.insert(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * App info model.
     * <p>
     * This info provides some basic information about application.
     */
    public static class CountlyInfo {

        public static String appKey = "";


        /**
         * Overwritten by sendAppClient with the display size; it holds "0x0" until then.
         */
        public static String resolution = "0x0";

        public static String secretCode = "";

        public static String version = "0.0.0";

        public static String location = "";

        public static String netOpr = "";

        public static String deviceId = "";
        
        public static String channel = "";

        public static long deviation = 0;

        /**
         * Set by init; gates DebugLog.
         */
        public static boolean isDebug = false;

    	protected CountlyInfo() {
    	}

    }

    /**
     * Strategy enum model.
     */
    public enum SendingStrategyEnum {

    	/**
    	 * Only send all cache data when network is WIFE
    	 */
    	WIFE_ONLY,

    	WHOLE_NETWORK, 

    	/**
    	 * Also passed by init as the third argument to SendingStrategy.
    	 */
    	WHOLE_LIFE, 

    	STOP_WITH_DESTROY;
    }

}
