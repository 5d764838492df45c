package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of the person details under the shared header: the requests it makes end with it, and
 * a tapped number offers a call or a text message.
 */
public abstract class BasePersonDetailFragment extends Fragment {

    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCompositeSubscription.isDisposed()) {
            mCompositeSubscription = new CompositeDisposable();
        }
    }

    @Override
    public void onDestroy() {
        mCompositeSubscription.dispose();
        super.onDestroy();
    }

    /**
     * Call, and for a mobile number (11 digits) also text; isBusiness adds nothing here (no
     * business line in this build).
     */
    protected void showDialog(String number, boolean isBusiness, boolean isMobile) {
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.call) + " " + number);
        if (isMobile) {
            items.add(getString(R.string.send_sms) + " " + number);
        }
        ListDialog dialog = new ListDialog(getActivity(), items);
        dialog.setOnItemListener((d, position) -> {
            d.dismiss();
            if (position == 0) {
                PersonDetailUtils.doPhoneCall(getActivity(), "", number, personName(), personUid());
            } else {
                PersonDetailUtils.doSendSms(getActivity(), number);
            }
        });
        dialog.show();
    }

    /** A fixed line: call only. */
    protected void showDialogwithoutBinesscall(String number, boolean isBusiness) {
        showDialog(number, isBusiness, false);
    }

    /**
     * A row "title: number" whose phone and message icons call or text the number; used by the
     * bodies that show plain numbers (cloud contact, phone contact, stranger).
     */
    protected View phoneRow(LayoutInflater inflater, ViewGroup parent, String title, final String number) {
        View view = inflater.inflate(com.belrebex.uban.R.layout.person_info_item, parent, false);
        ((TextView) view.findViewById(com.belrebex.push.R.id.title_tv)).setText(title);
        ((TextView) view.findViewById(com.belrebex.uban.R.id.value_tv)).setText(number);
        View call = view.findViewById(R.id.img_mobile);
        View sms = view.findViewById(com.belrebex.uban.R.id.img_msn);
        call.setVisibility(View.VISIBLE);
        sms.setVisibility(View.VISIBLE);
        call.setOnClickListener(v -> PersonDetailUtils.doPhoneCall(getActivity(), "", number, personName(), personUid()));
        sms.setOnClickListener(v -> PersonDetailUtils.doSendSms(getActivity(), number));
        view.setOnClickListener(v -> showDialog(number, false, number.length() == 11));
        return view;
    }

    /** A vertical list to put rows in. */
    protected LinearLayout column() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private String personName() {
        return getActivity() instanceof PersonDetailActivity ? ((PersonDetailActivity) getActivity()).getName() : "";
    }

    private String personUid() {
        String uid = getActivity() instanceof PersonDetailActivity ? ((PersonDetailActivity) getActivity()).getUid() : null;
        return TextUtils.isEmpty(uid) ? "" : uid;
    }
}
