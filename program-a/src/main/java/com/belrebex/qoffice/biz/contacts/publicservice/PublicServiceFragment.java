/*
 * Lists public service phone lines fetched through the contact-relative manager, grouped by
 * service. When syncPublicServicePhone emits, the lines are bucketed into mLines by service name
 * and mServices gets one summary row per bucket, which the adapter draws. An error or an empty
 * result shows the empty view. A row tap looks up that service's bucket and shows its lines in a
 * ListDialog, and a tapped line goes to AppCommonUtils.doAPhoneCall. The subscription is disposed
 * in onDestroyView.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.contacts.adapter.PublicServiceAdapter;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts tab's public service phone numbers, synced from the server: one row per service
 * with the count of its lines; a tap lists the service's lines and a tapped line is called.
 */
public class PublicServiceFragment extends Fragment {

    /**
     * Summary rows that the adapter shows; only service and subServiceCount are set on them.
     */
    private final List<ServiceVO> mServices = new ArrayList<>();
    /** The lines of each service, by its name. */
    private final Map<String, List<ServiceVO>> mLines = new LinkedHashMap<>();
    private Disposable mSync;

    public static PublicServiceFragment newInstance() {
        return new PublicServiceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_service, container, false);
        ListView list = view.findViewById(R.id.listview);
        View empty = view.findViewById(R.id.public_service_empty);
        PublicServiceAdapter adapter = new PublicServiceAdapter(getContext(), mServices);
        list.setAdapter(adapter);
        // The position indexes mServices, whose names are the keys of mLines, so both are rebuilt
        // from the same emission.
        list.setOnItemClickListener((parent, row, position, id) -> showLines(mLines.get(mServices.get(position).service)));
        mSync = ServiceManager.getInstance().getContactRelativeManager().syncPublicServicePhone().subscribe(lines -> {
            // Cleared first so that a later emission replaces the groups instead of adding to
            // them; for example, lines A1, B1, A2 give group A with two lines, then group B with
            // one.
            mLines.clear();
            for (ServiceVO line : lines) {
                List<ServiceVO> group = mLines.get(line.service);
                if (group == null) {
                    group = new ArrayList<>();
                    mLines.put(line.service, group);
                }
                group.add(line);
            }
            mServices.clear();
            // LinkedHashMap keeps the order in which services first appear, so the rows follow the
            // order of each service's first line.
            for (Map.Entry<String, List<ServiceVO>> entry : mLines.entrySet()) {
                ServiceVO service = new ServiceVO();
                service.service = entry.getKey();
                service.subServiceCount = entry.getValue().size();
                mServices.add(service);
            }
            adapter.notifyDataSetChanged();
            empty.setVisibility(mServices.isEmpty() ? View.VISIBLE : View.GONE);
        }, e -> empty.setVisibility(View.VISIBLE));
        return view;
    }

    private void showLines(List<ServiceVO> lines) {
        List<String> items = new ArrayList<>();
        for (ServiceVO line : lines) {
            // Each item is the subService and the phone separated by two spaces; item positions
            // match lines, so the tapped index finds the same line.
            items.add(line.subService + "  " + line.phone);
        }
        // The first line's service name is the dialog title, since every line in the group shares
        // it.
        ListDialog dialog = new ListDialog(getContext(), lines.get(0).service, items);
        dialog.setOnItemListener((parent, row, position, id) -> {
            dialog.dismiss();
            AppCommonUtils.doAPhoneCall(getActivity(), lines.get(position).phone, lines.get(position).subService, "");
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the sync so its callbacks no longer reach the adapter and views of the destroyed
        // view.
        if (mSync != null) {
            mSync.dispose();
        }
    }
}
