/*
 * Merges extra query parameters into URLs. appendParams separates the fragment and the query,
 * reads the existing query with parseQuery, re-encodes it with encodeQuery, overlays the given map
 * and rebuilds the URL. A shared instance holds extraParams, which withParams applies to any URL
 * it is given.
 */
package app.ejs.bridge;

import android.net.Uri;
import android.text.TextUtils;

import app.common2.FormatValidator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UrlParams {
    public static UrlParams instance;
    /**
     * May be null, in which case withParams returns the URL unchanged.
     */
    public Map<String, String> extraParams;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static UrlParams getInstance() {
        if (instance == null) {
            instance = new UrlParams();
        }

        return instance;
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else if (params != null && params.size() >= 1) {
            int hashIndex = url.indexOf("#");
            // The fragment is cut off first so it can be put back after the rebuilt query.
            String fragment = hashIndex > -1 ? url.substring(hashIndex) : "";
            String noFragmentUrl = hashIndex > -1 ? url.substring(0, hashIndex) : url;
            int index = noFragmentUrl.indexOf("?");
            String baseUrl = index > -1 ? noFragmentUrl.substring(0, index) : noFragmentUrl;
            // parseQuery returns existing values decoded, and encodeQuery re-encodes them here.
            // Entries from params are written exactly as given. A key present in both keeps the
            // params value.
            Map<String, String> urlParams = encodeQuery(parseQuery(url));
            if (urlParams == null) {
                urlParams = new HashMap();
            }

            Iterator it = params.entrySet().iterator();

            while(it.hasNext()) {
                Entry<String, String> entry = (Entry)it.next();
                ((Map)urlParams).put(entry.getKey(), entry.getValue());
            }

            StringBuilder sb = new StringBuilder(baseUrl);
            sb.append("?");
            // Pairs come out in HashMap iteration order, so the original parameter order may not
            // be kept.
            Iterator keyIterator = ((Map)urlParams).keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                sb.append(key);
                sb.append("=");
                sb.append(((Map)urlParams).get(key) == null ? "" : (String)((Map)urlParams).get(key));
                sb.append("&");
            }

            sb.deleteCharAt(sb.length() - 1);
            String newUrl = sb.toString() + fragment;
            // If the rebuilt URL fails validation, the original url is returned untouched.
            return !FormatValidator.isValidUrl(newUrl) ? url : newUrl;
        } else {
            return url;
        }
    }

    /**
     * Returns null when url is empty or it has no query, and a possibly empty map otherwise.
     */
    public static Map<String, String> parseQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            Uri uri = Uri.parse(url);
            String query = uri.getEncodedQuery();
            if (TextUtils.isEmpty(query)) {
                return null;
            } else {
                Map<String, String> params = new HashMap();
                String[] keyValues = query.split("&");
                String[] pairs = keyValues;
                int pairCount = keyValues.length;

                for(int pairIndex = 0; pairIndex < pairCount; ++pairIndex) {
                    String keyValue = pairs[pairIndex];
                    // Limit 2 keeps any further "=" inside the value: t=a=b gives key t and value
                    // a=b. A pair without "=" maps to "". An empty key is skipped, and a repeated
                    // key keeps its last value.
                    String[] temp = keyValue.split("=", 2);
                    if (!TextUtils.isEmpty(temp[0])) {
                        if (temp.length > 1) {
                            params.put(Uri.decode(temp[0]), Uri.decode(temp[1]));
                        } else {
                            params.put(Uri.decode(temp[0]), "");
                        }
                    }
                }

                return params;
            }
        }
    }

    public String withParams(String url) {
        return appendParams(url, this.extraParams);
    }

    private static Map<String, String> encodeQuery(Map<String, String> query) {
        if (query == null) {
            return null;
        }
        Map<String, String> encoded = new HashMap();
        for (Entry<String, String> entry : query.entrySet()) {
            encoded.put(Uri.encode(entry.getKey()), Uri.encode(entry.getValue()));
        }
        return encoded;
    }
}
