/*
 * Module grid callbacks: column count, ModuleBean list, group rows, an error text and a title.
 */
package app.callback;

import com.quaralia.app.bean.ModuleBean;

import java.util.List;
import java.util.Map;

public interface ModuleView {
    void showSpanCount(int spanCount);

    void showModules(List<ModuleBean> list);

    void showGroups(List<Map<String, String>> list);

    void showError(String string);

    void showTitle(String title);
}
