/*
 * Stand-in for the vendor's native JVD04 decoder (library _01), which can't be had here: a
 * Robolectric shadow that keeps each channel's decoder open or closed and "decodes" by copying the
 * frame's bytes into the output. Success is 0, as JVSUDT reads it.
 */
package standin;

import android.test.JVS1;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JVS1.class)
public class ShadowJVS1 {
	private static final Set<Integer> open = new HashSet<Integer>();

	@Implementation
	protected static void JVD04_InitSDK() {
	}

	@Implementation
	protected static synchronized void JVD04_DecodeOpen(int decodeId, int width, int height) {
		open.add(decodeId);
	}

	@Implementation
	protected static synchronized void JVD04_DecodeClose(int decodeId) {
		open.remove(decodeId);
	}

	/** 0 when decoded, -1 on a closed decoder; flag is the decoder id */
	@Implementation
	protected static synchronized int JVD04_DecodeOneFrame(byte[] indata, byte[] outdata, int inlen, int flag,
			int arrayLen) {
		if (!open.contains(flag)) {
			return -1;
		}
		System.arraycopy(indata, 0, outdata, 0, Math.min(inlen, outdata.length));
		return 0;
	}
}
