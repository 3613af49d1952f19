/*
 * Checked exception that carries an int code and an optional description, both set after
 * construction. getMessage builds its text from these two values instead of a constructor message.
 */
package com.wellebex.hybrid.update;

/**
 * 检查更新异常，错误码见 UpdateAndCheckService（0x1001 参数错误，0x2001 文件检查不通过，0x3001 网络错误，
 * 0x4001 文件错误等）与 ExceptionCode
 */
public class HsCheckUpdateException extends Exception {
	private int mCode;
	private String mDes;

	public HsCheckUpdateException() {
		super();
	}

	public void setCode(int code) {
		mCode = code;
	}

	public void setDes(String des) {
		mDes = des;
	}

	@Override
	public String getMessage() {
		// For example, code 0x3003 with the description "timeout" gives "12291:timeout", because
		// the code is printed in decimal.
		return mCode + (mDes == null ? "" : ":" + mDes);
	}

	/**
	 * 网络层的错误码
	 */
	public static class ExceptionCode {
		/** 不能连接网络 */
		public static final int ExceptionNET = 0x3003;
		/** 网络连接断开 */
		public static final int ExceptionLostNET = 0x3004;
		/** 服务端返回错误 */
		public static final int ExceptionReturnError = 0x3005;
	}
}
