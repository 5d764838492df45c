/*
 * Contact screen callbacks taking string-map rows: a full list with a second list, appended pages,
 * search results, and stopping a refresh.
 */
package app.callback;

import java.util.List;
import java.util.Map;

public interface ContactView {
    void showContacts(List<Map<String, String>> list, List<Map<String, String>> mList);

    void stopRefreshing();

    void appendContacts(List<Map<String, String>> moreList);

    void showSearchResult(List<Map<String, String>> searchList);
}
