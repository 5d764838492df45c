/*
 * Backs the message notification settings page. It loads a MessageTypeListModel, clears its
 * records on request and toggles single records, showing results through the HistoryView. Work
 * goes through model callbacks, and a Handler delays the redraw after a clear. onDestroy cancels
 * that pending redraw and drops the view and control, so later callbacks do nothing.
 */
package com.quaralia.app.presenter;

import android.os.Handler;

import com.google.gson.JsonObject;

import app.account.MessageTypeListModel;
import app.callback.CleanupView;
import app.callback.HistoryView;
import app.callback.RecordContract;
import app.common2.StringUtils;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

import java.util.Map;

/**
 * 消息通知设置页的Presenter
 *
 */
public class NotificationSettingPresenter implements CleanupView
{

    public HistoryView view;

    public PageFrame control;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the presenter.
     */
    public Handler handler = new Handler();

    public final RecordContract model;

    public NotificationSettingPresenter(HistoryView view, PageFrame control) {
        this.view = view;
        this.control = control;
        model = new MessageTypeListModel(control.getContext());
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback, so a delayed redraw queued by onCleanup
            // cannot run after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void onCleanup() {
        if (control != null) {
            control.showLoading();
        }
        model.clearRecords(new ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                if (handler != null) {
                    // The redraw waits 200 ms after the clear succeeds, and it is skipped if the
                    // page was destroyed in between.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run() {
                            if (control != null && view != null) {
                                control.hideLoading();
                                view.showHistory(model.getRecords());
                            }
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, JsonObject errorJson) {
                if (control != null) {
                    control.hideLoading();
                    control.showError(errorMsg);
                }
            }
        });

    }

    @Override
    public void onCleanupResult(Boolean result, int position) {
        Map<String, Object> itemMap = model.getRecords().get(position);
        // isenable counts as true only when it converts to 1, and a missing key leaves it false.
        // Position must be a valid index into the model's records.
        Boolean isstate = false;
        if (itemMap.containsKey("isenable")) {
            isstate = StringUtils.toInt(itemMap.get("isenable")) == 1;
        }
        // The model is called only when the stored state equals result. For example, isenable 1
        // with result true calls loadRecords(true, position), while isenable 0 with result true
        // does nothing; a null control also skips the call.
        if (isstate.equals(result)) {
            if (control != null) {
                control.showLoading();

                model.loadRecords(result, position, new ResponseCallback() {
                    @Override
                    public void onResponse(Object data) {
                        if (control != null) {
                            control.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg, JsonObject errorJson) {
                        // On failure the list is redrawn from the model's records, whereas success
                        // only hides loading.
                        if (control != null && view != null) {
                            control.hideLoading();
                            view.showHistory(model.getRecords());
                        }
                    }
                });
            }
        }
    }

}
