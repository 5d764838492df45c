/*
 * Shows a rotating news ticker. loadInfo requests the info list, decodes its columnList array into
 * CardInfoBean items and passes the item count to a SwitchView. The SwitchView's listener fills
 * each switched view with the title of the item at the current index. infoList is shared between
 * the request callback and that listener, so the listener always reads the newest list. Tapping
 * the row opens a detail address built from a configured base and the item's guid, and the arrow
 * icon opens a configured list address. Request failures change nothing.
 */
package com.quaralia.workarea.ybs.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsania.yiyang.R;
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

import java.util.List;

/**
 * 资讯视图
 */
public class InfoCardView extends LinearLayout {

    public SwitchView sv;

    /**
     * Stays null until the first successful load with at least one item. The switch listener, the
     * only reader, is registered only after this field has been set.
     */
    private List<CardInfoBean> infoList;

    public InfoCardView(Context context) {
        super(context);
        initView(context);
    }

    public InfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InfoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ly_info_card, this);
        sv = (SwitchView) findViewById(com.quaralia.ec.R.id.sv);
    }

    /**
     * Does nothing; the card data is not used by this view.
     */
    public void setCard(CardBean card) {
    }

    /**
     * Can be called repeatedly: the first success that returns items starts the switcher, and
     * later successes only change its size.
     */
    public void loadInfo() {
        // A null observable skips loading entirely.
        Observable<BaseData<JsonObject>> observable = InfoRequests.getInfoList();
        if (observable != null) {
            // The default transformer from LoadingTransformers wraps the request before the
            // observer receives the result.
            observable.compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
                @Override
                public void handleSuccess(JsonObject response) {
                    // A null response, or one without a columnList key, leaves the current list
                    // and switcher unchanged.
                    if (response != null && response.has("columnList")) {
                        List<CardInfoBean> infoBeans = MiniProgramLauncher.INSTANCE.getGson().fromJson(response.get("columnList").getAsJsonArray(), new TypeToken<List<CardInfoBean>>() {
                        }.getType());
                        // An empty result is dropped, so the items already shown stay on screen.
                        // sv is checked because findViewById returns null when the id is absent.
                        if (infoBeans != null && infoBeans.size() > 0 && sv != null) {
                            infoList = infoBeans;
                            // A running switcher only has its size updated; the listener reads
                            // items from the latest list.
                            if (sv.getSize() > 0) {
                                sv.setSize(infoBeans.size());
                            } else {
                                // The switcher starts with the switchview layout and the item
                                // count. For example, 4 items are passed as a size of 4.
                                sv.start(R.layout.switchview, infoBeans.size(), new SwitchView.OnSwitchListener() {
                                    @Override
                                    public void onSwitch(View view, int current) {
                                        // Guards against the switcher index going past the list,
                                        // which can happen after setSize grows the count.
                                        if (current < infoList.size()) {
                                            // info is captured at each switch, so both click
                                            // handlers below act on the item that was shown when
                                            // this view was filled.
                                            CardInfoBean info = infoList.get(current);

                                            TextView tv = (TextView) view.findViewById(R.id.tv_info);
                                            ImageView imageView=(ImageView) view.findViewById(R.id.iv_next);
                                            // Setting the listener again on each switch replaces
                                            // any listener this view held for an earlier item.
                                            imageView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The address is read at click time, so config
                                                    // changes apply without rebinding.
                                                    String url= ConfigStore.INSTANCE.getString("yygz_all_url");
                                                    if(!TextUtils.isEmpty(url)){
                                                        ContextHelper.getInstance().openUrl(getContext(),url);
                                                    }
                                                }
                                            });
                                            tv.setText(info.getInfoTitle());
                                            view.setOnClickListener(v -> {
                                                String url= ConfigStore.INSTANCE.getString("yyzx_detail_url");

                                                if(!TextUtils.isEmpty(url)){
                                                    // With a base of "x/detail" and guid "g1", the
                                                    // opened address is "x/detail?infoGuid=g1"; a base
                                                    // already holding "?" gets a second one.
                                                    url=url+"?infoGuid="+info.getInfoGuid();
                                                    ContextHelper.getInstance().openUrl(getContext(),url);
                                                }

                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void handleFailure(int code, String errorMsg, JsonObject response) {

                }
            });
        }
    }

}
