/*
 * Keeps an app's local web files in step with a server. check() downloads an XML manifest, and
 * mainfestCheck compares its hashes with the stored local manifest and with MD5 digests of files
 * on disk; the outcome goes to the HsCheckUpdateServiceListener. update() or fullUpdate() then
 * downloads a zip, which is unpacked under the app's files directory. Both downloads share one
 * HsNetClient and one HsRequestListener, and mActiveStatue decides whether an arriving body is
 * handled as a manifest or as a zip. check() creates updateList, deleteList and localFileDict, the
 * manifest pass fills them, and a successful unzip clears them, so an incremental update() carries
 * a file list only after a fresh check().
 */
package com.wellebex.hybrid.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.hybrid.manager.AssetsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.w3c.dom.Node;

public class UpdateAndCheckService{
	static final String TAG = UpdateAndCheckService.class.getName();
	/**
	 * mian用于hybrid的文件夹
	 */
	private static final String DEFAULTWWWPATH = "www/";
	/**
	 * 本地的清单名字
	 */
	private static final String LOCALMANIFESTNAME = "localManifest.xml";
	/**
	 * 中间下载的清单名字
	 */
	private static final String LOCALTEMPMANIFEST = "tempManifest.xml";
	
	
	/**
	 * URL of the whole package; update() and fullUpdate() fall back to mUpdateURL when this is
	 * null.
	 */
	private String mFullPacketURL;
	/**
	 * Endpoint for the incremental zip; update() posts the changed paths here and copies
	 * mFullPacketURL into it when null.
	 */
	private String mUpdateURL;
	private String mManifestURL;
	/**
	 * Appended to files/data/ in cacheWWWPath and to the package resource path in pagageWWWPath;
	 * both reset it to www/ when it is empty.
	 */
	private String mWebFolderPath = DEFAULTWWWPATH;
	private String mCurrentFileVersion = "1.0.1";
	private String mPackageWWWPath; 
	/**
	 * Set as a side effect of cacheFilePath(), which the constructor calls, to files/local with no
	 * trailing slash; both manifest files live here.
	 */
	private String mCacheFilePath ; // 资源包文件路径
	
	private int mRetryTime = 2;
	private int mTimeoutInterval = 30 * 1000;
	private Context mContent;
	private HsNetClient mConnection;
	/**
	 * Also picks the stage label written into network error descriptions.
	 */
	int mActiveStatue = 1; // 1 是检查阶段  2 是更新阶段
	/**
	 * Filled from the Content-Length header in onHeaderData and compared with the received body
	 * length; nothing resets it between requests.
	 */
	int mTotalFileSize;
	private int mCurrentFileSize;

	HsCheckUpdateServiceListener mCallHsRequestListener;
	/**
	 * Maps localpath to its node from the stored manifest; entries still present after both hash
	 * passes are paths absent from the new manifest and become deleteList.
	 */
	private HashMap<String, Object> localFileDict;
	/**
	 * Paths whose hash differs from the new manifest; an incremental update() sends them as its
	 * JSON body.
	 */
	private ArrayList<String> updateList;
	/**
	 * Paths only the old manifest lists; removed from the web folder after an incremental unzip
	 * when keeptOldFiles is false.
	 */
	private ArrayList<String> deleteList;

	private boolean needFullUpadate = false;
	/**
	 * Set during mainfestCheck when the stored manifest is missing or lacks an uncheck path; sends
	 * update() to mFullPacketURL and routes the zip through removeCacheAndUpdateFull.
	 */
	public boolean fullUpdate = false;
	private boolean keeptOldFiles = true;
	private JSONArray jsonArray;
	private HsFileTool mFileTool;

