/*
 * Stand-in for the vendor's native device SDK (library _100) and for a camera it reaches, which
 * can't be had here: Robolectric shadows of the native methods the app calls on JVSUDT. A connect
 * answers as the SDK does, through JVSUDT's callbacks: connected, a video header, then one key
 * frame that is a raw RGB565 picture made from the YST number.
 */
package standin;

import android.test.JVSUDT;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JVSUDT.class)
public class ShadowJVSUDT {
	public static final int WIDTH = 352;
	public static final int HEIGHT = 288;
	/** the bytes of the last JVC_SetHelpYSTNO call */
	public static byte[] helpYSTNO;
	/** the last picture the camera sent */
	public static byte[] lastFrame;

	@Implementation
	protected static boolean JVC_InitSDK(int language) {
		return true;
	}

	@Implementation
	protected static void JVC_RegisterCallBack(String connectChange, String chatData, String normalData,
			String bufRate, String playData, String checkResult, String textData, String downLoad,
			String searchLanDevice) {
	}

	@Implementation
	protected static boolean JVC_EnableHelp(boolean bHelpMode, int nTime) {
		return true;
	}

	@Implementation
	protected static boolean JVC_SetHelpYSTNO(byte[] pYSTNO, int nSize) {
		helpYSTNO = Arrays.copyOf(pYSTNO, nSize);
		return true;
	}

	@Implementation
	protected static void JVC_Connect(int chanel, int remoteChannel, String ip, int port, String username,
			String password, int deviceNumber, String group, boolean localTry, int connectType, boolean flag) {
		JVSUDT sdk = JVSUDT.getInstance();
		if (deviceNumber == 0) {
			sdk.ConnectChange("", (byte) 4, chanel);
			return;
		}
		sdk.ConnectChange("", (byte) 1, chanel);
		sdk.NormalData((byte) 8, chanel, 8, WIDTH, HEIGHT, 25.0, 0, 173233738, 1, 0, new byte[8], 0);
		short colour = (short) (deviceNumber * 2654435761L + remoteChannel);
		byte[] frame = new byte[WIDTH * HEIGHT * 2];
		for (int i = 0; i < frame.length; i += 2) {
			frame[i] = (byte) colour;
			frame[i + 1] = (byte) (colour >> 8);
		}
		lastFrame = frame;
		sdk.NormalData((byte) 1, chanel, frame.length, 0, 0, 0, 0, 0, 0, 0, frame, 1);
	}

	@Implementation
	protected static void JVC_DisConnect(int chanel) {
		JVSUDT.getInstance().ConnectChange("", (byte) 2, chanel);
	}
}
