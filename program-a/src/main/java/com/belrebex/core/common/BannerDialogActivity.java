/*
 * Shows a banner image from a local file as a dialog-style screen, optionally hiding its close
 * button behind a seconds countdown. startActivity packs action, path, url and closeTime into the
 * intent, and onCreate reads them back, caps the countdown at 10 and starts mRunnable on Handlers.
 * mRunnable decrements the shared closeTime once per second until it hits zero, then swaps the
 * countdown text for the close button. Taps on the image redirect using action. Taps on close
 * finish and log an event built from the url's query parameters.
 */
package com.belrebex.core.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.qoffice.common.Event;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.Handlers;

public class BannerDialogActivity extends AppBaseActivity {

    @BindView(R.id.intro_image_view)
    SimpleDraweeView introImageView;
    @BindView(R.id.close_time)
    TextView mTvCloseTime;
    @BindView(R.id.close_btn)
    View mCloseBtn;
    private String action;
    private int closeTime;

    public static void startActivity(Context context, String action, String
            path, String url, int closeTime) {
        Intent intent = new Intent(context, BannerDialogActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("path", path);
        intent.putExtra("url", url);
        intent.putExtra("closeTime", closeTime);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.banner_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra("action");

        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            introImageView.setImageURI("file://" + path);
        }

        // A missing extra defaults to 0, which skips the countdown and leaves the close button as
        // the layout defines it.
        closeTime = getIntent().getIntExtra("closeTime", 0);
        if (closeTime > 0) {
            // Larger values are clamped, so a closeTime of 15 displays 10 and counts down from
            // there.
            if (closeTime > 10) {
                closeTime = 10;
            }
            mCloseBtn.setVisibility(View.GONE);
            mTvCloseTime.setText(closeTime + "");
            mTvCloseTime.setVisibility(View.VISIBLE);
            Handlers.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * Each tick decrements before checking, so a start of 3 shows 3, then 2, then 1, and on the
     * third tick reaches 0 and reveals the close button. If the activity is finished first,
     * rescheduling stops without touching the views.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                closeTime = closeTime - 1;
                if (closeTime == 0 || isFinished()) {
                    Handlers.removeRunnable(mRunnable);
                    if (closeTime == 0) {
                        mTvCloseTime.setVisibility(View.GONE);
                        mCloseBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvCloseTime.setText(closeTime + "");
                    Handlers.postDelayed(mRunnable, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @OnClick({R.id.intro_image_view, R.id.root_layout, R.id.close_btn})
    @Override
    public void onClick(View v) {
        // root_layout is bound to this handler but has no case, so background taps fall to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.intro_image_view:
                DataClick.onEvent(EventConstant.popup_picture_click);
                CommonRedirectActivity.startActivity(this, action);
                finish();
                break;
            case R.id.close_btn:
                finish();
                // The url is read from the intent after finish(); a url with no mid or eid passes
                // null into the Event. Any exception from parsing or logging is swallowed, so
                // closing never fails on a bad url.
                String url = getIntent().getStringExtra("url");
                try {
                    Uri uri = Uri.parse(url);
                    String mid = uri.getQueryParameter("mid");
                    String eid = uri.getQueryParameter("eid");
                    Event event = new Event("", mid, eid);
                    event.setFourth("2");
                    DataClick.onEvent(event);
                } catch (Exception e) {
                }
                break;
            default:
        }
    }
}