	/**
	 * Starts the network client at once and calls cacheFilePath() so mCacheFilePath is set before
	 * any manifest is written.
	 */
	public UpdateAndCheckService(Context aContent,
			String aCurrentFileVersion, HsCheckUpdateServiceListener aCallHsRequestListener) {
		mContent = aContent;
		mCurrentFileVersion = aCurrentFileVersion;
		mCallHsRequestListener = aCallHsRequestListener;
		mConnection = new HsNetClient(mContent, new HsNetClientConfig());
		mConnection.start();
		cacheFilePath();
		mFileTool = new HsFileTool();
	}
	
	/**
	 * 拷贝Assets文件时发生异常
	 */
	private void copyAssetsFileError() {
		// Called only from copyAssetsFile when copying the bundled assets throws.
		HsCheckUpdateException ex = new HsCheckUpdateException();
		ex.setCode(16388);
		ex.setDes("拷贝Assets文件失败!");
		Log.d(TAG, "拷贝Assets文件失败!");
		mCallHsRequestListener.onError(ex);
	}
	
	
	
	/**
	 * 无需校验，更新zip包展开更新  moveFrom:zipcahche moveTo: webcache
	 */
	private void directlyUnzipToCache(byte[] bytes)
	{
		//  将bytes放入zipcache的文件夹中
		String zipCacheTempPath = webTempFilePath();
		// The zip is staged in files/data/temp and unpacked into files/data/, one level above the
		// web folder; stripping www/ from files/data/www/ gives that target.
		mFileTool.createFileFolder(zipCacheTempPath);
		String zipTempFilePath = zipCacheTempPath + "/tempzip.zip";
		String zipCacheFilePath = cacheWWWPath().replace(DEFAULTWWWPATH, "");
		mFileTool.writeToFile(bytes, zipTempFilePath);
		
		mFileTool.unZipFiles(zipTempFilePath, zipCacheFilePath);
		//  遍历删除的文件列表 删除webcache里面的文件
		if (!keeptOldFiles)
		{
			String fullCacheWWwPath = cacheWWWPath();
			for (String  path : deleteList)
			{
				String tmpPath = fullCacheWWwPath + "/" + path;
				mFileTool.delFile(tmpPath);
			}
		}
		//  解压完成之后将缓存的manifest更新
		updatedSuccess();
		mFileTool.delFile(zipTempFilePath);
		mFileTool.delFolder(zipCacheTempPath);
		
	}
	
