/*
 * Launch screen contract: config, image, video, festival and festival-list loads report through
 * ResponseCallback, while getters return the title, URL and type, the default launch bean, the
 * festival name and list, and whether a festival is active; show and hide control the display.
 */
package app.callback;

import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

import java.util.List;

public interface LaunchContract {
    void loadLaunchConfig(ResponseCallback<Void> callback);

    void loadLaunchImage(ResponseCallback<JsonObject> callback);

    void loadLaunchVideo(ResponseCallback<Void> callback);

    String getLaunchTitle();

    String getLaunchUrl();

    String getLaunchType();

    void showLaunch();

    void hideLaunch();

    void loadFestival(ResponseCallback callback);

    DefaultLanuchBean getDefaultLaunch();

    String getFestivalName();

    void loadFestivalList(ResponseCallback callback);

    List<FestivalLanuchBean> getFestivalList();

    boolean isFestivalActive();
}
