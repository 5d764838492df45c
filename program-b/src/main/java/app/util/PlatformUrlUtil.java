/*
 * Splits the stored platformurls setting on semicolons after dropping one trailing semicolon;
 * "a;b;" gives [a, b], and a null or empty setting gives null.
 */
package app.util;

import android.text.TextUtils;

import app.common.ConfigStore;

public class PlatformUrlUtil {

    /**
     * 对平台url进行解析并且去掉最后一个分号。
     *
     * @return
     */
    public static String[] getPlatformUrls() {
        String urls = ConfigStore.INSTANCE.getString("platformurls");
        if (TextUtils.isEmpty(urls)) {
            return null;
        } else {
            return (urls.endsWith(";") ? urls.substring(0, urls.length() - 1) : urls).split(";");
        }
    }
}
