/*
 * Shows a transparent dialog that announces an automatic sign record and lets the user open its
 * details. The constructor only stores type, time and url, and onCreate reads type and time once
 * to build the tip line from a type-dependent label plus the hour and minute. goDetail then uses
 * url, or an app screen when url is empty, and closes the dialog. backClick closes the dialog
 * without opening anything.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.utils.AppCommonUtils;

public class AutoSignDialog extends Dialog{

    /**
     * Selects the label and icon colour: 3 and 4 have their own text, and any other value keeps
     * the default label.
     */
    private int type;
    /**
     * Timestamp that TimeUtils.getHourAndMin turns into the hour and minute shown after the label.
     */
    private long time;
    /**
     * Detail page address; null or empty makes goDetail fall back to AppCommonUtils.startApp.
     */
    private String url;

    @BindView(R.id.fi_icon)
    FontIcon mFiIcon;
    @BindView(R.id.tv_tips)
    TextView mTvTips;

    public AutoSignDialog(Context context, int type, long time, String url) {
        super(context, com.belrebex.push.R.style.dialog_transparent);
        this.type = type;
        this.time = time;
        this.url = url;
        LogUtil.releasePrint("sign", "@@@@ AutoSignDialog Constructor type :" + type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        setContentView(R.layout.dialog_auto_sign);
        // ButterKnife.bind fills mFiIcon and mTvTips and attaches the click handlers through
        // AutoSignDialog_ViewBinding, searching the window's decor view, so it must follow
        // setContentView or the required lookups fail.
        ButterKnife.bind(this);

        StringBuilder builder = new StringBuilder();
        String content = "上班快捷打卡 · ";

        // Example: type 4 gives the late label and an orange icon; type 1 keeps the default label
        // and the layout's icon colour.
        if(type == 3) {
            content = "下班快捷打卡 · ";
        } else if(type == 4) {
            content = "上班迟到打卡 · ";
            mFiIcon.setTextColor(getContext().getResources().getColor(com.belrebex.push.R.color.c_a_orange));
        }
        String hourAndMin = TimeUtils.getHourAndMin(time);
        builder.append(content);
        builder.append(hourAndMin);
        mTvTips.setText(builder.toString());

        LogUtil.releasePrint("sign", "@@@@ AutoSignDialog onCreate :" + builder.toString());
    }

    @OnClick(com.belrebex.push.R.id.ll_container)
    void goDetail() {
        // A non-empty url always wins; only null or "" reaches startApp.
        if(!TextUtils.isEmpty(url)) {
            CommonWebViewActivity.startActivity(getContext(), url);
        } else {
            AppCommonUtils.startApp(getContext(),"4","","",1, true);
        }

        // Dismissed after either branch has started the next screen.
        dismiss();

        LogUtil.releasePrint("sign", "@@@@ AutoSignDialog goDetail type :" + type);
    }

    @OnClick(R.id.rl_root)
    void backClick() {
        dismiss();
    }
}
