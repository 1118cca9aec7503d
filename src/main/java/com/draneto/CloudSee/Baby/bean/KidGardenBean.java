/*
 * Serializable record for one kindergarten entry returned at login. Method.login builds one bean
 * per object in the login response's second segment, reading each field from the JSON key of the
 * same name ("Name" for name). It then hands the whole list to BaseApp. Every JSON key is read
 * with getString or getInt, so a missing key or a non-numeric value for an int field aborts the
 * login parse rather than leaving a default here.
 */
package com.draneto.CloudSee.Baby.bean;

import java.io.Serializable;

public class KidGardenBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String GUID; // GUID
	/**
	 * Read with getInt from "OID". Area also carries an int OID of its own.
	 */
	private int OID;
	/**
	 * Kept as a string, unlike OID, because login reads "ID" with getString.
	 */
	private String ID;
	private String UserID;
	private String SMSGateWayId; // 短信网关id
	private String name; // 幼儿园名称
	private String KindergarteType; // 幼儿园类型
	private String AreaCode; // 辖区编码
	private String Address; // 详细地址
	private String Phone; // 联系电话
	private String Lnkman;
	private String Remark; // 备注
	/**
	 * Login also reads VerifyState, SMSSurplusNum, MinWarn and Version with getInt, so these stay
	 * zero only on a bean built outside that path.
	 */
	private int VerifyState;// 审核状态
	private int SMSSurplusNum;// 短信剩余条数
	private int MinWarn;// 最小报警条数
	private int Version;

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String gUID) {
		GUID = gUID;
	}

	public int getOID() {
		return OID;
	}

	public void setOID(int oID) {
		OID = oID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getSMSGateWayId() {
		return SMSGateWayId;
	}

	public void setSMSGateWayId(String sMSGateWayId) {
		SMSGateWayId = sMSGateWayId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKindergarteType() {
		return KindergarteType;
	}

	public void setKindergarteType(String kindergarteType) {
		KindergarteType = kindergarteType;
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getLnkman() {
		return Lnkman;
	}

	public void setLnkman(String lnkman) {
		Lnkman = lnkman;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getVerifyState() {
		return VerifyState;
	}

	public void setVerifyState(int verifyState) {
		VerifyState = verifyState;
	}

	public int getSMSSurplusNum() {
		return SMSSurplusNum;
	}

	public void setSMSSurplusNum(int sMSSurplusNum) {
		SMSSurplusNum = sMSSurplusNum;
	}

	public int getMinWarn() {
		return MinWarn;
	}

	public void setMinWarn(int minWarn) {
		MinWarn = minWarn;
	}

}
