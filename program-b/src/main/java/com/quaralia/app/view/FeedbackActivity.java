/*
 * Collects free-text feedback and posts it with DeviceRequests.submitFeedback. The nav bar's back
 * button is replaced by a cancel button that closes the page, and the first text button submits.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.ui.binding2.FeedbackActivityBinding;
import app.api.DeviceRequests;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;

@Route(path = "/activity/feedback")
public class FeedbackActivity extends FrmBaseActivity {

    public FeedbackActivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FeedbackActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        setTitle(getString(R.string.feedback_title));

        initView();
    }

    public void initView() {
        // The default back arrow is hidden so that the left text button, labelled cancel, takes
        // its place.
        pageControl.getNbBar().hideBackButton();
        getNbViewHolder().leftButton.setText(getString(R.string.cancel));
        getNbViewHolder().leftButton.setVisibility(View.VISIBLE);
        getNbViewHolder().textButtons[0].setText(getString(R.string.submit));
        getNbViewHolder().textButtons[0].setVisibility(View.VISIBLE);
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        finish();
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // The text is trimmed, so input made only of whitespace counts as empty and no request is
        // sent.
        String content = binding.content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(getString(R.string.feedback_is_empty));
        } else {
            showLoading();
            DeviceRequests.submitFeedback(content).compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
                @Override
                public void handleFailure(int code, String msg, JsonObject data) {
                    hideLoading();
                    // Shows the server's message when there is one, and a generic error otherwise.
                    // The page stays open with the text kept, so the user can retry.
                    pageControl.toast(TextUtils.isEmpty(msg) ? getString(R.string.toast_submit_error) : msg);
                }

                @Override
                public void handleSuccess(JsonObject jsonObject) {
                    // Only a successful submit closes the page.
                    hideLoading();
                    toast(getString(R.string.feedback_thanks));
                    finish();
                }
            });
        }
    }
}
