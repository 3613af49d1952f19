package com.dorvalia.countly;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.dorvalia.countly.NetworksCountly.CountlyInfo;
import com.dorvalia.countly.NetworksCountly.SendingStrategyEnum;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Uploader started by NetworksCountly.init. Each start sends the stored records at once and then
 * every timeInterval seconds, in batches posted as a JSON array to the collector; a batch the
 * collector answers with 200 is dropped from the store, anything else keeps it for the next round.
 * The collector root is the string resource "countly_server_url" when the app has one, otherwise
 * NetworksCountly.URL. The store, strategy and app key are the ones init set before starting it.
 */
public class NetworksCountlyService extends Service {
    private static final int BATCH = 50;

    private ScheduledExecutorService executor;
    private ScheduledFuture<?> task;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final SendingStrategy strategy = NetworksCountly.sendingStrategy;
        if (task != null) {
            task.cancel(false);
        }
        task = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                send(NetworksCountly.store, strategy.getNetwork());
            }
        }, 0, strategy.getTimeInterval(), TimeUnit.SECONDS);
        return START_STICKY;
    }

    private boolean isNetworkAllowed(SendingStrategyEnum network) {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (null == info || !info.isConnected()) {
            return false;
        }
        return network != SendingStrategyEnum.WIFE_ONLY || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private String getServerUrl() {
        int id = getResources().getIdentifier("countly_server_url", "string", getPackageName());
        return 0 == id ? NetworksCountly.URL : getString(id);
    }

    private void send(NetworksCountlyStore store, SendingStrategyEnum network) {
        try {
            String url = getServerUrl() + NetworksCountly.API + "?appKey=" + URLEncoder.encode(CountlyInfo.appKey, "UTF-8")
                    + "&secretCode=" + URLEncoder.encode(CountlyInfo.secretCode, "UTF-8");
            List<StoreEntity> batch;
            while (isNetworkAllowed(network) && !(batch = store.query(BATCH)).isEmpty()) {
                StringBuilder body = new StringBuilder("[");
                for (int i = 0; i < batch.size(); i++) {
                    body.append(i == 0 ? "" : ",").append(batch.get(i).getEvent());
                }
                if (post(url, body.append(']').toString()) != HttpURLConnection.HTTP_OK) {
                    return;
                }
                store.delete(batch.get(batch.size() - 1).getId());
            }
        } catch (Exception e) {
            // Unreachable collector: the records stay for the next round.
            NetworksCountly.DebugLog("NetworksCountlyService", String.valueOf(e));
        }
    }

    private int post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
