/*
 * Holds the business API base URL in one lazily created instance for the whole process;
 * getInstance is synchronized so concurrent first calls share one object.
 */
package app.core.network.client.params;

/**
 * 网络请求客户端的应用参数（业务接口地址）。
 */
public class AppParams {

    private static AppParams instance;

    private String baseUrl;

    public static synchronized AppParams getInstance() {
        if (instance == null) {
            instance = new AppParams();
        }
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
