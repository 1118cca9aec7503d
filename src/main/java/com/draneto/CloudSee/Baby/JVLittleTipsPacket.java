/*
 * Packs one device record into a fixed-size little-endian byte array. The caller sets the fields
 * and then calls pack(), which fills the public data array.
 */
package com.draneto.CloudSee.Baby;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 小助手设备记录：SDK 的定长 C 结构（528 字节）
 * chGroup[4] | nYSTNO | nChannel | chPName[256] | chPWord[256] | nConnectStatus
 */
public class JVLittleTipsPacket {
	private int len;
	private String chGroup;
	private int nYSTNO;
	private int nChannel;
	private String chPName;
	private String chPWord;
	private int nConnectStatus;
	/** pack() 之后的数据 */
	public byte[] data;

	/**
	 * len is the buffer size; the fields take 4+4+4+256+256+4 = 528 bytes, so a smaller len
	 * overflows in pack() and a larger one leaves trailing zeros.
	 */
	public JVLittleTipsPacket(int len) {
		this.len = len;
	}

	public int getLen() {
		return len;
	}

	public void setChGroup(String chGroup) {
		this.chGroup = chGroup;
	}

	public void setnYSTNO(int nYSTNO) {
		this.nYSTNO = nYSTNO;
	}

	public void setnChannel(int nChannel) {
		this.nChannel = nChannel;
	}

	public void setChPName(String chPName) {
		this.chPName = chPName;
	}

	public void setChPWord(String chPWord) {
		this.chPWord = chPWord;
	}

	public void setnConnectStatus(int nConnectStatus) {
		this.nConnectStatus = nConnectStatus;
	}

	public JVLittleTipsPacket pack() {
		// Little-endian, so an nYSTNO of 361 is written as the bytes 0x69 0x01 0x00 0x00.
		ByteBuffer buffer = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
		putText(buffer, chGroup, 4);
		buffer.putInt(nYSTNO);
		buffer.putInt(nChannel);
		putText(buffer, chPName, 256);
		putText(buffer, chPWord, 256);
		buffer.putInt(nConnectStatus);
		data = buffer.array();
		return this;
	}

	private static void putText(ByteBuffer buffer, String text, int size) {
		// A null string becomes an all-zero field. getBytes uses the platform default charset, so
		// the byte count can exceed the character count.
		byte[] bytes = text == null ? new byte[0] : text.getBytes();
		byte[] field = new byte[size];
		// Copies at most size bytes and zero-fills the rest: "A" in a 4-byte field gives
		// 'A',0,0,0. A string of exactly size bytes or more gets no terminating zero.
		System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size));
		buffer.put(field);
	}
}
