/*
 * Reads app data cached in shared preferences: the current organisation's group tree, per-app
 * unread counts, and per-app click counts. The click counts are used to sort apps by how often
 * they were clicked.
 */
package com.belrebex.qoffice.biz.function;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工作台应用工具类
 */
public class FunctionUtils {

    /**
     * 在本地缓存的分组（含子分组）中查找分组
     */
    public static FunctionGroup getFunctionGroupById(long groupId) {
        // The cache key ends with the current organisation id, so a lookup only sees that
        // organisation's groups.
        List<FunctionGroup> groups = SharePrefsManager.getInstance().getBean("function_group_list" + AccountManager.getInstance().getCurrentOrgId(),
                new TypeToken<List<FunctionGroup>>() {
                }.getType());
        return findGroup(groups, groupId);
    }

    private static FunctionGroup findGroup(List<FunctionGroup> groups, long groupId) {
        if (groups != null) {
            for (FunctionGroup group : groups) {
                if (group.getGroupId() == groupId) {
                    return group;
                }
                // Depth-first: a group is checked before its children, and earlier siblings'
                // subtrees before later ones. A null list at any level yields null.
                FunctionGroup child = findGroup(group.getGroupList(), groupId);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 应用未读数
     */
    public static int getFunctionUnreadCount(int appId) {
        return SharePrefsManager.getInstance().getInt("function_unread_count" + appId);
    }

    /**
     * 按点击次数从多到少排序，次数相同的保持原顺序
     */
    public static ArrayList<FunctionDetail> orderByFrequence(ArrayList<FunctionDetail> list) {
        ArrayList<FunctionDetail> orderList = new ArrayList<>(list);
        // Collections.sort is stable, so equal counts keep their order. For example, counts 3, 5,
        // 3 for A, B, C give B, A, C. The input list is left unchanged.
        Collections.sort(orderList, (o1, o2) -> getClickCount(o2) - getClickCount(o1));
        return orderList;
    }

    private static int getClickCount(FunctionDetail detail) {
        return SharePrefsManager.getInstance().getInt("function_click_count" + detail.getAppId());
    }
}
