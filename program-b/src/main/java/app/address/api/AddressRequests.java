/*
 * Builds the request body for each directory endpoint and issues it through an AddressApi
 * instance. Most methods put their arguments into a Gson JsonObject, get the API from
 * HttpService.post with the base URL from getBusinessRestUrl, and pass the object's toString to
 * the matching AddressApi method. When HttpService.post yields no instance the method returns
 * null, and a few methods also return null for a null guid, so callers must null-check the result
 * before subscribing. orderMyAddressGroupV8 forwards a ready-made string, and
 * uploadPersonalPhotoV7 builds multipart parts instead of JSON. The base URL is read from
 * ConfigStore on every call, so a changed setting applies to the next request.
 */
package app.address.api;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.HttpService;
import app.common.ConfigStore;
import app.common2.FormatValidator;
import app.service2.ServiceLocator;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 整合了通讯录全部api请求
 */
public class AddressRequests {

	// 二级部门列表，不是上级部门列表
	public static Observable<BaseData<JsonObject>> getSecondOuListV8() {
		// No arguments are needed, so an empty JSON object, serialised as {}, is sent as params;
		// the other no-argument list methods below do the same.
		JsonObject json = new JsonObject();

		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);

		// A null API means no request can be made; the caller gets null rather than an Observable
		// and has to check for it before subscribing.
		if (api != null) {
			return api.getSecondOuListV8(json.toString());
		} else {
			return null;
		}
	}

	public static Observable<BaseData<JsonObject>> getUserDetailV7(String userguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("userguid", userguid);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		// The guid is checked only after the body is built. A null userguid returns null without
		// calling the service, but an empty string passes and is sent as is.
		if (userguid == null || api == null) {
			return null;
		}
		return api.getUserDetailV7(jsonObject.toString());
	}
	
	/**
	 * v8
	 * 查看用户详情
	 * 参数:dimensionguid，userguid 为空时按 sequenceid 查询
	 */
	public static Observable<BaseData<JsonObject>> getUserDetailByDimensionV8(String dimension_guid,String userguid, String sequenceid, String photourl_optimize) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("dimensionguid", dimension_guid);
		// TextUtils.isEmpty treats null and "" alike, and either one switches the lookup to
		// sequenceid. userguid is still sent, as an empty string, next to it. For example,
		// userguid null and sequenceid "42" put userguid "" and sequenceid "42" into the body.
		if(!TextUtils.isEmpty(userguid)){
			jsonObject.addProperty("userguid", userguid);
		}else{
			jsonObject.addProperty("userguid", "");
			jsonObject.addProperty("sequenceid", sequenceid);
		}

		// photourl_optimize is optional: the key is added only for a non-empty value, so the body
		// never carries it empty. The same rule applies in the search, starred-list and
		// dimension-list methods.
		if(!TextUtils.isEmpty(photourl_optimize)){
			jsonObject.addProperty("photourl_optimize", photourl_optimize);
		}
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.getUserDetailByDimensionV8(jsonObject.toString());
		}
		return null;
	}

	/**
	 * v7
	 * 根据业务id查看用户详情
	 * @param sequenceid 业务id
	 */
	public static Observable<BaseData<JsonObject>> getUserDetailBySeqIdV7(String sequenceid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("sequenceid", sequenceid);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.getUserDetailBySeqIdV7(jsonObject.toString());
		}
		return null;
	}

	public static Observable<BaseData<JsonObject>> getCurrentUserInfoV7() {
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			JsonObject jsonObject = new JsonObject();
			// No guid is put in the body; the v7 user-info endpoint is called with an empty object
			// {}.
			return api.getUserInfoByGuidV7(jsonObject.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * v7
	 * 获取用户信息列表
	 */
	public static Observable<BaseData<JsonObject>> getUserInfoListV7(String userguid,String sequenceid) {
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			JsonObject jsonObject = new JsonObject();

			// Null arguments become empty strings, so both keys are always present as strings
			// rather than JSON nulls; both may be empty at the same time.
			if (userguid == null) {
				userguid = "";
			}
			jsonObject.addProperty("userguid", userguid);
			if (sequenceid == null) {
				sequenceid = "";
			}
			jsonObject.addProperty("sequenceid", sequenceid);

			return api.getUserInfoListV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * 获取用户信息
	 * 组织通讯录中的用户
	 */
	public static Observable<BaseData<JsonObject>> getUserInfoByGuidV8(String userguid) {
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			JsonObject jsonObject = new JsonObject();

			if(!TextUtils.isEmpty(userguid)){
				jsonObject.addProperty("photourl_optimize", userguid);
			}
			return api.getUserInfoByGuidV8(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * v8
	 * 分组排序，params 为完整的请求参数
	 */
	public static Observable<BaseData<JsonObject>> orderMyAddressGroupV8(String params) {
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			// params is forwarded unchanged, so the caller must supply the complete JSON string;
			// no key is added here.
			return api.orderMyAddressGroupV8(params);
		} else {
			return null;
		}
	}
	
	/**
	 * 重置密码
	 * v8
	 */
	public static Observable<BaseData<JsonObject>> resetPasswordV8(String oldpassword) {
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("newpwd", oldpassword);

			return api.resetPasswordV8(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * v8
	 * 根据条件查询机构和用户
	 * <br>参数：keyword 关键字
	 */
	public static Observable<BaseData<JsonObject>> searchOuOrUserByDimensionV8(String serachContent, String currentpageindex, String pagesize, String photourl_optimize) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("keyword", serachContent);
		// Paging values are sent here as JSON strings. Each is added only when it is non-empty and
		// FormatValidator.isValid accepts it; otherwise the key is left out. For example,
		// currentpageindex "2" with pagesize "" sends only currentpageindex.
		if(!TextUtils.isEmpty(currentpageindex) && FormatValidator.isValid(currentpageindex)){
			jsonObject.addProperty("currentpageindex", currentpageindex);
		}
		if(!TextUtils.isEmpty(pagesize) && FormatValidator.isValid(pagesize)){
			jsonObject.addProperty("pagesize", pagesize);
		}
		if(!TextUtils.isEmpty(photourl_optimize)){
			jsonObject.addProperty("photourl_optimize", photourl_optimize);
		}
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.searchOuOrUserByDimensionV8(jsonObject.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * v7
	 * 按照条件查询用户
	 */
	public static Observable<BaseData<JsonObject>> searchUserByConditionV7(String serachContent, int currentpageindex, int pagesize){
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("keyword", serachContent);
		// These paging values are ints, so Gson writes them as JSON numbers, and they are always
		// present, even when zero, unlike the string paging in the v8 search.
		jsonObject.addProperty("currentpageindex", currentpageindex);
		jsonObject.addProperty("pagesize", pagesize);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.searchUserByConditionV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * 添加收藏的联系人
	 * objectguid	String	是	用户guid
	 */
	public static Observable<BaseData<JsonObject>> addStarUserV8(String objectguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("objectguid", objectguid);

		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.addStarUserV8(jsonObject.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * 删除收藏的联系人
	 * objectguid	String	是	用户guid
	 */
	public static Observable<BaseData<JsonObject>> deleteStarUserV8(String objectguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("objectguid", objectguid);

		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.deleteStarUserV8(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * v8
	 * 获取收藏的联系人列表
	 */
	public static Observable<BaseData<JsonObject>> getStarUserListV8(String currentpageindex, String pagesize, String photourl_optimize) {
		JsonObject jsonObject = new JsonObject();
		// Paging strings are added as given, with no empty or format check, unlike the v8 search.
		jsonObject.addProperty("currentpageindex", currentpageindex);
		jsonObject.addProperty("pagesize", pagesize);

		if(!TextUtils.isEmpty(photourl_optimize)){
			jsonObject.addProperty("photourl_optimize", photourl_optimize);
		}
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.getStarUserListV8(jsonObject.toString());
		} else {
			return null;
		}
	}

	// 设置默认的二级部门
	// 只有一个入参atlargeous，是guid
	public static Observable<BaseData<JsonObject>> setDefaultSecondOuV8(String atlargeous) {
		JsonObject jsonObject = new JsonObject();
		// The single argument is sent under the key defaultouguid, not under its parameter name.
		jsonObject.addProperty("defaultouguid", atlargeous);

		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.setDefaultSecondOuV8(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * 添加自定义分组
	 * v7
	 * @param groupname 分组名称
	 * @param type 公共还是个人
	 */
	public static Observable<BaseData<JsonObject>> addMyAddressGroupV7(String groupname, String type) {
		JsonObject jsonObject = new JsonObject();
		// A null type is sent as an empty string so that the key is always present.
		if (type == null) {
			type = "";
		}
		jsonObject.addProperty("type", type);
		jsonObject.addProperty("groupname", groupname);
		// ordernumber is fixed at 0 for every group added here; callers cannot set it.
		int ordernumber = 0;
		jsonObject.addProperty("ordernumber", ordernumber);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.addMyAddressGroupV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * 添加自定义分组成员
	 * v7
	 * <br>参数：groupguid, objectguid
	 */
	public static Observable<BaseData<JsonObject>> addMyAddressBookV7(String groupguid, String objectguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("groupguid", groupguid);
		jsonObject.addProperty("objectguid", objectguid);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.addMyAddressBookV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * 分组成员
	 */
	public static Observable<BaseData<JsonObject>> editUserGroupListV8(String activeGroupGuid,String userGuid) {
		JsonObject jsonObject = new JsonObject();
		// The group guid is sent under the key selectactivegroupguid, together with userguid.
		jsonObject.addProperty("selectactivegroupguid", activeGroupGuid);
		jsonObject.addProperty("userguid", userGuid);

		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.editUserGroupListV8(jsonObject.toString());
		} else {
			return null;
		}
	}
	
	
	/**
	 * v7
	 * 部门切换
	 * 参数：ouguid、userguid
	 * @param ouguid
	 * @param userguid
	 * @return BaseData<JsonObject>
	 */
	public static Observable<BaseData<JsonObject>> changeSecondOuV7(String ouguid, String userguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("ouguid", ouguid);
		jsonObject.addProperty("userguid", userguid);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.changeSecondOuV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * v8
	 * 部门切换
	 * <br>参数：ouguid
	 */
	public static Observable<BaseData<JsonObject>> changeSecondOuV8(String userInfoOuguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("ouguid", userInfoOuguid);

		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.changeSecondOuV8(jsonObject.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * 删除自定义分组
	 * v7
	 * <br>参数：groupguid
	 */
	public static Observable<BaseData<JsonObject>> deleteMyAddressGroupV7(String groupguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("groupguid", groupguid);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.deleteMyAddressGroupV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * 删除自定义分组成员
	 * v7
	 * @param groupguid 组
	 * @param objectguid 人
	 */
	public static Observable<BaseData<JsonObject>> deleteMyAddressBookV7(String groupguid, String objectguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("groupguid", groupguid);
		jsonObject.addProperty("objectguid", objectguid);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.deleteMyAddressBookV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * 编辑自定义分组
	 * v7
	 * @param groupname 新名称
	 * @param groupguid 分组 guid
	 */
	public static Observable<BaseData<JsonObject>> editMyAddressGroupV7(String groupname,String groupguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("groupname", groupname);
		jsonObject.addProperty("groupguid", groupguid);
		int ordernumber = 0;
		// ordernumber 0 is always sent along with the new name, whatever position the group had.
		jsonObject.addProperty("ordernumber", ordernumber);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.editMyAddressGroupV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * v7
	 * 个人中心信息编辑
	 * @param key 字段名
	 * @param username_value 字段值
	 */
	public static Observable<BaseData<JsonObject>> editPersonalInfoV7(String key, String username_value) {
		JsonObject jsonObject = new JsonObject();
		// The caller's key becomes the property name, so one call edits one field; for example,
		// key nickname with value Ann sends {"nickname":"Ann"}.
		jsonObject.addProperty(key, username_value);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.editPersonalInfoV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * v7
	 * 编辑个人头像
	 * @param type 文件类型
	 * @param piccontent 图片内容
	 */
	public static Observable<BaseData<JsonObject>> editPersonalPhotoV7(String type, String piccontent) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("piccontenttype", type);
		// The picture content goes inside the JSON body as a string, whereas uploadPersonalPhotoV7
		// sends the file as a multipart part.
		jsonObject.addProperty("piccontent", piccontent);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.editPersonalPhotoV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * 个人中心-编辑个人头像(multipart/form-data)
	 * @param type	文件类型
	 * @param file	文件
	 */
	public static Observable<BaseData<JsonObject>> uploadPersonalPhotoV7(String type, File file) {
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			List<MultipartBody.Part> fileParts = new ArrayList<>();
			// type serves both as the file part's media type and as the piccontenttype form value,
			// and MediaType.parse returns null for a string it cannot parse. file must not be
			// null, since both its contents and its name are read.
			RequestBody requestFile = RequestBody.create(MediaType.parse(type), file);
			MultipartBody.Part canshuPart = MultipartBody.Part.createFormData("piccontenttype", type);
			MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
			// Parts are added in this order: the piccontenttype field first, then the file under
			// the field name file, with the file's own name as the filename.
			fileParts.add(canshuPart);
			fileParts.add(body);
			return api.uploadPersonalPhotoV7(fileParts);
		}
		return null;
	}

	/**
	 * 修改密码
	 * v7
	 * 参数：旧密码、新密码
	 */
	public static Observable<BaseData<JsonObject>> editPersonalPasswordV7(String oldpassword, String newpassword) {
		JsonObject jsonObject = new JsonObject();

		// loginid is not a parameter; it is read from the current user info held by
		// ICommonInfoProvider. optString yields an empty string when that key is absent.
		ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
		JSONObject userInfoJSON = commonInfoProvider.getUserInfo();
		String loginid = userInfoJSON.optString("loginid");

		jsonObject.addProperty("loginid", loginid);
		jsonObject.addProperty("oldpwd", oldpassword);
		jsonObject.addProperty("newpwd", newpassword);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.editPersonalPasswordV7(jsonObject.toString());
		} else {
			return null;
		}

	}

	/**
	 * v7
	 * 根据机构guid获取同步用户列表
	 * @param parentouguid 父级机构id
	 * <br>参数：parentouguid 父级机构id, keyword 用户名，currentpageindex 同步开始的行数, pagesize 同步数量
	 */
	public static Observable<BaseData<JsonObject>> getAllUserListV7(String parentouguid,int currentpageindex, int pagesize) {
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("parentouguid", parentouguid);
			// keyword is always sent empty, so only parentouguid and the two int paging values
			// vary between calls.
			jsonObject.addProperty("keyword", "");
			jsonObject.addProperty("currentpageindex", currentpageindex);
			jsonObject.addProperty("pagesize", pagesize);
			return api.getAllUserListV7(jsonObject.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * v7
	 * 根据机构guid获取所有上级机构
	 */
	public static Observable<BaseData<JsonObject>> getAllParentOuV7(String ouguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("ouguid", ouguid);
		
		AddressApi webservice_api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		// As in getUserDetailV7, a null ouguid returns null without a request; the v7 and v8
		// ou-list methods below follow the same rule.
		if (ouguid == null || webservice_api == null) {
			return null;
		}
		return webservice_api.getAllParentOuV7(jsonObject.toString());
	}

	// 返回中带href的URL(已增加/)
	public static String getBusinessRestUrl() {
		// Reads the setting on each call. A slash is appended only when one is missing, so abc
		// becomes abc/ while abc/ is unchanged, and a null setting is returned as null.
		String url = ConfigStore.INSTANCE.getString("business-rest-url");
		if (url != null && !url.endsWith("/")) {
			url += "/";
		}
		return url;
	}

	/**
	 * v8
	 * 获取默认的部门列表
	 */
	public static Observable<BaseData<JsonObject>> getDefaultSecondOuListV8() {
		JsonObject json = new JsonObject();

		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);

		if (api != null) {
			return api.getDefaultSecondOuListV8(json.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * v8
	 * 获取维度列表
	 */
	public static Observable<BaseData<JsonObject>> getDimensionListV8() {
		JsonObject json = new JsonObject();

		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);

		if (api != null) {
			return api.getDimensionListV8(json.toString());
		} else {
			return null;
		}
	}

	/**
	 * v7 获取自定义分组列表
	 * @param public_private true 时获取公共分组
	 */
	public static Observable<BaseData<JsonObject>> getMyAddressGroupListV7(boolean public_private) {
		JsonObject jsonObject = new JsonObject();
		String type;
		// true sends type public; false sends an empty type rather than any private value.
		if(public_private){
			type = "public";
		}else{
			type = "";
		}
		jsonObject.addProperty("type",type);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.getMyAddressGroupListV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * v8 获取自定义分组列表
	 * @param type public private
	 */
	public static Observable<BaseData<JsonObject>> getMyAddressGroupListV8(String type) {
		JsonObject jsonObject = new JsonObject();
		// Unlike the v7 form, the type string is passed through, and only null is mapped to an
		// empty string.
		if (type == null) {
			type = "";
		}
		jsonObject.addProperty("type", type);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.getMyAddressGroupListV8(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * v7
	 * 查询自定义分组成员
	 * @param public_private true 时 type 为 public
	 * @param groupguid 分组Guid
	 * @param keyword 关键字
	 */
	public static Observable<BaseData<JsonObject>> getMyAddressBookListV7(boolean public_private, String groupguid, String keyword, int currentpageindex, int pagesize) {
		JsonObject jsonObject = new JsonObject();
		String type;
		if(public_private){
			type = "public";
		}else{
			type = "";
		}
		jsonObject.addProperty("type",type);
		// Null groupguid and keyword become empty strings so every key is present; the paging ints
		// are written as JSON numbers.
		if (groupguid == null) {
			groupguid = "";
		}
		jsonObject.addProperty("groupguid",groupguid);
		if (keyword == null) {
			keyword = "";
		}
		jsonObject.addProperty("keyword",keyword);
		jsonObject.addProperty("currentpageindex",currentpageindex);
		jsonObject.addProperty("pagesize",pagesize);
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			return api.getMyAddressBookListV7(jsonObject.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * v7
	 * 根据机构guid获取子机构和人员列表
	 */
	public static Observable<BaseData<JsonObject>> getOuListWithUserV7(String ouguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("ouguid", ouguid);
		
		AddressApi webservice_api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (ouguid == null || webservice_api == null) {
			return null;
		}
		return webservice_api.getOuListWithUserV7(jsonObject.toString());
	}

	/**
	 * v8
	 * 根据机构guid获取子机构和人员列表
	 */
	public static Observable<BaseData<JsonObject>> getOuListWithUserV8(String ouguid) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("ouguid", ouguid);
		
		AddressApi webservice_api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (ouguid == null || webservice_api == null) {
			return null;
		}
		return webservice_api.getOuListWithUserV8(jsonObject.toString());
	}
	
	/**
	 * v8
	 * 根据parent_ou_guid和单位id_下级机构和当前机构人员列表
	 */
	public static Observable<BaseData<JsonObject>> getOuAndUserListByDimensionV8(String dimension_guid, String parent_ou_guid, String photourl_optimize) {
		JsonObject jsonObject = new JsonObject();
		// Null dimension or parent guids are not rejected here and go into the body as given; only
		// the API instance is checked.
		jsonObject.addProperty("dimensionguid", dimension_guid);
		jsonObject.addProperty("parentouguid", parent_ou_guid);
		
		if(!TextUtils.isEmpty(photourl_optimize)){
			jsonObject.addProperty("photourl_optimize", photourl_optimize);
		}
		
		AddressApi webservice_api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (webservice_api == null) {
			return null;
		}
		return webservice_api.getOuAndUserListByDimensionV8(jsonObject.toString());
	}
	
	/**
	 * v7
	 * 获取机构详情
	 */
	public static Observable<BaseData<JsonObject>> getOuDetailV7(String ouguid) {
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			// The body is built only after the API exists, and ouguid is not null-checked.
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("ouguid", ouguid);
			return api.getOuDetailV7(jsonObject.toString());
		} else {
			return null;
		}
	}

	/**
	 * v7
	 * 获取个人信息
	 */
	public static Observable<BaseData<JsonObject>> getPersonalDetailV7() {
		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);
		if (api != null) {
			// No argument is sent; the body is the empty object {}.
			JsonObject jsonObject = new JsonObject();
			return api.getPersonalDetailV7(jsonObject.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * v7 获取二级部门列表
	 */
	public static Observable<BaseData<JsonObject>> getSecondOuListV7() {
		JsonObject json = new JsonObject();

		AddressApi api = HttpService.post(getBusinessRestUrl(), AddressApi.class);

		if (api != null) {
			return api.getSecondOuListV7(json.toString());
		} else {
			return null;
		}
	}

}
