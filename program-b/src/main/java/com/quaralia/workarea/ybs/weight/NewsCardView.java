/*
 * Shows a card made of a title bar, an optional "more" link and a vertical list of info items, and
 * loads those items from the network. bindCard fills the header and builds the adapter over the
 * shared infoList. loadColumns fetches a response, parses its columnList array into CardInfoBean
 * items and refills that same list. Callers must run bindCard before a response arrives, because
 * the success handler notifies the adapter that bindCard creates. Tapping an item opens a detail
 * page built from a configured base address.
 */
package com.quaralia.workarea.ybs.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsania.yiyang.R;
import com.quaralia.workarea.ybs.adapter.CardNewsAdapter;
import com.quaralia.workarea.ybs.bean.CardBean;
import com.quaralia.workarea.ybs.bean.CardInfoBean;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.util.ContextHelper;
import app.net.observer.BaseObserver;
import app.common.ConfigStore;
import app.info.api.InfoRequests;
import app.wechat.MiniProgramLauncher;
import d.j.g.client.net.LoadingTransformers;

import com.quaralia.core.rxjava.bean.BaseData;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新政策文件卡片
 */
public class NewsCardView extends LinearLayout {

    public RecyclerView recyclerView;
    public TextView titleView;
    public TextView moreView;
    public RelativeLayout topBar;

    public CardNewsAdapter adapter;

    /**
     * This list object is handed to the adapter in bindCard. loadColumns empties and refills it in
     * place rather than assigning a new list, so the adapter keeps seeing the current data.
     */
    public List<CardInfoBean> infoList = new ArrayList<>();

    public NewsCardView(Context context) {
        super(context);
        initViews(context);
    }

    public NewsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the card layout with this view as the root, then looks up the four children. Every
     * constructor calls it, so the fields are set before bindCard runs.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ly_zxzc_card, this);
        recyclerView = findViewById(R.id.rv_zc);
        titleView = findViewById(R.id.tv_title);
        moreView = findViewById(R.id.tv_more);
        topBar = findViewById(R.id.topbar);
    }

    public void bindCard(CardBean bean) {
        // With an empty title the top bar keeps whatever visibility the layout gives it. Only a
        // non-empty title shows the bar, and only then is the more link shown or hidden depending
        // on whether an "all" address exists.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            topBar.setVisibility(VISIBLE);
            titleView.setText(bean.getTitle());
            if (TextUtils.isEmpty(bean.getAllUrl())) {
                moreView.setVisibility(GONE);
            } else {
                moreView.setVisibility(VISIBLE);
                moreView.setOnClickListener(v -> ContextHelper.getInstance().openUrl(getContext(), bean.getAllUrl()));
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new CardNewsAdapter(getContext(), infoList);
        // Builds the detail address from the configured base plus the item's guid, e.g. base D and
        // guid G1 give D?infoGuid=G1. When no base is configured, the click does nothing.
        adapter.setOnItemClickListener((parent, view, position) -> {
            String detailUrl = ConfigStore.INSTANCE.getString("yyzx_detail_url");
            if (!TextUtils.isEmpty(detailUrl)) {
                String url = detailUrl + "?infoGuid=" + infoList.get(position).getInfoGuid();
                ContextHelper.getInstance().openUrl(getContext(), url);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void loadColumns() {
        // When the observable is null, no request is made and the list keeps its current contents.
        Observable<BaseData<JsonObject>> observable = InfoRequests.getShortInfoList();
        if (observable != null) {
            observable.compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
                @Override
                public void handleSuccess(JsonObject result) {
                    // Only a response that carries a columnList array changes the list; Gson
                    // parses it into CardInfoBean items. Failures go to an empty handler, so the
                    // previous items stay in place.
                    if (result != null && result.has("columnList")) {
                        List<CardInfoBean> list = MiniProgramLauncher.INSTANCE.getGson().fromJson(result.get("columnList").getAsJsonArray(), new TypeToken<List<CardInfoBean>>(){}.getType());
                        if (list != null) {
                            // 更新data
                            infoList.clear();
                            // Uses the adapter created in bindCard, so this throws if bindCard has
                            // not run yet.
                            adapter.notifyDataSetChanged();
                            infoList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void handleFailure(int errorCode, String message, JsonObject data) {

                }
            });
        }
    }
}
