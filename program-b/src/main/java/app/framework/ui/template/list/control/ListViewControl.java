package app.framework.ui.template.list.control;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Paging, keyword and rows of a list screen (FrmListActivity).
 */
public interface ListViewControl {
    List getDataList();

    void setData(List data);

    String getKeyword();

    void setKeyword(String keyword);

    int getPageIndex();

    void setPageIndex(int pageIndex);

    int getPageSize();

    /**
     * Runs the call and adds the rows of the answer (a JSON array of the given row type) to the list;
     * page 1 replaces the rows.
     */
    void loadData(Call<ResponseBody> call, Type modelType, boolean isRefresh);
}
