package com.quaralia.epointhandwrite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.view.SignPadView;
import com.quaralia.epointhandwrite.view.WhiteBoard;

/**
 * One page of the signature pad: a free signature view and a lined white board over each other;
 * the pad activity shows one of them and reads their bitmaps when the user is done.
 */
public class EpointSignFragment extends Fragment {

    public SignListener signListener;
    public SignPadView signPadView;
    public WhiteBoard whiteBoard;

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
        if (signPadView != null) {
            signPadView.setListener(signListener);
            whiteBoard.setListener(signListener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signpad, container, false);
        signPadView = view.findViewById(R.id.sign_pad_view);
        whiteBoard = view.findViewById(R.id.white_board);
        signPadView.setListener(signListener);
        whiteBoard.setListener(signListener);
        return view;
    }

    public SignPadView getSignPadView() {
        return signPadView;
    }

    public WhiteBoard getWhiteBoard() {
        return whiteBoard;
    }
}
