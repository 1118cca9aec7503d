/*
 * Exercises the video path from JVSUDT's callbacks to JVMatrixActivity's image view, with the
 * native SDK and decoders replaced by Robolectric shadows. A test either clicks a channel or
 * drives the callbacks itself. A click makes the SDK shadow connect and send a header and one key
 * frame. Otherwise the test registers a bare JVSChannel as entry 0 of channelMap and calls
 * ConnectChange and NormalData. A type 8 NormalData is a video header whose start code and size
 * decide whether a decoder opens, and which one. Frame calls whose last argument is 1 are key
 * frames, and nothing shows before one.
 */
package com.draneto.CloudSee.Baby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.test.BaseApp;
import android.test.JVSUDT;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.ShadowJVSUDT;

public class VideoPathTest extends AppHarness {
	private final JVSUDT sdk = JVSUDT.getInstance();

	private static ActivityController<JVMatrixActivity> matrix() {
		return Robolectric.buildActivity(JVMatrixActivity.class, new Intent().putExtra("intentType", "2")).setup();
	}

	/**
	 * Returns null when nothing was drawn. Frames here are two bytes a pixel, so a shown frame's
	 * bytes equal the frame sent only when the bitmap is RGB_565 of the same size.
	 */
	private static byte[] shown(JVMatrixActivity matrix) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) matrix.findViewById(R.id.videoView)).getDrawable();
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = drawable.getBitmap();
		ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(pixels);
		return pixels.array();
	}

	private static String playState(JVMatrixActivity matrix) {
		// Idles first so that state text posted from a callback is set before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) matrix.findViewById(R.id.playstate)).getText().toString();
	}

	/**
	 * Replaces whatever sat at key 0 of the activity's static map. The callbacks the tests send
	 * for channel 1 are expected to act on this entry.
	 */
	private JVSChannel channel() {
		JVSChannel channel = new JVSChannel();
		JVMatrixActivity.channelMap.put(0, channel);
		return channel;
	}

	private void header(int startCode, int width, int height) {
		// Width and height are the fourth and fifth arguments, with frame rate 25 and the given
		// start code; the 8-byte payload is all zero.
		sdk.NormalData((byte) 8, 1, 8, width, height, 25.0, 0, startCode, 1, 0, new byte[8], 0);
	}

	private static byte[] picture(int width, int height, int value) {
		// Every byte holds one value, so frames are told apart by value alone. For example,
		// 352x288 gives 352*288*2 = 202752 bytes.
		byte[] frame = new byte[width * height * 2];
		java.util.Arrays.fill(frame, (byte) value);
		return frame;
	}

	private void frame(int uchType, int frameType, byte[] data) {
		sdk.NormalData((byte) uchType, 1, data.length, 0, 0, 0, 0, 0, 0, 0, data, frameType);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void choosingAChannelShowsTheCameraUntilLeaving() {
		login("parent1", "123456", IMEI);
		ActivityController<JVMatrixActivity> controller = matrix();
		JVMatrixActivity matrix = controller.get();
		ExpandableListView list = (ExpandableListView) matrix.findViewById(R.id.mediaExpandListView);
		list.expandGroup(0);
		// With group 0 expanded, flat position 0 is the group and 1 its first child, so position 2
		// is the second child, hence child position 1.
		list.performItemClick(null, 2, 0);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, BaseApp.getSelectChildPosition());
		// The SDK shadow keeps the picture it sent on connect in lastFrame.
		assertArrayEquals(ShadowJVSUDT.lastFrame, shown(matrix));
		assertEquals(View.GONE, matrix.findViewById(R.id.pg_bar).getVisibility());
		JVSChannel channel = JVMatrixActivity.channelMap.get(0);
		assertTrue(channel.isRunning && channel.isOpenDecoder && channel.isStandardDeocder);

		// Leaving the activity is expected to end in the same state as a type 2 ConnectChange,
		// which the SDK shadow sends on disconnect.
		controller.pause().stop().destroy();
		assertFalse(channel.isRunning || channel.isOpenDecoder);
		assertTrue(channel.decoderFirstTime);
		assertEquals("连接已断开", playState(matrix));
	}

	@Test
	public void connectionStatesReachTheWindow() {
		JVMatrixActivity matrix = matrix().get();
		JVSChannel channel = channel();
		// Type 1 marks the channel running. Type 2 stops it, closes its decoder and shows the
		// disconnect text. Type 4 shows the connect-failure text, which the SDK shadow sends for
		// device number 0.
		sdk.ConnectChange("", (byte) 1, 1);
		assertTrue(channel.isRunning);
		header(173233738, 352, 288);
		assertTrue(channel.isOpenDecoder);
		assertTrue(BaseApp.isInitDecoder());

		sdk.ConnectChange("", (byte) 2, 1);
		assertFalse(channel.isRunning || channel.isOpenDecoder);
		assertTrue(channel.decoderFirstTime);
		assertEquals("连接已断开", playState(matrix));
		// The decoder is closed after the disconnect, so even a key frame draws nothing.
		frame(1, 1, picture(352, 288, 7));
		assertNull(shown(matrix));

		sdk.ConnectChange("", (byte) 4, 1);
		assertEquals("连接失败", playState(matrix));
	}

	@Test
	public void droppedConnectionWaitsForTheFrameInTheDecoder() throws Exception {
		matrix();
		// Types 6 and 7 both drop the connection, but while the user decoder flag is set they are
		// expected to wait with the decoder open. Each drop runs on its own thread: the 300 ms
		// join shows it is still waiting, and clearing the flag lets it finish within 5 s.
		for (byte type : new byte[] { 6, 7 }) {
			JVSChannel channel = channel();
			header(173233738, 352, 288);
			channel.setUserDecoderFlag(true);
			Thread drop = new Thread(() -> sdk.ConnectChange("", type, 1));
			drop.start();
			drop.join(300);
			assertTrue(channel.isOpenDecoder);
			channel.setUserDecoderFlag(false);
			drop.join(5000);
			assertFalse(channel.isOpenDecoder || channel.isRunning);
		}
	}

	@Test
	public void framesWaitForTheFirstKeyFrame() {
		JVMatrixActivity matrix = matrix().get();
		channel().setRun(true);
		// With this start code, a frame that is not a key frame (last argument 0) shows nothing
		// until a key frame has come.
		header(173233738, 352, 288);
		frame(2, 0, picture(352, 288, 3));
		assertNull(shown(matrix));
		byte[] key = picture(352, 288, 5);
		frame(1, 1, key);
		assertArrayEquals(key, shown(matrix));
		byte[] next = picture(352, 288, 9);
		frame(2, 0, next);
		assertArrayEquals(next, shown(matrix));
	}

	@Test
	public void oldStartCodesDecodeWithJVD04() {
		// These two start codes take the JVD04 decoder instead. isStandardDeocder stays false, the
		// decoder still opens, and frames again wait for a key frame.
		for (int startCode : new int[] { 72570442, 156456522 }) {
			JVMatrixActivity matrix = matrix().get();
			JVSChannel channel = channel();
			channel.setRun(true);
			header(startCode, 176, 144);
			assertFalse(channel.isStandardDeocder);
			assertTrue(channel.isOpenDecoder);
			frame(1, 0, picture(176, 144, 1));
			assertNull(shown(matrix));
			byte[] key = picture(176, 144, 2);
			frame(2, 1, key);
			assertArrayEquals(key, shown(matrix));
		}
	}

	@Test
	public void headerSizeAndStartCodeDecideTheDecoder() {
		matrix();
		JVSChannel channel = channel();
		// A width over 1280 or a height over 720, as well as this other start code, leaves the
		// decoder closed.
		header(173233738, 1281, 720);
		header(173233738, 1280, 721);
		header(1447690240, 352, 288);
		assertFalse(channel.isOpenDecoder);

		header(173233738, 352, 288);
		// Repeating the same size is no change. A new size counts one change, sets bmWidth and
		// leaves the decoder open with isWaitIFrame false.
		header(173233738, 352, 288);
		assertEquals(0, channel.getChangeNum());
		header(173233738, 704, 576);
		assertEquals(1, channel.getChangeNum());
		assertEquals(704, channel.bmWidth);
		assertTrue(channel.isOpenDecoder);
		assertFalse(channel.isWaitIFrame);
	}

	@Test
	public void playFlagIgnoresEveryCallback() {
		matrix();
		JVSChannel channel = channel();
		// With PLAY_FLAG at 1 the callback returns early, so the header leaves the decoder closed
		// and bmWidth at 0.
		JVSUDT.PLAY_FLAG = 1;
		header(173233738, 352, 288);
		assertFalse(channel.isOpenDecoder);
		assertEquals(0, channel.bmWidth);
	}
}
