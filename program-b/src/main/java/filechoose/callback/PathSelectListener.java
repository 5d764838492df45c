package filechoose.callback;

/**
 * Reports a path change inside a storage tab.
 */
public interface PathSelectListener {
    /**
     * 路径选择监听
     *
     * @param tabIndex      存储源标签索引
     * @param checkFilePath 选择的文件(夹)路径
     * @param isAdd         是否为添加模式(true:加载下一级文件夹,false:返回）
     */
    void onPathSelected(int tabIndex, String checkFilePath, Boolean isAdd);
}
