/*
 * Stores the collection list as one preferences entry: add and delete each load the whole list,
 * change it and write it all back inside a lock on this instance, deferred until the returned
 * Completable is subscribed.
 */
package com.belrebex.qoffice.biz.collection.data;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The user's collected items, kept in the user's preferences (no server client for collections
 * is in the tree).
 */
public class CollectionManager {

    private static final String KEY_COLLECTIONS = "collection_list";

    public Completable add(final CollectionVo collectionVo) {
        // Runs once per subscription: subscribing twice stores the item twice, both copies with
        // the same uniqueId.
        return Completable.fromAction(() -> {
            synchronized (CollectionManager.this) {
                if (collectionVo.getUniqueId() == null) {
                    collectionVo.setUniqueId(UUID.randomUUID().toString());
                }
                List<CollectionVo> list = load();
                // Index 0 keeps the newest collection first.
                list.add(0, collectionVo);
                SharePrefsManager.getInstance().setBean(KEY_COLLECTIONS, list);
            }
        });
    }

    public Completable delete(final String uniqueId) {
        return Completable.fromAction(() -> {
            synchronized (CollectionManager.this) {
                List<CollectionVo> list = load();
                // Walking backwards keeps unvisited indices stable while removing, so every entry
                // with the id goes.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (uniqueId.equals(list.get(i).getUniqueId())) {
                        list.remove(i);
                    }
                }
                SharePrefsManager.getInstance().setBean(KEY_COLLECTIONS, list);
            }
        });
    }

    private List<CollectionVo> load() {
        List<CollectionVo> list = SharePrefsManager.getInstance().getBean(KEY_COLLECTIONS, new TypeToken<List<CollectionVo>>() {
        }.getType());
        // A missing entry becomes an empty list, so add and delete need no null check.
        return list == null ? new ArrayList<>() : list;
    }
}
