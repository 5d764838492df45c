/*
 * Fetches and parses the appboot check JSON and update JSON. Both getters read their address from
 * AppBootHelper: an empty address gives null, and any other address is read through urlToObject.
 * The parse methods turn the text into beans using the shared Gson instance.
 */
package com.quaralia.appboot.utils;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaralia.appboot.AppBootHelper;
import com.quaralia.appboot.bean.AppBootCheckBean;
import com.quaralia.appboot.bean.AppBootUpdateJsonBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 读取appboot的检查json（AppBootHelper.checkJsonUrl）和更新json（AppBootHelper.updateJsonUrl）
 */
public class NetUtil {

    private static volatile NetUtil instance;

    public Application application;
    public final Gson gson = new Gson();

    public static NetUtil getInstance() {
        if (instance == null) {
            synchronized (NetUtil.class) {
                if (instance == null) {
                    instance = new NetUtil();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * 未配置地址或读取失败时返回null
     */
    public String getAppBootCheckJson() throws IOException {
        return readUrl(AppBootHelper.INSTANCE.getCheckJsonUrl());
    }

    public String getAppUpdateJson() throws IOException {
        return readUrl(AppBootHelper.INSTANCE.getUpdateJsonUrl());
    }

    /**
     * Gson returns null for null input, so a missing address arrives here as a null bean.
     */
    public AppBootCheckBean parseCheckBean(String json) {
        return gson.fromJson(json, AppBootCheckBean.class);
    }

    public AppBootUpdateJsonBean parseUpdateJson(String json) {
        return gson.fromJson(json, AppBootUpdateJsonBean.class);
    }

    private String readUrl(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A malformed address throws MalformedURLException from the URL constructor and is not
        // wrapped.
        return urlToObject(new URL(url));
    }

    /**
     * 以GET读取地址内容（UTF-8），读取失败抛出UncheckedIOException
     */
    public static String urlToObject(URL url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connect and read timeouts are 5000 ms each; a stalled server throws
            // SocketTimeoutException, which is rethrown as UncheckedIOException.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                // getInputStream throws for HTTP error statuses (400 and above), so an error body
                // is never returned as text.
                return read(connection.getInputStream());
            } finally {
                // disconnect runs whether the read succeeds or throws.
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 直接打开地址的流读取内容（UTF-8），读取失败抛出UncheckedIOException
     */
    public static String urlToObjectAlt(URL url) {
        try {
            // openStream sets no timeouts here, so it relies on the URL handler's defaults.
            return read(url.openStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Chunks of up to 4096 bytes are collected and decoded once at the end, so a
            // multi-byte UTF-8 character split across two chunks still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }
}
