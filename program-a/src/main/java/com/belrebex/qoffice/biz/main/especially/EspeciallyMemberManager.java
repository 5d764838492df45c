package com.belrebex.qoffice.biz.main.especially;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The members the user follows specially: their messages get a notification even when the chat
 * is muted, and the "special" message box lists them. Kept in the user's preferences (uid to name).
 */
public class EspeciallyMemberManager {
    private static final String KEY = "especially_members";

    private Map<String, String> members() {
        Map<String, String> map = SharePrefsManager.getInstance().getBean(KEY, new TypeToken<LinkedHashMap<String, String>>() {
        }.getType());
        return map == null ? new LinkedHashMap<>() : map;
    }

    public synchronized boolean isEspecially(String uid) {
        return uid != null && members().containsKey(uid);
    }

    public synchronized List<MemberVo> getAllEspeciallyUser() {
        List<MemberVo> list = new ArrayList<>();
        for (Map.Entry<String, String> e : members().entrySet()) {
            MemberVo vo = new MemberVo();
            vo.setUid(e.getKey());
            vo.setName(e.getValue());
            list.add(vo);
        }
        return list;
    }

    public Completable addEspecially(List<MemberVo> list) {
        return Completable.fromAction(() -> {
            synchronized (EspeciallyMemberManager.this) {
                Map<String, String> map = members();
                for (MemberVo vo : list) {
                    map.put(vo.getUid(), vo.getName());
                }
                SharePrefsManager.getInstance().setBean(KEY, map);
            }
        });
    }

    public Completable addEspecially(String uid, String name) {
        MemberVo vo = new MemberVo();
        vo.setUid(uid);
        vo.setName(name);
        List<MemberVo> list = new ArrayList<>();
        list.add(vo);
        return addEspecially(list);
    }

    public Completable delEspecially(String uid) {
        return Completable.fromAction(() -> {
            synchronized (EspeciallyMemberManager.this) {
                Map<String, String> map = members();
                map.remove(uid);
                SharePrefsManager.getInstance().setBean(KEY, map);
            }
        });
    }
}
