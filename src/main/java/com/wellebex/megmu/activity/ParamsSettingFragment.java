/*
 * A settings page with two list preferences, stored in the "pref_user_info" preference file, that
 * choose the quote refresh interval on GSM and on WIFI. openGMU caches one fragment per page id in
 * GmuManager and starts FragmentWrapperActivity with this class name. onCreate reads the GmuConfig
 * from the intent before building the preferences, because applyPreferenceStyle colours each
 * preference from that config. When the page pauses, the refresh time from QuoteUtils is pushed
 * into the shared QWTimer.
 */
package com.wellebex.megmu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BasePreferenceFragment;
import com.wellebex.megmu.AnimResIds;
import com.wellebex.megmu.ArrayResIds;
import com.wellebex.megmu.ColorResIds;
import com.wellebex.megmu.StringResIds;
import com.wellebex.megmu.widget.QiiListPreference;
import com.wellebex.quotationbase.utils.BackgroundCheck;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.utils.QWTimer;

import org.json.JSONObject;

/**
 * Acts both as a preference fragment and as a GMU/hybrid page, so its lifecycle calls also notify
 * PageManager and BackgroundCheck.
 */
public class ParamsSettingFragment extends BasePreferenceFragment implements IGMUPage, IHybridPage {

    /**
     * Set in onCreate from the activity intent. It is null when that extra is absent, and then
     * applyPreferenceStyle and onVisible skip all styling.
     */
    private GmuConfig gmuConfig;

    /**
     * Must run after gmuConfig is assigned, since applyPreferenceStyle reads it. The keys set here
     * are the names under which the chosen values are saved in the preference file chosen in
     * onCreate.
     */
    private PreferenceScreen createPreferenceHierarchy() {
        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
        QiiListPreference listPre = new QiiListPreference(getActivity());
        // Entries are the labels shown to the user. The values array supplies the stored value at
        // the same index.
        listPre.setEntriesResource(ArrayResIds.gsm_time);
        listPre.setValuesResource(ArrayResIds.gsm_time_value);

        listPre.setKey("qii_settings_quote_refresh_time_gsm");
        listPre.setSummary(StringResIds.qii_setting_quote_setting_GSM);
        applyPreferenceStyle(listPre);
        root.addPreference(listPre);
        root.addPreference(listPre);

        QiiListPreference listPre1 = new QiiListPreference(getActivity());
        listPre1.setEntriesResource(ArrayResIds.wifi_time);
        listPre1.setValuesResource(ArrayResIds.wifi_time_value);
        listPre1.setKey("qii_settings_quote_refresh_time_wifi");
        listPre1.setSummary(StringResIds.qii_setting_quote_setting_WIFI);
        root.addPreference(listPre1);
        applyPreferenceStyle(listPre1);
        return root;
    }


