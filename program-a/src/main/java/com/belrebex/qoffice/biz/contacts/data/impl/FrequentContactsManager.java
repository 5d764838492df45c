package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.frequentcontacts.FrequentContactsClient;
import com.belrebex.protocol.frequentcontacts.FrequentUser;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's frequent contacts, kept by the FrequentContacts service; a copy in the user's
 * preferences answers the screens (refreshed at each contacts sync and after each change), and a
 * click count per person contacted from the details stays on the device.
 */
public class FrequentContactsManager {
    /** The most frequent contacts the server keeps. */
    public static final int MAX_SIZE = 50;

    /** The copy of the server's list (uid to name, in the order added). */
    private static final String KEY_FREQUENT = "person_frequent_contacts";
    private static final String KEY_CLICKS = "person_frequent_clicks";

    private Map<String, String> frequent() {
        Map<String, String> map = SharePrefsManager.getInstance().getBean(KEY_FREQUENT, new TypeToken<LinkedHashMap<String, String>>() {
        }.getType());
        return map == null ? new LinkedHashMap<>() : map;
    }

    /** Replaces the copy with the server's list (a worker thread: contacts sync). */
    public void syncFromServer() throws AceException {
        ArrayList<FrequentUser> list = new ArrayList<>();
        int code = FrequentContactsClient.get().getFrequent(list);
        if (code != 0) {
            throw new AceException(code);
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (FrequentUser user : list) {
            map.put(user.getUid(), user.getName());
        }
        synchronized (this) {
            SharePrefsManager.getInstance().setBean(KEY_FREQUENT, map);
        }
    }

    /** Adds the person to (true) or removes them from the frequent contacts on the server, then the copy. */
    public Completable setFrequent(String uid, String name, boolean frequent) {
        return Completable.fromAction(() -> {
            int code = FrequentContactsClient.get().setFrequent(uid, name == null ? "" : name, frequent);
            if (code != 0) {
                throw new AceException(code);
            }
            synchronized (FrequentContactsManager.this) {
                Map<String, String> map = frequent();
                if (frequent) {
                    map.put(uid, name);
                } else {
                    map.remove(uid);
                }
                SharePrefsManager.getInstance().setBean(KEY_FREQUENT, map);
            }
        });
    }

    public synchronized boolean isFrequent(String uid) {
        return uid != null && frequent().containsKey(uid);
    }

    public synchronized int getSize() {
        return frequent().size();
    }

    /** Counts one contact (call, text) made from the person's details. */
    public synchronized void addForClick(String uid, String name) {
        Map<String, Integer> clicks = SharePrefsManager.getInstance().getBean(KEY_CLICKS, new TypeToken<LinkedHashMap<String, Integer>>() {
        }.getType());
        if (clicks == null) {
            clicks = new LinkedHashMap<>();
        }
        Integer count = clicks.get(uid);
        clicks.put(uid, count == null ? 1 : count + 1);
        SharePrefsManager.getInstance().setBean(KEY_CLICKS, clicks);
    }

    public synchronized int getClickCount(String uid) {
        Map<String, Integer> clicks = SharePrefsManager.getInstance().getBean(KEY_CLICKS, new TypeToken<LinkedHashMap<String, Integer>>() {
        }.getType());
        Integer count = clicks == null ? null : clicks.get(uid);
        return count == null ? 0 : count;
    }

    /** The frequent contacts in the order they were added; a stored member row gives the details. */
    public synchronized List<FrequentUserVo> getFrequentList() {
        List<FrequentUserVo> list = new ArrayList<>();
        for (Map.Entry<String, String> e : frequent().entrySet()) {
            UserVo vo = null;
            try {
                vo = DatabaseManager.getInstance().getContactManager().getUserByUid(Long.parseLong(e.getKey()));
            } catch (RuntimeException ignored) {
                // a uid that is not a number, or no database yet: name only
            }
            if (vo == null) {
                vo = new UserVo();
                try {
                    vo.uid = Long.parseLong(e.getKey());
                } catch (NumberFormatException ignored) {
                    // kept with uid 0
                }
                vo.name = e.getValue();
            }
            list.add(new FrequentUserVo(vo));
        }
        return list;
    }
}
