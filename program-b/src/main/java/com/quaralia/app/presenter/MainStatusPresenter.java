/*
 * Chains two loads and reports the outcome to a StartView. refreshData calls shareFile, then
 * shareLink on success, ending in onStartFinish, while a failure at either step ends in
 * onStartBegin. start does nothing, so loading begins only when refreshData is called.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.impl.IMainStatus;
import com.google.gson.JsonObject;

import app.callback.ShareContract;
import app.callback.StartView;
import app.account.TabDataLoader;
import app.core.network.callback.ResponseCallback;

/**
 * Startup presenter that runs shareFile and then shareLink in sequence.
 */
public class MainStatusPresenter implements IMainStatus.IPresenter {

    public final StartView iView;
    /**
     * Each presenter creates its own TabDataLoader at construction.
     */
    public final ShareContract model = new TabDataLoader();

    public MainStatusPresenter(StartView iView) {
        this.iView = iView;
    }

    @Override
    public void start() {
    }

    @Override
    public void refreshData() {
        // The raw ResponseCallback types res as Object, and neither step reads it.
        model.shareFile(new ResponseCallback() {
            @Override
            public void onResponse(Object res) {
                // shareLink runs only after shareFile succeeds. A failure at either step calls
                // onLoadFailed, and onStartFinish is called only when both succeed.
                model.shareLink(new ResponseCallback() {
                    @Override
                    public void onResponse(Object res) {
                        iView.onStartFinish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        // This is the same call as a shareFile failure, so the view cannot tell
                        // which step failed.
                        iView.onStartBegin();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                iView.onStartBegin();
            }
        });

    }

    public StartView getiView() {
        return iView;
    }

    public ShareContract getModel() {
        return model;
    }
}
