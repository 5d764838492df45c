/*
 * Keeps an in-memory copy of the user's own groups and of public groups, each with its members, in
 * step with a server reached through the "contact.provider.serverOperation" action of
 * ComponentManager. Every server method sends a parameter map whose "method" key picks the
 * operation. On success it edits the cached lists and calls the caller's callback with null; on
 * failure it passes code, message and detail through. Group lists and member lists are parallel:
 * entry i of a member list belongs to entry i of its group list, built by loadGroupList, then
 * loadGroupMembers, then mergeMembers. Adding a member relies on currentGroupGuid, which
 * removeGroup must set first.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.GroupContract2;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * GroupContract2接口的默认实现.
 */
public class GroupManager implements GroupContract2 {
	/** 应用上下文. */
	public final Context context;
	/**
	 * 我的组列表.
	 * <p>
	 *     每个组包括groupguid, groupname等项目.
	 * </p>
	 */
	public final List<Map<String, String>> groupList;
	/** 和{@link #groupList}相对应的成员列表. */
	public final List<List<Map<String, String>>> memberLists;
	/** 当前操作的组的标识. */
	public String currentGroupGuid;
	/** 转换JSON字符串到对象的工具. */
	public final Gson gson;
	// 以下两个成员变量意义类似于上面两个成员变量，只不过用于管理公有组的操作.
	public final List<Map<String, String>> publicGroupList;
	/**
	 * Kept index-aligned with publicGroupList; only mergeMembers appends to it, after
	 * loadGroupList has cleared both lists.
	 */
	public final List<List<Map<String, String>>> publicMemberLists;


	/**
	 * All four lists start empty and stay empty until loadRootGroups or loadPublicGroups gets an
	 * answer from the server.
	 */
	public GroupManager(Context context) {
		this.context = context;
		groupList = new ArrayList<>();
		memberLists = new ArrayList<>();
		publicGroupList = new ArrayList<>();
		publicMemberLists = new ArrayList<>();
		gson = new Gson();
	}

	/**
	 * Each getter returns the live list that the server callbacks edit, so callers see later
	 * changes.
	 */
	@Override
	public List<Map<String, String>> getSelectedUsers() {
		return groupList;
	}

	@Override
	public List<List<Map<String, String>>> getMemberGroups() {
		return memberLists;
	}

	@Override
	public List<Map<String, String>> getGroupNames() {
		return publicGroupList;
	}

	@Override
	public List<List<Map<String, String>>> getPublicGroupMemberList() {
		return publicMemberLists;
	}

	// 从给我的组列表的删除一个指定的组.
	@Override
	public void loadGroup(final String groupGuid, final ResponseCallback callback) {
		// Sends "deleteMyGroup" for the given group; the cache is changed only after the server
		// confirms.
		Map<String, String> params = new HashMap<>();
		params.put("method", "deleteMyGroup");
		params.put("groupguid", groupGuid);
		ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				int index = -1;
				for (int i = 0; i < groupList.size(); i++) {
					if (TextUtils.equals(groupGuid, groupList.get(i).get("groupguid"))) {
						index = i;
						break;
					}
				}
				// Both parallel lists lose the same index so members stay paired with their group;
				// an unknown guid leaves the cache unchanged but still reports success.
				if (index > -1) {
					groupList.remove(index);
					memberLists.remove(index);
				}
				if (callback != null) {
					callback.onResponse(null);
				}
			}

