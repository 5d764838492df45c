// Stand-in for MobTech ShareSDK's QQ platform (the SDK is not served by any registry): its name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
