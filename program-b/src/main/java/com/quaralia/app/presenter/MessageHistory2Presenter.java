/*
 * Variant of the message list presenter that changes only the long-press behaviour. It builds a
 * one- or two-entry menu from the item's status and runs a model call for the chosen entry.
 * Instead of redrawing the list itself, it posts an EventMessage with code 16640 on the default
 * EventBus so subscribers can react. The model, control and view fields all come from
 * MessageHistoryPresenter.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import app.callback.SearchResultView;
import app.dialog.DialogUtils;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;
import d.j.g.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 站内消息列表页面Presenter
 *
 */

public class MessageHistory2Presenter extends MessageHistoryPresenter
{

    public MessageHistory2Presenter(PageFrame control, SearchResultView view) {
        super(control, view);
    }

    /**
     * 长按
     */
    @Override
    public void onMsgItemLongClick(final int position) {
        // Positions at or beyond the current item count are ignored, and a null control also stops
        // here because the menu needs its context.
        if (position < model.getItems().size()) {
            if (control == null) {
                return;
            }
            Map<String, Object> itemOfCurrentIndex = model.getItems().get(position);
            // A missing status counts as "0". The check below is a substring test on the string
            // form, so "1" or "1.0" both give the delete-only menu, while "0" or "0.0" add the
            // msg_info_read entry as index 1.
            String status = String.valueOf(itemOfCurrentIndex.containsKey("status") ? itemOfCurrentIndex.get("status") : "0");

            String[] menu;
            if (status.contains("1")) {
                menu = new String[] {control.getContext().getString(R.string.delete)};
            }
            else {
                menu = new String[] {control.getContext().getString(R.string.delete),
                        control.getContext().getString(R.string.msg_info_read)};
            }
            DialogUtils.showSimpleListDialog(control.getContext(), menu, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Loading is shown before branching on the chosen index, and each model
                    // callback below hides it again.
                    if (control != null) {
                        control.showLoading();
                    }
                    if (i == 0) {
                        // Entry 0 (delete) hands the position to model.loadPage, and on success
                        // the event is posted without parameters.
                        model.loadPage(position, new ResponseCallback() {
                            @Override
                            public void onResponse(Object data) {
                                if (control != null) {
                                    control.hideLoading();
                                }
                                EventBus.getDefault().post(new EventMessage(16640));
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
                    else if (i == 1) {
                        // Entry 1 exists only when the status had no "1" in it; it hands the
                        // position to model.refreshPage.
                        model.refreshPage(position, new ResponseCallback() {

                            @Override
                            public void onResponse(Object data) {
                                if (control != null) {
                                    control.hideLoading();
                                }
                                Map<String, Object> param = new HashMap<>();
                                // When the model is on page 1 the event carries init=1, so a
                                // refresh while showing the first page posts {init: "1"}; on any
                                // later page the map is posted empty.
                                if (model.getPageIndex() == 1) {
                                    param.put("init", "1");
                                }
                                EventBus.getDefault().post(new EventMessage(16640, param));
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
                }
            });
        }
    }

}
