/*
 * Declares the Retrofit endpoints for the contact directory service: users, organisation units,
 * custom groups, starred contacts, dimensions, and the current user's profile, photo and password.
 * Every call except the photo upload is a form-encoded POST with a single form field, params, that
 * carries a JSON string built by the caller. Each call returns an RxJava Observable of BaseData
 * wrapping a Gson JsonObject. The photo upload is multipart and takes ready-made parts instead.
 * Paths have no leading slash, so Retrofit resolves them under the base URL, which AddressRequests
 * builds with a trailing slash.
 */
package app.address.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Several purposes exist under both a v7 and a v8 path, such as changeSecondOu, getSecondOuList,
 * getUserInfoByGuid, getMyAddressGroupList and getOuListWithUser. Each method's version suffix
 * matches its path suffix, so callers pick the server version by method name. Every form-encoded
 * call uses the same field name, params, so only the keys inside the JSON string tell the
 * arguments apart.
 */
public interface AddressApi {

	/**
	 * 分组成员
	 */
	@FormUrlEncoded
	@POST ("address_editusergrouplist_v8")
	Observable<BaseData<JsonObject>> editUserGroupListV8(@Field ("params") String params);

	/**
	 * v7
	 * 完善个人信息
	 */
	@FormUrlEncoded
	@POST ("personalinfo_edit_v7")
	Observable<BaseData<JsonObject>> editPersonalInfoV7(@Field ("params") String params);
	
	/**
	 * v7
	 * 部门切换
	 */
	@FormUrlEncoded
	@POST ("user_changesecondou_v7")
	Observable<BaseData<JsonObject>> changeSecondOuV7(@Field ("params") String params);


	/**
	 * 删除自定义分组
	 * <br>参数：groupguid
	 */
	@FormUrlEncoded
	@POST ("frame_myaddressgroup_delete_v7")
	Observable<BaseData<JsonObject>> deleteMyAddressGroupV7(@Field ("params") String params);

	/**
	 * 获取收藏的联系人列表
	 */
	@FormUrlEncoded
	@POST ("staruser_list_v8")
	Observable<BaseData<JsonObject>> getStarUserListV8(@Field ("params") String params);

	/**
	 * v7
	 * 获取用户信息列表
	 */
	@FormUrlEncoded
	@POST ("address_getuserinfolist_v7")
	Observable<BaseData<JsonObject>> getUserInfoListV7(@Field ("params") String params);

	/**
	 * v8
	 * 获取用户信息
	 */
	@FormUrlEncoded
	@POST ("getuserinfo_guid_v8")
	Observable<BaseData<JsonObject>> getUserInfoByGuidV8(@Field ("params") String params);

	/**
	 * 添加自定义分组
	 * <br>参数：groupname, type, ordernumber
	 */
	@FormUrlEncoded
	@POST ("frame_myaddressgroup_add_v7")
	Observable<BaseData<JsonObject>> addMyAddressGroupV7(@Field ("params") String params);

	/**
	 * v7
	 * 根据当前用户获取所在机构
	 */
	@FormUrlEncoded
	@POST ("user_getsecondoulist_v7")
	Observable<BaseData<JsonObject>> getSecondOuListV7(@Field ("params") String params);
	
	/**
	 * v7
	 * 按照条件查询用户
	 */
	@FormUrlEncoded
	@POST ("address_searchuserbycondition_v7")
	Observable<BaseData<JsonObject>> searchUserByConditionV7(@Field ("params") String params);

	/**
	 * v8
	 * 获取默认的部门列表
	 */
	@FormUrlEncoded
	@POST ("user_getdefaultsecondoulist_v8")
	Observable<BaseData<JsonObject>> getDefaultSecondOuListV8(@Field ("params") String params);
	
	/**
	 * 获取维度列表
	 */
	@FormUrlEncoded
	@POST ("address_getdimensionlist_v8")
	Observable<BaseData<JsonObject>> getDimensionListV8(@Field ("params") String params);
	
