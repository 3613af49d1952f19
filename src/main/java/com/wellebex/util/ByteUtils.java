package com.wellebex.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 字节转换工具类
 */
public class ByteUtils {

	/**
	 * 字节次序
	 */
	public static ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

	/**
	 * 从字节数组的某个起始位置转换为一个整数4个字节
	 * 
	 * @param buffer
	 * @param start
	 * @return 整型数据
	 */
	public static int readInt(byte[] buffer, int start) {
		// Reads exactly four bytes in the order set by byteOrder; with little-endian, bytes 01 00
		// 00 00 give 1.
		return readIntWithLength(buffer, start, 4);
	}

	/**
	 * 从字节数组的某个起始位置按指定长度转换为一个整型数据
	 * 
	 * @param buffer
	 * @param start
	 * @param length
	 * @return 整型数据
	 */
	public static int readIntWithLength(byte[] buffer, int start, int length) {
		// The wrap window runs from start to start+length. A length under 4 makes getInt throw,
		// and bytes past the first four are ignored.
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, start, length);
		// byteOrder is a mutable static, so changing it alters every read and write in this class.
		byteBuffer.order(byteOrder);
		return byteBuffer.getInt();
	}

	/**
	 * 把一个Int型整数转化为四个字节的数组
	 * 
	 * @param value
	 */
	public static byte[] intToBytes(int value) {
		ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[4]);
		// The order must be set before asIntBuffer is called, because the view takes the order it
		// has at creation. With little-endian, 1 becomes {1, 0, 0, 0}.
		byteBuffer.order(byteOrder);
		// 写一个整型数据
		byteBuffer.asIntBuffer().put(value);
		return byteBuffer.array();
	}

	/**
	 * 把一个short型整数转化为两个字节的数组
	 * 
	 * @param value
	 */
	public static byte[] shortToBytes(short value) {
		ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[2]);
		byteBuffer.order(byteOrder);
		// 写一个短整型数据
		byteBuffer.asShortBuffer().put(value);
		return byteBuffer.array();
	}

	/**
	 * 从字节数组的某个起始位置转换为一个short型数据2个字节
	 * 
	 * @param buffer
	 * @param start
	 */
	public static short readShort(byte[] buffer, int start) {
		return readShortWithLength(buffer, start, 2);
	}

	/**
	 * 从字节数组的某个起始位置按指定长度转换为一个short型数据
	 * 
	 * @param buffer
	 * @param start
	 * @param length
	 */
	public static short readShortWithLength(byte[] buffer, int start, int length) {
		// getShort needs two bytes in the window, so a length under 2 throws.
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, start, length);
		byteBuffer.order(byteOrder);
		return byteBuffer.getShort();
	}
}
