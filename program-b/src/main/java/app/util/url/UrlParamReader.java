/*
 * Reads a query parameter from a URI, falling back to the query inside its fragment part for
 * hash-routed URLs.
 */
package app.util.url;

import android.net.Uri;
import android.text.TextUtils;

public class UrlParamReader {
    public UrlParamReader() {
    }

    public String getQueryParam(Uri uri, String key) {
        String paramValue = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(paramValue)) {
            try {
                Uri fragmentUri = Uri.parse(uri.getFragment());
                // For p?a=1#/v?k=2 and key k, the value 2 comes from the fragment. With no
                // fragment, parse fails, the error is caught and "" is returned.
                if (fragmentUri.isHierarchical() && uri.toString().contains("#")) {
                    return fragmentUri.getQueryParameter(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paramValue = "";
        }

        return paramValue;
    }
}
