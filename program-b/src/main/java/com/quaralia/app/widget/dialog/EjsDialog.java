/*
 * Dialog fragment that shows an EJS page in a 260dp-high frame, with an optional title and up to
 * two buttons, all set by the arguments "title", "url", "btn1", "btn2" and "cancelable".
 * onCreateView builds the view and adds an EjsFragment as a child. onViewCreated then observes
 * that child's lifecycle to mark the page visible, and onStart sizes the window. Clicks use
 * positiveListener and negativeListener when they are set; otherwise positive stores
 * "PrivacyisAgree" = "1" and dismisses, and negative dismisses and ends the process.
 */
package com.quaralia.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaralia.app.R;
import com.quaralia.ejs.bean.EJSBean;

import app.common.ConfigStore;
import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.ejs.page.EjsFragment;

public class EjsDialog extends DialogFragment {

    /**
     * Set these before the user can click; each button checks its listener at click time.
     */
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    /**
     * Created in onCreateView; onViewCreated relies on it being set there.
     */
    public EjsFragment ejsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wpl_ejs_dialog, container, false);
        // Arguments must be present; every value comes from them.
        String title = getArguments().getString("title");
        String ejsPage = getArguments().getString("url");
        String positiveBtn = getArguments().getString("btn1");
        String negativeBtn = getArguments().getString("btn2");
        boolean isCancelVisible = getArguments().getBoolean("cancelable");
        View line = view.findViewById(R.id.line);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btn_positive = view.findViewById(R.id.btn_positive);
        Button btn_negative = view.findViewById(R.id.btn_negative);
        View ll_negative = view.findViewById(R.id.ll_negative);
        LinearLayout ll_bottom_btn_container = view.findViewById(R.id.ll_bottom_btn_container);
        FrameLayout flContainer = view.findViewById(R.id.ll_ejs_view);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 260.0f));
        flContainer.setLayoutParams(params);

        flContainer.setHorizontalScrollBarEnabled(false);
        flContainer.setVerticalScrollBarEnabled(false);

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // With no positive label, the positive button is hidden and the negative button takes the
        // right-button background.
        if (!TextUtils.isEmpty(positiveBtn)) {
            btn_positive.setText(positiveBtn);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                    } else {
                        ConfigStore.instance.putString("PrivacyisAgree", "1");
                        dismiss();
                    }
                }
            });
        } else {
            btn_positive.setVisibility(View.GONE);
            btn_negative.setBackgroundResource(R.drawable.frm_click_dialog_right_btn_bg);
        }

        if (!TextUtils.isEmpty(negativeBtn)) {
            btn_negative.setText(negativeBtn);
            ll_negative.setVisibility(View.VISIBLE);
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dismiss();
                        // With no listener, the negative button closes the dialog and then stops
                        // the whole process with System.exit(0).
                        System.exit(0);
                    }
                }
            });
        } else {
            ll_negative.setVisibility(View.GONE);
            // If neither button has a label, the button bar and its divider are hidden. If only
            // the positive label is set, it uses the single-button background.
            if (btn_positive.getVisibility() == View.GONE) {
                ll_bottom_btn_container.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                btn_positive.setBackgroundResource(R.drawable.frm_click_dialog_single_btn_bg);
            }

        }

        // The page URL goes into an EJSBean, and the resulting fragment is added into the frame
        // through the child fragment manager.
        EJSBean bean = new EJSBean();
        bean.pageUrl = ejsPage;
        ejsFragment = EjsFragment.createFromBean(bean);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.ll_ejs_view, ejsFragment);
        transaction.commit();

        // The "cancelable" flag decides whether back or an outside tap can dismiss the dialog.
        setCancelable(isCancelVisible);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && getActivity() != null) {
            // A transparent window background lets the layout's own background show. Width is 80%
            // of the screen, so a 1080 screen gives 864, and height wraps the content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            double percent = 0.8;
            attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * percent);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ejsFragment != null) {
            // The child fragment's ON_START tells its page controller the page is shown. The observer
            // is only added when the page fragment was created.
            ejsFragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onStart() {
                    ejsFragment.pageController.setPageVisible(true);
                }
            });
        }
    }

}
