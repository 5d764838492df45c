/*
 * Lazily created singleton that hands out the shared AppParams instance. Loading the class first
 * calls getSecurityParam on the ICommonInfoProvider service and discards the result, so that call
 * happens once, before getInstance can run.
 */
package d.j.g.client;

import app.core.network.client.params.AppParams;
import app.service2.ServiceLocator;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

public class ClientManager {

    public static ClientManager instance;

    // 类加载时读取安全参数
    static {
        ServiceLocator.getService(ICommonInfoProvider.class).getSecurityParam();
    }

    public static ClientManager getInstance() {
        // Double-checked creation: once the instance exists, callers skip the lock entirely.
        if (instance == null) {
            synchronized (ClientManager.class) {
                if (instance == null) {
                    instance = new ClientManager();
                }
            }
        }
        return instance;
    }

    public AppParams getAppParams() {
        return AppParams.getInstance();
    }
}
