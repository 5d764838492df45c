/*
 * Single callback that hands the view its history rows as maps.
 */
package app.callback;

import java.util.List;
import java.util.Map;

public interface HistoryView {
    void showHistory(List<Map<String, Object>> mList);
}
