// Stand-in for MobTech ShareSDK's Wechat platform (the SDK is not served by any registry): its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
