/*
 * Paged list contract: first, next, numbered and refresh loads report through ResponseCallback,
 * while the page index, items, title and more-pages state are read or reset synchronously;
 * filtering takes a query string.
 */
package app.callback;

import app.core.network.callback.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface PagedListContract {
    void loadFirstPage(ResponseCallback callback);
    void loadNextPage(int currentPage, ResponseCallback callback);
    void filterItems(String query);
    int getPageIndex();
    List<Map<String, Object>> getItems();
    void setPageIndex(int pageIndex);
    void clearItems();
    void refreshPage(int pageCount, ResponseCallback callback);
    String getPageTitle();
    void loadPage(int pageCount, ResponseCallback callback);
    boolean hasMore();
}
