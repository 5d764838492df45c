/*
 * Holds the app ids used to register the WeChat and QQ SDK clients.
 */
package com.belrebex.share;

public class ShareConstants {

	public static final String WEIXIN_ID = "WEIXIN_APP_ID_PLACEHOLDER";
	public static final String QQ_ID = "QQ_APP_ID_PLACEHOLDER";

}
