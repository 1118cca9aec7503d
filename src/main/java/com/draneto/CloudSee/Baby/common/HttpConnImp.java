/*
 * HTTP and SOAP client. GET and form POST both go through request(), which turns failures into
 * return values instead of exceptions: "timeout" for a timeout, a socket error or an unknown host,
 * and null for a non-200 reply or any other error. The JSON helpers parse that text and return
 * null whenever it is not valid JSON, so they also return null for a timeout.
 */
package com.draneto.CloudSee.Baby.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HttpConnImp implements HttpConn {
	/** 连接和读取的超时时间(毫秒) */
	private static final int TIMEOUT = 10000;

	/**
	 * 功能描述：post，连不上或超时返回 "timeout"，其他失败返回 null
	 */
	public String httpPostData(String url, HashMap<String, String> params) {
		// The body is always non-null here, even for empty params, so this always sends a POST.
		return request(url, encode(params));
	}

	/**
	 * "timeout" and null both fail to parse, so a null result here does not say whether the server
	 * was unreachable or replied with something other than a JSON object.
	 */
	public JSONObject httpPosttoJson(String url, HashMap<String, String> params) {
		try {
			return new JSONObject(httpPostData(url, params));
		} catch (Exception e) {
			return null;
		}
	}

	public SoapObject httpWebServicePost(String url, String nameSpace, String method,
			HashMap<String, String> params) {
		try {
			SoapObject request = new SoapObject(nameSpace, method);
			// Each value is passed to addProperty as given, including null.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				request.addProperty(entry.getKey(), entry.getValue());
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Sets the envelope's .NET compatibility mode.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(url, TIMEOUT);
			// The SOAP action is the namespace joined to the method name with nothing between
			// them, so the namespace must already end in whatever separator the service expects.
			transport.call(nameSpace + method, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public JSONArray httpPosttoJsonArray(String url, HashMap<String, String> params) {
		try {
			return new JSONArray(httpPostData(url, params));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 功能描述：get，失败同 httpPostData
	 */
	public String httpGet(String url, HashMap<String, String> param) {
		// A "?" is always appended, so empty params give a URL that ends in "?".
		return request(url + "?" + encode(param), null);
	}

	//表单编码，null 值发送为空
	private String encode(HashMap<String, String> params) {
		// HashMap iteration order is not defined, so the order of the pairs can vary; for example
		// {"a":"x y","b":null} encodes as "a=x+y&b=" or "b=&a=x+y".
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return body.toString();
	}

	//body 为 null 时 GET，否则 POST 表单
	private String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A null body gives a GET with no request body; an empty string still makes a POST.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, gives null with no body read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			// The whole reply is buffered in memory and decoded as UTF-8, whatever charset the
			// server declares.
			return result.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			return "timeout";
		} catch (SocketException e) {
			return "timeout";
		} catch (UnknownHostException e) {
			return "timeout";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every return path, including the early null for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