	/**
	 * manifest下载完成处理 遍历文件检查
	 */
	private void mainfestCheck(byte[] bytes)
	{
		HsCheckUpdateException ex = new HsCheckUpdateException();
		//    创建Manifest 文件成功时
		String filePath = mCacheFilePath + "/" + LOCALTEMPMANIFEST;
		mFileTool.writeToFile(bytes, filePath);
		
		HsXmlNode nodeTool = new HsXmlNode();
		// parserFile groups nodes under check, uncheck, or file for manifests without that split.
		HashMap<String, ArrayList<Node>> retDict = nodeTool.parserFile(bytes);
		// 需要检查的文件
		ArrayList<Node> unCheckFiles = retDict.get("uncheck");
		ArrayList<Node> checkFiles = retDict.get("check");
		int unfileLength = 0;
		int fileLength = 0;
		if(unCheckFiles != null)
			unfileLength = unCheckFiles.size();
		if(checkFiles != null)
			fileLength = checkFiles.size();
		
		if(unfileLength > 0 )   // 如果存在need check= false 的文件 需要读本地文件
		{
			// A missing localManifest.xml forces fullUpdate and leaves the dictionary empty, so
			// each uncheck path below also finds no local node.
			String localfilePath = mCacheFilePath + "/" + LOCALMANIFESTNAME;
			File file = new File(localfilePath);
			FileInputStream  localFilestream;
			try {
				localFilestream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				fullUpdate = true;
				localFilestream = null;
				e.printStackTrace();
			}
			// 获取本地的已经校验过的文件和未校验文件
			HashMap<String, ArrayList<Node>> localRetDict = localFilestream == null
					? new HashMap<String, ArrayList<Node>>() : nodeTool.parserFile(localFilestream);
			// Both groups of the stored manifest go into localFileDict keyed by localpath; a
			// duplicate path keeps the later node.
			ArrayList<Node> localCheckFiles  = localRetDict.get("check");
			ArrayList<Node> localUnCheckFiles  = localRetDict.get("uncheck");
			if(localCheckFiles != null)
			{
				for( Node file1: localCheckFiles)
				{
					Node localNode = file1;
					String localPathValue = localNode.getAttributes().getNamedItem("localpath").getNodeValue();
					localFileDict.put(localPathValue, localNode);
				}
			}
			if(localUnCheckFiles != null)
			{
				for( Node file1 : localUnCheckFiles)
				{
					Node localNode = file1;
					String localPathValue = localNode.getAttributes().getNamedItem("localpath").getNodeValue();
					localFileDict.put(localPathValue, localNode);
				}
			}
				
		}
		
		if(localFileDict!= null)
		{
			/**
			 * 遍历特定文件，对比hash值
			 */
			if(unCheckFiles != null)
			{
				// Uncheck files are compared against the hash recorded in the stored manifest, not
				// against the file on disk, so no MD5 is computed for them.
				for( Node file1: unCheckFiles)
				{
					Node node = file1;
					String pathValue = node.getAttributes().getNamedItem("localpath").getNodeValue();
					String hashValue = node.getAttributes().getNamedItem("hash").getNodeValue();
					// Hex strings are compared as numbers, so 0a1f equals a1f; a value that is not
					// hex throws NumberFormatException.
					BigInteger mainfestTagHash = new BigInteger(hashValue, 16); 
					Node localNode = (Node)localFileDict.get(pathValue);
					if(localNode == null)   // 如果遍历文件的过程中localfile发现没有该文件 走全量更新
					{
						fullUpdate = true;
					}
					else
					{
						String localPathValue = localNode.getAttributes().getNamedItem("hash").getNodeValue();
						BigInteger localHash = new BigInteger(localPathValue, 16);
						// Removing the matched entry is what keeps this path out of deleteList
						// later.
						localFileDict.remove(pathValue);
						if(!localHash.equals(mainfestTagHash))
						{
							updateList.add(pathValue);
							// With fullUpdate set, one mismatch already decides the outcome, so
							// the loop stops.
							if(fullUpdate)
							{
								break;
							}
						}
					} 
					
				}
			}
		}
		else     //  如果不存在本地的配置文件 直接遍历需要检测的文件
		{
			if(unCheckFiles != null)
			{
				unCheckHashOfFiles(unCheckFiles);
				
			}
		}

		// 至此 已经得到两个数组（最好情况除外）， updatelist （需要更新的文件） localFileDict（需要删除的文件）
		// 当存在servermanifest = true 的文件，且manifest = true时，需要比较他们的hash值是否一致
		
		if(fullUpdate && updateList.size() > 0)    // 如果走了全量更新，但需要更新的文件列表存在文件不通过
		{
			// Dropping the dictionary here means no deleteList is built for an aborted check.
			localFileDict = null;
			ex.setCode(8193);
			Log.d(TAG, "文件检查不通过，已终止!");
			mCallHsRequestListener.onError(ex);
		}
		else
		{ 			
			
			// In this branch the check group, or the flat file group when the manifest has no
			// split, is verified against MD5 digests of the on-disk copies.
			ArrayList<Node> allFiles = checkFiles;
			
			// manifest文件里没有check和uncheck分类时，检查全部文件
			if(unfileLength == 0 && fileLength == 0)
			{
				allFiles = retDict.get("file");
			}
			unCheckHashOfFiles(allFiles);
			
			if(localFileDict != null)      // 遍历删除列表，在删除文件列表中真正需要删除的是扩写还存在的文件
			{
				for (Map.Entry<String, Object> entry : localFileDict.entrySet())
				{
					deleteList.add(entry.getKey());
				}
			}
			localFileDict = null;
			
			if(updateList.size() > 0)              //  需要更新的文件列表中存在有文件不通过
			{
				ex.setCode(8194);
				Log.d(TAG, "检查全部文件，有文件不通过!");
				mCallHsRequestListener.onError(ex);
			}
			else if(fullUpdate)  // 全量更新
			{
				Log.d(TAG, "更新内容!");
				// A needed full update is reported through onError with no code set, only this
				// description.
				ex.setDes("更新内容!");
				mCallHsRequestListener.onError(ex);
			}
			else
			{
				Log.d(TAG, "无更新内容!");
				ex.setDes("无更新内容!");
				// Reached only when no hash mismatched and no full update is needed.
				mCallHsRequestListener.onSuccess("无更新内容!");
			}
		}
		
	}
	
