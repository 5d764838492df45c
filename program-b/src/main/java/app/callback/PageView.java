/*
 * Page host callbacks extending ActivityView: show a page by name, a Fragment with an index, or a
 * tab list with the page to show.
 */
package app.callback;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

public interface PageView extends ActivityView {
    void showPage(String viewName, boolean isAnimation);

    void showFragment(Fragment selectedFragment, int i);

    void showTabs(List<TabsBean> updateTabs, int showPageIndex);
}
