/*
 * Records microphone audio for media.audio.* bridge calls and returns the recording as Base64.
 * startRecord checks the audio permission and configures a static MediaRecorder that writes mono
 * AAC to a fixed file in app storage. It keeps its callback in a static field. stopRecord then
 * stops the recorder, reads the file back and sends it through that stored callback. The state is
 * static because the bridge creates a new instance for each call, so start and stop reach
 * different objects.
 */
package com.wellebex.plugin;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Base64;

import com.wellebex.gmubase.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.permission.PermissionChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class MediaJSAPI {
	/**
	 * Callback of the last fast-started recording; sendData answers through it, not through the
	 * stop call's callback.
	 */
	private static IPluginCallback mNotfyFinished = null;
	private static MediaRecorder mRecorder;
	private int mDefDuration = 3600;
	private String mOutputFilePath;
	/**
	 * The same path every time, so a new recording replaces the previous file.
	 */
	private String buildFilePath(){
		return HybridApplication.getInstance().getContext().getFilesDir().getAbsolutePath() + "/data/mediaAudioRecordFile.aac";
	}
	final void sendData(){
		
		try {
			// Release runs even if stop throws, and the field is cleared so stopRecord later sees
			// no active recorder.
			mRecorder.stop();
		} finally {
			mRecorder.release();
			mRecorder = null;
		}
		try {
			File file = new File(buildFilePath());
			FileInputStream fileInputStream = new FileInputStream(file);
			 ByteArrayOutputStream bos = new ByteArrayOutputStream();
		     // The file is read into memory in 100-byte chunks.
		     byte[] buffer = new byte[100];
		     int offset = -1;
		     try {
		    	 while(( offset = fileInputStream.read(buffer)) !=  -1){
		    		 bos.write(buffer,0, offset);
		    	 }
		     } finally {
		    	 fileInputStream.close();
		     }
		     byte[] result = bos.toByteArray();
		     // Base64.DEFAULT inserts line breaks into the encoded text.
		     String str = new String(Base64.encode(result, Base64.DEFAULT));
		     JSONObject object = new JSONObject();
		     object.put("result", str);
		     mNotfyFinished.sendSuccessInfoJavascript(object);
		} catch (Exception ie) {
			ie.printStackTrace();
			mNotfyFinished.sendFailInfoJavascript(null, "10000", ie.getMessage());
		}
	}
	private IPluginCallback mPluginCallback = null;
	private  String[] perssions = { Manifest.permission.RECORD_AUDIO };
	public void setPluginCallback(IPluginCallback pluginCallback) {
		mPluginCallback = pluginCallback;
	}

	public void startRecord(JSONObject param) {
		try {
			String result =  "lack audio record permission";
     		PermissionChecker checker = new PermissionChecker(HybridApplication.getInstance().getContext());
			// If any permission is denied, the call fails with the message also placed under
			// "result".
			boolean fail = checker.anyDenied(perssions);
			
			if(fail){
				JSONObject returnObj = new JSONObject();
				returnObj.put("result", result);
				mPluginCallback.sendFailInfoJavascript(returnObj, "10000", result);
				return;
			}
			// The default limit is 60 seconds; a "duration" string is parsed as whole seconds and
			// multiplied by 1000, e.g. "30" gives 30000 ms, and a non-numeric value ends in the
			// catch.
			int duration = 60;
			if(param !=null && param.has("duration")){
				 duration = Integer.parseInt(param.getString("duration")); 
			}

			// A recorder left from an earlier start is reset and released first.
			if (mRecorder != null) {
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setAudioChannels(1);
			mRecorder.setAudioSamplingRate(8000);
			mRecorder.setAudioEncodingBitRate(9600);
			mRecorder.setMaxDuration(duration * 1000);
			mRecorder.setOnInfoListener(new MediaInfoListener(this));
			mOutputFilePath = buildFilePath();
			File file = new File(mOutputFilePath);
			// The parent folder is created and any old file removed before the recorder gets the
			// path.
			file.getParentFile().mkdirs();
			if (file.exists()) {
				file.delete();
			}
			mRecorder.setOutputFile(mOutputFilePath);
			long startSystemMillis = SystemClock.elapsedRealtime();
			long startCurrentMillis = new Date().getTime();
			System.currentTimeMillis();
			Calendar.getInstance().getTimeInMillis();
			mRecorder.prepare();
			mRecorder.start();
			long endSystemMillis = SystemClock.elapsedRealtime();
			long endCurrentTime = new Date().getTime();
			System.currentTimeMillis();
			Calendar.getInstance().getTimeInMillis();
			long elapsedSystem = endSystemMillis - startSystemMillis;
			long elapsedCurrent = endCurrentTime - startCurrentMillis;
			// 启动录音耗时过长时，提示检查权限
			if(elapsedCurrent > 800 || elapsedSystem > 800){
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				JSONObject returnObj = new JSONObject();
				result =  "need check permission";
				returnObj.put("result", result);
				mPluginCallback.sendFailInfoJavascript(returnObj, "10000", result);
			}
			else{
				// Only a fast start makes this call's callback the one stopRecord answers through.
				mNotfyFinished = mPluginCallback;
			}

		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
	}

	public void stopRecord(JSONObject param) {
		try {		
			// Without an active recorder, the stop call fails at once through its own callback.
			if(mRecorder != null){
				sendData();
			}
			else{
				mPluginCallback.sendFailInfoJavascript(null, "10000", "已经停止或者没启动录制");
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
	}


}
