/*
 * Static entry point for building HTTP service proxies: get, getWithSecurity and post each
 * delegate to the shared client factory, differing only in which factory method they call, and
 * bearerAuthHeader builds an Authorization value from the stored token.
 */
package app.net;

import android.text.TextUtils;

import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.network.retrofit.ServiceFactory;
import app.network.retrofit.SimpleServiceFactory;
import app.service2.ServiceLocator;

import okhttp3.MediaType;

import org.json.JSONObject;

public class HttpService {
    /**
     * Public and mutable, so assigning another factory redirects every later get, getWithSecurity
     * and post call.
     */
    public static ServiceFactory client = new SimpleServiceFactory();
    public static final MediaType formMediaType;
    static {
        MediaType.parse("text/plain");
        MediaType.parse("application/octet-stream");
        MediaType.parse("application/json");
        formMediaType = MediaType.parse("application/x-www-form-urlencoded");
    }
    public static <T> T get(String serverUrl, Class serviceClass) {
        return client.createService(serverUrl, serviceClass);
    }
    public static<T> T getWithSecurity(String serverUrl,Class serviceClass,SecurityParam securityParam) {
        return      client.createServiceWithParam(serverUrl,serviceClass,securityParam);
    }
    public static <T> T post(String serverUrl,Class serviceClass) {
        return client.createServiceWithDefaultParam(serverUrl, serviceClass);
    }
    public static String bearerAuthHeader() {
        ICommonInfoProvider infoProvider= ServiceLocator.getService(ICommonInfoProvider.class);
        JSONObject jtoken= infoProvider.getToken();
        // optString yields an empty string when access_token is absent, so the result is then just
        // "Bearer ".
        String token= jtoken.optString("access_token");
        return TextUtils.concat("Bearer ", token).toString();
    }
}
