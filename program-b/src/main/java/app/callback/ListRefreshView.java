/*
 * Callbacks that stop a refresh and show a flat list with its grouped children.
 */
package app.callback;

import java.util.List;
import java.util.Map;

public interface ListRefreshView {
    void stopRefreshing();

    void showList(List<Map<String, String>> list, List<List<Map<String, String>>> groupList);
}
