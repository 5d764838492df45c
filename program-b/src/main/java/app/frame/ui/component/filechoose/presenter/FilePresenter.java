/*
 * Presenter for the phone-storage page. It moves through folders with FileNavigator and after
 * every move shows the current folder through showFiles. The selection lives in the shared
 * SelectionManager. notifySelection sums it up for the host activity and is also called by
 * CategoryPresenter.
 */
package app.frame.ui.component.filechoose.presenter;

import android.app.Activity;

import java.io.File;
import java.util.List;

import app.common.file.FileUtils;
import app.filechoose.LocalFileFragment;
import filechoose.callback.PathSelectListener;
import filechoose.manager.SelectionManager;
import filechoose.model.FileNavigator;
import filechoose.model.ScannedFiles;

/**
 * 手机存储页：从存储根目录起逐级浏览文件夹（FileNavigator），选择的文件存放在 SelectionManager 中
 */
public class FilePresenter {
    public LocalFileFragment view;
    public FileNavigator navigator = new FileNavigator();

    public FilePresenter(LocalFileFragment view) {
        this.view = view;
    }

    public void start() {
        navigator.loadRootFiles();
        showFiles();
    }

    /**
     * 点击文件夹：进入下一级
     */
    public void onItemClick(int position) {
        // The position indexes the list last shown, so the navigator must not change between
        // showing and clicking.
        File file = navigator.getCurrentFiles().get(position);
        navigator.enterDirectory(file.getAbsolutePath());
        showFiles();
    }

    /**
     * 导航栏返回：回到上一级
     */
    public void onNavClick() {
        navigator.goUp();
        showFiles();
    }

    public void onCheckChanged() {
        notifySelection(view.getActivity());
    }

    /**
     * 切换到本页或回到选择页面（已选文件已清空）
     */
    public void onChooseEvent() {
        showFiles();
        notifySelection(view.getActivity());
    }

    /**
     * 显示当前文件夹；返回按钮只在进入下一级文件夹后显示
     */
    public void showFiles() {
        List<File> files = navigator.getCurrentFiles();
        // The back button shows only when the path stack is not empty, that is, below the root.
        view.onFilesSelected(files, !navigator.getPathStack().isEmpty());
        // An empty folder calls onSelectionCleared on the view; otherwise the status view is
        // hidden.
        if (files.isEmpty()) {
            view.onSelectionCleared();
        } else {
            view.getStatusController().hide();
        }
    }

    /**
     * 告知选择页面已选文件的个数、总大小，以及是否全是图片（可预览）
     */
    public static void notifySelection(Activity activity) {
        // Hosts that do not implement PathSelectListener get no summary.
        if (!(activity instanceof PathSelectListener)) {
            return;
        }
        ScannedFiles selected = new ScannedFiles();
        for (File file : SelectionManager.getInstance().selectedFiles) {
            selected.addFile(file);
        }
        int count = selected.getFiles().size();
        // With three files chosen, all three of them images, allImages is true. With none chosen
        // it is false, since count is 0.
        boolean allImages = count > 0 && selected.getImagePaths().size() == count;
        ((PathSelectListener) activity).onPathSelected(count, FileUtils.formatSize(selected.getTotalSize()), allImages);
    }
}
