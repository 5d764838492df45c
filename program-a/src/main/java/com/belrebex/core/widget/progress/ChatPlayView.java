package com.belrebex.core.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.utils.audio.AudioManagers;
import com.belrebex.core.utils.audio.OnPlayListener;

/**
 * The voice bubble of a chat: the length of the recording; a tap plays it or stops it. The
 * listener hears state 1 when playing starts and 0 when it ends.
 */
public class ChatPlayView extends LinearLayout {

    private final TextView mDurationView;
    private String mPath;
    private OnPlayListener mListener;
    private int mState;

    public ChatPlayView(Context context) {
        this(context, null);
    }

    public ChatPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mDurationView = new TextView(context);
        addView(mDurationView);
        setOnClickListener(v -> play());
    }

    public void setRecordBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setState(int state) {
        mState = state;
        setSelected(state == 1);
    }

    public void loadRecordUrl(int position, String path, int duration, OnPlayListener listener) {
        mPath = path;
        mListener = listener;
        mDurationView.setText(duration + "\"");
    }

    private void play() {
        if (mPath == null || mListener == null) {
            return;
        }
        if (mState == 1) {
            AudioManagers.getInstance().stop(mPath);
            mListener.onPlayStateListener(mPath, 0);
            return;
        }
        final String path = mPath;
        final OnPlayListener listener = mListener;
        // a view bound again to this recording while it plays takes the manager's listener over
        AudioManagers.getInstance().mCurPlayListener = listener;
        listener.onPlayStateListener(path, 1);
        AudioManagers.getInstance().play(path, mp -> AudioManagers.getInstance().mCurPlayListener.onPlayStateListener(path, 0));
    }
}
