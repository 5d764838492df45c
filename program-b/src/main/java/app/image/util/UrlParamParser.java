/*
 * Turns a URL's query into an ordered key-value map. toUrl rewrites any scheme to http so
 * java.net.URL accepts it, and parseQuery splits the query, taking everything after "url=" as one
 * value.
 */
package app.image.util;

import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlParamParser {

    /**
     * 解析URL中的参数，返回Key:Value的Map对象，如有url字段则直接取其后的全部内容作为结果。
     * 没有参数返回空Map.
     */
    public static Map<String, Object> parseQuery(String url) {
        String query;
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        URL u = toUrl(url);
        if (u == null)
            return out;
        try {
            query = u.getQuery(); // 提取参数字串
            if (query == null)
                return out;
            // 单独处理url参数
            if (query.contains("url=")) {
                int p = query.indexOf("url=");
                out.put("url", URLDecoder.decode(query.substring(p + 4), "UTF-8"));
                query = query.substring(0, p); // 截断
            }
            // 分解参数
            if (query.length() > 0) {
                String[] vs = query.split("&");
                for (int i = 0; i < vs.length; i++) {
                    int p = vs[i].indexOf("=");
                    // 解析有效的参数，X=Y
                    if (p > 0 && p < vs[i].length() - 1) {
                        String k = URLDecoder.decode(vs[i].substring(0, p), "UTF-8");
                        String v = URLDecoder.decode(vs[i].substring(p + 1), "UTF-8");
                        out.put(k, v);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed, and the map filled so far is returned.
            e.printStackTrace();
        }
        return out;
    }

    public static URL toUrl(String url) {
        URL u = null;
        if (url == null || url.length() == 0 || !url.contains("://"))
            return u;
        try {
            String s = "http" + url.substring(url.indexOf("://"));
            u = new URL(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return u;
    }
}
