package com.wellebex.quotationbase.utils;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.hybrid.manager.HybridApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 文件中的配置项（键值对），write 先记在内存，commit 时整体写回文件
 */
public class FileUtils {

	private static final String FILE_NAME = "qii_param.properties";

	private static FileUtils instance;

	private final File mFile;
	private final Properties mProperties = new Properties();

	private FileUtils(File file) {
		mFile = file;
		if (mFile.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(mFile);
				mProperties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				GmuUtils.closeQuietly(in);
			}
		}
	}

	public static synchronized FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils(new File(HybridApplication.getInstance().getContext().getFilesDir(), FILE_NAME));
		}
		return instance;
	}

	public Map<String, String> getAll() {
		Map<String, String> all = new HashMap<String, String>();
		for (String key : mProperties.stringPropertyNames()) {
			all.put(key, mProperties.getProperty(key));
		}
		return all;
	}

	/**
	 * A null value removes the key.
	 */
	public void write(String key, String value) {
		if (value == null) {
			mProperties.remove(key);
		} else {
			mProperties.setProperty(key, value);
		}
	}

	public void commit() {
		OutputStream out = null;
		try {
			out = new FileOutputStream(mFile);
			mProperties.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			GmuUtils.closeQuietly(out);
		}
	}
}
