/*
 * Shows an applet's details screen: logo, name, HTML description, version, appid, source or ISV,
 * and an optional alias. onCreate reads the bean from the intent, replaces its description with
 * the locally stored one when that is non-empty, finds the views, binds them, then may request
 * fresh details. A fetched detail is saved to storage, copied into the same bean and bound again,
 * so cached data shows first and then updates. The request's subscription is kept in a field and
 * disposed in onDestroy.
 */
package com.quaralia.ejs.h5applets.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.Glide;
import d.j.g.client.net.LoadingTransformers;
import app.net.observer.BaseTransformer;
import app.remote.api.MpRequestFactory;
import app.storage2.AppStorage;
import floatwindow.control.AppletHost;
import floatwindow.control.AppletTaskManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * description：小程序详情界面
 */
public class Epth5AppletsAboutActivity extends FrmBaseActivity implements AppletHost {

    /**
     * The applet shown here, read from the "epth5bean" extra in initData. When it is null, binding
     * and refreshing do nothing and getCurrentAppid returns an empty string.
     */
    public Epth5Bean epth5Bean;

    //Logo
    public RoundedImageView logoView;

    //标题
    public TextView titleView;

    //描述
    public TextView descriptionView;

    //版本号
    public TextView versionView;

    public TextView appIdView;

    public TextView aliasView;

    public TextView isvView;

    public TextView aliasTipView;

    /**
     * Subscription of the detail request started by refreshDetail. It stays null when no request
     * is made.
     */
    public Disposable disposable = null;

    /**
     * The bean travels under the "epth5bean" key, which initData reads back with
     * getSerializableExtra.
     */
    public static void go(Context context, Epth5Bean epth5Bean) {
        Intent intent = new Intent(context, Epth5AppletsAboutActivity.class);
        intent.putExtra("epth5bean", epth5Bean);
        context.startActivity(intent);
    }

    /**
     * Returns the same bean instance whose detail refreshDetail updates in place, so callers see
     * refreshed values.
     */
    @Override
    public Epth5Bean getEnv() {
        return epth5Bean;
    }

    @Override
    public boolean isKeepAlive() {
        return false;
    }

