package com.quaralia.valvirio;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.io.IOException;

import app.common.ConfigStore;
import app.service2.ServiceLocator;

/** Points program B's hosts at the REST stand-in, through the settings the program reads. */
public final class ProgramConfig {
    private static RestServer shared;

    private ProgramConfig() {
    }

    /**
     * One stand-in per test JVM: the program keeps the URLs it read once (RestUrlProvider, AppConfig),
     * so every test of the run talks to the same server.
     */
    public static synchronized RestServer sharedServer() throws IOException {
        if (shared == null) {
            shared = RestServer.start(0);
        }
        pointAt(shared);
        return shared;
    }

    /** Sets the platform URL (as the environment switch does), the other hosts and the boot-check JSON. */
    public static void pointAt(RestServer server) {
        ServiceLocator.getService(ICommonInfoProvider.class).setPlatformRestUrl(server.platformRestUrl());
        ConfigStore.instance.putString("business-rest-url", server.businessRestUrl());
        // what the start takes from the platform's app config (system/appstartparams)
        ServiceLocator.getService(ICommonInfoProvider.class).setBusinessRestUrl(server.businessRestUrl());
        ConfigStore.instance.putString("oauth-rest-url", server.oauthRestUrl());
        ConfigStore.instance.putString("message-rest-url", server.messageRestUrl());
        ConfigStore.instance.putString("business_custom_rest_url", server.baseUrl() + "/custom/");
        ConfigStore.instance.putString("sm2-public-key", server.sm2PublicKey());
        try {
            // com.quaralia.appboot.AppBootHelper.checkJsonUrl (set by name: the boot check joins the
            // build with the start chain)
            Class<?> bootHelper = Class.forName("com.quaralia.appboot.AppBootHelper");
            bootHelper.getMethod("setCheckJsonUrl", String.class)
                    .invoke(bootHelper.getField("INSTANCE").get(null), server.bootCheckUrl());
        } catch (ReflectiveOperationException e) {
            System.out.println("  (boot check not in the build: " + e + ")");
        }
    }
}
