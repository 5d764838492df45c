package app.shake;

/**
 * 摇一摇监听器接口
 * <p>
 * 当设备被摇动时，实现该接口的类将收到回调。
 * 
 */
public interface ShakeListener {
	
	/**
	 * 摇一摇触发时的回调方法
	 * <p>
	 * 当检测到设备被摇动时，此方法会被调用。
	 * </p>
	 */
    void onShake();
}
