/*
 * Reads file-open options from a launching Intent into fields, derives a cache key from the url
 * and, when no attachguid extra is given, recovers it from the url's query. The ItemFlags getters
 * return these fields, and getSubtitle shortens the file name and replaces its slashes.
 */
package app.account;

import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.callback.ItemFlags;
import app.crypto.CryptoUtil;
import app.service2.ServiceLocator;

/**
 * Reads file-open options from an Intent. reDownloaded and openAfterComplete default to true when
 * absent, and defaultStart defaults to false.
 */
public class FileOpenParams implements ItemFlags {
    public final String url;

    public final String type;

    public String attachGuid;

    public String fileName;

    public final boolean reDownloaded;

    public final boolean openAfterComplete;

    public final boolean defaultStart;

    public final String cacheKey;

    public FileOpenParams(Intent intent) {
        ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("previewurl");

        this.url = intent.getStringExtra("url");
        this.attachGuid = intent.getStringExtra("attachguid");
        this.fileName = intent.getStringExtra("filename");
        this.type = intent.getStringExtra("type");
        this.reDownloaded = intent.getBooleanExtra("reDownloaded", true);
        this.openAfterComplete = intent.getBooleanExtra("openAfterComplete", true);
        this.defaultStart = intent.getBooleanExtra("defaultStart", false);
        // Set to an empty string when there is no url; otherwise it holds the encrypted url.
        this.cacheKey = TextUtils.isEmpty(this.url) ? "" : CryptoUtil.encrypt(this.url);

        // 未传 attachguid 时，从 url 中截取
        if (TextUtils.isEmpty(attachGuid) && url != null && url.contains("attachguid=")) {
            attachGuid = url.substring(url.lastIndexOf("attachguid="));
            attachGuid = attachGuid.replace("attachguid=", "");
            if (attachGuid.contains("&")) {
                attachGuid = attachGuid.substring(0, attachGuid.indexOf("&"));
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return defaultStart;
    }

    @Override
    public boolean isVisible() {
        return reDownloaded;
    }

    @Override
    public boolean isRequired() {
        return openAfterComplete;
    }

    @Override
    public String getTitleText() {
        return cacheKey;
    }

    @Override
    public String getSubtitle() {
        if (!TextUtils.isEmpty(fileName)) {
            // Shortens base names longer than 40 characters while keeping the extension: a
            // 45-character name plus ".pdf" becomes its first 40 characters plus ".pdf". Names
            // without a dot are never shortened.
            if (fileName.lastIndexOf(".") > -1 && fileName.substring(0, fileName.lastIndexOf(".")).length() > 40) {
                fileName = fileName.substring(0, 40) + fileName.substring(fileName.lastIndexOf("."));
            }

            // The result is written back to fileName, so later calls see the already shortened
            // name with slashes replaced.
            fileName = fileName.replace("/", ":");
        }
        return fileName;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
