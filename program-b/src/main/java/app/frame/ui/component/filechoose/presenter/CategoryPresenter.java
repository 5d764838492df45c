/*
 * Presenter for the app-files page. start scans the files once into FileBrowserModel's category
 * lists and gives them to the fragment. Tab switches report the size of the new tab, and check
 * changes reuse FilePresenter's selection summary.
 */
package app.frame.ui.component.filechoose.presenter;

import app.filechoose.FileCategoryFragment;
import app.frame.ui.component.filechoose.manager.FileChooseManager;
import app.theme.PageFrame;
import filechoose.model.FileBrowserModel;

/**
 * 应用文件页：扫描应用的附件目录，按 全部/文档/多媒体/压缩包/其他 分类（FileBrowserModel）
 */
public class CategoryPresenter {
    public PageFrame pageFrame;
    public FileCategoryFragment view;
    public FileBrowserModel model;
    public int currentTab = 0;

    public CategoryPresenter(PageFrame pageFrame, FileCategoryFragment view) {
        this.pageFrame = pageFrame;
        this.view = view;
    }

    public void start() {
        // start must run before selectTab, which reads the model made here.
        model = new FileBrowserModel(pageFrame.getActivity());
        model.loadFiles();
        view.onFilesLoaded(model.getCategories(), currentTab);
    }

    public void selectTab(int index) {
        int last = currentTab;
        currentTab = index;
        // Going from tab 0 to tab 2 when tab 2 holds 5 files calls onCountsChanged(0, 2, 5). The
        // index must be within the category list.
        view.onCountsChanged(last, index, model.getCategories().get(index).size());
    }

    /**
     * 0 单选，1 多选
     */
    public int getChooseMode() {
        return FileChooseManager.getInstance().multiMode;
    }

    public void onCheckChanged() {
        // Both pages report the same shared selection to the host activity.
        FilePresenter.notifySelection(pageFrame.getActivity());
    }
}