    /**
     * try to open this fragment from an activity.
     *
     * @param context      the caller context, should be an activity.
     * @param jsonParams   the caller input params.
     * @param animBundle   bundle that carries the page parameters.
     * @return true if the page was opened.
     */
    public static boolean openGMU(Context context, JSONObject jsonParams, Bundle animBundle) {
        // Returns before touching animBundle, so a null params object opens nothing. Otherwise
        // animBundle must be non-null.
        if (jsonParams == null) {
            return false;
        }
        // The params are stored as their JSON text, a String, under the input-params key.
        animBundle.putSerializable("bundle_key_gmu_input_params", jsonParams.toString());

        ((Activity)context).getFragmentManager().beginTransaction();
        String pageId = jsonParams.optString("pageid");
        // Whatever GmuManager holds under this page id must be a ParamsSettingFragment, or the
        // cast throws ClassCastException.
        ParamsSettingFragment newFragment = (ParamsSettingFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageId);
        if (newFragment == null) {
            newFragment = new ParamsSettingFragment();
            if (newFragment!=null) {
                GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, newFragment);
                newFragment.setPageId(pageId);
            } else {
                return false;
            }
        }
        // The intent carries only animBundle's extras plus the class name. The cached fragment
        // object itself is not put into the intent.
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), FragmentWrapperActivity.class);
        animBundle.putString("bundle_key_fragment_class", ParamsSettingFragment.class.getName());
        intent.putExtras(animBundle);
        context.startActivity(intent);
        return true;
    }

    /**
     * Only the FLAG_TRANSLUCENT_STATUS bit changes. OR sets it and AND with its complement clears
     * it, so all other window flags stay as they were. The updated params take effect only once
     * setAttributes writes them back.
     */
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list lookup needs getView(), so it belongs here rather than in onCreate. A null
        // divider removes the separator lines between preference rows.
        ListView listView = (ListView) getView().findViewById(android.R.id.list);
        listView.setDivider(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page registers with PageManager and BackgroundCheck before super.onCreate runs.
        PageManager.getInstance().onPageCreated(this);
        BackgroundCheck.onCreate(getActivity());
        super.onCreate(savedInstanceState);

        // This must come before setPreferenceScreen. Otherwise the preferences would read and
        // write the default preference file instead of "pref_user_info".
        getPreferenceManager().setSharedPreferencesName("pref_user_info");

    /*
     * 添加page切换动画
     */
        int anim_enter = AnimResIds.hlgb_slide_in_right;
        int anim_exit = AnimResIds.hlgb_slide_out_left;
        getActivity().overridePendingTransition(anim_enter, anim_exit);

        // Read before setPreferenceScreen below, because building the hierarchy styles each
        // preference from this config.
        gmuConfig = (GmuConfig) getActivity().getIntent().getParcelableExtra("bundle_key_gmu_config");
        setPreferenceScreen(createPreferenceHierarchy());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause passes the interval returned by QuoteUtils.getRefreshTime to the shared
        // QWTimer, so the timer takes the value current when the user leaves this page.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    @Override
    public void onVisible() {
        // The page is registered with PageManager again each time it becomes visible, not just at
        // creation.
        super.onVisible();
        BackgroundCheck.onResume(getActivity());
        PageManager.getInstance().onPageCreated(this);

        try {
            if (gmuConfig != null) {
                int bgColor = gmuConfig.getStyleColor("backgroundColor");

                // Integer.MIN_VALUE is treated as "no colour configured", so the window background
                // is left unchanged.
                if (bgColor != Integer.MIN_VALUE) {
                    ColorDrawable drawable = new ColorDrawable(bgColor);
                    getActivity().getWindow().setBackgroundDrawable(drawable);
                }
            }

        } catch (Exception e) {
            // Any styling failure is only printed, and the page stays visible without the
            // configured background.
            e.printStackTrace();
        }
    }

    /**
     * No-op: this page takes no action when asked to close.
     */
    @Override
    public void closeGmu() {

    }

    /**
     * No-op: this page takes no action when asked to hide.
     */
    @Override
    public void hideGmu() {

    }

    /**
     * The whole body is skipped when gmuConfig is null, so fallback colours apply only when a
     * config exists. Header text colour and cell background have no fallback and keep the
     * preference's own defaults.
     */
    private void applyPreferenceStyle(QiiListPreference listPre) {
        if (gmuConfig != null) {
            int headerTextColor = gmuConfig.getStyleColor("headerTextColor");
            if (headerTextColor != Integer.MIN_VALUE) {
                listPre.setHeaderTextColor(headerTextColor);
            }

            int cellBgColor = gmuConfig.getStyleColor("tableCellBackgroundColor");
            if (cellBgColor != Integer.MIN_VALUE) {
                listPre.setListBackgroundColor(cellBgColor);
            }

            int dividerColor = gmuConfig.getStyleColor("seperatorLineColor");
            if (dividerColor != Integer.MIN_VALUE) {
                listPre.setDivider(new ColorDrawable(dividerColor));
            } else {
                // Falls back to the same colour resource as the header background below, cast to
                // ColorDrawable.
                listPre.setDivider((ColorDrawable) getResources().getDrawable(ColorResIds.qii_app_accordion_background));
            }

            int selDotBgColor = gmuConfig.getStyleColor("tabViewBackgroundColor");
            if (selDotBgColor != Integer.MIN_VALUE) {
                listPre.setHeaderBackgroundColor(selDotBgColor);
            } else {
                listPre.setHeaderBackgroundColor(getResources().getColor(ColorResIds.qii_app_accordion_background));
            }

            int textColor = gmuConfig.getStyleColor("textColor");
            if (textColor != Integer.MIN_VALUE) {
                listPre.setItemTextColor(textColor);

            } else {
                listPre.setItemTextColor(getResources().getColor(ColorResIds.qii_quote_nomal_text_color));
            }
        }
    }
}
