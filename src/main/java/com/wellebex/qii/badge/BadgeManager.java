/*
 * Keeps app-wide badge state and pushes it to badge views. register loads badgeInfo and stateTree
 * from two serialized files, fills in whatever is missing, and sends a request whose reply
 * BadgeConfigHandler turns into new rules, a rebuilt node tree and a refresh of every view. Views
 * join through addBadge and are tracked both per activity and by badge id. As an activity
 * lifecycle callback, the manager refreshes an activity's views on resume, writes both state
 * objects to disk on each pause and forgets an activity's views on destroy.
 */
package com.wellebex.qii.badge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.application.base.CommonApplication;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.utils.GmuUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgeManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Computed once when the class loads, from the application's files directory, so the
     * application instance must exist before this class is first used.
     */
    private static final String filesDir = CommonApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
    static BadgeInfo badgeInfo;
    /**
     * Maps each path segment name to one node, so the same name under two paths shares a node:
     * "a/b" and "c/b" both use node b.
     */
    static HashMap<String, BadgeNode> stateTree;

    private static BadgeManager instance;

    HashMap<Activity, ArrayList<IBadgeView>> activityBadges = new HashMap<>();
    /**
     * A second view with the same badge id replaces the first here, so refreshBadges then reaches
     * only the later one.
     */
    HashMap<String, IBadgeView> idBadges = new HashMap<>();

    /**
     * Get-or-create lookup. An unknown key creates a node with count 0 and visible false and
     * stores it, so stateTree must already be set, which ensureState guarantees.
     */
    static BadgeNode getBadgeNode(String key) {
        BadgeNode node = null;
        if (stateTree.containsKey(key)) {
            node = stateTree.get(key);
        } else {
            node = new BadgeNode();
            node.key = key;
            stateTree.put(key, node);
        }
        return node;
    }

    /**
     * Bound to the looper of the thread that constructs the manager; every refresh task is posted
     * here.
     */
    Handler uiHandler = new Handler();

    /**
     * 处理服务器返回的角标配置
     */
    static Handler responseHandler = new BadgeConfigHandler();

    /**
     * 加载已保存到本地的所有配置
     */
    static void loadState() {
        // The node tree file is read only when the info file exists. A read error keeps whatever
        // was read so far, and ensureState then fills in the rest.
        File infoFile = new File(filesDir + "badge_info_file");
        if (infoFile.exists()) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(infoFile);
                ObjectInputStream ois = new ObjectInputStream(stream);
                badgeInfo = (BadgeInfo) ois.readObject();
                stream.close();
                ois.close();

                File badgeFile = new File(filesDir + "badge_config_file");
                if (badgeFile.exists()) {
                    stream = new FileInputStream(badgeFile);
                    ois = new ObjectInputStream(stream);
                    stateTree = (HashMap) ois.readObject();
                    stream.close();
                    ois.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                GmuUtils.closeQuietly(stream);
            }
        }
    }

    /**
     * 注册服务
     *
     * @param activity
     */
    public static void register(Activity activity) {
        try {
            instance = new BadgeManager();
            activity.getApplication().registerActivityLifecycleCallbacks(instance);
            // The server reply arrives later through responseHandler, so the state loaded from
            // disk is what views see first.
            loadState();
            // 无论如何，确保配置准备完毕
            ensureState();
            // 请求服务器配置
            requestBadgeConfig();
            // 无论如何，确保配置准备完毕
            ensureState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a badge view of activity, registering the service on first use, and shows its badge.
     * The view is refreshed again on every resume of the activity, and dropped when it ends.
     */
    public static void addBadge(Activity activity, IBadgeView badge) {
        if (instance == null) {
            register(activity);
        }
        // For a new activity, getActivityBadges returns a list that is not yet stored, which is
        // why it is put into the map here. The contains check keeps a view from being listed
        // twice.
        ArrayList<IBadgeView> badges = instance.getActivityBadges(activity);
        instance.activityBadges.put(activity, badges);
        if (!badges.contains(badge)) {
            badges.add(badge);
        }
        instance.idBadges.put(badge.getBadgeId(), badge);
        // Refreshing right away lets a view added after the configuration arrived still show its
        // badge.
        instance.refreshBadge(badge);
    }

    /**
     * Refreshes every kept badge view, after a new configuration came from the server.
     */
    static void refreshBadges() {
        if (instance != null) {
            for (IBadgeView badge : instance.idBadges.values()) {
                instance.refreshBadge(badge);
            }
        }
    }

    /**
     * Returns a new, unstored list when the activity has none; addBadge is what stores it.
     */
    ArrayList<IBadgeView> getActivityBadges(Object activity) {
        ArrayList<IBadgeView> badges = activityBadges.get(activity);
        if (badges == null) {
            badges = new ArrayList<>();
        }
        return badges;
    }

    /**
     * Walks each rule's path from the last segment to the first, giving every segment node the
     * rule and linking each child to its parent. For "home/mine/msg", all three nodes get this
     * config, msg.parent becomes mine, mine.parent becomes home, and mine and home each gain one
     * in count. Nodes are reused, so counts keep adding up across rules and rebuilds, and a later
     * rule that shares a segment overwrites that node's config.
     */
    static void buildNodeTree() {
        if (badgeInfo.configs == null) {
            return;
        }

        for (BadgeConfig config : badgeInfo.configs) {
            if (TextUtils.isEmpty(config.path)) {
                continue;
            }
            String[] fragments = config.path.split("/");

            // slice hierarchy
            BadgeNode childNode = null;
            for (int x = fragments.length - 1; x >= 0; x--) {
                BadgeNode node = getBadgeNode(fragments[x]);
                node.config = config;
                if (childNode != null) {
                    childNode.parent = node;
                    node.count++;
                }
                childNode = node;
            }
        }
    }

    /**
     * Looks the view up by its badge id only. A node with count 0 and visible true is hidden, any
     * other found node is shown after 200 ms through BadgeRefreshTask, and an id with no node does
     * nothing.
     */
    private void refreshBadge(IBadgeView badgeView) {
        BadgeNode badgeNode = stateTree.get(badgeView.getBadgeId());
        if (badgeNode != null) {
            if (badgeNode.count == 0 && badgeNode.visible) {

                if (badgeView.isBadgeEnabled()) {
                    badgeView.hideBadge();
                }
                return;
            }
            if (badgeView.isBadgeEnabled()) {
                uiHandler.postDelayed(new BadgeRefreshTask(this, badgeView, badgeNode), 200);
            }
        }
    }

    private void refreshActivityBadges(Activity activity) {
        ArrayList<IBadgeView> badges = getActivityBadges(activity);
        for (IBadgeView badge : badges) {
            refreshBadge(badge);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        refreshActivityBadges(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every pause of any activity rewrites both files from the current static state.
        saveObject(filesDir + "badge_info_file", badgeInfo);
        saveObject(filesDir + "badge_config_file", stateTree);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the ids of this activity's views keeps refreshBadges from reaching them after
        // the activity ends.
        ArrayList<IBadgeView> badges = getActivityBadges(activity);
        activityBadges.remove(activity);
        if (badges == null || badges.size() == 0) {
            return;
        }
        for (IBadgeView badge : badges) {
            idBadges.remove(badge.getBadgeId());
        }
    }

    /**
     * 保存序列化对象
     *
     * @param path
     * @param o
     */
    static void saveObject(String path, Object o) {
        // The old file is deleted first. A null object leaves no file, and a failed write leaves
        // no file.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (o == null) {
            return;
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(stream);
            oos.writeObject(o);
            oos.flush();
            oos.close();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            GmuUtils.closeQuietly(stream);
            file.delete();
        }

    }

    /**
     * Creates only what is missing, so state loaded from disk is kept.
     */
    private static void ensureState() {
        if (badgeInfo == null) {
            badgeInfo = new BadgeInfo();
        }
        if (stateTree == null) {
            stateTree = new HashMap<>();
        }
    }

    /**
     * Sends the app id as src. The reply goes to responseHandler, where BadgeConfigHandler applies
     * it, and a JSON error only prints, so no request is sent.
     */
    private static void requestBadgeConfig() {
        try {
            JSONObject params = new JSONObject();
            String src = AppConfig.getAppId();
            params.put("src", src);
            HttpPostManager.sendPost("170001", params, responseHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
