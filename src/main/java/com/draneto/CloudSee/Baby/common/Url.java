/*
 * Endpoint strings used by Method. The derived URLs are concatenated once at class initialization,
 * so reassigning a root field later leaves them unchanged.
 */
package com.draneto.CloudSee.Baby.common;

public class Url {

	public static String ROOTHOST = "https://www.service.example/Mobile/";

	public static String LOGINURL = ROOTHOST + "UserManager.aspx";
	public static String MEDIALISTURL = ROOTHOST + "UserManager.aspx";

	public static String WEBSERVICEROOTHOST = "https://passport.service.example/";
	public static String NAMESPACE = "http://tempuri.org/";
	public static String ISONLINEURL = WEBSERVICEROOTHOST + "UserManager.asmx";

}
