/*
 * Detail screen callbacks: progress, retry, empty and cleared states, plus rendering a JsonObject
 * detail, quick entries, header and footer maps, record and filter lists, and one item with its
 * selection flag.
 */
package app.callback;

import com.quaralia.app.bean.QuickBean;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface DetailView {
    void showProgress();

    void hideProgress();

    void clearView();

    void showDetail(JsonObject object);

    void showQuickList(List<QuickBean> quickBeans);

    void showRetry();

    void showHeader(Map<String, Object> headerMap);

    void showEmpty();

    void showFooter(Map<String, Object> footerMap);

    void showRecords(List<Map<String, Object>> recordList);

    void showFilters(List<Map<String, Object>> filterList);

    void showItem(Map<String, Object> itemMap, boolean isSelected);
}
