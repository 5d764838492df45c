/*
 * One callback delivering search rows with a source flag, a more-available flag and a total.
 */
package app.callback;

import java.util.List;
import java.util.Map;

public interface SearchResultView {
    void showSearchResults(boolean fromNetwork, boolean hasMore, List<Map<String, Object>> data, int total);
}
