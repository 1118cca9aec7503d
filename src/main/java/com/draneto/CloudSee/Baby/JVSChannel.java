/*
 * Mutable state of one playback channel, shared between the connection and decoding code and
 * JVMatrixActivity, which reads windowMsg when a start fails. Most fields are public and written
 * directly as well as through the setters, so nothing here guards how they change.
 */
package com.draneto.CloudSee.Baby;

import java.nio.ByteBuffer;

/**
 * 一路播放通道的状态
 */
public class JVSChannel {
	/**
	 * Not volatile, unlike userDecoderFlag, so a write from one thread has no guaranteed
	 * visibility on another.
	 */
	public boolean isRunning = false;
	/** 解码中，断开或换分辨率前要等它结束 */
	public volatile boolean userDecoderFlag = false;
	public boolean isStandardDeocder = false;
	public boolean isOpenDecoder = false;
	/** 还没打开过解码器 */
	public boolean decoderFirstTime = true;
	public int deviceType;
	/**
	 * Width and height of the current picture; only the decoder output buffer sets a size limit,
	 * 1280×720 at 2 bytes per pixel, which is 1,843,200 bytes.
	 */
	public int bmWidth;
	public int bmHeight;
	public boolean isWaitIFrame = false;
	public boolean isPktWaitIFrame = false;
	public boolean is05StartCode = false;
	public int changeCount;
	private int changeNum;
	private int decodeStartCode;
	private double bmFrameRate;
	private int bmAudioType;
	/**
	 * Starts empty rather than null, so showing it in a TextView before any message is set shows
	 * blank text.
	 */
	private String windowMsg = "";
	/** 解码输出，按最大 1280x720、每像素 2 字节 */
	public ByteBuffer pixBuffer = ByteBuffer.allocate(1280 * 720 * 2);

	/**
	 * The setters below only assign their field; getters exist only for windowMsg, decodeStartCode
	 * and changeNum.
	 */
	public void setRun(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public String getWindowMsg() {
		return windowMsg;
	}

	public void setWindowMsg(String windowMsg) {
		this.windowMsg = windowMsg;
	}

	public void setUserDecoderFlag(boolean userDecoderFlag) {
		this.userDecoderFlag = userDecoderFlag;
	}

	public void setStandardDeocder(boolean isStandardDeocder) {
		this.isStandardDeocder = isStandardDeocder;
	}

	public void setDecoderFirstTime(boolean decoderFirstTime) {
		this.decoderFirstTime = decoderFirstTime;
	}

	public void setWaitIFrame(boolean isWaitIFrame) {
		this.isWaitIFrame = isWaitIFrame;
	}

	public void setPktWaitIFrame(boolean isPktWaitIFrame) {
		this.isPktWaitIFrame = isPktWaitIFrame;
	}

	public int getDecodeStartCode() {
		return decodeStartCode;
	}

	public void setDecodeStartCode(int decodeStartCode) {
		this.decodeStartCode = decodeStartCode;
	}

	public void setBmFrameRate(double bmFrameRate) {
		this.bmFrameRate = bmFrameRate;
	}

	public void setBmAudioType(int bmAudioType) {
		this.bmAudioType = bmAudioType;
	}

	public int getChangeNum() {
		return changeNum;
	}

	public void setChangeNum(int changeNum) {
		this.changeNum = changeNum;
	}

	public void setChangeCount(int changeCount) {
		this.changeCount = changeCount;
	}
}
