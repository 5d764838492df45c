package app.framework.ui.template.list.control;

/**
 * What a paged list screen (FrmListActivity) does when ListViewControl has loaded a page.
 */
public interface ListCallback {
    void refreshAdapter();

    void stopRefreshing();
}
