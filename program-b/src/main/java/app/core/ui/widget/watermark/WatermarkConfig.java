package app.core.ui.widget.watermark;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

import app.service2.ServiceLocator;

/**
 * Text of the page watermark when a page gives none: the logged-in user's name and login id.
 */
public class WatermarkConfig {

    public static String getText() {
        ICommonInfoProvider provider = ServiceLocator.findService(ICommonInfoProvider.class);
        JSONObject userInfo = provider != null ? provider.getUserInfo() : null;
        if (userInfo == null) {
            return "";
        }
        return (userInfo.optString("displayname") + " " + userInfo.optString("loginid")).trim();
    }
}
