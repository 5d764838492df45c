package com.belrebex.qoffice.biz.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.uban.R;

/**
 * The chat's input bar: the text field and send button, and in selection mode the actions on the
 * selected messages (delete, collect, forward). What the user does goes to the chat through
 * OnFragmentListener; onViewCreateed comes once the bar is in the screen.
 */
public class InputFragment extends Fragment {

    public interface OnFragmentListener {
        void onViewCreateed();

        void onCLickSend();

        void onSwitch();

        void onDelete();

        void onCollect();

        void onClickForword();
    }

    private OnFragmentListener mListener;
    private View mInputLayout;
    private View mSelectLayout;

    public static InputFragment newInstance(OnFragmentListener listener) {
        InputFragment fragment = new InputFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInputLayout = view.findViewById(R.id.chat_input_layout);
        mSelectLayout = view.findViewById(R.id.chat_select_layout);
        view.findViewById(R.id.chat_send).setOnClickListener(v -> {
            if (mListener != null) mListener.onCLickSend();
        });
        // Starting to type closes the add and smiley panels.
        view.findViewById(R.id.chat_input).setOnClickListener(v -> {
            if (mListener != null) mListener.onSwitch();
        });
        view.findViewById(R.id.chat_select_delete).setOnClickListener(v -> {
            if (mListener != null) mListener.onDelete();
        });
        view.findViewById(R.id.chat_select_collect).setOnClickListener(v -> {
            if (mListener != null) mListener.onCollect();
        });
        view.findViewById(R.id.chat_select_forward).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickForword();
        });
        if (mListener != null) {
            mListener.onViewCreateed();
        }
    }

    /**
     * Shows the actions on the selected messages instead of the input, or the input again.
     */
    public void setSelectMode(boolean select) {
        mInputLayout.setVisibility(select ? View.GONE : View.VISIBLE);
        mSelectLayout.setVisibility(select ? View.VISIBLE : View.GONE);
    }
}
