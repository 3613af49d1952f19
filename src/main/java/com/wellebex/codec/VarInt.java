/*
 * Helpers for stop-bit integers, where each byte carries 7 data bits and the byte with 0x80 set
 * ends the value. countBytes finds that stop byte, and the four decoders assemble the 7-bit groups
 * most significant first into the given field. Signed types sign-extend from bit 0x40 of the first
 * byte, and for optional presence 0 means absent while positive values drop by one. setFlag and
 * hasFlag address presence-map bits seven to a byte, and the size methods walk limit tables to
 * give the bytes a value needs.
 */
package com.wellebex.codec;

import com.wellebex.field.Int32Field;
import com.wellebex.field.Int64Field;
import com.wellebex.field.UInt32Field;
import com.wellebex.field.UInt64Field;
import com.wellebex.protocol.Presence;

public class VarInt {
	/**
	 * Largest non-negative value in 1 to 4 bytes when the first data bit is the sign, i.e. 7n-1
	 * bits: 63, 8191 and so on.
	 */
	static final int[] INT_LIMITS = new int[] { (1 << 6) - 1, (1 << 13) - 1,
			(1 << 20) - 1, (1 << 27) - 1 };


	static final int[] SIGNED_INT_MINS = new int[] { -(1 << 6), -(1 << 13),
		-(1 << 20), -(1 << 27) };
	

	/**
	 * Largest unsigned value in 1 to 4 bytes of 7 data bits: 127, 16383, 2097151, 268435455.
	 */
	static final long[] VARINT_LIMITS = new long[] { (1 << 7) - 1,
			(1 << 14) - 1, (1 << 21) - 1, (1 << 28) - 1};
	static final long[] LONG_LIMITS = new long[] { (1 << 6) - 1, (1 << 13) - 1,
			(1 << 20) - 1, (1L << 27) - 1, (1L << 34) - 1, (1L << 41) - 1,
			(1L << 48) - 1, (1L << 55) - 1, (1L << 62) - 1 };

	
	static final long[] SIGNED_LONG_MINS = new long[] { -(1 << 6), -(1 << 13),
		-(1 << 20), -(1L << 27), -(1L << 34), -(1L << 41),
		-(1L << 48), -(1L << 55), -(1L << 62) };
	

	/**
	 * The last entry, (1L << 63) - 1, is Long.MAX_VALUE, so every non-negative long fits within 9
	 * bytes.
	 */
	static final long[] ULONG_LIMITS = new long[] { (1 << 7) - 1,
			(1 << 14) - 1, (1 << 21) - 1, (1 << 28) - 1, (1L << 35) - 1,
			(1L << 42) - 1, (1L << 49) - 1, (1L << 56) - 1, (1L << 63) - 1 };

	public VarInt() {

	}

	/**
	 * The first limit not exceeded gives the count: 127 gives 1, 128 gives 2, above 268435455
	 * gives 5, and negatives give 1.
	 */
	public static int encodedSize(long value) {
		int i = 0;
		for (i = 0; i < VARINT_LIMITS.length; i++) {
			if (value <= VARINT_LIMITS[i]) {
				return i + 1;
			}
		}
		return i + 1;
	}

	/**
	 * Returns the bytes consumed; with no stop byte it returns 0 and leaves f untouched.
	 */
	public static int decodeInt(byte[] data, int startPos, Presence presense,
			Int32Field f) {
		int i = 0;
		int size = countBytes(data, startPos);
		if (size > 0) {
			f.setPresent(true);
			i = 0;
			// Starting from -1 fills the high bits with ones: single byte 0xFF gives (-1 << 7) |
			// 0x7f = -1, while 0x01 0x82 gives (1 << 7) | 2 = 130.
			int sign = (0x40 & data[startPos]) != 0 ? -1 : 0;

			// Middle bytes have the stop bit clear, so OR-ing the raw byte adds only its 7 data
			// bits.
			for (i = 0; i < size - 1; i++) {
				sign = (sign << 7) | data[i + startPos];
			}

			sign = (sign << 7) | (data[startPos + size - 1] & 0x7f);
			// Shifted by one so 0 can mean null: wire 1 decodes to 0, wire 0 marks f absent, and
			// negatives stay as they are.
			if (Presence.optional == presense) {
				if (sign > 0) {
					sign = sign - 1;
				} else if (sign == 0) {
					f.setPresent(false);
				}
			}
			f.setInt(sign);
			f.length = size;
		}

		return size;
	}

	/**
	 * Same steps as decodeInt on a long, except that with no stop byte f is marked absent.
	 */
	public static int decodeLong(byte[] data, int startPos, Presence presense,
			Int64Field f) {
		int i = 0;
		int size = countBytes(data, startPos);

		if (size <= 0) {
			// not present
			f.setPresent(false);
		} else {
			f.setPresent(true);
			i = 0;
			long sign = (0x40 & data[startPos]) != 0 ? -1 : 0;

			for (i = 0; i < size - 1; i++) {
				sign = (sign << 7) | data[i + startPos];
			}

			sign = (sign << 7) | (data[startPos + size - 1] & 0x7f);
			if (Presence.optional == presense) {
				if (sign > 0) {
					sign = sign - 1;
				} else if (sign == 0) {
					f.setPresent(false);
				}
			}
			f.setLongValue(sign);
			f.length = size;
		}

		return size;
	}

