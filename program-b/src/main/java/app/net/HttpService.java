package app.net;

import android.text.TextUtils;

import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.network.retrofit.ServiceFactory;
import app.frame.base.net.retrofit.ServiceFactoryImpl;
import app.service2.ServiceLocator;

import k.b0;

import org.json.JSONObject;

public class HttpService {
    public static ServiceFactory client = new ServiceFactoryImpl();
    public static final b0 formMediaType;
    static {
        b0.d("text/plain");
        b0.d("application/octet-stream");
        b0.d("application/json");
        formMediaType = b0.d("application/x-www-form-urlencoded");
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
        String token= jtoken.optString("access_token");
        return TextUtils.concat("Bearer ", token).toString();
    }
}
