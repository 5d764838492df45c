/*
 * A Kotlin no-argument function that returns the string fixed at construction, passing it to
 * MultiChannelCallback.asObject on each invoke before returning it.
 */
package app.account;

import kotlin.jvm.functions.Function0;

public final class ConfigValueSupplier implements Function0 {
    public final String value;

    /**
     * 构造函数接收要返回的值
     */
    public ConfigValueSupplier(String value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        String result = this.value;
        MultiChannelCallback.asObject(result);
        return result;
    }
}