    /**
     * overridePendingTransition runs right after finish so the exit uses the slide-to-bottom
     * animation pair.
     */
    @Override
    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.frm_midevik_slide_in_from_bottom, R.anim.frm_midevik_slide_out_to_bottom);
    }

    /**
     * Must run first: getCurrentAppid, bindData and refreshDetail all depend on epth5Bean being
     * assigned here.
     */
    public void initData() {
        //1.首先从intent中拿到epth5bean
        epth5Bean = (Epth5Bean) getIntent().getSerializableExtra("epth5bean");
        //2.用本地缓存的详情补充描述
        if (epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean) {
            Epth5DetailBean epth5Detail = (Epth5DetailBean) epth5Bean.epth5Detail;
            // The stored detail is looked up by the current appid and the debug flag, so debug and
            // normal copies are kept apart.
            IEpth5DetailBean epth5DetailBean = AppStorage.getInstance(getCurrentAppid(), epth5Bean.epth5UriBean.isDebug()).getDetail();
            if (epth5DetailBean instanceof Epth5DetailBean) {
                Epth5DetailBean detailBeanOld = (Epth5DetailBean) epth5DetailBean;
                // Only a non-empty stored description overrides the one from the intent; an empty
                // one leaves it unchanged.
                if (!TextUtils.isEmpty(detailBeanOld.getDes())) {
                    epth5Detail.setDes(detailBeanOld.getDes());
                }
            }
        }
    }

    public void initView() {
        logoView = findViewById(R.id.riv_logo);
        titleView = findViewById(R.id.tv_midevik_title);
        descriptionView = findViewById(R.id.tv_midevik_des);
        versionView = findViewById(R.id.tv_version);
        appIdView = findViewById(R.id.tv_appid);
        aliasView = findViewById(R.id.tv_alias);
        isvView = findViewById(R.id.tv_isv);
        aliasTipView = findViewById(R.id.tv_alias_tip);

        // Hides the page's navigation bar because this layout supplies its own header content.
        pageControl.getNbBar().hide();
    }

    @Override
    public String getCurrentAppid() {
        if (epth5Bean != null) {
            return epth5Bean.getAppid();
        } else {
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.ejs_midevik_about_activity);

        // Order matters: bindData needs both the bean and the views, and refreshDetail runs last
        // so the cached data is on screen before any network result rebinds it.
        initData();
        initView();
        bindData();
        refreshDetail();
    }

    @Override
    public void onDestroy() {
        // Disposing a live subscription stops its callback from binding into views of a destroyed
        // activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 更新小程序详情信息
     * <p>
     * 详情接口
     */
    public void refreshDetail() {
        if (epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean) {
            final Epth5DetailBean epth5DetailBean = (Epth5DetailBean) epth5Bean.epth5Detail;
            // Skips the network entirely when the detail reports it needs no update.
            if (!epth5DetailBean.updateNow()) {
                return;
            }
            Epth5UriBean epth5UriBean = epth5Bean.epth5UriBean;
            if (epth5UriBean == null) {
                return;
            }
            // A null observable means no request can be built, so nothing is subscribed and
            // disposable stays null.
            Observable<BaseData<Epth5DetailBean>> observable = MpRequestFactory.getMpDetail(epth5UriBean);
            if (observable == null) {
                return;
            }
            // The result is saved in parseData before the subscriber sees it. Errors are only
            // printed, so the screen keeps whatever it already shows.
            disposable = observable.compose(LoadingTransformers.defaultTransformer())
                    .compose(new BaseTransformer<Epth5DetailBean, Epth5DetailBean>() {
                        /**
                         * 持久化
                         *
                         * @param data 数据
                         * @return Epth5DetailBean
                         */
                        @Override
                        public Epth5DetailBean parseData(Epth5DetailBean data) throws Exception {
                            // Persists under the request's debug flag, matching the key initData
                            // reads from on the next visit.
                            AppStorage.saveDetail(data, epth5UriBean.isDebug());
                            return data;
                        }
                    }).subscribe(epth5DetailBean2 -> {
                        if (epth5DetailBean2 != null) {
                            // Copies into the existing detail object rather than replacing it, so
                            // epth5Bean and getEnv stay current.
                            epth5DetailBean.copyFrom(epth5DetailBean2);
                            bindData();
                        }
                    }, Throwable::printStackTrace);
        }
    }

    public void bindData() {
        if (epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean) {
            final Epth5DetailBean epth5DetailBean = (Epth5DetailBean) epth5Bean.epth5Detail;
            // Registers this activity with the task manager under the detail's appid on every
            // bind, including rebinds after a refresh.
            AppletTaskManager.indexAppletActivity(epth5DetailBean.getAppid(), this);
            //显示logo

            Glide.with(this).load(epth5DetailBean.getIcon()).into(logoView);

            //显示标题
            titleView.setText(epth5DetailBean.getName());
            String desc = epth5DetailBean.getDes();
            //显示描述
            if (!TextUtils.isEmpty(desc)) {
                // The description is rendered as HTML; when it is empty, the view keeps its
                // previous text.
                descriptionView.setText(Html.fromHtml(desc));
            }

            //版本号
            versionView.setText(epth5DetailBean.getVersion());
            //isv
            if (!TextUtils.isEmpty(epth5DetailBean.getSource())
                    && !TextUtils.equals(epth5DetailBean.getSource(), "")) {
                // A non-empty source takes priority; the ISV value is used when the source is null
                // or empty.
                isvView.setText(epth5DetailBean.getSource());
            } else {
                isvView.setText(epth5DetailBean.getIsv());
            }

            //appid
            appIdView.setText(epth5DetailBean.getAppid());

            //别名
            if (!TextUtils.isEmpty(epth5DetailBean.getAppkeyalias())) {
                // The alias and its label are shown together and hidden together, so the label
                // never appears without a value.
                aliasTipView.setVisibility(View.VISIBLE);
                aliasView.setVisibility(View.VISIBLE);
                aliasView.setText(epth5DetailBean.getAppkeyalias());
            } else {
                aliasTipView.setVisibility(View.GONE);
                aliasView.setVisibility(View.GONE);
            }
        }
    }

}
