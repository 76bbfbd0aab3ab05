/*
 * Hands out sequence numbers counted up under a class-wide lock; the first call returns 2.
 */
package com.jalsalor.android.common.util;

public class SeqGenerator {
	private static long seq = 1;
	private SeqGenerator() {
	}
	public synchronized static int getNext() {
		if (seq++ > Integer.MAX_VALUE)
			seq = 1;

		return (int) seq;
	}
}
