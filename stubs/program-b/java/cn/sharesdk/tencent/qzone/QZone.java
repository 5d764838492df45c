// Stand-in for MobTech ShareSDK's QZone platform (the SDK is not served by any registry): its name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
