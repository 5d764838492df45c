/*
 * Wraps a URL as a no-argument Kotlin function that passes it to NetUtil.urlToObject and returns
 * the same URL.
 */
package app.netutil;

import com.quaralia.appboot.utils.NetUtil;

import kotlin.jvm.functions.Function0;

import java.net.URL;

public final class NetUtilUrlAltAction implements Function0 {
    public final java.net.URL url;

    public NetUtilUrlAltAction(URL url) {
        this.url = url;
    }

    @Override
    public final Object invoke() {
        NetUtil.urlToObject(url);
        return url;
    }
}
