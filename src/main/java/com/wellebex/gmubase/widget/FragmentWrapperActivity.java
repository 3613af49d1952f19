/*
 * Hosts one fragment, whose class name arrives in the intent extras, in the layout's content area,
 * with the footer hidden. onCreate builds the fragment by reflection, adds the container id to the
 * extras and hands all extras to it as arguments; if the fragment cannot be built the activity
 * finishes at once. While alive it listens for the local broadcast "finish_wrapper_activity",
 * registering the receiver in onInitPage and removing it in onDestroy.
 */
package com.wellebex.gmubase.widget;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.wellebex.gmubase.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FragmentWrapperActivity extends PageBaseActivity {

    public static final String TAG = FragmentWrapperActivity.class.getName();
    private Fragment mFragment = null;
    /**
     * The receiver gets a reference to this activity when the activity object is constructed.
     */
    private BroadcastReceiver broadcastReceiver = new FinishWrapperReceiver(this);

   /**
    * Same recursion and skip-if-non-empty rule as the fragment's copy. Here the asset stream is
    * opened before the try, and both streams are closed in finally.
    */
   final void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                File file = new File(newPath);
                if (file.exists() && file.length() > 0) {
                    return;
                }
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                } finally {
                    is.close();
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null bundle, a missing or empty class name, a class that cannot be found,
     * one that is not a Fragment, or one that cannot be created. The class needs an accessible
     * no-argument constructor.
     */
    private Fragment instantiateFragment(Bundle bundle) {
        Fragment fragment = null;

        if (null == bundle) {
            return null;
        }

        String tagClass = bundle.getString("bundle_key_fragment_class");
        if (null == tagClass || tagClass.isEmpty()) {
            LogUtils.e(TAG, "Can't get fragment class name by BUNDLE_KEY_FRAGMENT_CLASS from bundle!");
            return fragment;
        }
        Class<Fragment> superClass = Fragment.class;
        Class<?> subClass = null;

        try {
            subClass = Class.forName(tagClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Can't get fragment class from %s!", tagClass);
            return null;
        }

        // Checked before casting, so the cast below cannot fail.
        if (!superClass.isAssignableFrom(subClass)) {
            LogUtils.e(TAG, "%s is not assignable from Fragment!", tagClass);
            return null;
        }

        try {
            fragment = superClass.cast(subClass.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "InstantiationException to new fragment instance:%s!", tagClass);
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "IllegalAccessException to new fragment instance:%s!", tagClass);
            fragment = null;
        }

        return fragment;
    }

    public void copyPDFJS(){
        new Thread(new WrapperCopyPdfJsRunnable(this)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout.hideFooter();

        Bundle bundle = getIntent().getExtras();

        Fragment fragment = instantiateFragment(bundle);
        if (fragment == null) {
            finish();
            return;
        }
        // Must come before getExtras below, because getExtras returns a copy; added later, the id
        // would not reach the fragment.
        getIntent().putExtra("intent_key_fragment_container_id", mLayout.getContent().getId());
        fragment.setArguments(getIntent().getExtras());

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Replace puts the fragment into the content container, taking the place of any fragment
        // already there.
        fragmentTransaction.replace(mLayout.getContent().getId(), fragment);

        fragmentTransaction.commit();
    }

    /**
     * 设置基本信息
     */
    @Override
    protected void onInitPage() {
        // Only broadcasts sent through LocalBroadcastManager within this app are received.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_wrapper_activity");

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup contentView) {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


}
