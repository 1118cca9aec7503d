/*
 * Contract for the network helpers: form posts returning a raw string, JSON object or array, a
 * SOAP web-service call, and a GET. Method uses HttpConnImp through httpPostData and
 * httpWebServicePost.
 */
package com.draneto.CloudSee.Baby.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public interface HttpConn {
	/**
	 * 功能描述：post
	 */
	public String httpPostData(String url, HashMap<String, String> params);

	/**
	 * 功能描述：post JSONObject
	 */
	public JSONObject httpPosttoJson(String url, HashMap<String, String> params);

	/**
	 * 功能描述：调用webservice
	 */
	public SoapObject httpWebServicePost(String url, String nameSpace,String method,HashMap<String, String> params);

	/**
	 * 功能描述：post JSONArray
	 */
	public JSONArray httpPosttoJsonArray(String url, HashMap<String, String> params);

	/**
	 * 功能描述：get方式提交
	 */
	public String httpGet(String url,HashMap<String, String> param);
}
