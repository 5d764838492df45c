/*
 * Mini-app web view embedded in a portal row that forwards progress and content-loaded callbacks
 * to the view holder given through setViewHolder. newInstance stores the URL and an "event" of
 * "onLoad" as arguments. The title and view setup hooks of MiniWebviewFragment are left empty.
 * Each forwarding method does nothing while no view holder is set.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belrebex.miniapp.MiniWebviewFragment;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BasePortalViewHolder;

public class PortalMiniFragment extends MiniWebviewFragment {
    private ProgressBar mProgressBar;
    private BasePortalViewHolder mViewHolder;

    public static PortalMiniFragment newInstance(String url) {
        PortalMiniFragment fragment = new PortalMiniFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("event", "onLoad");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be called for the progress and load callbacks to reach the row; until then they are
     * dropped.
     */
    public void setViewHolder(BasePortalViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        return view;
    }

    @Override
    public int getAppId(){
        return appId;
    }

    public void showProgress() {
        if (mViewHolder != null) {
            mViewHolder.showProgress();
        }
    }

    public void hideProgress() {
        if (mViewHolder != null) {
            mViewHolder.hideProgress();
        }
    }

    @Override
    public int provideLayout(){
        // The layout comes from the uban R class, while the progress bar id is looked up through
        // the push R class.
        return com.belrebex.uban.R.layout.fragment_portal_mini;
    }

    @Override
    public void initTitleColor() {

    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void bindTitle() {

    }

    /**
     * Tells the owning row that the mini-app content has loaded.
     */
    @Override
    public void schemeContentloaded() {
        if (mViewHolder != null) {
            mViewHolder.onContentLoad();
        }

    }
}
