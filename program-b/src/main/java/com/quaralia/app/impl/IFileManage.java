/*
 * Presenter contract over a list of files with tabs and a search mode. Seven calls take an int
 * position, from changeTab to clickFile. deleteFiles instead takes the File objects themselves.
 * getPageIndex is the only call that returns a value.
 */
package com.quaralia.app.impl;

import java.io.File;
import java.util.List;

public interface IFileManage {

    interface IPresenter {

    void start();

    void changeTab(int position);

    void updateFiles();

    void searchFile(boolean isSearch);

    void returnSelected(String extraData);

    /**
     * 点击更多
     */
    void clickMore(int position);

    /**
     * 点击删除
     */
    void popDel(int position);

    /**
     * 点击重命名
     */
    void clickRename(int position);

    /**
     * 点击分享
     */
    void popShare(int position);

    /**
     * 长按选择文件
     */
    void longClickFile(int position);

    /**
     * 点击文件
     */
    void clickFile(int position);

    /**
     * 全选
     */
    void selectAll(boolean isSelect);

    /**
     * 批量删除
     */
    void deleteFiles(List<File> fileList);

    /**
     * 反选
     */
    void reverseList();

    /**
     * Returns an int page index; the contract does not tie it to the position that changeTab
     * takes.
     */
    int getPageIndex();
}
}
