/*
 * Stateless java.io helpers for creating, writing, unzipping, copying, moving and deleting files.
 * Errors are printed and not rethrown, so callers see a failure only in the file system
 * afterwards. moveFile combines rename, copy, the copied check and delFolder.
 */
package com.wellebex.hybrid.update;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件工具类：建目录、写文件、解压、删除、复制与移动。出错时只打印异常。
 */
public class HsFileTool {

	public HsFileTool() {
	}

	/**
	 * 创建目录，包括不存在的上级目录
	 */
	public void createFileFolder(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/**
	 * 写文件，已存在则覆盖，上级目录不存在时先创建
	 */
	public void writeToFile(byte[] data, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// out stays null if the FileOutputStream could not be opened, and close skips null.
			close(out);
		}
	}

	/**
	 * 把 zip 文件全部解压到目标目录，同名文件被覆盖。路径落在目标目录之外的条目被跳过。
	 */
	public void unZipFiles(String zipPath, String destDir) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			// The trailing separator keeps a sibling such as /data/web2 from passing the prefix
			// test for /data/web.
			String destRoot = new File(destDir).getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				// Canonical paths resolve "..", so an entry named ../x resolves outside destRoot
				// and is skipped.
				if (!target.getCanonicalPath().startsWith(destRoot)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				try {
					// copyStream closes the file output, and this finally block closes the entry
					// stream even if writing fails.
					copyStream(in, new FileOutputStream(target));
				} finally {
					close(in);
				}
			}
		} catch (IOException e) {
			// An error stops the unzip at that entry, and the files already written stay.
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 删除文件（不删除目录）
	 */
	public void delFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 删除目录及其中的全部内容（也可用于单个文件）
	 */
	public void delFolder(String path) {
		delAllFile(path);
		// This runs after the contents are gone because File.delete fails on a non-empty
		// directory. For a plain file, delAllFile does nothing and this line deletes it.
		new File(path).delete();
	}

	/**
	 * 删除目录中的全部内容，保留目录本身
	 */
	public void delAllFile(String path) {
		File[] files = new File(path).listFiles();
		// listFiles returns null when path is not a directory or cannot be read.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				delFolder(file.getPath());
			} else {
				file.delete();
			}
		}
	}

	/**
	 * 复制文件；源为目录时把其中的内容递归复制到目标目录
	 */
	public void copy(String from, String to) {
		File src = new File(from);
		if (src.isDirectory()) {
			createFileFolder(to);
			String[] names = src.list();
			if (names != null) {
				for (String name : names) {
					copy(new File(src, name).getPath(), new File(to, name).getPath());
				}
			}
			return;
		}
		File dest = new File(to);
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		try {
			in = new FileInputStream(src);
			copyStream(in, new FileOutputStream(dest));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the input. copyStream has already closed the output, or the output was never
			// opened.
			close(in);
		}
	}

	/**
	 * 移动文件，不能直接改名时（如跨分区）先复制再删除源文件
	 */
	public void moveFile(String from, String to) {
		File src = new File(from);
		if (!src.exists()) {
			return;
		}
		File dest = new File(to);
		// Rename is tried first. When it fails, for example across file systems, a copy is made
		// instead.
		if (!src.renameTo(dest)) {
			copy(from, to);
			// The source is deleted only when copied confirms that the whole tree arrived, so a
			// partial copy leaves the source in place.
			if (!copied(src, dest)) {
				return;
			}
			delFolder(from);
		}
	}

	/**
	 * 检查目标是否已完整复制了源（文件比较长度，目录逐项比较）
	 */
	private static boolean copied(File src, File dest) {
		if (src.isDirectory()) {
			String[] names = src.list();
			if (names == null || !dest.isDirectory()) {
				return false;
			}
			for (String name : names) {
				if (!copied(new File(src, name), new File(dest, name))) {
					return false;
				}
			}
			return true;
		}
		// Files are compared by length only, so a 4096-byte source needs a 4096-byte file at dest.
		return dest.isFile() && dest.length() == src.length();
	}

	/**
	 * Copies until the end of in and closes out.
	 */
	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		OutputStream bos = new BufferedOutputStream(out);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			bos.close();
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
