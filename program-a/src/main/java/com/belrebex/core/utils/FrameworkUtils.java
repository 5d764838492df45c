/*
 * Turns nonzero result codes from several service calls into localized messages from the app
 * resources. Each boolean handler returns true for code 0. For any other code it first asks
 * handlerCommonCode for the codes all areas share, then falls back to its own switch, and ends on
 * common_error for unknown codes. The text goes to the caller's ApiCallback through callback,
 * which posts it to the Freeza handler, so the boolean returns before onException runs.
 */
package com.belrebex.core.utils;

import android.content.res.Resources;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.Freeza;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.login.data.AccountManager;

public class FrameworkUtils{
	public static final int LIMIT_SIZE = 20;

	/**
	 * Returns true only for 0. Any other code returns false at once, and the message from
	 * getLoginMsg reaches callback.onException later.
	 */
	public static boolean handleLoginCode(int ret, ApiCallback callback) {
		if (ret == 0) {
			return true;
		} else {
			callback(ret, getLoginMsg(ret), callback);
			return false;
		}
	}

	/**
	 * Only builds a message and reports nothing. Shared codes win, and the login switch runs only
	 * when handlerCommonCode returns 0. Codes 308 and 329 share one text, as do 319 and 322.
	 * Anything unlisted ends as common_error, including 0 itself.
	 */
	public static String getLoginMsg(int ret) {
		Resources res = ApplicationContext.getInstance().getResources();
		int resId = handlerCommonCode(ret, "(5)");

		// 0 works as the not-found marker because generated Android resource ids are never 0.
		if(resId == 0) {
			switch (ret) {
				case 301:
					resId = com.belrebex.base.R.string.LOGIN_NO_USER_OR_NOT_ALLOW;
					break;
				case 303:
					resId = com.belrebex.base.R.string.LOGIN_CHECKCODE_ERROR;
					break;
				case 304:
					resId = com.belrebex.base.R.string.LOGIN_CHECKCODE_TIMEOUT;
					break;
				case 306:
					resId = com.belrebex.base.R.string.LOGIN_USERID_EMPTY;
					break;
				case 307:
					resId = com.belrebex.base.R.string.LOGIN_OLD_PWD_ERROR;
					break;
				case 308:
				case 329:
					resId = com.belrebex.base.R.string.LOGIN_PWD_ERROR;
					break;
				case 309:
					resId = com.belrebex.base.R.string.LOGIN_TOKEN_ERROR;
					break;
				case 310:
					resId = com.belrebex.base.R.string.LOGIN_TOKEN_TIMEOUT;
					break;
				case 313:
					resId = com.belrebex.base.R.string.LOGIN_SENDSMS_ERROR;
					break;
				case 314:
					resId = com.belrebex.base.R.string.LOGIN_PASSWD_EMPTY;
					break;
				case 315:
					resId = com.belrebex.base.R.string.LOGIN_NO_VALID_LICENSE;
					break;
				case 316:
					resId = com.belrebex.base.R.string.LOGIN_NEED_UPDATE;
					break;
				case 322:
				case 319:
					resId = com.belrebex.base.R.string.LOGIN_TWODIMENSIONCODE_TOEKN_TIMEOUT;
					break;
				case 327:
					resId = com.belrebex.base.R.string.LOGIN_USER_NOT_SET_PASSWD;
					break;
				case 328:
					resId = com.belrebex.base.R.string.LOGIN_NO_PRIVILEGE;
					break;
				case 330:
					resId = com.belrebex.base.R.string.LOGIN_CHECKCODE_TOO_FREQENCE;
					break;
				case 331:
					resId = com.belrebex.base.R.string.LOGIN_NOT_ALLOW_LOGIN_WEB;
					break;
				default:
					resId = com.belrebex.base.R.string.common_error;
					break;
			}
		}
		return res.getString(resId);
	}

