package com.mirera.androidzb.bean;

/**
 * The account details of the logged-in user, filled by JsonUtils.parseAccountInfo from the
 * account-info reply (basicInfo and displayNumber objects). The displayNumbe_* names follow
 * the callers.
 */
public class AccountInfoData {

	public static int retVal;
	public static String serverTime = "";
	public static String return_msg = "";

	// basicInfo
	public static String status = "";
	public static String amount = "";
	public static String wAmount = "";
	public static String expire = "";
	public static String AllowRecharge = "";
	public static int isAuth;
	public static String authMobile = "";

	// displayNumber (去电显号)
	public static int displayNumber_isAuth;
	public static String displayNumber_expire = "";
	public static String displayNumbe_status = "";
	public static String displayNumber_isExpire = "";
	public static String displayNumbe_isDisplay = "";
}
