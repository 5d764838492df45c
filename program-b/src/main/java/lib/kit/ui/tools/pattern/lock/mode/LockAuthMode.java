package lib.kit.ui.tools.pattern.lock.mode;

/**
 * 安全设置里的手势/指纹操作，也是打开锁屏页的请求码
 */
public class LockAuthMode {
    /**
     * 设置手势（创建手势页）
     */
    public static final int SET_GESTURE = 0x1201;
    /**
     * 修改手势：先验证旧手势
     */
    public static final int RESET_GESTURE = uikit.security.lock.state.mode.LockAuthMode.REQUEST_MODIFY;
    /**
     * 关闭手势：验证后返回结果
     */
    public static final int CLOSE_GESTURE = uikit.security.lock.state.mode.LockAuthMode.REQUEST_CHECK;
    /**
     * 开关指纹：指纹页验证后返回结果
     */
    public static final int FINGER = uikit.security.lock.state.mode.LockAuthMode.LAUNCH_REQUEST;
}