	/**
	 * No codes of its own here, so any code that is neither 0 nor shared is reported as
	 * common_error.
	 */
	public static boolean handleOpenAccount(int ret, ApiCallback callback) {
		boolean isAvailable = false;

		if (ret == 0) {
			isAvailable = true;
		} else {
			Resources res = ApplicationContext.getInstance().getResources();
			int resId = handlerCommonCode(ret, "(12)");

			if (resId == 0) {
				resId = com.belrebex.base.R.string.common_error;
			}
			callback(ret, res.getString(resId), callback);
		}
		return isAvailable;
	}

	/**
	 * The same numbers mean different things per handler: 500 gives CONTACTS_USER_FULL here but
	 * FRIENDE_NON_REG_USER in handleFriendCode, so which method is called decides the text.
	 */
	public static boolean handleContactCode(int ret, ApiCallback callback) {
		boolean isAvailable = false;

		if (ret == 0) {
			isAvailable = true;
		} else {
			Resources res = ApplicationContext.getInstance().getResources();
			int resId = handlerCommonCode(ret, "(2)");

			if (resId == 0) {
				switch (ret) {
					case 500:
						resId = com.belrebex.base.R.string.CONTACTS_USER_FULL;
						break;
					case 501:
						resId = com.belrebex.base.R.string.NO_USER_ID;
						break;
					case 700:
						resId = com.belrebex.base.R.string.SERVER_ERROR;
						break;
					case 701:
						resId = com.belrebex.base.R.string.PARAM_ERROR;
						break;
					case 704:
						resId = com.belrebex.base.R.string.NO_RESOURCE;
						break;
					default:
						resId = com.belrebex.base.R.string.common_error;
						break;
				}
			}
			callback(ret, res.getString(resId), callback);
		}
		return isAvailable;
	}

	/**
	 * Codes not in the list, such as 604, 606, 614 to 621, 629 and 630, fall to common_error.
	 */
	public static boolean handleIMCode(int ret, ApiCallback callback) {
		boolean isAvailable = false;

		if (ret == 0) {
			isAvailable = true;
		} else {
			Resources res = ApplicationContext.getInstance().getResources();
			int resId = handlerCommonCode(ret, "(4)");

			if (resId == 0) {
				switch (ret) {
				case 600:
					resId = com.belrebex.base.R.string.GROUP_LOAD_FAIL;
					break;
				case 601:
					resId = com.belrebex.base.R.string.GROUP_NOT_EXIST;
					break;
				case 602:
					resId = com.belrebex.base.R.string.NOT_GROUP_MEMBER;
					break;
				case 603:
					resId = com.belrebex.base.R.string.NOT_GROUP_CREATOR;
					break;
				case 605:
					resId = com.belrebex.base.R.string.JOIN_INVALID_TOKEN;
					break;
				case 607:
					resId = com.belrebex.base.R.string.GROUP_HAD_JOINED;
					break;
				case 608:
					resId = com.belrebex.base.R.string.NOT_FIND_CREATOR;
					break;
				case 609:
					resId = com.belrebex.base.R.string.NO_MEMBER_OUTOF_GROUP;
					break;
				case 610:
					resId = com.belrebex.base.R.string.NOT_FIND_MEMBER_DATA;
					break;
				case 611:
					resId = com.belrebex.base.R.string.GROUP_MEMBER_NUM_OUT;
					break;
				case 612:
					resId = com.belrebex.base.R.string.OPERATION_NO_AUTHORITY;
					break;
				case 613:
					resId = com.belrebex.base.R.string.CREATOR_HAD_SECURITY;
					break;
				case 622:
					resId = com.belrebex.base.R.string.GROUP_MSG_FIND_NO_MSG;
					break;
				case 623:
					resId = com.belrebex.base.R.string.GROUP_MSG_NOT_NEEDFEEDBACK;
					break;
				case 624:
					resId = com.belrebex.base.R.string.GROUP_MSG_NOT_IN_UNREADLIST;
					break;
				case 625:
					resId = com.belrebex.base.R.string.GROUP_MSG_PARAM_FAIL;
					break;
				case 626:
					resId = com.belrebex.base.R.string.GROUP_MSG_NO_RECORD;
					break;
				case 627:
					resId = com.belrebex.base.R.string.GROUP_MSG_MSGID_FAIL;
					break;
				case 628:
					resId = com.belrebex.base.R.string.GROUP_MSG_NOT_SENDER;
					break;
				case 631:
					resId = com.belrebex.base.R.string.GROUP_VERSION_ERR;
					break;
				case 632:
					resId = com.belrebex.base.R.string.GROUP_NOT_FIND_DATA;
					break;
				default:
					resId = com.belrebex.base.R.string.common_error;
					break;
				}
			}
			callback(ret, res.getString(resId), callback);
		}
		return isAvailable;
	}