	/**
	 * 遍历未检查的文件数组
	 */
	public void unCheckHashOfFiles(ArrayList<Node> aUncheckFileArray)
	{
		// Compares each listed file's MD5 on disk with its manifest hash, removes the path from
		// localFileDict, and records mismatches in updateList; with fullUpdate set it stops at the
		// first mismatch.
		if(aUncheckFileArray != null)
		{
			for( Node file1 : aUncheckFileArray)
			{
				Node node = file1;
				String pathValue = node.getAttributes().getNamedItem("localpath").getNodeValue();
				String hashValue = node.getAttributes().getNamedItem("hash").getNodeValue();
				BigInteger mdFileHash = md5Check(pathValue);
				BigInteger mainfestTagHash = new BigInteger(hashValue, 16); 
				// localFileDict must be non-null here; check() creates it.
				localFileDict.remove(pathValue);
				if(!mdFileHash.equals(mainfestTagHash))
				{
					
					updateList.add(pathValue);
					if(fullUpdate)
					{
						break;
					}
				}
			}
		}
	}
	/**
	 * 下载更新包 删除文件
	 */
	private void removeCacheAndUpdateFull(byte[] bytes)
	{
		//  将bytes放入zipcache的文件夹中
		String zipCacheTempPath = webTempFilePath();
		// Unlike the incremental path, leftovers in the temp folder are cleared first and no
		// deleteList entries are removed.
		mFileTool.delAllFile(zipCacheTempPath);
		mFileTool.createFileFolder(zipCacheTempPath);
		String zipTempFilePath = zipCacheTempPath + "/tempzip.zip";
		String zipCacheFilePath = cacheWWWPath().replace(DEFAULTWWWPATH, "");
		mFileTool.writeToFile(bytes, zipTempFilePath);
		mFileTool.unZipFiles(zipTempFilePath, zipCacheFilePath);
		//  解压完成之后将缓存的manifest更新
		updatedSuccess();
		mFileTool.delFile(zipTempFilePath);
		mFileTool.delFolder(zipCacheTempPath);
		
	}
	
