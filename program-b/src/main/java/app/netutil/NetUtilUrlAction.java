/*
 * Wraps a URL as a no-argument Kotlin function that passes it to NetUtil.urlToObjectAlt and
 * returns the same URL.
 */
package app.netutil;

import com.quaralia.appboot.utils.NetUtil;

import kotlin.jvm.functions.Function0;

import java.net.URL;

public final class NetUtilUrlAction implements Function0 {
    public final java.net.URL url;

    public NetUtilUrlAction(URL url) {
        this.url = url;
    }

    @Override
    public final Object invoke() {
        NetUtil.urlToObjectAlt(url);
        return url;
    }
}
