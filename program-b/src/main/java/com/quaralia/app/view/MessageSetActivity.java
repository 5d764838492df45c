/*
 * Shows the settings for one message type and passes each user action to a MessageSetPresenter. A
 * caller opens the page through one of the go methods, which put the type id in the intent.
 * onCreate inflates the layout and wires the click handlers, then creates and starts the
 * presenter, which reports the current switch states through setToggle. The handlers read the
 * presenter field only when clicked, so creating it after initView still works.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageSet;
import com.quaralia.app.presenter.MessageSetPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.callback.ToggleView;
import app.dialog.DialogUtils;
import app.fragment.DismissClickListener;
import app.fragment.MessageSetDeleteClickListener;
import app.ui.binding2.MessageSetBinding;

/**
 * 消息设置页面：置顶、免打扰、清空消息、忽略全部
 */
@Route(path = "/activity/messageset")
public class MessageSetActivity extends FrmBaseActivity implements ToggleView {

    public IMessageSet.IPresenter presenter;
    public MessageSetBinding binding;

    /**
     * typeId is passed as the "typeid" extra, which the presenter's model reads; the page is
     * opened for a result (RESULT_OK after clearing, 2 after ignoring all).
     */
    public static void go(Activity activity, String typeId, int requestCode) {
        Intent intent = new Intent(activity, MessageSetActivity.class);
        intent.putExtra("typeid", typeId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting from the fragment rather than its activity sends the result to the fragment's own
     * onActivityResult, with the same request code.
     */
    public static void go(Fragment fragment, String typeId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MessageSetActivity.class);
        intent.putExtra("typeid", typeId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Static accessor that lets code holding only the activity reach its presenter.
     */
    public static IMessageSet.IPresenter getPresenter(MessageSetActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MessageSetBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        presenter = new MessageSetPresenter(pageControl, this);
        presenter.start();
    }

    public void initView() {
        setTitle(getString(R.string.msg_set_title));
        // Each switch sends its checked state as read at click time, so the presenter gets the
        // value that results from the user's tap.
        binding.tbMessageTop.setOnClickListener(v -> presenter.setTopOrNot(binding.tbMessageTop.isChecked()));
        binding.tbMessageNodisturb.setOnClickListener(v -> presenter.setNoDisturb(binding.tbMessageNodisturb.isChecked()));
        // Clearing is not sent straight to the presenter. It first asks for confirmation, and the
        // confirm listener receives this activity.
        binding.rlMessageClear.setOnClickListener(v -> DialogUtils.showMessageWithConfirmCancel(this, getString(R.string.prompt),
                getString(R.string.msg_clear_confirm), new MessageSetDeleteClickListener(this), new DismissClickListener(this)));
        binding.rlIgnoreAll.setOnClickListener(v -> presenter.ignoreAll());
    }

    /**
     * @param isTop        最近联系人是否置顶
     * @param isNoDisturb  是否免打扰
     */
    @Override
    public void setToggle(boolean isTop, boolean isNoDisturb) {
        // Setting the checked state does not go through the click listeners, so showing the stored
        // state sends nothing back to the presenter.
        binding.tbMessageTop.setChecked(isTop);
        binding.tbMessageNodisturb.setChecked(isNoDisturb);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