	/**
	 * 按照条件搜索
	 */
	@FormUrlEncoded
	@POST ("address_searchouoruserbycondition_dimension_v8")
	Observable<BaseData<JsonObject>> searchOuOrUserByDimensionV8(@Field ("params") String params);
	
	/**
	 * v7
	 * 根据机构guid获取所有上级机构
	 */
	@FormUrlEncoded
	@POST ("address_getallparentou_v7")
	Observable<BaseData<JsonObject>> getAllParentOuV7(@Field ("params") String params);

	/**
	 * v7
	 * 根据机构guid获取同步用户列表
	 * <br>参数：parentouguid, keyword, currentpageindex, pagesize
	 */
	@FormUrlEncoded
	@POST ("address_getalluserlist_v7")
	Observable<BaseData<JsonObject>> getAllUserListV7(@Field ("params") String paramaters);


	/**
	 * v8
	 * 部门切换
	 * <br>参数：ouguid
	 */
	@FormUrlEncoded
	@POST ("user_changesecondou_v8")
	Observable<BaseData<JsonObject>> changeSecondOuV8(@Field ("params") String params);

	/**
	 * 获取自定义分组列表
	 * <br>参数：type
	 */
	@FormUrlEncoded
	@POST ("frame_myaddressgrouplist_v7")
	Observable<BaseData<JsonObject>> getMyAddressGroupListV7(@Field ("params") String params);

	/**
	 * 编辑自定义分组
	 * <br>参数：groupname, groupguid, ordernumber
	 */
	@FormUrlEncoded
	@POST ("frame_myaddressgroup_edit_v7")
	Observable<BaseData<JsonObject>> editMyAddressGroupV7(@Field ("params") String params);

	/**
	 * 个人中心-编辑个人头像(multipart/form-data)
	 * <br>参数：piccontenttype 文件类型, file 文件
	 */
	@Multipart
	@POST ("personalphoto_edit2_v7")
	Observable<BaseData<JsonObject>> uploadPersonalPhotoV7(@Part List<MultipartBody.Part> fileParts);
	

	/**
	 * v8
	 * 分组排序
	 */
	@FormUrlEncoded
	@POST ("frame_myaddressgroup_order_v8")
	Observable<BaseData<JsonObject>> orderMyAddressGroupV8(@Field ("params") String params);
	
	/**
	 * v8
	 * 按维度获取用户详情
	 */
	@FormUrlEncoded
	@POST ("address_getuserdetail_dimension_v8")
	Observable<BaseData<JsonObject>> getUserDetailByDimensionV8(@Field ("params") String paramaters);
	
	/**
	 * v8
	 * 设置默认的机构
	 * <br>参数:defaultouguid	String	否	机构ID
	 */
	@FormUrlEncoded
	@POST ("user_updatedefaultsecondou_v8")
	Observable<BaseData<JsonObject>> setDefaultSecondOuV8(@Field ("params") String params);

	/**
	 * v7
	 * 获取机构详情
	 * <br>参数：ouguid（机构ID）
	 */
	@FormUrlEncoded
	@POST ("address_getoudetail_v7")
	Observable<BaseData<JsonObject>> getOuDetailV7(@Field ("params") String params);

	/**
	 * V8
	 * 按维度获取下级机构和人员列表
	 */
	@FormUrlEncoded
	@POST ("address_getouanduserlist_dimension_v8")
	Observable<BaseData<JsonObject>> getOuAndUserListByDimensionV8(@Field ("params") String params);



	/**
	 * 添加自定义分组成员
	 * <br>参数：groupguid, objectguid
	 */
	@FormUrlEncoded
	@POST ("frame_myaddressbook_add_v7")
	Observable<BaseData<JsonObject>> addMyAddressBookV7(@Field ("params") String params);

	/**
	 * v7
	 * 获取用户信息
	 */
	@FormUrlEncoded
	@POST ("getuserinfo_guid_v7")
	Observable<BaseData<JsonObject>> getUserInfoByGuidV7(@Field ("params") String params);

