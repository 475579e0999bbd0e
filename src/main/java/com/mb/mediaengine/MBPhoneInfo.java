/*
 * Seven private static strings naming device build properties, with no methods to set or read
 * them.
 */
package com.mb.mediaengine;

public class MBPhoneInfo {
	
	private static String _strBaseband;
	private static String _strCompany;
	private static String _strDevice;
	private static String _strIncremental;
	private static String _strModel;
	private static String _strProduct;
	private static String _strSDKBuildVersion;
	
}
