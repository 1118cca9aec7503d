/*
 * Stand-in for the vendor's native JVD05 decoder, which can't be had here: a Robolectric shadow
 * that keeps each channel's decoder open or closed and "decodes" by copying the frame's bytes,
 * already raw pixels from the camera stand-in, into the output.
 */
package standin;

import android.test.JVS5;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JVS5.class)
public class ShadowJVS5 {
	private static final Set<Integer> open = new HashSet<Integer>();

	@Implementation
	protected static void JVD05_InitSDK() {
	}

	@Implementation
	protected static synchronized void JVD05_DecodeOpen(int decodeId, int width, int height) {
		open.add(decodeId);
	}

	@Implementation
	protected static synchronized void JVD05_DecodeClose(int decodeId) {
		open.remove(decodeId);
	}

	/** the count of bytes decoded, -1 on a closed decoder */
	@Implementation
	protected static synchronized int JVD05_DecodeOneFrame(int decodeId, int inlen, byte[] indata, int flag,
			byte[] outdata) {
		if (!open.contains(decodeId)) {
			return -1;
		}
		int count = Math.min(inlen, outdata.length);
		System.arraycopy(indata, 0, outdata, 0, count);
		return count;
	}
}
