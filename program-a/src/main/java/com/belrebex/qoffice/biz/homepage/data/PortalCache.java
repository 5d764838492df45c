/*
 * Keeps portal elements, element content and a chosen news category per element in memory, as a
 * singleton created on first use. The constructor reloads the content map and the category map
 * from shared preferences. The element map starts empty in each process and is filled only by
 * saveElements. Getters and savers touch only the maps, and nothing reaches preferences until
 * saveData writes the two persisted maps, so changes made after the last saveData are lost on
 * restart. Elements are looked up by element id and content by a cache key string.
 */
package com.belrebex.qoffice.biz.homepage.data;

import android.text.TextUtils;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门户组件和组件内容的内存缓存，saveData时写入本地
 */
public class PortalCache {
    /**
     * Preference key under which saveData stores the whole content map as one bean and the
     * constructor reads it back.
     */
    private static final String KEY_CONTENTS = "portal_cache_contents";
    private static final String KEY_SORT_NEWS = "portal_cache_sort_news";

    private static PortalCache instance;

    /**
     * Keyed by element id and never written to preferences, so after a restart getElements returns
     * an empty list until saveElements runs again.
     */
    private Map<String, AppPortalElementVo> elements = new HashMap<>();
    private Map<String, PortalContentVo> contents;
    private Map<String, Long> sortNewsIds;
    private String brandColor;

    private PortalCache() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson reads the stored
        // bean back as a HashMap of String to PortalContentVo rather than as untyped maps.
        contents = SharePrefsManager.getInstance().getBean(KEY_CONTENTS, new TypeToken<HashMap<String, PortalContentVo>>() {
        }.getType());
        // A null result is replaced by an empty map so that the getters and savers below never
        // need a null test.
        if (contents == null) {
            contents = new HashMap<>();
        }
        sortNewsIds = SharePrefsManager.getInstance().getBean(KEY_SORT_NEWS, new TypeToken<HashMap<String, Long>>() {
        }.getType());
        if (sortNewsIds == null) {
            sortNewsIds = new HashMap<>();
        }
    }

    public static PortalCache getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building a cache.
        if (instance == null) {
            synchronized (PortalCache.class) {
                if (instance == null) {
                    instance = new PortalCache();
                }
            }
        }
        return instance;
    }

    public String getBrandColor() {
        return brandColor;
    }

    /**
     * An element with an empty or null id is dropped, and an element whose id is already cached
     * replaces the earlier one.
     */
    public void saveElements(List<AppPortalElementVo> list) {
        if (list == null) {
            return;
        }
        for (AppPortalElementVo element : list) {
            if (!TextUtils.isEmpty(element.getElementId())) {
                elements.put(element.getElementId(), element);
            }
        }
    }

    /**
     * 按组件id的顺序取出组件，缓存中没有的跳过
     */
    public List<AppPortalElementVo> getElements(List<String> componentIds) {
        List<AppPortalElementVo> list = new ArrayList<>();
        if (componentIds != null) {
            for (String id : componentIds) {
                AppPortalElementVo element = elements.get(id);
                if (element != null) {
                    list.add(element);
                }
            }
        }
        return list;
    }

    public PortalContentVo getContent(String cacheKey) {
        return contents.get(cacheKey);
    }

    public PortalContentVo getContent(AppRequest request) {
        // The key is the request id, the literal "size" and the page size; for example, id 12 with
        // page size 5 gives "12size5".
        return contents.get(request.getId() + "size" + request.getPageSize());
    }

    public void saveContent(AppPortalElementVo element, PortalContentVo contentVo) {
        contents.put(element.getCacheKey(), contentVo);
    }

    public long getSortNewsId(String elementId) {
        Long id = sortNewsIds.get(elementId);
        // A missing entry yields 0 instead of unboxing null, which would throw.
        return id == null ? 0 : id;
    }

    public void saveSortNewsId(String elementId, long categoryId) {
        sortNewsIds.put(elementId, categoryId);
    }

    /**
     * Replaces both stored beans with the current maps in full; the element map is not written.
     */
    public void saveData() {
        SharePrefsManager.getInstance().setBean(KEY_CONTENTS, contents);
        SharePrefsManager.getInstance().setBean(KEY_SORT_NEWS, sortNewsIds);
    }
}
