/*
 * Contract that applet screens implement so AppletTaskManager can read their env and appid, check
 * the keep-alive flag and finish them with animation.
 */
package floatwindow.control;

import com.quaralia.ejs.midevik.bean.Epth5Bean;

/**
 * 标记这是一个小程序界面
 */
public interface AppletHost {

    Epth5Bean getEnv();

    void finishWithAnimation();

    boolean isKeepAlive();

    String getCurrentAppid();
}
