/*
 * Server calls and response parsing shared across the app through one eager singleton. login and
 * queryMediaDataList post form parameters and split the reply on "©". They build KidGardenBean and
 * Area objects, with JVConnectInfo channels, and store them in BaseApp. checkIsOnline makes a SOAP
 * "VerifyStatus" call and reduces the reply to 0, 1 or 2 for FrequencyService. Each call returns
 * null or 2 instead of throwing when parsing fails.
 */
package com.draneto.CloudSee.Baby.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.test.BaseApp;
import android.util.Log;

import com.draneto.CloudSee.Baby.JVConnectInfo;
import com.draneto.CloudSee.Baby.JVMatrixActivity;
import com.draneto.CloudSee.Baby.bean.Area;
import com.draneto.CloudSee.Baby.bean.KidGardenBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Method {
	/**
	 * Public and non-final, so any caller can replace the shared instance.
	 */
	public static Method instance = new Method();

	/**
	 * 功能描述：获取本对象
	 */
	public static Method getInstance() {
		return instance;
	}

	/**
	 * 功能描述：检查网络是否正常
	 */
	public boolean checkNetWork(Context ctx) {
		// True as soon as any network reported by the ConnectivityManager is CONNECTED; false if
		// none are.
		boolean isOk = false;

		ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = connMgr.getAllNetworkInfo();
		for (int i = 0; i < info.length; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				isOk = true;
				break;
			}
		}
		return isOk;
	}

	/**
	 * Expects "status:token©kindergartenArray©areaArray". For "X:abc©[...]©[...]" the token "abc"
	 * is stored in BaseApp and "X" is returned. A reply without "©" is returned unchanged, a null
	 * reply returns null, and any parse error returns null.
	 */
	public String login(HashMap<String, String> map) {
		HttpConn http = new HttpConnImp();
		String result = http.httpPostData(Url.LOGINURL, map);
		try {
			if (result != null) {
				if (result.indexOf("©") != -1) {
					String[] rootArray = result.split("©");
					String tokenId = rootArray[0].split(":")[1];
					BaseApp.setTokenId(tokenId);
					result = rootArray[0].split(":")[0];

					String kidgardenListStr = rootArray[1];
					List<KidGardenBean> kidgardenList = new ArrayList<KidGardenBean>();
					JSONArray kidgardenjsonArray = new JSONArray(kidgardenListStr);
					for (int i = 0; i < kidgardenjsonArray.length(); i++) {
						JSONObject obj = kidgardenjsonArray.getJSONObject(i);
						KidGardenBean kidgarden = new KidGardenBean();
						kidgarden.setID(obj.getString("ID"));
						kidgarden.setVersion(obj.getInt("Version"));
						kidgarden.setOID(obj.getInt("OID"));
						kidgarden.setGUID(obj.getString("GUID"));
						kidgarden.setUserID(obj.getString("UserID"));
						kidgarden.setSMSGateWayId(obj.getString("SMSGateWayId"));
						kidgarden.setName(obj.getString("Name"));
						kidgarden.setKindergarteType(obj.getString("KindergarteType"));
						kidgarden.setAreaCode(obj.getString("AreaCode"));
						kidgarden.setPhone(obj.getString("Phone"));
						kidgarden.setAddress(obj.getString("Address"));
						kidgarden.setLnkman(obj.getString("Lnkman"));
						kidgarden.setRemark(obj.getString("Remark"));
						kidgarden.setVerifyState(obj.getInt("VerifyState"));
						kidgarden.setSMSSurplusNum(obj.getInt("SMSSurplusNum"));
						kidgarden.setMinWarn(obj.getInt("MinWarn"));
						kidgardenList.add(kidgarden);

					}
					BaseApp.setKidgardenList(kidgardenList);

					// Areas are parsed only when exactly one kindergarten came back. Otherwise the
					// BaseApp area list is left as it was.
					if (kidgardenjsonArray.length() == 1) {
						String videoAreaStr = rootArray[2];
						JSONArray videoAreaArray = new JSONArray(videoAreaStr);
						List<Area> areaList = new ArrayList<Area>();
						// Incremented before each channel across all areas, so the first channel
						// adds 2, the next 3, and so on. This keeps the ids passed to
						// JVConnectInfo apart even within the same millisecond.
						int tempNum = 1;
						for (int i = 0; i < videoAreaArray.length(); i++) {

							JSONObject videoObject = videoAreaArray.getJSONObject(i);
							String channelListStr = videoObject.getString("VideoChannelList");
							// org.json getString turns a JSON null into the text "null", so such
							// an area is dropped entirely.
							if (channelListStr.equals("null")) {
								continue;
							}
							JSONArray channelArray = new JSONArray(channelListStr);
							Area area = new Area();
							List<JVConnectInfo> list = new ArrayList<JVConnectInfo>();
							for (int j = 0; j < channelArray.length(); j++) {
								JSONObject channelObj = channelArray.getJSONObject(j);
								tempNum++;
								JVConnectInfo channelInfo = new JVConnectInfo(System.currentTimeMillis() + tempNum);
								JSONObject videoDevice = channelObj.getJSONObject("VideoSurveillanceEquipment");
								channelInfo.setUserName(videoDevice.getString("CloudSeeUserName"));
								channelInfo.setPasswd(videoDevice.getString("CloudSeePassword"));

								// The first character is the group and the rest is the number.
								// "a123" gives group "A" and csNumber 123, and parseInt throws if
								// the rest is not numeric.
								String csNumber = videoDevice.getString("CloudSeeNum").substring(1);
								channelInfo.setGroup(videoDevice.getString("CloudSeeNum").substring(0, 1).toUpperCase());
								channelInfo.setCsNumber(Integer.parseInt(csNumber));
								channelInfo.setSrcName(channelObj.getString("Alias"));
								channelInfo.setChannel(Integer.parseInt(channelObj.getString("VideoChannelNum")));
								list.add(channelInfo);
							}
							area.setChanchelList(list);
							area.setAreaName(videoObject.getString("AreaName"));
							area.setAreaDesc(videoObject.getString("AreaDesc"));
							area.setOID(videoObject.getInt("OID"));
							area.setGUID(videoObject.getString("GUID"));
							area.setAreaConditionRealTime(videoObject.getString("AreaConditionRealTime"));
							area.setAreaConditionVideo(videoObject.getString("AreaConditionVideo"));
							area.setBackTime(Long.parseLong(videoObject.getString("SurPlusTime")));
							areaList.add(area);
						}
						BaseApp.setAreaList(areaList);
					}
				} else {
					if ("timeout".equals(result)) {
						result = "timeout";
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Same area and channel parsing as login, but the area array is the second "©" segment here.
	 * The group letter is also not uppercased. A null reply throws inside the try and yields null.
	 */
	public List<Area> queryMediaDataList(HashMap<String, String> map) {
		HttpConn http = new HttpConnImp();
		List<Area> areaList = null;
		String resultStr = http.httpPostData(Url.MEDIALISTURL, map);
		try {
			if (resultStr.indexOf("©") != -1) {
				String[] videoStr = resultStr.split("©");
				areaList = new ArrayList<Area>();
				JSONArray videoAreaArray = new JSONArray(videoStr[1]);
				int tempNum = 1;
				for (int i = 0; i < videoAreaArray.length(); i++) {

					JSONObject videoObject = videoAreaArray.getJSONObject(i);
					String channelListStr = videoObject.getString("VideoChannelList");
					if (channelListStr.equals("null")) {
						continue;
					}
					JSONArray channelArray = new JSONArray(channelListStr);
					Area area = new Area();
					List<JVConnectInfo> list = new ArrayList<JVConnectInfo>();
					for (int j = 0; j < channelArray.length(); j++) {
						JSONObject channelObj = channelArray.getJSONObject(j);
						tempNum++;
						JVConnectInfo channelInfo = new JVConnectInfo(System.currentTimeMillis() + tempNum);
						JSONObject videoDevice = channelObj.getJSONObject("VideoSurveillanceEquipment");
						channelInfo.setUserName(videoDevice.getString("CloudSeeUserName"));
						channelInfo.setPasswd(videoDevice.getString("CloudSeePassword"));
						String csNumber = videoDevice.getString("CloudSeeNum").substring(1);
						String group = videoDevice.getString("CloudSeeNum").substring(0, 1);
						channelInfo.setGroup(group);
						channelInfo.setCsNumber(Integer.parseInt(csNumber));
						channelInfo.setSrcName(channelObj.getString("Alias"));
						channelInfo.setChannel(Integer.parseInt(channelObj.getString("VideoChannelNum")));
						list.add(channelInfo);
					}
					area.setChanchelList(list);
					area.setAreaName(videoObject.getString("AreaName"));
					area.setAreaDesc(videoObject.getString("AreaDesc"));
					area.setOID(videoObject.getInt("OID"));
					area.setGUID(videoObject.getString("GUID"));
					area.setAreaConditionRealTime(videoObject.getString("AreaConditionRealTime"));
					area.setAreaConditionVideo(videoObject.getString("AreaConditionVideo"));
					area.setBackTime(Long.parseLong(videoObject.getString("SurPlusTime")));
					Log.e("tags", "backTime: " + area.getBackTime());
					areaList.add(area);
				}
				BaseApp.setAreaList(areaList);
			} else {
				// Without "©", the codes "0x1000" and "0x300" are forwarded to JVMatrixActivity's
				// handler as messages 2 and 3. This branch always returns null.
				if ("0x1000".equals(resultStr)) {
					JVMatrixActivity matrix = JVMatrixActivity.getInstance();
					matrix.handler.sendEmptyMessage(2);
				}
				else if ("0x300".equals(resultStr)) {
					JVMatrixActivity matrix = JVMatrixActivity.getInstance();
					matrix.handler.sendEmptyMessage(3);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			areaList = null;
		} catch (Exception e) {
			e.printStackTrace();
			areaList = null;
		}
		return areaList;
	}

	/**
	 * Returns 1 when property 0 of the SOAP reply is "0x200", and 0 for any other reply. It
	 * returns 2 when the call throws, including when the SoapObject is null.
	 */
	public int checkIsOnline(HashMap<String, String> map) {
		HttpConn http = new HttpConnImp();
		int isOnline;
		try {
			SoapObject bd = http.httpWebServicePost(Url.ISONLINEURL, Url.NAMESPACE, "VerifyStatus", map);
			String result = bd.getProperty(0).toString();
			Log.e("tags result ", result);
			if (result != null) {
				if ("0x200".equals(result)) {
					isOnline = 1;
				} else {
					isOnline = 0;
				}
			} else {
				isOnline = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOnline = 2;
		}
		Log.e("tags result ", isOnline + "");
		return isOnline;
	}
}
