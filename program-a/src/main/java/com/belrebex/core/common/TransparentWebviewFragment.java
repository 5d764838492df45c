/*
 * Hosts a web page in a fragment with a transparent background and a close button that finishes
 * the host activity. onCreateView inflates the layout, binds the web view, runs the inherited
 * init(), makes the page background transparent and hides the close button for half a second
 * before showing it. If the layout cannot be inflated, the activity is finished and no view is
 * returned.
 */
package com.belrebex.core.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.common.jsbridge.BelrebexWebview;
import com.belrebex.component.util.Handlers;
import com.belrebex.uban.R;

@SuppressLint("NewApi")
public class TransparentWebviewFragment extends BaseWebviewFragment {

    /**
     * The page address is passed in the argument bundle under the key "url", so it is kept when
     * the fragment is recreated.
     */
    public static TransparentWebviewFragment newInstance(String url) {
        TransparentWebviewFragment mTransparentWebviewFragment = new TransparentWebviewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        mTransparentWebviewFragment.setArguments(args);

        return mTransparentWebviewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            // A null root means the layout's own root layout_ attributes are not applied against
            // any container.
            v = inflater.inflate(R.layout.transparent_webview_fragment, null);
            final View close = v.findViewById(com.belrebex.push.R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Closing finishes the whole host activity, not only this fragment.
                    getActivity().finish();
                }
            });
            
            // 如果发生错误,代表不支持webview功能,直接finish
            mWebView = (BelrebexWebview) v.findViewById(com.belrebex.base.R.id.common_webview);
            init();
            
            // An ARGB value of all zeros is fully transparent, so whatever lies behind the web
            // view shows through.
            mWebView.setBackgroundColor(0x00000000);
            // The button is hidden first and then shown by a runnable posted 500 ms later, so it
            // appears only after a short delay.
            close.setVisibility(View.GONE);
            Handlers.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    close.setVisibility(View.VISIBLE);
                }
            }, 500);
        } catch (Exception e) {
            
        }
        // v is null only when inflate itself threw. If a later step throws, the inflated view is
        // still returned.
        if (v != null) {
            return v;
        }
        getActivity().finish();
        return null;
    }

}
