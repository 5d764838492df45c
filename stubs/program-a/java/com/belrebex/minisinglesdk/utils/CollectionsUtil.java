// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 集合判空
 */
public class CollectionsUtil {

    public static boolean isNotEmpty(Collection<?> collection) {
        return com.belrebex.component.util.CollectionsUtil.isNotEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return com.belrebex.component.util.CollectionsUtil.isNotEmpty(map);
    }
}