	/**
	 * 文件md5校验
	 */
	private BigInteger md5Check(String aFilePath)
	{
		// With the default folder, files/data/www/ becomes files/data/, so a localpath of
		// www/index.html is read from files/data/www/index.html.
		String localCacheFilePath = cacheWWWPath().replace(DEFAULTWWWPATH, ""); // 资源包文件路径
		aFilePath = localCacheFilePath + aFilePath;
		Log.i("file_path", "path:::" + aFilePath);
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5"); // MD5算法
			String fileName = aFilePath; // 文件路径
			FileInputStream in = new FileInputStream(fileName);
			try {
				byte[] buffer = new byte[1024]; // 每次只对1024字节计算
				int len;
				// Reads in 1024-byte chunks so a file is never held in memory whole.
				while ((len = in.read(buffer, 0, buffer.length)) != -1) {
					md5.update(buffer, 0, len);
				}
			} finally {
				in.close();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Signum 1 keeps the value positive, matching how the manifest's hex strings are parsed.
		return  new BigInteger(1, md5.digest());
	}
	
	
	
	 /**
     * 文件缓存路径
     */
    public String cacheFilePath() {
        // getPath drops the trailing slash, so the result is files/local and callers append a
        // slash and a name.
        String retPath = mContent.getApplicationContext().getFilesDir().getAbsoluteFile() + "/local/";
        File wwwFilePath = new File(retPath);
        mCacheFilePath = wwwFilePath.getPath();
        return wwwFilePath.getPath();
    }
    
    
    /**
     * 文件缓存路径
     */
    public String cacheWWWPath() {
        // The result keeps a trailing slash, for example files/data/www/.
        if (TextUtils.isEmpty(mWebFolderPath))
        {
        	mWebFolderPath = DEFAULTWWWPATH;
        }
        String retPath = mContent.getApplicationContext().getFilesDir().getAbsoluteFile() + "/data/";
        retPath = retPath + mWebFolderPath;
        return retPath;
    }

    /**
     * 检查是否更新
     */
    public void check() {
    	
    	// A manifest URL is required; without it the listener gets code 4097 and nothing is sent.
    	if (TextUtils.isEmpty(mManifestURL))
    	{
    		HsCheckUpdateException ex = new HsCheckUpdateException();
            ex.setCode(4097);
            Log.d(TAG, "check参数检查出错!");
            mCallHsRequestListener.onError(ex);
            return;
    	}
    	// Stage 1 makes the shared data handler parse the body as a manifest.
    	mActiveStatue = 1;
    	HsRequest request = new HsRequest(mManifestURL);
        request.method = 1;
        request.addListener(mHsCheckUpdateListener);
        // Fresh collections for this round; mainfestCheck and unCheckHashOfFiles need them
        // non-null.
        localFileDict = new HashMap<String, Object>(); 
    	updateList = new ArrayList<String>();
    	deleteList = new ArrayList<String>();
        mConnection.addListener(mHsNetConnectListner);
        mConnection.sendPacket(request);
    	
    }
    
    /**
     * 拷贝Assets下的默认文件
     */
	public void copyAssetsFile(Context context) {
		// Assets under www are copied into files/data/, the same root that cacheWWWPath and zip
		// unpacking use.
		File retPath = new File(context.getApplicationContext().getFilesDir()
				.getAbsoluteFile()
				+ "/data/");
		try {
			AssetsManager.copyAssetFiles(context.getAssets(), "www",
					retPath.getAbsolutePath());
		} catch (Exception e) {
			copyAssetsFileError();
			e.printStackTrace();
		}
	}
	
	/**
     * 拷贝hybrid更新js文件
     */
	public void copyCoreFiles() {
		// Takes hybrid-API.js from the package resource path plus the web folder and replaces the
		// copy in files/local.
		String originPath = pagageWWWPath() + "hybrid-API.js";
		String cachePath = cacheFilePath() + "/hybrid-API.js";
		mFileTool.delFile(cachePath);
		mFileTool.copy(originPath, cachePath);
		
	}
    
	/**
     * 撤销更新
     */
	public void copyPackageFiles() {
		// Deletes files/local if present, then copies the packaged web folder into it; the second
		// cacheFilePath() call yields the same path.
		String webCachePath = cacheFilePath();
		if(isCacheExist())
		{
			mFileTool.delFolder(webCachePath);
		}
		String packWwwPath = pagageWWWPath();
		String webCacheForlder = cacheFilePath();
		mFileTool.copy(packWwwPath, webCacheForlder);
	}
	
	
    /**
     * 重新下载整个更新包
     */
    public void fullUpdate() {
    	
    	// Only a null full-package URL falls back to mUpdateURL; an empty one is caught by the
    	// next check.
    	if (mFullPacketURL == null)
    	{
    		mFullPacketURL = mUpdateURL;
    	}
    	if (TextUtils.isEmpty(mFullPacketURL))
    	{
    		HsCheckUpdateException ex = new HsCheckUpdateException();
            ex.setCode(4098);
            Log.d(TAG, "update参数检查出错!");
            mCallHsRequestListener.onError(ex);
            return;
    	}
    	// Stage 2 routes the body to unzipping, but full or incremental handling is still chosen
    	// by fullUpdate and needFullUpadate, not by which method sent the request.
    	mActiveStatue = 2;
    	HsRequest request = new HsRequest(mFullPacketURL);
    	request.method = 1;
    	request.addListener(mHsCheckUpdateListener);
        mConnection.addListener(mHsNetConnectListner);
        mConnection.sendPacket(request);

    }

    public String getCurrentFileVersion() {
        return mCurrentFileVersion;
    }

    public String getFullPacketURL() {
        return mFullPacketURL;
    }

    public String getManifestURL() {
       return mManifestURL;
    }

    public int getRetryTime() {
        return mRetryTime;
    }

    public int getTimeoutInterval() {
        return mTimeoutInterval;
    }

    public int getTotalFileSize() {

        return mTotalFileSize;
    }

    public String getUpdateURL() {
        return mUpdateURL;
    }


	
	/* 
	 * HsRequestListener onData
	 */
    protected void hsCheckUpdateListenerOnData(byte[] bytes) {
    	
    	// Both stages check the body against Content-Length first: a negative header gives 12289
    	// or 12290, a size mismatch 16385 or 16387. A 2048 header with a 2000-byte body stops
    	// before any parsing or unzipping.
    	HsCheckUpdateException ex = new HsCheckUpdateException();
    	if(mActiveStatue == 1)
    	{
    		mCurrentFileSize = bytes.length;
    		if(mTotalFileSize < 0)
    		{
    			ex.setCode(12289);
    			Log.d(TAG, "检查阶段发生网络错误!");
    			mCallHsRequestListener.onError(ex);
    			return;
    		}
    		if(mTotalFileSize != mCurrentFileSize)
    		{
    			ex.setCode(16385);
    			Log.d(TAG, "Manifest文件大小不匹配!");
    			mCallHsRequestListener.onError(ex);
    			return;
    		}
    		mainfestCheck(bytes);
    	}
    	else if(mActiveStatue == 2)
    	{
    		mCurrentFileSize = bytes.length;
    		if(mTotalFileSize < 0)
    		{
    			ex.setCode(12290);
    			Log.d(TAG, "更新阶段发生网络错误!");
    			mCallHsRequestListener.onError(ex);
    			return;
    		}
    		if(mTotalFileSize != mCurrentFileSize)
    		{
    			ex.setCode(16387);
    			Log.d(TAG, "解压文件错误!");
    			mCallHsRequestListener.onError(ex);
    			return;
    		}
    		
    		if(fullUpdate == true || needFullUpadate == true) // 代表全量更新
    		{
    			//  删除zipcache里的数据，将新的文件更新至zipcache，然后copy到webcache
    			removeCacheAndUpdateFull(bytes);
    			mCallHsRequestListener.onSuccess("更新成功!");
    		}
    		else
    		{
    			//  增量更新
    			directlyUnzipToCache(bytes);
    			mCallHsRequestListener.onSuccess("更新成功!");
    		}
    	}
    	
    }

    
    
    protected void hsCheckUpdateListenerOnError(Object arg0) {
    	// Any request error is logged through toString, so arg0 must be non-null, and reported
    	// with no code or description set.
    	Log.d(TAG, arg0.toString());
    	HsCheckUpdateException ex = new HsCheckUpdateException();
		mCallHsRequestListener.onError(ex);
		
    }

    
    protected void hsCheckUpdateListenerOnProgress(long aCurrent, long aTotal) {
    	mCallHsRequestListener.onProgress(aCurrent, aTotal);
    }

   
    /**
     * 资源包是否已经存在
     */
    public boolean isCacheExist() {
    	// Same files/local directory as cacheFilePath(), without touching mCacheFilePath.
    	String retPath = mContent.getApplicationContext().getFilesDir().getAbsoluteFile() + "/local/";
        File wwwFilePath = new File(retPath);
        return wwwFilePath.exists();

    }

    

    /**
     * 资源文件路径
     */
    public String pagageWWWPath() {
        if (TextUtils.isEmpty(mWebFolderPath))
        {
        	mWebFolderPath = DEFAULTWWWPATH;
        }
        // Built from the installed package's resource path plus a slash and the web folder.
        return mContent.getApplicationContext().getPackageResourcePath() + "/" + mWebFolderPath;
    }

	public void setFullUpdateURL(String aFullPacketURL) {
		mFullPacketURL = aFullPacketURL;
	}

	public void setMainfestURL(String aManifestURL) {
		mManifestURL = aManifestURL;
	}

	public void setRetryTime(int aRetryTime) {
		mRetryTime = aRetryTime;
	}

	public void setTimeoutInterval(int aTimeoutInterval) {
		mTimeoutInterval = aTimeoutInterval;
	}

	public void setUpdateURL(String aUpdateURL) {
		mUpdateURL = aUpdateURL;
	}
	
	
    /**
	 * 将更新文件更新至webcache
	 */
	public void update() {
		
		// The stage is set before the URL checks, so even a rejected call leaves the data handler
		// in zip mode.
		mActiveStatue =2;
		
		// Each URL falls back to the other, so setting either is enough; the error below fires
		// only when both are null.
		if (mFullPacketURL == null)
    	{
    		mFullPacketURL = mUpdateURL;
    	}
		if (mUpdateURL == null)
		{
			mUpdateURL = mFullPacketURL;
		}
		if (mUpdateURL == null && mFullPacketURL == null)
    	{
    		HsCheckUpdateException ex = new HsCheckUpdateException();
            ex.setCode(4098);
            Log.d(TAG, "update参数检查出错!");
            mCallHsRequestListener.onError(ex);
            return;
    	}
		HsRequest request;
		if(fullUpdate || needFullUpadate)   // 如果不存在本地资源包时
    	{
			// The whole package is requested with no body.
			request = new HsRequest(mFullPacketURL);
			request.method = 1;
	        request.removeListener(mHsCheckUpdateListener);
	        request.addListener(mHsCheckUpdateListener);
	        mConnection.addListener(mHsNetConnectListner);
	        mConnection.sendPacket(request);
			
    	}
		else
		{
			request = new HsRequest(mUpdateURL);
			request.method = 1;
			
			// The changed paths become a JSON array; org.json writes a slash as a backslash-slash
			// pair, which the replace undoes, so www\/a.js is sent as www/a.js.
			jsonArray = new JSONArray();
			// updateList is null after updatedSuccess(), which yields an empty array unless
			// check() ran again.
			if(updateList != null)
			{
				for(int i = 0;i < updateList.size(); i++)
				{
					jsonArray.put(updateList.get(i));
				}
			}
			Log.v(TAG, jsonArray.toString());
			request.headers.put("Content-Type", "application/x-www-form-urlencoded");
			String jsonString = jsonArray.toString();
			jsonString = jsonString.replace("\\/", "/");
			// An empty list sends no body parameter at all.
			if(jsonArray.length()>0){
				request.params.put("body",jsonString);
			}
			
	        request.addListener(mHsCheckUpdateListener);
	        mConnection.addListener(mHsNetConnectListner);
	        mConnection.sendPacket(request);
		}
		
	}
	
    /*
	 * 		更新校验通过 文件更新成功后，删除本地的localManifest.xml文件，然后把中间manifest改为local
	 * 更新删除列表文件
	 */
    public void updatedSuccess()
    {
    	// The old local manifest is deleted before the temp one takes its name, so the next check
    	// compares against the manifest whose zip was just unpacked. Nulling both lists means
    	// another incremental update needs a fresh check().
    	String localManifest = mCacheFilePath + "/" + LOCALMANIFESTNAME;
    	String localTempManifest = mCacheFilePath + "/" + LOCALTEMPMANIFEST;
    	mFileTool.delFile(localManifest);
    	mFileTool.moveFile(localTempManifest, localManifest);
    	updateList = null;
    	deleteList = null;
    }
    
    public String webTempFilePath() {
        // getPath strips the trailing slash, so callers append /tempzip.zip.
        String retPath = mContent.getApplicationContext().getFilesDir().getAbsoluteFile() + "/data/temp/";
        File wwwFilePath = new File(retPath);
        return wwwFilePath.getPath();
    }
    
	/**
	 * One listener serves both manifest and zip downloads; mActiveStatue tells them apart when
	 * data arrives.
	 */
	private HsRequestListener mHsCheckUpdateListener = new HsRequestListener() {

		@Override
		public void onData(byte[] bytes) {
			hsCheckUpdateListenerOnData(bytes);
		}
		
		
		@Override
		public void onError(Object arg0) {
			hsCheckUpdateListenerOnError(arg0);
		}


		@Override
		public void onProgress(long aCurrent, long aTotal) {
			hsCheckUpdateListenerOnProgress(aCurrent, aTotal);
			
		}

		@Override
		public void onHeaderData(Header[] headers) {

			// The first Content-Length, matched case-insensitively, is kept, and parseInt throws
			// on a non-numeric value. Without the header, mTotalFileSize keeps its previous value,
			// and the size check uses that.
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				if (header.getName().equalsIgnoreCase("Content-Length")) {
					String lengthStr = header.getValue();
					mTotalFileSize = Integer.parseInt(lengthStr);
					break;
				}
			}
		}
	};


