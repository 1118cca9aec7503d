/*
 * Serializable holder for one video area: name, description, numeric and string identifiers, two
 * condition strings, a back time, and the list of channel connection records. Method fills it from
 * the server's area JSON, and then stores the list of areas in BaseApp.
 */
package com.draneto.CloudSee.Baby.bean;

import com.draneto.CloudSee.Baby.JVConnectInfo;

import java.io.Serializable;
import java.util.List;

public class Area implements Serializable {
	private static final long serialVersionUID = 1L;

	private String AreaName;
	private String AreaDesc;
	/**
	 * Filled from the "SurPlusTime" JSON string through Long.parseLong, so a non-numeric value
	 * fails the whole parse in Method.
	 */
	private long backTime;
	private int OID;
	private String GUID;
	/**
	 * One JVConnectInfo per entry of the area's "VideoChannelList". Areas whose list is JSON null
	 * are skipped before this is set.
	 */
	private List<JVConnectInfo> chanchelList;
	private String AreaConditionRealTime;
	private String AreaConditionVideo;

	public int getOID() {
		return OID;
	}

	public void setOID(int oID) {
		this.OID = oID;
	}

	public List<JVConnectInfo> getChanchelList() {
		return chanchelList;
	}

	public void setChanchelList(List<JVConnectInfo> chanchelList) {
		this.chanchelList = chanchelList;
	}

	public String getAreaConditionRealTime() {
		return AreaConditionRealTime;
	}

	public void setAreaConditionRealTime(String areaConditionRealTime) {
		AreaConditionRealTime = areaConditionRealTime;
	}

	public String getAreaConditionVideo() {
		return AreaConditionVideo;
	}

	public void setAreaConditionVideo(String areaConditionVideo) {
		AreaConditionVideo = areaConditionVideo;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String gUID) {
		this.GUID = gUID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		this.AreaName = areaName;
	}

	public String getAreaDesc() {
		return AreaDesc;
	}

	public void setAreaDesc(String areaDesc) {
		this.AreaDesc = areaDesc;
	}

	public long getBackTime() {
		return backTime;
	}

	public void setBackTime(long backTime) {
		this.backTime = backTime;
	}

}
