/*
 * A compound row that inflates a layout with a title, an app-remind label, two toggleable labels
 * (message and phone) and optional top and bottom separator lines. initView reads the title and a
 * line style from XML attributes once. updateUI then paints everything from the fields title,
 * lineStyle, msgClick and phoneClick. A tap on either toggle is gated by a predicate supplied
 * through setListener: the predicate receives the proposed new state, and the state flips and the
 * view repaints only when it returns true. Callers can also set both states at once with
 * updateUI(boolean, boolean).
 */
package com.belrebex.qoffice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.annimon.stream.function.Predicate;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.uban.R;

/**
 * The four REMIND_ values below are also the lineStyle values that updateUI switches on: 0 hides
 * both lines, 1 shows only the top line, 2 only the bottom line, and 3 shows both.
 */
public class NotifyWayItemView extends RelativeLayout {
    /**
     * 仅短信
     */
    public static final int REMIND_BYSMS = 1;
    /**
     * 无需提醒
     */
    public static final int REMIND_NONE = 2;
    /**
     * 短信＋应用内消息
     */
    public static final int REMIND_APPANDSMS = 3;
    /**
     * 默认
     */
    public static final int REMIND_DEFAULT = 0;
    private TextView titleTv;

    private View topLine;
    private View bottomLine;
    private TextView appRemindTv;
    private TextView msgRemindTv;
    private TextView phoneRemindTv;
    private String title;
    private int lineStyle;
    /**
     * Selected state of the message toggle; it starts false and changes only through a tap the
     * predicate accepts or through updateUI(boolean, boolean).
     */
    private boolean msgClick;
    private boolean phoneClick;
    /**
     * Veto hooks for the two toggles; while one is null, taps on the matching label do nothing.
     */
    private Predicate<Boolean> msgPredicate;
    private Predicate<Boolean> phonePredicate;

    public NotifyWayItemView(Context context) {
        super(context);
        // With no attributes, title stays null and lineStyle stays 0, so the row renders an empty
        // title and hides both lines.
        initView(null);
    }

    public NotifyWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NotifyWayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NotifyWayItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children to this view, so every
        // findViewById below must run after it.
        inflate(getContext(), R.layout.notify_way_item_view, this);
        topLine = findViewById(com.belrebex.push.R.id.top_line);
        bottomLine = findViewById(com.belrebex.push.R.id.bottom_line);
        titleTv = (TextView) findViewById(com.belrebex.push.R.id.title_tv);
        appRemindTv = (TextView) findViewById(R.id.app_remind_tv);
        msgRemindTv = (TextView) findViewById(R.id.msg_remind_tv);
        phoneRemindTv = (TextView) findViewById(R.id.phone_remind_tv);
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, com.belrebex.base.R.styleable.NotifyWayItemView);
            // index 1: title, index 0: line style
            title = arr.getString(1);
            // A missing line-style attribute falls back to 0, which hides both lines.
            lineStyle = arr.getInt(0, REMIND_DEFAULT);
            // The values have already been stored in fields, so the TypedArray can be returned to
            // its pool here.
            arr.recycle();
        }
        // Listeners are wired before the first paint, and both rely on the views found above being
        // non-null.
        initListener();
        updateUI();
    }


    private void initListener() {
        appRemindTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The app-remind label is not a toggle; a tap only shows a hint toast.
                ToastUtil.show(getContext(), getContext().getString(com.belrebex.base.R.string.meet_app_remind_hint));
            }
        });

        msgRemindTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (msgPredicate != null) {
                    // The predicate sees the state the tap would produce: with msgClick false it
                    // is asked test(true), and a false answer leaves both the state and the look
                    // unchanged.
                    if (msgPredicate.test(!msgClick)) {
                        msgClick = !msgClick;
                        updateUI();
                    }
                }
            }
        });

        phoneRemindTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (phonePredicate != null) {
                    if (phonePredicate.test(!phoneClick)) {
                        phoneClick = !phoneClick;
                        updateUI();
                    }
                }
            }
        });
    }


    @SuppressLint("ResourceAsColor")
    private void updateUI() {
        // A null title and an empty title both end up as empty text.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setText("");
        }
        // A selected toggle gets white text on brand_color_round_bg_3, and an unselected one gets
        // black text on brand_color_round_bg_4.
        if (msgClick) {
            msgRemindTv.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_white));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.brand_color_round_bg_3);
        } else {
            msgRemindTv.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_black));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.brand_color_round_bg_4);
        }

        if (phoneClick) {
            phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_white));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.brand_color_round_bg_3);
        } else {
            phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_black));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.brand_color_round_bg_4);
        }

        // Values outside 0 to 3 hit default and leave both lines at whatever visibility the layout
        // gave them.
        switch (lineStyle) {
            case REMIND_DEFAULT:
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                break;
            case REMIND_BYSMS:
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
                break;
            case REMIND_NONE:
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
                break;
            case REMIND_APPANDSMS:
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Either predicate may be null, which disables taps on that toggle.
     */
    public void setListener(Predicate<Boolean> msgPredicate, Predicate<Boolean> phonePredicate) {
        this.msgPredicate = msgPredicate;
        this.phonePredicate = phonePredicate;
    }

    /**
     * Sets both states directly without asking the predicates, then repaints, so it can show
     * values that come from elsewhere.
     */
    public void updateUI(boolean msg, boolean phone) {
        this.msgClick = msg;
        this.phoneClick = phone;
        updateUI();
    }
}
