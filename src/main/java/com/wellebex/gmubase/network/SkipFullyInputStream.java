package com.wellebex.gmubase.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips by reading single bytes whenever the wrapped stream skips nothing.
 */
class SkipFullyInputStream extends FilterInputStream {
	public SkipFullyInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Skips until byteCount bytes are gone or the stream ends. The count is short only at end of
	 * stream, and is 0 for a zero or negative byteCount.
	 */
	@Override
	public long skip(long byteCount) throws IOException {
		long skipped = 0;
		while (skipped < byteCount) {
			long amount = in.skip(byteCount - skipped);
			if (amount == 0) {
				// A one-byte read proves progress when the wrapped skip returns 0.
				if (read() < 0) {
					break; // we reached the end of the stream
				}
				amount = 1; // we read one byte
			}
			skipped += amount;
		}
		return skipped;
	}
}
