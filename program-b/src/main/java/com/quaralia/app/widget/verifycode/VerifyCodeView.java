/*
 * Shows a six-box verification code entry. A hidden-cursor EditText takes the typing, and after
 * every text change a watcher copies each character into its own TextView, moves a blinking cursor
 * view to the next empty box and notifies an InputCompleteListener. The centre positions of the
 * boxes are computed once, shortly after construction, from the measured width, and the watcher
 * reads them later. The blink timer runs from construction until the view is detached or all six
 * characters are entered.
 */
package com.quaralia.app.widget.verifycode;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;

import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.logging.Logger;

public class VerifyCodeView extends RelativeLayout {
    // 输入框
    public final EditText editText;
    // 单个输入框
    public final TextView[] textViews;
    // 中间的光标view
    public final View cursor;
    public final CountDownTimer cursorTimer;
    /**
     * Horizontal centre of each of the six boxes in pixels, filled by the delayed runnable in the
     * constructor; until it runs every entry is 0, so the cursor sits at the left edge.
     */
    public final int[] positions = new int[6];
    /**
     * Latest text and its length, refreshed at the start of each afterTextChanged and read back
     * through the getters below.
     */
    public String content;
    public int length;
    // 光标是否已经隐藏
    public boolean isHide = false;
    // 接口对象
    public InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载布局文件
        View.inflate(context, R.layout.wpl_verify_code_layout, this);
        textViews = new TextView[6];
        // 光标view
        cursor = findViewById(R.id.cursor);
        // 每个输入框的TextView
        textViews[0] = (TextView) findViewById(R.id.tv_0);
        textViews[1] = (TextView) findViewById(R.id.tv_1);
        textViews[2] = (TextView) findViewById(R.id.tv_2);
        textViews[3] = (TextView) findViewById(R.id.tv_3);
        textViews[4] = (TextView) findViewById(R.id.tv_4);
        textViews[5] = (TextView) findViewById(R.id.tv_5);
        // 输入框view
        editText = (EditText) findViewById(R.id.edit_text_view);
        // 设置是否显示光标
        editText.setCursorVisible(false);
        // The 10 ms delay lets a layout pass run first, since getMeasuredWidth is still 0 inside
        // the constructor.
        cursor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 这是每个单个输入框的width
                int width = DensityUtil.dp2px(context, 46f);
                // 输入框之间的间距
                int margin = (getMeasuredWidth() - 6 * width) / 5;
                for (int i = 0; i < 6; i++) {
                    // The centre of box i lies after i gaps and i and a half box widths. For
                    // example, a width of 100 px and a measured width of 700 px give margin
                    // (700-600)/5 = 20 and positions 50, 170, 290, 410, 530, 650.
                    positions[i] = margin * i + width * (i * 2 + 1) / 2;
                }
                //将光标移动到首位
                cursor.animate().translationX(positions[0]).setDuration(1).start();
            }
        }, 10);
        //光标的闪烁
        cursorTimer = new CountDownTimer(Long.MAX_VALUE, 600) {

            // Long.MAX_VALUE makes the countdown effectively endless, so it stops only through
            // cancel(); each 600 ms tick flips the cursor between VISIBLE and GONE.
            @Override
            public void onTick(long millisUntilFinished) {
                cursor.setVisibility(cursor.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }

            @Override
            public void onFinish() {

            }
        };
        // 闪烁开启
        cursorTimer.start();
        // 为输入框添加监听
        addInputWatcher();
    }

    public int[] getPositions() {
        return positions;
    }

    public String getEditContent() {
        return content;
    }

    public boolean getIsHide() {
        return isHide;
    }

    public int getLength() {
        return length;
    }

    public InputCompleteListener getInputCompleteListener() {
        return inputCompleteListener;
    }

    public String getInputContent() {
        return content;
    }


    /**
     * 为输入框添加接口
     */
    public void addInputWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content = editText.getText().toString();
                length = getEditContent().length();
                // Below six characters, blinking restarts if a full entry had stopped it, and the
                // cursor jumps to the box at index length, which is the next empty one; after 2
                // characters it goes to positions[2].
                if (getLength() < 6) {
                    if (getIsHide()) {
                        cursorTimer.start();
                        isHide = false;
                    }
                    cursor.animate().translationX(getPositions()[getLength()]).setDuration(0).start();
                } else {
                    // At six or more characters, blinking stops and the cursor stays hidden;
                    // isHide records this so the branch above restarts the timer once the text
                    // gets shorter again.
                    cursorTimer.cancel();
                    cursor.setVisibility(GONE);
                    isHide = true;
                }
                // The listener is optional. It gets onInputCompleted at six or more characters and
                // onInputChanged for every shorter text, including an empty one.
                if (getInputCompleteListener() != null) {
                    if (getLength() >= 6) {
                        getInputCompleteListener().onInputCompleted();
                    } else {
                        getInputCompleteListener().onInputChanged();
                    }
                }
                // Each box shows the character at its index or is cleared; characters beyond the
                // sixth are not displayed.
                for (int i = 0; i < 6; i++) {
                    if (i < getLength()) {
                        textViews[i].setText(String.valueOf(getEditContent().charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }
            }
        });
    }

    public void setInputText(Activity activity, String text) {
        if (activity != null) {
            // The activity is used only for a verbose log entry built lazily from its toString; a
            // null activity skips logging.
            Logger.logVerbose(activity::toString);
        }
        // setText fires the watcher above, so boxes, cursor and listener update as if the text
        // were typed; an empty or null text also brings up the soft keyboard.
        editText.setText(text);
        if (TextUtils.isEmpty(text)) {
            ScreenUtils.showSoftInput(editText);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless blink timer when the view leaves the window. It is restarted only in
        // the watcher, and only while isHide is set.
        cursorTimer.cancel();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        /**
         * 输入完成
         */
        void onInputCompleted();

        /**
         * 输入改变
         */
        void onInputChanged();
    }
}
