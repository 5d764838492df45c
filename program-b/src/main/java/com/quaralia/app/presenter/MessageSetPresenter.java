/*
 * Runs the settings page for one conversation. A SelectionContract model, built from the
 * activity's intent, holds two states: pinned-to-top, read as max selection equal to 1, and the
 * do-not-disturb value, read as selected count equal to 0. These are shown as two toggles, and the
 * user's switches are sent back through the model. start fills the toggles at once, then runs a
 * slower server fetch after a delay on a Handler that onDestroy cancels. Every callback checks
 * control or view for null, because onDestroy clears both. delete and ignoreAll end by posting
 * event 16640 with init=1, setting a result code and finishing the activity.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.os.Handler;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageSet;
import com.google.gson.JsonObject;

import app.account.ConversationSettings;
import app.callback.SelectionContract;
import app.callback.ToggleView;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;
import d.j.g.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息设置页面Presenter
 *
 */
public class MessageSetPresenter implements IMessageSet.IPresenter
{

    /**
     * Set to null by onDestroy, so each callback checks it before it touches the page or the
     * activity.
     */
    public PageFrame control;

    /**
     * Final and never cleared, so callbacks that arrive after onDestroy can still read the states
     * from it.
     */
    public final SelectionContract model;

    public ToggleView view;

    /**
     * Null until start runs and null again after onDestroy, so getmHandler can return null.
     */
    public Handler mHandler;

    /**
     * control must already give a context and an activity here. The model gets the application
     * context and the activity's intent.
     */
    public MessageSetPresenter(PageFrame control, ToggleView view) {
        this.control = control;
        this.view = view;
        model = new ConversationSettings(control.getContext().getApplicationContext(), control.getActivity().getIntent());
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops the delayed server fetch posted by start so it cannot run after the page is
            // gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }

    /**
     * 开始
     */
    @Override
    public void start() {
        // Created lazily on the calling thread's Looper, so start must run on a thread that has
        // one, such as the UI thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }

        // First fills the toggles from the model's quick load without a spinner.
        model.cancelSelection(new ResponseCallback<JsonObject>() {
            // Redraws only when the view is still attached, and shows no spinner. A failure is
            // reported through control.
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {
                    view.setToggle(model.getMaxSelection() == 1, model.getSelectedCount() == 0);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, JsonObject errorJson) {
                if (control != null) {
                    control.showError(errorMsg);
                }
            }
        });

        // The spinner shown here is hidden only by the callbacks of getMessageInfoFromServer. If
        // onDestroy cancels the posted fetch, nothing hides it.
        if (control != null)
            control.showLoading();
        // After 200 ms the server fetch runs under the spinner and redraws the toggles when it
        // replies.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                getMessageInfoFromServer();
            }
        }, 200);
    }

    /**
     * 获取消息信息
     */
    public void getMessageInfoFromServer() {
        // Redraws with the same two expressions that start uses. For example, max selection 1 with
        // selected count 3 gives setToggle(true, false): pinned, and the second toggle off.
        model.clearSelection(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The spinner is hidden only when both control and view are still attached.
                if (control != null && view != null) {
                    control.hideLoading();
                    view.setToggle(model.getMaxSelection() == 1, model.getSelectedCount() == 0);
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

    /**
     * 消息免打扰设置
     */
    @Override
    public void setNoDisturb(Boolean isNoDisturb) {
        // Only sends a request when the wanted state differs; selected count 0 means
        // do-not-disturb is off.
        if ((model.getSelectedCount() == 0) != isNoDisturb) {
            if (control != null)
                control.showLoading();
            // A successful reply does not redraw, because the switch the user moved already shows
            // the new state.
            model.toggleSelection(isNoDisturb, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    if (control != null) {
                        control.hideLoading();
                    }
                }

                @Override
                public void onFailure(int errorType, String errorMsg, JsonObject errorJson) {
                    if (control != null && view != null) {
                        control.hideLoading();
                        control.showError(errorMsg);
                        // On failure the toggles are redrawn from the model to undo the user's
                        // switch.
                        view.setToggle(model.getMaxSelection() == 1, model.getSelectedCount() == 0);
                    }
                }
            });
        }
    }

    /**
     * 设置最近联系人是否置顶
     */
    @Override
    public void setTopOrNot(Boolean top) {
        // Top state is read as max selection == 1; equal states send nothing.
        if ((model.getMaxSelection() == 1) != top) {
            // Example: max selection 1 with top false differs, so a request is sent. With top true
            // the states match and nothing happens.
            if (control != null)
                control.showLoading();
            // On success only the spinner is hidden. On failure the toggles are redrawn from the
            // model, as in setNoDisturb.
            model.setSelectAll(top, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    if (control != null) {
                        control.hideLoading();
                    }
                }

                @Override
                public void onFailure(int errorType, String errorMsg, JsonObject errorJson) {
                    if (control != null && view != null) {
                        control.hideLoading();
                        control.showError(errorMsg);
                        view.setToggle(model.getMaxSelection() == 1, model.getSelectedCount() == 0);
                    }
                }
            });
        }
    }

    /**
     * 清空
     */
    @Override
    public void delete() {
        if (control != null) {
            control.showLoading();
        }
        // On success the page closes only if control is still set. After onDestroy the reply is
        // ignored and the activity is left open.
        model.confirmSelection(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The event is posted inside the null check, so a reply that comes after onDestroy
                // posts nothing.
                if (control != null) {
                    control.hideLoading();
                    Map<String, Object> param = new HashMap<>();
                    param.put("init", "1");
                    // init=1 makes list listeners rebuild from the start after the clear.
                    EventBus.getDefault().post(new EventMessage(16640, param));
                    // RESULT_OK tells the caller the conversation was cleared; ignoreAll uses code
                    // 2 instead.
                    control.getActivity().setResult(Activity.RESULT_OK);
                    control.getActivity().finish();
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

    /**
     * 忽略全部
     */
    @Override
    public void ignoreAll() {
        if (control != null) {
            control.showLoading();
        }
        // Takes an untyped ResponseCallback, unlike the JsonObject callbacks used elsewhere. The
        // reply data is not read.
        model.loadSelection(new ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                // Shows the success text, notifies the list with init=1, and closes with result
                // code 2, so the caller can tell this apart from the RESULT_OK that delete
                // returns.
                if (control != null) {
                    control.hideLoading();
                    // showError is used here to show the success text.
                    control.showError(control.getActivity().getString(R.string.msg_ingnore_all_success));
                    Map<String, Object> param = new HashMap<>();
                    param.put("init", "1");
                    EventBus.getDefault().post(new EventMessage(16640, param));
                    control.getActivity().setResult(2);
                    control.getActivity().finish();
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

    /**
     * Accessors return the live fields. control and view are null once onDestroy has run.
     */
    public PageFrame getControl() {
        return control;
    }

    public SelectionContract getModel() {
        return model;
    }

    public ToggleView getView() {
        return view;
    }

    public Handler getmHandler() {
        return mHandler;
    }
}
