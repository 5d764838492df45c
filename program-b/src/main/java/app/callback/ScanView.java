package app.callback;

/**
 * 扫描视图接口
 * 定义扫描功能的界面操作
 */
public interface ScanView {

    /**
     * 开始扫描
     */
    void onScanStart();

    /**
     * 停止扫描
     */
    void onScanStop();

    /**
     * 显示扫描结果
     * @param result 扫描结果
     */
    void onScanResult(String result);

    /**
     * 显示扫描错误
     * @param error 错误信息
     */
    void onScanError(String error);

    /**
     * 扫描取消
     */
    void onScanCancel();
}
