/*
 * Keeps the rows, keyword and page of FrmListActivity's list and loads pages asynchronously
 * through Retrofit. Each answer first hides the loading view and stops refreshing. Rows are parsed
 * with Gson into the given row type and then added to dataList. The screen redraws through
 * ListCallback.refreshAdapter.
 */
package app.framework.ui.template.list.control;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.theme.PageFrame;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ListViewControl of FrmListActivity: keeps the rows and the page, loads a page through the screen's
 * Retrofit call and hands the result back through the ListCallback.
 */
public class ListViewControlImpl implements ListViewControl {
    public final PageFrame pageControl;
    public final ListCallback callback;
    public List dataList = new ArrayList();
    public String keyword = "";
    public int pageIndex = 1;
    /**
     * Pages start at 1 and hold 20 rows unless the screen changes these values.
     */
    public int pageSize = 20;

    public ListViewControlImpl(PageFrame pageControl, ListCallback callback) {
        this.pageControl = pageControl;
        this.callback = callback;
    }

    @Override
    public List getDataList() {
        return dataList;
    }

    @Override
    public void setData(List data) {
        // The list reference is replaced; later loads clear and append to the new one.
        dataList = data;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void loadData(Call<ResponseBody> call, final Type modelType, boolean isRefresh) {
        // A null call ends the refresh without a request.
        if (call == null) {
            callback.stopRefreshing();
            return;
        }
        // The loading view is shown only for a refresh, not for a further page.
        if (isRefresh && pageControl != null) {
            pageControl.showLoading();
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Called first, so loading ends on every answer, even a failed parse.
                finish();
                List rows = null;
                String error = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // Builds List<modelType>, so Gson creates objects of the row type rather
                        // than maps.
                        Type listType = TypeToken.getParameterized(List.class, modelType).getType();
                        rows = new Gson().fromJson(response.body().string(), listType);
                    } else {
                        // A non-2xx answer becomes a message such as "404 Not Found".
                        error = response.code() + " " + response.message();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.toString();
                }
                // On error the toast is shown and the rows and adapter stay as they were.
                if (error != null) {
                    if (pageControl != null) {
                        pageControl.toast(error);
                    }
                    return;
                }
                // Reads pageIndex when the answer arrives. Page 1 replaces the rows, while a
                // second page of 20 rows grows a 20-row list to 40.
                if (pageIndex == 1) {
                    dataList.clear();
                }
                // Gson gives null for an empty body, and then nothing is added.
                if (rows != null) {
                    dataList.addAll(rows);
                }
                callback.refreshAdapter();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                finish();
                if (pageControl != null) {
                    // A network failure only toasts and leaves the rows as they were.
                    pageControl.toast(t.getMessage());
                }
            }
        });
    }

    /**
     * Ends both the loading view and the pull-to-refresh, on success and on failure.
     */
    private void finish() {
        if (pageControl != null) {
            pageControl.hideLoading();
        }
        callback.stopRefreshing();
    }
}
