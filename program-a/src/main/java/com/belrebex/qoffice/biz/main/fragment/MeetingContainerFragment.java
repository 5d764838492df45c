/*
 * Places a meeting list fragment, taken from the ShengWangService that the router finds under the
 * key "shengwang", into meeting_container, and wires the host activity's search and scan buttons.
 * Hide and show changes are passed down to that child.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.router.Router;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.router.service.ShengWangService;
import com.belrebex.uban.R;

public class MeetingContainerFragment extends Fragment {


    Fragment fragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meett_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ShengWangService shengWangService = Router.getService(ShengWangService.class, "shengwang");
        // A child restored from saved state is reused rather than added again.
        fragment = getChildFragmentManager().findFragmentById(R.id.meeting_container);
        // If nothing was restored and the router returns no service, the container stays empty and
        // fragment stays null.
        if (fragment == null && null != shengWangService) {
            fragment = shengWangService.getMeetingListFragmentInstance(false);
            // commitNow adds the child at once, so it is already in place before onViewCreated
            // returns.
            getChildFragmentManager().beginTransaction().add(R.id.meeting_container, fragment).commitNow();
        }
        // These views are looked up in the activity, not in this fragment's layout, so the
        // activity must contain them. Their listeners are set again each time this view is
        // created.
        getActivity().findViewById(R.id.search_area).setOnClickListener(v -> SearchActivity.startActivity(getActivity(), 0, ""));
        getActivity().findViewById(R.id.main_scann).setOnClickListener(v -> QrcodeActivity.startActivity(getActivity()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwarded by hand, because the child gets no onHiddenChanged call of its own when this
        // parent is hidden or shown.
        if (fragment!=null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
