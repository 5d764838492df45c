/*
 * Cycles through item views in a ViewSwitcher on a timer. start records the item layout, the item
 * count and the listener, installs this view as the factory once, and sends the first message.
 * Each handled message lets the listener fill the hidden view for the current index, slides that
 * view in, advances the index and schedules the next message 3000 ms later. Detaching from the
 * window drops pending messages, which ends the cycle.
 */
package com.quaralia.workarea.ybs.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.galsania.yiyang.R;

public class SwitchView extends ViewSwitcher implements ViewSwitcher.ViewFactory{


        /**
         * 是否自动播放,默认为自动播放
         */
        public boolean autoPlay = true;
        public int layoutId;
        public int size = 0;
        public int index = 0;
        public OnSwitchListener listener;

        public SwitchView(Context context) {
            this(context, null);
        }

        public SwitchView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * While autoPlay is false, a message is consumed without scheduling another, so the loop
         * stays stopped until start sends a new message.
         */
        public Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (autoPlay) {
                    listener.onSwitch(getNextView(), index);
                    setInAnimation(getContext(), R.anim.slide_in);
                    setOutAnimation(getContext(), R.anim.slide_out);
                    // The index wraps around the item count: with size 3 the listener sees
                    // positions 0, 1, 2, 0 and so on.
                    index++;
                    // 如果到最后一项，重置index
                    if (index == size) {
                        index = 0;
                    }
                    showNext();
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }

        };

    public int getSize() {
        return size;
    }

    /**
     * Resets the index so counting starts again at position 0 for the new item count.
     */
    public void setSize(int size) {
        this.size = size;
        index = 0;
    }

    /**
         * 启动
         *
         * @param layoutId{@link Integer}         item布局的id
         * @param size{@link Integer}             item数据的长度的，也就是总共的item数量
         * @param listener{@link OnSwitchListener}
         */
        public void start(int layoutId, int size, OnSwitchListener listener) {
            this.layoutId = layoutId;
            this.size = size;
            this.listener = listener;

            // The factory is set only while there are no children. Setting it makes the
            // ViewSwitcher create its two children from makeView, and doing it again would try to
            // add more than the two children it allows.
            if (getChildCount() == 0) {
                setFactory(this);
            }
            handler.sendEmptyMessage(0);
        }

        @Override
        public View makeView() {
            // Inflates with no parent; the ViewSwitcher then adds the result as one of its two
            // children.
            return LayoutInflater.from(getContext()).inflate(layoutId, null);
        }

        @Override
        public void onDetachedFromWindow() {
            handler.removeCallbacksAndMessages(null);
            super.onDetachedFromWindow();
        }

        public interface OnSwitchListener {
            void onSwitch(View view, int position);
        }
    }
