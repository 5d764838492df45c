/*
 * Supplies a title by returning CacheManager.INSTANCE.getCacheSize(); the Context given to the
 * constructor is not kept.
 */
package app.account;

import android.content.Context;

import app.callback.TitleProvider;
import app.valvirio.login.CacheManager;

public class CurrentUserIdProvider implements TitleProvider {
    public CurrentUserIdProvider(Context context) {}

    @Override
    public String getTitle() {
        return CacheManager.INSTANCE.getCacheSize();
    }
}
