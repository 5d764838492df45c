/*
 * Supplies a SmartRefreshLayout RefreshHeader as a FrameLayout that inflates a layout holding an
 * animated loading image and an optional background image. setImgUrl(String) stores a background
 * URL. The URL is reapplied on initialization and on every state change, and the background view
 * is hidden whenever the URL is empty. onStateChanged records the newest RefreshState and forwards
 * it to an optional stateCallback, and getRefreshState exposes the same value to callers. Most
 * other RefreshHeader callbacks only log, and onFinish returns 0.
 */
package com.belrebex.qoffice.biz.homepage.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.belrebex.base.core.CallbackT;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.uban.R;

public class MyRefreshHeader extends FrameLayout implements RefreshHeader {

    private SimpleDraweeView mIvLoading;
    private SimpleDraweeView mIvBg;

    private Context mContext;
    private String bgImage;

    /**
     * Holds the latest state received in onStateChanged; it stays None until the first state
     * change.
     */
    private RefreshState mState = RefreshState.None;

    private CallbackT<RefreshState> stateCallback;

    public MyRefreshHeader(@NonNull Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pull_loading_pic_bg, this, true);
        mIvLoading = view.findViewById(R.id.iv_loading);
        Uri uri = Uri.parse("res://com.galsania.yiyang/2131231562");
        mIvLoading.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build());

        mIvBg = view.findViewById(R.id.iv_bg);
    }

    /**
     * Stores the URL first, so later calls to the no-argument overload (on init and on each state
     * change) can reapply it; a null or empty URL hides the background.
     */
    public void setImgUrl(String url) {
        bgImage = url;
        setImgUrl();
    }

    /**
     * Loads the image sized to the full screen width; a null or empty bgImage sets the view to
     * GONE so it takes no space.
     */
    public void setImgUrl() {
        if (!TextUtils.isEmpty(bgImage)) {
            mIvBg.setVisibility(VISIBLE);
            CommonUtils.setImgUrlWidth(mIvBg, bgImage, CommonUtils.getScreenWidth(mContext));
        } else {
            mIvBg.setVisibility(View.GONE);
        }

    }


    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能为null
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能为null
    }

    @Override
    public void setPrimaryColors(int... colors) {//颜色变化回调
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        LogUtil.e("MyRefreshHeader", "#### MyRefreshHeader onInitialized height:" + height + " maxDragHeight:" + maxDragHeight);
        // Reapplies the background once the layout has set up the header, covering a URL that was
        // set before initialization.
        setImgUrl();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        LogUtil.e("MyRefreshHeader", "#### MyRefreshHeader onMoving isDragging:" + isDragging + " percent:" + percent + " offset:" + offset + " height:" + height + " maxDragHeight:" + maxDragHeight);
    }

    /**
     * Returns false to report that horizontal dragging is not supported; onHorizontalDrag below
     * does nothing.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        LogUtil.e("MyRefreshHeader", "#### MyRefreshHeader onReleased height:" + height + " maxDragHeight:" + maxDragHeight);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        LogUtil.e("MyRefreshHeader", "#### MyRefreshHeader onStartAnimator height:" + height + " maxDragHeight:" + maxDragHeight);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        LogUtil.e("MyRefreshHeader", "#### MyRefreshHeader onFinish success:" + success);
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        LogUtil.e("MyRefreshHeader", "#### MyRefreshHeader onStateChanged oldState:" + oldState + " newState:" + newState);
        // The background is refreshed on every transition so a URL set while the header is visible
        // shows up. mState is updated before the callback, so the callback can read
        // getRefreshState and get the new state.
        setImgUrl();
        mState = newState;
        if (stateCallback != null) {
            stateCallback.call(newState);
        }
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setStateCallback(CallbackT<RefreshState> stateCallback) {
        this.stateCallback = stateCallback;
    }

    /**
     * Falls back to None if mState is null, so callers never receive null.
     */
    public RefreshState getRefreshState() {
        if (mState == null) {
            mState = RefreshState.None;
        }
        return mState;
    }
}
