/*
 * Chart web page that stores its URL under the "url" argument and supplies its own layout; all
 * loading behaviour comes from NotitleWebViewX5Fragment.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.os.Bundle;

import com.belrebex.core.common.NotitleWebViewX5Fragment;
import com.belrebex.uban.R;

public class ChartWebFragment extends NotitleWebViewX5Fragment {


    public static ChartWebFragment newInstance(String url) {
        ChartWebFragment fragment = new ChartWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_chart;
    }


}
