package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.im.data.IGroupManager;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups of the user, kept by id in the user's preferences. Groups enter when the user
 * creates one or a group conversation reports its details ({@link #refresh}).
 */
public class GroupManager implements IGroupManager {

    private static final String KEY_GROUPS = "im_group_list";

    private Map<Long, GroupVo> mGroups;

    @Override
    public synchronized GroupVo getGroup(long groupId) {
        return groups().get(groupId);
    }

    @Override
    public synchronized GroupVo isExists(long orgId, long departmentId) {
        for (GroupVo vo : groups().values()) {
            if (vo.isDepartmentGroup() && vo.orgId == orgId && vo.departmentId == departmentId) {
                return vo;
            }
        }
        return null;
    }

    /**
     * Stores the group (replacing the one with the same id).
     */
    /**
     * The groups the user made or joined, in the order they were stored.
     */
    public synchronized List<GroupVo> getGroups() {
        return new ArrayList<>(groups().values());
    }

    public synchronized void refresh(GroupVo groupVo) {
        groups().put(groupVo.cid, groupVo);
        save();
    }

    /**
     * Forgets the group, e.g. when the user left it.
     */
    public synchronized void delete(long groupId) {
        if (groups().remove(groupId) != null) {
            save();
        }
    }

    private Map<Long, GroupVo> groups() {
        if (mGroups == null) {
            mGroups = new LinkedHashMap<>();
            List<GroupVo> list = SharePrefsManager.getInstance().getBean(KEY_GROUPS, new TypeToken<List<GroupVo>>() {
            }.getType());
            if (list != null) {
                for (GroupVo vo : list) {
                    mGroups.put(vo.cid, vo);
                }
            }
        }
        return mGroups;
    }

    private void save() {
        SharePrefsManager.getInstance().setBean(KEY_GROUPS, new ArrayList<>(mGroups.values()));
    }
}
