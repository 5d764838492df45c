/*
 * Search screen that shows past searches as wrapped tag rows, a grid of module shortcuts and a
 * result list, and switches between a prompt layout and the results. initView builds the views,
 * reads an optional starting keyword, creates the presenter through the pool, starts it and only
 * then subscribes to EventBus. The ModuleView methods below fill the module grid, result title and
 * result list. Submitting a search hides the keyboard, shows the footer and passes the text to the
 * presenter; clearing the box goes back to the prompt and rebuilds the history tags.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.SearchAdapter;
import com.quaralia.app.adapter.SearchModuleAdapter;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.impl.ISearch;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.component.search.SearchRecordView;
import com.quaralia.valvirio.service.provider.IWplDelegatorServiceProvider;

import app.ui.binding2.SearchActivityBinding;
import app.factory.PoolHolder;
import app.callback.ModuleView;
import app.util.ImPluginManager;
import app.util.LayoutKt;
import app.common.util.DensityUtil;
import app.theme.SearchBarPage;
import app.service2.ServiceLocator;
import app.component.manager.ComponentManager;
import app.ui.recycler.OnItemClickListener;
import app.dialog.DialogUtils;
import d.j.g.event.EventMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/search")
public class SearchActivity extends CommonSearchActivity implements ModuleView
{
    /**
     * Created by initPresenter from the pool key "SearchPresenter"; several methods here
     * dereference it without a null check, so it must exist before searches or events arrive.
     */
    public ISearch.IPresenter presenter;
    public SearchActivityBinding layoutBinding;
    public SearchBarPage toolbarBinding;
    //搜索结果的适配器
    public SearchAdapter searchAdapter;
    //模块的适配器
    public SearchModuleAdapter moduleAdapter;

    @Override
    public void initView() {
        //布局
        layoutBinding = SearchActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(layoutBinding.getRoot());

        searchRecordView = findViewById(R.id.srv);
        searchRecordView.setSearchRecordListener(this);

        resultRecyclerView = findViewById(R.id.rv_result);
        footerView = findViewById(R.id.footer);

        // The cast requires the page's navigation bar to be a SearchBarPage; searchInput on it is
        // used for the starting keyword and the hint.
        toolbarBinding = (SearchBarPage) pageControl.getNbBar();

        // Colors only the first text button of the navigation bar.
        getNbViewHolder().textButtons[0].setTextColor(ContextCompat.getColor(getContext(), R.color.message_tag_blue_text));
        layoutBinding.moduleList.setHasFixedSize(true);
        layoutBinding.moduleList.setNestedScrollingEnabled(false);
        resultRecyclerView.setHasFixedSize(true);
        resultRecyclerView.setNestedScrollingEnabled(false);

        // Clears the fullscreen window flag so the screen is laid out with the status bar shown.
        pageControl.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //标题
        searchRecordView.titleView.setTextSize(14);
        // Sets a zero margin on the start side of the history title.
        LayoutKt.setMarginDp(searchRecordView.titleView, 0, Gravity.START);
        //增加清空历史记录按钮
        addClearHistoryButton();

        Intent intent = getIntent();
        intent.getIntExtra("TAG", -1);
        // Writes searchType "-1" into the launching intent, so later reads of getIntent() see that
        // value.
        intent.putExtra("searchType", "-1");

        //搜索框内容
        String keyword = intent.getStringExtra("search_keyword");
        if (!TextUtils.isEmpty(keyword)) {
            toolbarBinding.searchInput.setText(keyword);
        }

        // Hides the history block up front when there are no records; initData may show it again.
        if (searchRecordView.records == null || searchRecordView.records.isEmpty()) {
            searchRecordView.setVisibility(View.GONE);
        }

        //mvp
        initPresenter();

        initData();

        // The hint is read only after start() so the presenter has run its setup before it
        // supplies the resource id.
        presenter.start();

        toolbarBinding.searchInput.setHint(presenter.getSearchHintResId());

        // Registration comes last so onReceiveMsg, which calls the presenter directly, never runs
        // before the presenter exists.
        EventBus.getDefault().register(this);
    }

    public void initPresenter() {
        presenter = (ISearch.IPresenter) PoolHolder.presenterPool.create("SearchPresenter", pageControl, this);
    }

    @Override
    public void initData() {
        super.initData();

        if (searchRecordView != null) {
            if (searchRecordView.recordContainer != null) {
                if (searchRecordView.searchType == null) {
                    // With no search type the method returns early and leaves the history block's
                    // visibility as it was.
                    return;
                }
                List<String> records = searchRecordView.records;
                if (records == null || records.isEmpty()) {
                    searchRecordView.setVisibility(View.GONE);
                } else {
                    // Old rows are removed first so that calling this again, as onNbSearchClear
                    // does, does not append duplicate tags.
                    searchRecordView.recordContainer.removeAllViews();
                    // An UNSPECIFIED spec with size 0 lets each view measure at its natural width,
                    // which the row-wrapping check needs.
                    int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    for (String record : searchRecordView.records) {
                        LinearLayout linearLayout = null;
                        if (searchRecordView.recordContainer.getChildCount() > 0) {
                            linearLayout = (LinearLayout) searchRecordView.recordContainer
                                    .getChildAt(searchRecordView.recordContainer.getChildCount() - 1);
                            // The last row is measured again so its width includes every tag added
                            // so far.
                            linearLayout.measure(makeMeasureSpec, makeMeasureSpec);
                        }
                        //创建标签
                        TextView tv = createHistoryItem(record);
                        tv.measure(makeMeasureSpec, makeMeasureSpec);
                        // A new row starts when there is no row yet or the tag would not fit: with
                        // screenWidth 400, a row 300 wide and a tag 80 wide, 380 > 360, so the tag
                        // goes on a new row.
                        if (linearLayout == null || tv.getMeasuredWidth() + linearLayout.getMeasuredWidth() > (searchRecordView.screenWidth - 40)) {
                            linearLayout = new LinearLayout(getContext());
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            searchRecordView.recordContainer.addView(linearLayout);
                        }
                        // Empty records are still measured and can start a new row, but their tag
                        // is not added.
                        if (!TextUtils.isEmpty(record)) {
                            linearLayout.addView(tv);
                        }
                    }
                    searchRecordView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }

        // Unregistering only when registered covers the case where initView did not reach the
        // registration step.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onNbSearch(String v) {
        super.onNbSearch(v);
        //将soft镜盘隐藏
        pageControl.getInputHelper().hideSoftInput();
        // Passing false hides the prompt layout and shows the footer; the results area stays
        // hidden until showGroups makes it visible.
        showResults(false);
        presenter.startSearch(v);
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        showResults(true);
        // Rebuilds the tags, so records added while searching show up on the prompt layout.
        initData();
    }

    //根据情况选择要显示的页面
    public void showResults(boolean flag) {
        // true shows the prompt layout (history and modules); false hides it and shows only the
        // footer.
        if (flag) {
            layoutBinding.promptLayout.setVisibility(View.VISIBLE);
            layoutBinding.resultScroll.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else {
            layoutBinding.promptLayout.setVisibility(View.GONE);
            layoutBinding.resultScroll.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs on the main thread, so the presenter may update views directly from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        presenter.onReceiveMsg(msg);
    }

    public void openSearchPage(String type) {
        // Capacity 2 fits the two parameters, "method" and "type", sent to the plugin provider's
        // "openNewPage" action for the current plugin type.
        Map<String, String> map = new HashMap<>(2);
        map.put("method", "goSearch");
        map.put("type", type);
        ComponentManager.getInstance().callActionWithParams(getContext(), ImPluginManager.getInstance().getPluginType(), "provider", "openNewPage", map, null);
    }

    @Override
    public void showModules(List<ModuleBean> modules) {
        // Throws on a null list; an empty list hides the whole module section.
        if (modules.isEmpty()) {
            layoutBinding.moduleLayout.setVisibility(View.GONE);
        } else {
            layoutBinding.moduleLayout.setVisibility(View.VISIBLE);

            // The adapter is built only on the first non-empty call; later calls only toggle
            // visibility, and the click listener keeps indexing into the list from that first
            // call.
            if (moduleAdapter == null) {
                moduleAdapter = (SearchModuleAdapter) PoolHolder.adapterPool.create("SearchModuleAdapter", getContext(), modules);
                moduleAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                        int type = modules.get(position).getType();
                        handleModuleClick(type);
                    }
                });
                // Modules are laid out three per row.
                layoutBinding.moduleList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                layoutBinding.moduleList.setAdapter(moduleAdapter);
            }
        }
    }

    @Override
    public void showTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            layoutBinding.resultTitleLayout.setVisibility(View.GONE);
        } else {
            layoutBinding.resultTitleLayout.setVisibility(View.VISIBLE);
            // The title text view is looked up inside resultTitleLayout each time rather than
            // cached.
            TextView topTextView = layoutBinding.resultTitleLayout.findViewById(R.id.tv_resultTitle);
            topTextView.setText(title);
        }
    }

    @Override
    public void showGroups(List<Map<String, String>> records) {
        //普通搜索结果,显示搜索结果
        layoutBinding.resultScroll.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);

        // The first call builds the adapter from records; later calls do not pass the new list and
        // only refresh the keyword, redraw and scroll back to the top.
        if (searchAdapter == null) {
            searchAdapter = (SearchAdapter) PoolHolder.adapterPool.create("SearchAdapter", records);
            searchAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // The adapter reports clicks as a group index times 100 plus the item index,
                    // so position 305 becomes group 3, item 5; this holds only while a group has
                    // fewer than 100 items.
                    int parent = position / 100;
                    int child = position % 100;
                    presenter.onItemClick(parent, searchKeyword, child);
                }
            });
            searchAdapter.setKeyword(searchKeyword);
            resultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            resultRecyclerView.setAdapter(searchAdapter);
        } else {
            searchAdapter.setKeyword(searchKeyword);
            searchAdapter.notifyDataSetChanged();
            resultRecyclerView.scrollToPosition(0);
        }

    }

    @Override
    public void showSpanCount(int count) {
        if (searchAdapter != null) {
            // Redraws the single adapter item at position count; nothing happens before showGroups
            // has created the adapter.
            searchAdapter.notifyItemChanged(count);
        }
    }

    @Override
    public void showError(String keyword) {
        if (searchRecordView != null) {
            // Stores the keyword as a history record; nothing happens if the record view has not
            // been set.
            searchRecordView.addRecord(keyword);
        }
    }

    public void addClearHistoryButton() {
        ViewGroup.MarginLayoutParams lp;
        // The button is added next to the title inside the title's parent, so searchRecordView
        // must already be assigned, as initView does before calling this.
        ViewGroup parent = (ViewGroup) searchRecordView.titleView.getParent();
        TextView btn_clear = new TextView(this);
        btn_clear.setTextSize(14);
        btn_clear.setText(R.string.search_clear_history);
        btn_clear.setTextColor(ContextCompat.getColor(this, R.color.text_grey));
        btn_clear.setOnClickListener(v -> {
            DialogUtils.showConfirmCancelWithMessage(
                    this,
                    getString(R.string.prompt),
                    getString(R.string.search_clear_all_data),
                    true,
                    (dialog, which) -> {
                        // History is cleared only on confirm; the cancel callback does nothing.
                        searchRecordView.clearHistory();
                    },
                    (dialog, which) -> {
                    }
            );
        });
        lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dpToPx(5);
        lp.rightMargin = DensityUtil.dpToPx(14);
        parent.addView(btn_clear, lp);

    }

    /**
     * 创建历史记录item
     */
    public TextView createHistoryItem(String record) {
        LinearLayout.LayoutParams historyLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dpToPx(getContext(), 12);
        // Horizontal margins are 12dp converted to pixels, while the bottom margin of 10 is raw
        // pixels.
        historyLp.setMargins(margin, 0, margin, 10);
        TextView tv = new TextView(getContext());
        tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.search_record_item_click));
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(record);
        tv.setTextColor(ContextCompat.getColorStateList(this, R.color.search_record_item_textcolor));
        tv.setTextSize(14);
        int paddingHorizontal = DensityUtil.dpToPx(getContext(), 17);
        int paddingVertical = DensityUtil.dpToPx(getContext(), 10);
        tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        tv.setLayoutParams(historyLp);

        LayoutKt.setMarginDp(tv, margin / 3, Gravity.START);

        // A click sends the trimmed tag text to the record view's listener, which initView sets to
        // this activity.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickedItem = ((TextView) v).getText().toString().trim();
                SearchRecordView.SearchRecordListener searchRecordListener = searchRecordView.listener;
                if (searchRecordListener != null) {
                    searchRecordListener.onRecordClick(clickedItem);
                }
            }
        });
        return tv;
    }

    /**
     * 处理模块的点击事件
     */
    public void handleModuleClick(int type) {
        // Types 0 and 6 reopen this same search route with an empty keyword and that number as
        // TAG; types 2 and 3 open the plugin search page with type "1" and "2"; type 5 opens the
        // app center; any other type is ignored.
        switch (type) {
            case 0:
                PageRouter.getsInstance().build("/activity/search")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .withString("search_keyword", "")
                        .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                        .withInt("TAG", 0)
                        .navigation(getActivity());
                break;
            case 2:
                openSearchPage("1");
                break;
            case 3:
                openSearchPage("2");
                break;
            case 5:
                ServiceLocator.getService(IWplDelegatorServiceProvider.class).getDelegator().openAppCenter(this, "", true);
                break;
            case 6:
                PageRouter.getsInstance().build("/activity/search")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .withString("search_keyword", "")
                        .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                        .withInt("TAG", 6)
                        .navigation(getActivity());
                break;
            default:
        }
    }


}