			@Override
			public void onFailure(int code, String msg, JsonObject desc) {
				if (callback != null) {
					callback.onFailure(code, msg, desc);
				}
			}
		});
	}

	// 修改给定组的名称.
	@Override
	public void removeMember(final String groupGuid, final String groupName, final ResponseCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("method", "editMyGroup");
		params.put("groupguid", groupGuid);
		params.put("groupname", groupName);
		ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				// Only the first group with a matching guid is renamed, in place in its map, so
				// holders of groupList see the new name.
				for (int i = 0; i < groupList.size(); i++) {
					if (TextUtils.equals(groupGuid, groupList.get(i).get("groupguid"))) {
						groupList.get(i).put("groupname", groupName);
						break;
					}
				}
				if (callback != null) {
					callback.onResponse(null);
				}
			}

			@Override
			public void onFailure(int code, String msg, JsonObject desc) {
				if (callback != null) {
					callback.onFailure(code, msg, desc);
				}
			}
		});
	}

	@Override
	public void loadRootGroups(ResponseCallback callback) {
		// Passes true, so the request asks for type "public" and fills publicGroupList and
		// publicMemberLists.
		loadGroupList(true, callback);
	}

	@Override
	public void loadSubGroups(String groupName, final ResponseCallback callback) {
		Map<String, String> params = new HashMap<>();
		// Creates a group with the given name via "addMyGroup", then reloads the whole own-group
		// list rather than inserting locally, so the new group's guid comes from the server.
		params.put("method", "addMyGroup");
		params.put("groupname", groupName);
		ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				// Success is reported to the caller only after this reload finishes, and a reload
				// failure is reported through the same callback.
				loadPublicGroups(callback);
			}

			@Override
			public void onFailure(int code, String msg, JsonObject desc) {
				if (callback != null) {
					callback.onFailure(code, msg, desc);
				}
			}
		});
	}

	@Override
	public void addMember(final String groupGuid, final String objectGuid, final ResponseCallback callback) {
		Map<String, String> params = new HashMap<>();
		// Sends "deleteMyGroupMember"; on success the first member of that group whose objectguid
		// matches is removed from the cache.
		params.put("method", "deleteMyGroupMember");
		params.put("groupguid", groupGuid);
		params.put("objectguid", objectGuid);
		ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				int groupIndex = -1;
				for (int i = 0; i < groupList.size(); i++) {
					if (TextUtils.equals(groupGuid, groupList.get(i).get("groupguid"))) {
						groupIndex = i;
						break;
					}
				}
				if (groupIndex > -1) {
					// groupIndex is used directly on memberLists, which relies on memberLists
					// being aligned with groupList.
					for (int i = 0; i < memberLists.get(groupIndex).size(); i++) {
						if (TextUtils.equals(objectGuid, memberLists.get(groupIndex).get(i).get("objectguid"))) {
							memberLists.get(groupIndex).remove(i);
							break;
						}
					}
				}
				if (callback != null) {
					callback.onResponse(null);
				}
			}

			@Override
			public void onFailure(int code, String msg, JsonObject desc) {
				if (callback != null) {
					callback.onFailure(code, msg, desc);
				}
			}
		});
	}

	@Override
	public void loadMembers(final String userName, final ResponseCallback callback) {
		// Needs removeGroup to have set the target group; without it no request is sent and
		// failure is reported with code -1.
		if (currentGroupGuid == null) {
			callback.onFailure(-1, null, null);
			return;
		}
		Map<String, String> params = new HashMap<>();
		// Adds userName as objectguid to the current group via "addMyGroupMember", then fetches
		// that group's member list again with a second request.
		params.put("method", "addMyGroupMember");
		params.put("groupguid", currentGroupGuid);
		params.put("objectguid", userName);
		ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				Map<String, String> params2 = new HashMap<>();
				params2.put("method", "getGroupMemberList");
				params2.put("type", "");
				// Reads the field when the first request answers, so a removeGroup call made in
				// between changes which group is re-fetched.
				params2.put("groupguid", currentGroupGuid);
				ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params2,
						new ResponseCallback<JsonObject>() {
							@Override
							public void onResponse(JsonObject response2) {
								// A missing or non-array "userlist" is treated as an empty member
								// list.
								List<Map<String, String>> plist = response2.get("userlist") instanceof JsonArray ?
										gson.fromJson(response2.getAsJsonArray("userlist"),
												new TypeToken<List<Map<String,String>>>(){}.getType()) :
										new ArrayList<Map<String, String>>();
								for (int i = 0; i < groupList.size(); i++) {
									if (TextUtils.equals(currentGroupGuid, groupList.get(i).get("groupguid"))) {
										// The member list is rebuilt from the server's answer
										// instead of merged, and the add entry that mergeMembers
										// appends is added again at the end.
										memberLists.get(i).clear();
										memberLists.get(i).addAll(plist);
										Map<String, String> item = new HashMap<>();
										item.put("objectname", "添加人员");
										item.put("objectguid", "add");
										item.put("groupguid", groupList.get(i).get("groupguid"));
										memberLists.get(i).add(item);
									}
								}
								if (callback != null) {
									callback.onResponse(null);
								}
							}

							@Override
							public void onFailure(int code, String msg, JsonObject desc) {
								if (callback != null) {
									callback.onFailure(code, msg, desc);
								}
							}
						});
			}

			@Override
			public void onFailure(int code, String msg, JsonObject desc) {
				// A failed add clears the current group, so the next loadMembers call fails at
				// once until removeGroup is called again.
				currentGroupGuid = null;
				if (callback != null) {
					callback.onFailure(code, msg, desc);
				}
			}
		});
	}

	@Override
	public void loadPublicGroups(ResponseCallback callback) {
		// Passes false, so the request has an empty type and fills groupList and memberLists.
		loadGroupList(false, callback);
	}

	// 设置当前操作的组的标识.
	@Override
	public void removeGroup(String groupGuid) {
		// Only stores the guid; nothing is sent to the server. It is read by loadMembers.
		currentGroupGuid = groupGuid;
	}

	/**
	 * 加载被管理的组列表.
	 * <p>
	 *     从网上获取被管理的组, 然后根据boolean参数分别设置组列表集合{@link #groupList}或{@link #publicGroupList}.
	 * </p>
	 * @param isRootGroup 所加载的是否是根组列表.
	 * */
	public void loadGroupList(final boolean isRootGroup, final ResponseCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("method", "getGroupList");
		params.put("type", isRootGroup ? "public" : "");
		ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				// Gson returns null when "grouplist" is absent, which is handled below as success
				// with the cache left as it was.
				List<Map<String, String>> plist = gson.fromJson(response.getAsJsonArray("grouplist"),
						new TypeToken<List<Map<String,String>>>(){}.getType());
				if (plist == null) {
					if (callback != null) {
						callback.onResponse(null);
					}
					return;
				}
				if (isRootGroup) {
					// Member lists are cleared together with group lists, because mergeMembers
					// only appends and would otherwise leave stale entries that break the index
					// pairing.
					publicMemberLists.clear();
					publicGroupList.clear();
					publicGroupList.addAll(plist);
					if (publicGroupList.isEmpty()) {
						if (callback != null) {
							callback.onResponse(null);
						}
						return;
					}
				} else {
					memberLists.clear();
					groupList.clear();
					groupList.addAll(plist);
					if (groupList.isEmpty()) {
						if (callback != null) {
							callback.onResponse(null);
						}
						return;
					}
				}
				// Members are requested without a group guid; the returned "userlist" is split by
				// each member's "groupguid" in mergeMembers.
				loadGroupMembers(isRootGroup, null, callback);
			}

			@Override
			public void onFailure(int code, String msg, JsonObject desc) {
				if (callback != null) {
					callback.onFailure(code, msg, desc);
				}
			}
		});
	}

	/**
	 * 从网上获取给定组的成员列表.
	 * @param groupGuid 组的标识.
	 * @param callback 回调对象.
	 * */
	public void loadGroupMembers(final boolean isRootGroup, String groupGuid, final ResponseCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("method", "getGroupMemberList");
		params.put("type", isRootGroup ? "public" : "");
		params.put("groupguid", groupGuid);
		ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				List<Map<String, String>> plist;
				if (response.get("userlist") instanceof JsonArray) {
					plist = gson.fromJson(response.getAsJsonArray("userlist"),
							new TypeToken<List<Map<String,String>>>(){}.getType());
				} else {
					plist = new ArrayList<>();
				}
				mergeMembers(isRootGroup, plist);
				if (callback != null) {
					callback.onResponse(null);
				}
			}

			@Override
			public void onFailure(int code, String msg, JsonObject desc) {
				// On failure the public lists are emptied, while each own group still gets a
				// member list holding only the add entry.
				mergeMembers(isRootGroup, null);
				if (callback != null) {
					callback.onFailure(code, msg, desc);
				}
			}
		});
	}

	/**
	 * 合并组和组成员的数据.
	 * <p>
	 *     组列表集合{@link #groupList}和{@link #memberLists}是一一对应的, 而当从网中获得它们的成员数据后, 需要
	 *     将成员数据按组guid分组后, 分别和它们对应的组相对应.
	 * </p>
	 * <p>
	 *     同样的, 对于公共组, 组对象集合{@link #publicGroupList}和成员集合{@link #publicMemberLists}也是一一相对应
	 *     的.
	 * </p>
	 * @param isRootGroup 是否是给公共组合并组和成员数据.
	 * @param plist 要合并数据的成员数据集合.
	 * */
	public void mergeMembers(boolean isRootGroup, List<Map<String, String>> plist) {
		// Each member is matched by its "groupguid" and removed from plist once taken, so later
		// groups scan fewer entries and the caller's list is consumed. For groups A and B and
		// plist [m1(A), m2(B), m3(A)], the own-group branch gives [[m1, m3, add], [m2, add]].
		// Members whose guid matches no group are dropped.
		if (isRootGroup) {
			if (plist != null) {
				for (Map<String, String> g : publicGroupList) {
					String guid = g.get("groupguid");
					List<Map<String, String>> mlist = new ArrayList<>();
					Iterator<Map<String, String>> iterator = plist.iterator();
					while (iterator.hasNext()) {
						Map<String, String> m = iterator.next();
						if (TextUtils.equals(guid, m.get("groupguid"))) {
							mlist.add(m);
							iterator.remove();
						}
					}
					publicMemberLists.add(mlist);
				}
			} else {
				// A null plist marks a failed load: public groups are removed entirely, not shown
				// without members.
				publicGroupList.clear();
				publicMemberLists.clear();
			}
		} else {
			for (Map<String, String> g : groupList) {
				String guid = g.get("groupguid");
				List<Map<String, String>> mlist = new ArrayList<>();
				if (plist != null) {
					Iterator<Map<String, String>> iterator = plist.iterator();
					while (iterator.hasNext()) {
						Map<String, String> m = iterator.next();
						if (TextUtils.equals(guid, m.get("groupguid"))) {
							mlist.add(m);
							iterator.remove();
						}
					}
				}
				// Every own group, even one with no members, ends with a pseudo-member whose
				// objectguid is "add". Code that reads members must allow for it, and loadMembers
				// appends it again after its rebuild.
				Map<String, String> item = new HashMap<>();
				item.put("objectname", "添加人员");
				item.put("objectguid", "add");
				item.put("groupguid", guid);
				mlist.add(item);
				memberLists.add(mlist);
			}
		}
	}

}