	/**
	 * Unlike the other handlers, this one reports nothing and skips the shared codes. It defaults
	 * to server_error from the push resources, and only 600 and 601 override that. A code such as
	 * -90001 therefore yields server_error, not the timeout text.
	 */
	public static String handleVoteCode(int ret) {
		String msg = ApplicationContext.getInstance().getResources()
				.getString(R.string.server_error);

		switch (ret) {
			case 600:
				msg = ApplicationContext.getInstance().getResources()
						.getString(com.belrebex.base.R.string.NOT_WITHIN_THE_SCOPE);
				break;
			case 601:
				msg = ApplicationContext.getInstance().getResources()
						.getString(com.belrebex.base.R.string.VOTE_DOES_NOT_EXIST);
				break;
		}
		return msg;

	}

	/**
	 * Same flow as handleContactCode, with this area's own meaning for 500 and 501.
	 */
	public static boolean handleFriendCode(int ret, ApiCallback callback) {
		boolean isAvailable = false;

		if (ret == 0) {
			isAvailable = true;
		} else {
			Resources res = ApplicationContext.getInstance().getResources();
			int resId = handlerCommonCode(ret, "(11)");

			if (resId == 0) {
				switch (ret) {
					case 500:
						resId = com.belrebex.base.R.string.FRIENDE_NON_REG_USER;
						break;
					case 501:
						resId = com.belrebex.base.R.string.FRIENDE_NOT_IN_REQUSET_DATA;
						break;
					default:
						resId = com.belrebex.base.R.string.common_error;
						break;

				}
			}
			callback(ret, res.getString(resId), callback);
		}
		return isAvailable;
	}

	/**
	 * Maps the -900xx family and 100 to messages from the push resources. It returns 0 for every
	 * other code, and callers take that as the cue to run their own switch.
	 */
	private static int handlerCommonCode(int code, String prefix) {
		int resId = 0;

		switch (code) {
			case -90008:
				resId = R.string.RET_FAILURE;
				break;
			case -90001:
				resId = R.string.RET_TIMEOUT;
				break;
			case -90002:
				resId = R.string.RET_DISCONN;
				break;
			case -90003:
				resId = R.string.RET_NOINTERFACE;
				break;
			case -90004:
				resId = R.string.RET_NOMATHOD;
				break;
			case -90005:
				resId = R.string.RET_NORESPONSE;
				break;
			case -90006:
				resId = R.string.RET_INVALID;
				break;
			case -90007:
				resId = R.string.RET_NOSERVER;
				break;
			case -90099:
				resId = R.string.RET_UNKNOWN;
				break;
			case -90100:
				resId = R.string.RET_UNUSE;
				break;
			// This is the only case with side effects. Any call that resolves 100, even
			// getLoginMsg alone, shuts the connection and starts quickLogin on the calling thread
			// before it returns RET_DISCONN.
			case 100:
				ConnectHolder.get().shutdownConnect();
				AccountManager.getInstance().quickLogin();
				resId = R.string.RET_DISCONN;
				break;
		}
		return resId;
	}

	/**
	 * Posting defers onException until after the handler has returned. A null cb is allowed: the
	 * post still happens, but nothing is called.
	 */
	private static final void callback(final int retCode, final String msg, final ApiCallback cb) {
		Freeza.getInstance().getHandler().post(new Runnable() {
			public void run() {

				if (cb != null)
					cb.onException(retCode, msg);
			}
		});
	}
}