	/**
	 * Unsigned, so the accumulator starts at 0 and 0x40 is an ordinary data bit: 0xC0 decodes to
	 * 64.
	 */
	public static int decodeUint(byte[] data, int startPos, Presence presense,
			UInt32Field f) {
		int i = 0;
		int size = countBytes(data, startPos);

		if (size <= 0) {
			// not present
			f.setPresent(false);
		} else {
			f.setPresent(true);
			i = 0;
			long sign = 0;

			for (i = 0; i < size - 1; i++) {
				sign = (sign << 7) | data[i + startPos];
			}

			sign = (sign << 7) | (data[startPos + size - 1] & 0x7f);
			if (Presence.optional == presense) {
				if (sign > 0) {
					sign = sign - 1;
				} else if (sign == 0) {
					f.setPresent(false);
				}
			}
			f.setLong(sign);
			f.length = size;
		}
		return size;
	}

	public static int decodeUlong(byte[] data, int startPos, Presence presense,
			UInt64Field f) {
		int i = 0;
		int size = countBytes(data, startPos);

		if (size <= 0) {
			// not present
			f.setPresent(false);
		} else {
			f.setPresent(true);
			i = 0;
			long sign = 0;

			for (i = 0; i < size - 1; i++) {
				sign = (sign << 7) | data[i + startPos];
			}

			sign = (sign << 7) | (data[startPos + size - 1] & 0x7f);
			if (Presence.optional == presense) {
				if (sign > 0) {
					sign = sign - 1;
				} else if (sign == 0) {
					f.setPresent(false);
				}
			}
			f.setLongValue(sign);
			f.length = size;
		}

		return size;
	}

	/**
	 * Bits are numbered from the highest data bit of each byte, seven per byte; indexes past the
	 * array are ignored.
	 */
	public static void setFlag(byte[] array, int index) {
		// 以7个比特位为单位
		int i = index / 7;
		// Example: index 9 gives byte 1 and bit 6 - 2 = 4, mask 0x10; bit 7 is never touched,
		// leaving room for the stop bit.
		int sub = 6 - index % 7;
		if (i < array.length) {
			array[i] = (byte) ((1 << sub) | array[i]);
		}
	}

	public static boolean isEmpty(String text) {
		if (text == null || text.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same numbering as setFlag, counted from offset; a null array or a position out of range
	 * reads as unset.
	 */
	public static boolean hasFlag(byte[] data, int index, int offset) {
		int i = index / 7;
		int sub = 6 - index % 7;
		int pos = i + offset;
		if (data == null || index < 0 || pos < 0 || pos >= data.length) {
			return false;
		}
		return (data[pos] & (1 << sub)) != 0;

	}

	/**
	 * Least significant byte first: 0x01020304 gives 04 03 02 01.
	 */
	public static byte[] toBytes(int value) {
		return new byte[] { (byte) (value & 0xff),
				(byte) ((value >> 8) & 0xff), (byte) ((value >> 16) & 0xff),
				(byte) ((value >> 24) & 0xff), };
	}

	/**
	 * Only lower bounds are tested, so any value of -64 or more gives 1; -100 gives 2 and anything
	 * below -(1 << 27) gives 5.
	 */
	public static int signedIntSize(int value) {
		int i = 0;
		for (i = 0; i < SIGNED_INT_MINS.length; i++) {
			if (value >= SIGNED_INT_MINS[i]) {
				return i + 1;
			}
		}
		return i + 1;
	}

	public static int signedLongSize(long value) {
		int i = 0;
		for (i = 0; i < SIGNED_LONG_MINS.length; i++) {
			if (value >= SIGNED_LONG_MINS[i]) {
				return i + 1;
			}
		}
		return i + 1;
	}
	
	
	/**
	 * Counts bytes up to and including the first with 0x80 set, so 0x05 0x83 gives 2; 0 when none
	 * appears before the end.
	 */
	public static int countBytes(byte[] src, int startPos) {
		int size = 0;
		int i = startPos;
		int index = 0;
		for (; index + startPos < src.length; i++, index++) {
			if ((src[i] & 0x80) != 0) {
				size = index + 1;
				break;
			}
		}
		return size;
	}

	/**
	 * 63 gives 1, 64 gives 2 and anything above (1 << 27) - 1 gives 5; negatives give 1.
	 */
	public static int intSize(int value) {
		int i = 0;
		for (i = 0; i < INT_LIMITS.length; i++) {
			if (value <= INT_LIMITS[i]) {
				return i + 1;
			}
		}
		return i + 1;
	}

	/**
	 * Same scan over nine limits; values above (1L << 62) - 1 give 10.
	 */
	public static int longSize(long value) {
		int i = 0;
		for (i = 0; i < LONG_LIMITS.length; i++) {
			if (value <= LONG_LIMITS[i]) {
				return i + 1;
			}
		}
		return i + 1;
	}

	/**
	 * Values of 127 or less, negatives included, give 1; the 10 after the loop is never reached
	 * because the last limit is Long.MAX_VALUE.
	 */
	public static int ulongSize(long value) {
		int i = 0;
		for (i = 0; i < ULONG_LIMITS.length; i++) {
			if (value <= ULONG_LIMITS[i]) {
				return i + 1;
			}
		}
		return i + 1;
	}

}