	/**
	 * v7
	 * 根据业务id获取用户信息
	 * <br>参数：sequenceid (业务id)
	 */
	@FormUrlEncoded
	@POST ("address_getuserdetail_seqid_v7")
	Observable<BaseData<JsonObject>> getUserDetailBySeqIdV7(@Field ("params") String params);

	/**
	 * 添加收藏的联系人
	 */
	@FormUrlEncoded
	@POST ("staruser_add_v8")
	Observable<BaseData<JsonObject>> addStarUserV8(@Field ("params") String params);

	/**
	 * 编辑个人头像
	 * <br>参数：piccontenttype 文件类型, piccontent 图片内容
	 */
	@FormUrlEncoded
	@POST ("personalphoto_edit_v7")
	Observable<BaseData<JsonObject>> editPersonalPhotoV7(@Field ("params") String params);

	/**
	 * v8
	 * 获取二级部门列表
	 */
	@FormUrlEncoded
	@POST ("user_getsecondoulist_v8")
	Observable<BaseData<JsonObject>> getSecondOuListV8(@Field ("params") String params);
	
	/**
	 * 查询自定义分组成员
	 * <br>参数：type(public), groupguid 分组Guid, keyword 关键字, currentpageindex, pagesize
	 */
	@FormUrlEncoded
	@POST ("frame_myaddressbooklist_v7")
	Observable<BaseData<JsonObject>> getMyAddressBookListV7(@Field ("params") String params);

	/**
	 * 获取用户详情，按照人员guid
	 * <br>参数：userguid（用户ID）
	 */
	@FormUrlEncoded
	@POST ("address_getuserdetail_v7")
	Observable<BaseData<JsonObject>> getUserDetailV7(@Field ("params") String params);

	/**
	 * 重置密码
	 * <br>参数：newpwd 新密码
	 */
	@FormUrlEncoded
	@POST ("personal_resetpassword_v8")
	Observable<BaseData<JsonObject>> resetPasswordV8(@Field ("params") String params);

	/**
	 * 删除自定义分组成员
	 * <br>参数：groupguid, objectguid
	 */
	@FormUrlEncoded
	@POST ("frame_myaddressbook_delete_v7")
	Observable<BaseData<JsonObject>> deleteMyAddressBookV7(@Field ("params") String params);


	/**
	 * v8
	 * 获取分组列表
	 * type:public
	 */
	@FormUrlEncoded
	@POST ("frame_myaddressgrouplist_v8")
	Observable<BaseData<JsonObject>> getMyAddressGroupListV8(@Field ("params") String params);

	/**
	 * v8
	 * 根据机构guid获取人员和子机构列表
	 */
	@FormUrlEncoded
	@POST ("address_getoulistwithuser_v8")
	Observable<BaseData<JsonObject>> getOuListWithUserV8(@Field ("params") String params);

	/**
	 * 根据机构guid获取人员和子机构列表
	 * 参数：ouguid
	 */
	@FormUrlEncoded
	@POST ("address_getoulistwithuser_v7")
	Observable<BaseData<JsonObject>> getOuListWithUserV7(@Field ("params") String params);

	/**
	 * 修改密码
	 */
	@FormUrlEncoded
	@POST ("personalpasswod_edit_v7")
	Observable<BaseData<JsonObject>> editPersonalPasswordV7(@Field ("params") String paramaters);

	/**
	 * 删除收藏的联系人
	 */
	@FormUrlEncoded
	@POST ("staruser_delete_v8")
	Observable<BaseData<JsonObject>> deleteStarUserV8(@Field ("params") String params);

	/**
	 * 获取个人详情
	 * v7
	 */
	@FormUrlEncoded
	@POST ("personal_getdetail_v7")
	Observable<BaseData<JsonObject>> getPersonalDetailV7(@Field ("params") String params);

}
