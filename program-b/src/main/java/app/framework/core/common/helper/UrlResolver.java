package app.framework.core.common.helper;

import app.service2.ServiceLocator;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

/**
 * Turns a head-photo path from the contact answers into a full URL (OA_ContactSortAdapter).
 */
public class UrlResolver {
    private static final UrlResolver INSTANCE = new UrlResolver();

    public static UrlResolver getInstance() {
        return INSTANCE;
    }

    public String resolveUrl(String photoUrl) {
        return ServiceLocator.getService(ICommonInfoProvider.class).convertHeadUrl(photoUrl);
    }
}
