/*
 * Serializable value object for one video channel connection: where to reach it (address, port,
 * number, group, channel), how to reach it (connection type and the UDP and local-try flags) and
 * which credentials to use. JVMatrixActivity reads these getters to call JVSUDT.JVC_Connect and
 * stores each object in the device table through BaseApp.addItem.
 */
package com.draneto.CloudSee.Baby;

import java.io.Serializable;

/**
 * 一路视频通道的连接信息
 */
public class JVConnectInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay compatible only while the set of fields is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set from the constructor argument; the tests pass System.nanoTime() so that each object gets
	 * a different value.
	 */
	private long primaryID;
	private String srcName;
	private int connType;
	private int csNumber;
	private String remoteIp;
	private int port;
	private int channel;
	private String userName;
	private String passwd;
	/**
	 * Only a flag carried with the object; the password in passwd is kept whether or not this flag
	 * is set.
	 */
	private boolean savePasswd;
	private boolean byUDP;
	private boolean localTry;
	private String group;

	/**
	 * Leaves every field at its Java default: zero numbers, false flags and null strings.
	 */
	public JVConnectInfo() {
	}

	public JVConnectInfo(long primaryID) {
		this.primaryID = primaryID;
	}

	/**
	 * The getters and setters below just read and write their field and do no checks, so callers
	 * must supply valid ports, channels and strings.
	 */
	public long getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(long primaryID) {
		this.primaryID = primaryID;
	}

	public String getSrcName() {
		return srcName;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	public int getConnType() {
		return connType;
	}

	public void setConnType(int connType) {
		this.connType = connType;
	}

	public int getCsNumber() {
		return csNumber;
	}

	public void setCsNumber(int csNumber) {
		this.csNumber = csNumber;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public boolean isSavePasswd() {
		return savePasswd;
	}

	public void setSavePasswd(boolean savePasswd) {
		this.savePasswd = savePasswd;
	}

	public boolean isByUDP() {
		return byUDP;
	}

	public void setByUDP(boolean byUDP) {
		this.byUDP = byUDP;
	}

	public boolean isLocalTry() {
		return localTry;
	}

	public void setLocalTry(boolean localTry) {
		this.localTry = localTry;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
