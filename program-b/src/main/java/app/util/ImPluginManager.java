/*
 * Picks one IM plugin type when constructed and answers feature checks from it. detectPlugin asks
 * ICommonInfoProvider about qim, fastmsg, ccim and rongy in that order and keeps the first enabled
 * one. It then clears that choice when the user info has keys but no sequenceid. Detection runs
 * once per instance, so later changes in provider state are seen only if detectPlugin is called
 * again. The message, notify, call and sync checks are true only for ccim or rongy.
 */
package app.util;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service2.ServiceLocator;

/**
 * IM默认配置管理類
 */
public class ImPluginManager {
    /**
     * Looked up at class load, so the provider must be registered before this class is first used.
     */
    public static final ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    //单例
    public static ImPluginManager instance;
    //使用中的im插件类型
    public String pluginType = null;

    public ImPluginManager() {
        detectPlugin();
    }

    public static synchronized ImPluginManager getInstance() {
        if (instance == null) {
            synchronized (ImPluginManager.class) {
                if (instance == null) {
                    instance = new ImPluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 消息功能是否启用
     * 思路： <br>
     * 如果配置启用 则根据实际启用的IM判别加载哪个插件 <br>
     * 如果配置停用 则四个功能
     * （消息、推送、通讯录、多端同步）都停用
     * 备注：im-core中暂时不启用fastmsg
     */
    public Boolean isMessageEnabled() {
        return isCcim() || isRongy();
    }

    /**
     * 推送功能是否启用
     * 思路： <br>
     * 如果配置启用 则根据实际启用的IM判别加载哪个插件 <br>
     * 如果配置停用 则四个功能
     * （消息、推送、通讯录、多端同步）都停用
     * 备注：im-core中暂时不启用fastmsg
     */
    public Boolean isNotifyEnabled() {
        return isCcim() || isRongy();
    }

    /**
     * 通讯录功能是否启用
     * 思路： <br>
     * 如果配置启用 则根据实际启用的IM判别加载哪个插件 <br>
     * 如果配置停用 则四个功能
     * （消息、推送、通讯录、多端同步）都停用
     * 备注：im-core中暂时不启用fastmsg
     */
    public Boolean isCallEnabled() {
        return isCcim() || isRongy();
    }

    /**
     * 多端同步功能是否启用
     * 思路： <br>
     * 如果配置启用 则根据实际启用的IM判别加载哪个插件 <br>
     * 如果配置停用 则四个功能
     * （消息、推送、通讯录、多端同步）都停用
     * 备注：im-core中暂时不启用fastmsg
     */
    public Boolean isSyncEnabled() {
        return isCcim() || isRongy();
    }

    /**
     * 多端登录是否启用，随多端同步功能
     */
    public Boolean enableMulti() {
        return isSyncEnabled();
    }

    public String getPluginType() {
        return pluginType;
    }

    public Boolean isCcim() {
        return TextUtils.equals("ccim", getPluginType());
    }

    public Boolean hasPlugin(){
        // True for any detected type, including qim and fastmsg, which the enable checks do not
        // count.
        return !TextUtils.isEmpty(getPluginType());
    }
    public Boolean isQim() {
        return TextUtils.equals("qim", getPluginType());
    }

    public Boolean isRongy() {
        return TextUtils.equals("rongy", getPluginType());
    }

    /**
     * 根据im handle引用判别哪个插件生效
     */
    public void detectPlugin() {
        if (infoProvider.pluginEnable("qim")) {
            pluginType = "qim";
        } else if (infoProvider.pluginEnable("fastmsg")) {
            pluginType = "fastmsg";
        } else if (infoProvider.pluginEnable("ccim")) {
            pluginType = "ccim";
        } else if (infoProvider.pluginEnable("rongy")) {
            pluginType = "rongy";
        }

        // Example: with qim enabled and user info {"loginid":"a"} lacking sequenceid, the type
        // becomes null; with empty user info it stays qim.
        if(!TextUtils.isEmpty(pluginType)&&infoProvider.getUserInfo().keys().hasNext()&&TextUtils.isEmpty(infoProvider.getUserInfo().optString("sequenceid"))){
            pluginType = null;
        }
    }
}
