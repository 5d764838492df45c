/*
 * Builds bodies for the organisation sync calls and returns unexecuted Retrofit Calls, or null
 * when HttpService gives no OrgApi. The base URL comes from ICommonInfoProvider rather than
 * ConfigStore, and getBusinessRestUrl2 normalises it.
 */
package app.org.api;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.HttpService;
import app.service2.ServiceLocator;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 组织机构同步相关的api请求
 */
public class OrgRequests {

	/**
	 * 获取全部的组织机构列表
	 */
	public static Call<ResponseBody> getAllOuList() {
		OrgApi api = HttpService.post(getBusinessRestUrl2(), OrgApi.class);
		if (api != null) {
			JsonObject jsonObject = new JsonObject();
			return api.getAllOuList(jsonObject.toString());
		}
		return null;
	}
	
	/**
	 * 获取组织机构下的用户列表，分页
	 */
	public static Call<ResponseBody> getAllUserListPage(int currentPageIndex, int pageSize) {
		OrgApi api = HttpService.post(getBusinessRestUrl2(), OrgApi.class);
		if (api != null) {
			JsonObject jsonObject = new JsonObject();
			// parentouguid and keyword are always empty, so only the int paging values vary,
			// unlike getAllUserListV7, which takes a parent guid.
			jsonObject.addProperty("parentouguid", "");
			jsonObject.addProperty("keyword", "");
			jsonObject.addProperty("currentpageindex", currentPageIndex);
			jsonObject.addProperty("pagesize", pageSize);
			return api.getAllUserList(jsonObject.toString());
		}
		return null;
	}

	// 返回中带href的URL(已增加/)
	public static String getBusinessRestUrl2() {
		ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

		String url = commonInfoProvider.getBusinessRestUrl();
		// A slash is appended only when one is missing; a null URL is returned as null.
		if (url != null && !url.endsWith("/")) {
			url += "/";
		}
		return url;
	}

	/**
	 * v7接口
	 * 获取机构列表
	 * @param lasttime
	 * 		上次获取机构列表的时间
	 */
	public static Call<ResponseBody> makeSameOu(String lasttime) {
		OrgApi api = HttpService.post(getBusinessRestUrl2(), OrgApi.class);
		if (api != null) {
			JsonObject jsonObject = new JsonObject();
			// lasttime is passed through as a string in a one-key body, the same shape that
			// makeSameUser sends.
			jsonObject.addProperty("lasttime", lasttime);
			return api.makeSameOu(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * 获取用户列表
	 * @param lasttime
	 * 		上次获取用户列表的时间
	 */
	public static Call<ResponseBody> makeSameUser(String lasttime) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("lasttime", lasttime);
		OrgApi api = HttpService.post(getBusinessRestUrl2(), OrgApi.class);
		if (api != null) {
			return api.makeSameUser(jsonObject.toString());
		} else {
			return null;
		}
	}

}
