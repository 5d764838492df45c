package uikit.security.lock.state.mode;

/**
 * 锁屏页面的打开方式（请求码）
 */
public class LockAuthMode {
    /**
     * 指纹页：应用锁直接打开（无请求码），验证后进入下一页
     */
    public static final int MODE_STANDALONE = 0;
    /**
     * 指纹页：设置页打开，验证后返回结果
     */
    public static final int LAUNCH_REQUEST = 0x1101;
    /**
     * 应用锁打开的指纹页
     */
    public static final int FINGER = 0x1102;

    /**
     * 手势页：应用锁直接打开（无请求码）
     */
    public static final int REQUEST_DEFAULT = 0;
    /**
     * 应用锁打开的手势页
     */
    public static final int GESTURE = 0x1204;
    /**
     * 手势页：验证通过后重设手势
     */
    public static final int REQUEST_MODIFY = 0x1202;
    /**
     * 手势页：验证后返回结果（关闭手势）
     */
    public static final int REQUEST_CHECK = 0x1203;
    /**
     * 服务端校验的手势页：验证通过后关闭手势
     */
    public static final int CLOSE = REQUEST_CHECK;
}
