/*
 * Specializes the mini-program row for the fixed app id 25003, which renders the component's
 * configured cards. Online, setPortalComponent fetches the app info, caches it in shared
 * preferences under "mini_card_" plus the id, and passes it to setSmallApp; offline, it reuses the
 * cached copy. During each load, initParam joins every qualifying card's app id and component
 * symbol into a query string, and addHomeUrlParam appends that string to homeUrl.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.coreinterface.DefaultCallback;
import com.belrebex.minisinglesdk.utils.CollectionsUtil;
import com.belrebex.minisinglesdk.utils.MiniAppDownloadManager;
import com.belrebex.minisinglesdk.utils.MiniSingleUtils;
import com.belrebex.minisinglesdk.utils.NetworkUtils;
import com.belrebex.qoffice.biz.homepage.adapter.PortalComponentAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MiniCardViewHolder extends MiniBaseViewHolder{

    /**
     * Query fragment built by initParam; it keeps its previous value when the card list is empty.
     */
    private String params;

    public MiniCardViewHolder(Fragment fragment, View containerView, PortalComponentAdapter adapter) {
        super(fragment, containerView, adapter);
        // Fixed id used both for the fetch and for the cache key.
        appId = 25003;
    }

    @Override
    public void setPortalComponent(boolean isReload) {
        // The offline path skips the card check and relies on the cached info; the height defaults
        // to 100 dp when the config is missing or not positive.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            SmallAppInfo bean = SharePrefsManager.getInstance().getBean("mini_card_" + appId, SmallAppInfo.class);
            if (bean != null) {
                int height = mComponent.getConfigVo() != null ? mComponent.getConfigVo().getHeight() : 0;
                if (height <= 0) {
                    height = 100;
                }
                flMiniApp.setMinimumHeight(CommonUtils.dp2px(height));
                setSmallApp(bean);
                emptyView.setVisibility(View.GONE);
            } else {
                // Settles the row as loaded, with progress and error hidden, so only the empty
                // view shows.
                onContentLoad();
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Online, the row needs a non-empty card list before fetching anything.
        if (mComponent.getConfigVo() == null || !CollectionsUtil.isNotEmpty(mComponent.getConfigVo().getCards())) {
            onContentLoad();
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Starts the 30-second timeout before the asynchronous fetch, so a fetch that never
        // returns still ends in the error layout.
        showProgress();
        int height = mComponent.getConfigVo().getHeight();
        if (height <= 0) {
            height = 100;
        }
        flMiniApp.setMinimumHeight(CommonUtils.dp2px(height));

        MiniAppDownloadManager.getExperienceByAppId(mContext, appId, new DefaultCallback<SmallAppInfo>(mContext) {
            @Override
            protected void onDataSuccess(SmallAppInfo smallAppInfo) {
                setSmallApp(smallAppInfo);
                // The cache is refreshed on each successful fetch, giving the next offline start
                // the latest info.
                SharePrefsManager.getInstance().setBean("mini_card_" + appId, smallAppInfo);
            }
        });
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void initParam() {
        if (mComponent.getConfigVo() == null ||
                !CollectionsUtil.isNotEmpty(mComponent.getConfigVo().getCards())) {
            return;
        }

        // Only cards with a config and a non-empty component symbol contribute, keeping both lists
        // aligned by index. Cards (101,"a") and (102,"b") give
        // &multiple=1&appId=101%2C102&componentSymbol=a%2Cb, since the commas are URL-encoded.
        StringBuffer appId = new StringBuffer();
        StringBuffer symbol = new StringBuffer();
        for (ConfigVo.CardVo card : mComponent.getConfigVo().getCards()) {
            if (card.getConfig() != null && !TextUtils.isEmpty(card.getConfig().getComponentSymbol())) {
                if (!TextUtils.isEmpty(appId)) {
                    appId.append(",");
                }
                appId.append(card.getAppId());

                if (!TextUtils.isEmpty(symbol)) {
                    symbol.append(",");
                }
                symbol.append(card.getConfig().getComponentSymbol());
            }
        }

        params = "&multiple=1&appId=" + encodeUtf8(appId.toString()) + "&componentSymbol=" + encodeUtf8(symbol.toString());
    }

    @Override
    protected void addHomeUrlParam() {
        if (!TextUtils.isEmpty(params)) {
            // Passes the whole prebuilt fragment as the value, with an empty name.
            homeUrl = MiniSingleUtils.addHttpParameter(homeUrl, "", params);
        }
    }

    /**
     * The checked exception is rethrown unchecked; UTF-8 is a charset that every Java platform
     * must support.
     */
    public String encodeUtf8(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("UTF-8 not found");
        }
    }
}
