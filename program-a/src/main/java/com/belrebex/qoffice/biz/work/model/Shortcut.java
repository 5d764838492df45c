/*
 * Holds one workbench shortcut and is read-only from outside: all twelve fields have getters, and
 * none has a setter or a constructor argument, so code holding a Shortcut cannot change it.
 */
package com.belrebex.qoffice.biz.work.model;

/**
 * A workbench shortcut: the app it opens and how (targetType 1 micro app, 2/6 web, 3 third-party,
 * 4/5 app redirect).
 */
public class Shortcut {
    private String shortCutId;
    private String appId;
    private String name;
    private int type;
    private int targetType;
    private String target;
    private int tokenType;
    private String tokenParam;
    private int rGet;
    private long siteId;
    private long accountId;
    /**
     * A boolean with a get prefix: its accessor is getNeedUpdateApp, not isNeedUpdateApp.
     */
    private boolean needUpdateApp;

    public String getShortCutId() { return shortCutId; }
    public String getAppId() { return appId; }
    public String getName() { return name; }
    public int getType() { return type; }
    public int getTargetType() { return targetType; }
    public String getTarget() { return target; }
    public int getTokenType() { return tokenType; }
    public String getTokenParam() { return tokenParam; }
    public int getRGet() { return rGet; }
    public long getSiteId() { return siteId; }
    public long getAccountId() { return accountId; }
    public boolean getNeedUpdateApp() { return needUpdateApp; }
}
