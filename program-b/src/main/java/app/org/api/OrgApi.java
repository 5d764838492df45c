/*
 * Declares four form-encoded Retrofit POSTs for organisation sync. Each returns a raw Call of
 * ResponseBody, which leaves executing the call and parsing the JSON to the caller.
 */
package app.org.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrgApi {
	/**
	 * 获取所有的机构列表
	 */
	@FormUrlEncoded
	@POST("address_getalloulist_v7")
	Call<ResponseBody> getAllOuList(@Field("params") String params);
	
	/**
	 * 获取机构下的用户列表
	 */
	@FormUrlEncoded
	@POST("address_getalluserlist_v7")
	Call<ResponseBody> getAllUserList(@Field("params") String params);
	
	/**
	 * 机构列表增量基线
	 */
	@FormUrlEncoded
	@POST("org_makesame_ou_v7")
	Call<ResponseBody> makeSameOu(@Field("params") String params);
	
	/**
	 * 用户列表增量基线
	 */
	@FormUrlEncoded
	@POST("org_makesame_user_v7")
	Call<ResponseBody> makeSameUser(@Field("params") String params);
	
}