	private HsNetClientListener mHsNetConnectListner = new HsNetClientListener() {

		/* 
		 * 网络异常处理
		 */
		@Override
		public void onConnectError(Object aCode) {

			// aCode must be an Integer; the cast throws ClassCastException otherwise.
			int code = ((Integer) aCode).intValue();
			HsCheckUpdateException ex = new HsCheckUpdateException();
			ex.setCode(HsCheckUpdateException.ExceptionCode.ExceptionNET);
			if(mActiveStatue == 1)
			{
				ex.setDes("检查阶段");
			}
			else
			{
				ex.setDes("更新阶段");
			}
			
			// Only a can't-link code keeps the stage label; any other code replaces it with 未知错误!.
			if (code == HsNetClientListener.NETCLIENT_CAN_NOT_LINK) {
				Log.d(TAG,  "不能连接网络!");
				mCallHsRequestListener.onError(ex);
				
			} else {
				ex.setDes("未知错误!");
				Log.d(TAG, "未知错误!");
				mCallHsRequestListener.onError(ex);
			}

		}

		@Override
		public void onConnectLost() {
			HsCheckUpdateException ex = new HsCheckUpdateException();
			ex.setCode(HsCheckUpdateException.ExceptionCode.ExceptionLostNET);
			// As in the other callbacks, the stage decides the description.
			if(mActiveStatue == 1)
			{
				ex.setDes("检查阶段");
			}
			else
			{
				ex.setDes("更新阶段");
			}
			Log.d(TAG, "网络连接失败!");			
			mCallHsRequestListener.onError(ex);
		}

		@Override
		public void onConnectReturnError(Object aResult) {
			HsCheckUpdateException ex = new HsCheckUpdateException();
			ex.setCode(HsCheckUpdateException.ExceptionCode.ExceptionReturnError);
			if(mActiveStatue == 1)
			{
				ex.setDes("检查阶段");
			}
			else
			{
				ex.setDes("更新阶段");
			}
			// The log text is the same in both stages; only the description shows the stage.
			Log.d(TAG, "Manifest文件下载错误!");
			mCallHsRequestListener.onError(ex);
		}

		@Override
		public void onConnectSuccess() {
			
		}

	};

}
