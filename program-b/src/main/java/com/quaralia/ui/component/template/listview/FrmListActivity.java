/*
 * Serves as an abstract base for paged, swipe-menu list screens: a subclass supplies the adapter,
 * the network Call and the item type, and ListViewControlImpl gets those through requestData. The
 * activity passes itself to that control as the ListCallback and implements refreshAdapter and
 * stopRefreshing for it. onCreate sets the layout, builds the views, wires the listeners and
 * requests page 1. The page index and keyword live in listViewControl and are changed in three
 * ways: pull-to-refresh clears the keyword and returns to page 1, a search sets the keyword and
 * returns to page 1, and an idle scroll to the bottom moves to the next page. The footer loader is
 * shown only while the loaded items fill every page requested so far.
 */
package com.quaralia.ui.component.template.listview;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.ListFootLoadView;

import app.theme.SearchBarView;

import app.framework.ui.template.list.control.ListCallback;
import app.framework.ui.template.list.control.ListViewControl;
import app.framework.ui.template.list.control.ListViewControlImpl;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.lang.reflect.Type;

public abstract class FrmListActivity extends FrmBaseActivity implements ListCallback, SwipeMenuCreator, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    public SwipeMenuListView listView;
    public BaseAdapter adapter;
    public ListViewControl listViewControl;
    public SearchBarView searchBar;
    public ListFootLoadView footLoadView;
    public SwipeRefreshLayout mSwipeLayout;

    //  获取集合对象类型
    public abstract Type getListModelType();

    //	获取网络请求对象
    public abstract Call<ResponseBody> getCall();

    //	获取Adapter对象
    public abstract BaseAdapter getAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate and before initView, whose findViewById calls
        // need it.
        setLayout(R.layout.frm_list_activity);
        initView();
        initEvent();
        //	加载网络
        requestData(true);
    }

    public void initView()
    {
        listView = (SwipeMenuListView) findViewById(R.id.lv);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        searchBar = new SearchBarView(pageControl);
        footLoadView = new ListFootLoadView(getActivity());
        // The activity itself is the callback handed to the control.
        listViewControl = new ListViewControlImpl(pageControl, this);

        adapter = getAdapter();
        if (adapter == null)
        {
            // Creation stops at once if the subclass's getAdapter returns null.
            throw new NullPointerException("adapter in not init");
        }
        if (listViewControl.getDataList() != null)
        {
            // Older ListView versions accept footers only when one was added before setAdapter;
            // adding and at once removing one makes the list wrap the adapter, so refreshAdapter
            // can add or remove the footer later.
            listView.addFooterView(footLoadView);
            listView.setAdapter(adapter);
            listView.removeFooterView(footLoadView);
        }
        // set creator
        listView.setMenuCreator(this);
    }

    public void initEvent()
    {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        //	listview滑动监听
        listView.setOnScrollListener(this);
        //	SwipeMenu条目点击
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                onMenuClik(position, menu, index);
                // Returns true for every menu item after the onMenuClik hook runs.
                return true;
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh drops any search keyword and starts again from page 1, passing
                // false where onCreate and onNbSearch pass true.
                listViewControl.setKeyword("");
                listViewControl.setPageIndex(1);
                requestData(false);
            }
        });
    }

    public void requestData(boolean isRefresh)
    {
        // getCall is invoked on every request, so each load uses whatever Call the subclass
        // returns at that moment.
        listViewControl.loadData(getCall(), getListModelType(), isRefresh);
    }

    @Override
    public void onNbSearch(String key)
    {
        // Surrounding spaces are dropped, and a new search always starts from page 1.
        listViewControl.setKeyword(key.trim());
        listViewControl.setPageIndex(1);
        requestData(true);
    }

    public void onMenuClik(int position, SwipeMenu menu, int index)
    {

    }

    @Override
    public void create(SwipeMenu menu)
    {
        // Runs each time the library builds a menu and only calls the empty setMenuEnable hook,
        // which subclasses can override.
        setMenuEnable(true);
    }

    public void setMenuEnable(boolean enable)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        //滚到底部
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
        {
            // The next page is requested only when the list holds at least pageSize × pageIndex
            // rows; with pageSize 20 and pageIndex 2, 40 rows load page 3, while 35 rows mean the
            // last page came back short and nothing is requested. getCount includes the footer
            // while it is attached.
            if (view.getCount() >= this.listViewControl.getPageSize() * this.listViewControl.getPageIndex())
            {
                listViewControl.setPageIndex(listViewControl.getPageIndex() + 1);
                requestData(false);
            }
        }
    }

    @Override
    public void refreshAdapter()
    {
        if (adapter != null)
        {
            // Uses the same rule as the scroll check: a short page (for example 35 items when 20 ×
            // 2 were expected) removes the footer, and a full one adds it back.
            if (listViewControl.getDataList().size() < listViewControl.getPageSize() * listViewControl.getPageIndex())
            {
                if (listView.getFooterViewsCount() > 0)
                {
                    listView.removeFooterView(footLoadView);
                }
            }
            else
            {
                if (listView.getFooterViewsCount() < 1)
                {
                    listView.addFooterView(footLoadView);
                }
            }
            // The first refresh attaches the adapter; later ones only notify it.
            if (listView.getAdapter() != null)
            {
                adapter.notifyDataSetChanged();
            }
            else
            {
                listView.setAdapter(adapter);
            }
            // A load of page 1 scrolls back to the top row.
            if (listViewControl.getPageIndex() == 1)
            {
                listView.setSelection(0);
            }
        }
    }

    /**
     * click item event
     */
    public void onListItemClick(View view, int position)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        onListItemClick(view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        onListItemLongClick(view, position);
        // Returning true consumes the long press, so the list does not also fire a normal item
        // click.
        return true;
    }

    /**
     * item's long time click event
     */
    public void onListItemLongClick(View view, int position)
    {
    }

    public void setRefreshEnable(boolean enable)
    {
        mSwipeLayout.setEnabled(enable);
    }

    @Override
    public void stopRefreshing()
    {
        // Stops the pull-to-refresh spinner.
        mSwipeLayout.setRefreshing(false);
    }

    public void hideSearchBar()
    {
        // Clears the keyword to null without reloading, so the list stays as loaded until the next
        // request.
        listViewControl.setKeyword(null);
        searchBar.hide();
    }

    public void showSearchBar()
    {
        searchBar.show();
    }
}
