/*
 * Shows a contact's work entries as a RecyclerView list, inflating one row per WorkInfo and
 * binding its company, fax, office phone, office address, unit and job title into a
 * PersonalHolder. The adapter keeps the caller's list by reference, so later changes to that list
 * appear once the caller notifies the adapter. releaseContext clears the context, and rows must
 * not be created or bound after that because inflation and the title fallback both use it.
 */
package com.quaralia.app.v820.main.contact.personnel_details.job_information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import app.group.adapter.contact.PersonalHolder;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;

import java.util.List;

public class PersonWorkDetailAdapter extends RecyclerView.Adapter<PersonalHolder> {

    public Context context;
    public final List<ContactPeopleDetailBean.WorkInfo> workInfos;

    public PersonWorkDetailAdapter(Context context, List<ContactPeopleDetailBean.WorkInfo> workInfos) {
        this.context = context;
        this.workInfos = workInfos;
    }

    @NonNull
    @Override
    public PersonalHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_person_work_detail_item, parent, false);
        return new PersonalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalHolder personalHolder, int i) {
        // The divider acts as a separator between entries, so it is hidden on the first row and
        // set back to visible on the others; resetting it matters because holders are recycled
        // across positions.
        if (i == 0) {
            personalHolder.getDivider().setVisibility(View.GONE);
        } else {
            personalHolder.getDivider().setVisibility(View.VISIBLE);
        }
        ContactPeopleDetailBean.WorkInfo data = workInfos.get(i);
        // Null fields become empty strings so a recycled row never keeps text from the entry it
        // showed before.
        personalHolder.getCompany().setText(data.getBaseouname() == null ? "" : data.getBaseouname());
        personalHolder.getFax().setText(data.getFax() == null ? "" : data.getFax());
        personalHolder.getOfficePhone().setText(data.getOfficetel() == null ? "" : data.getOfficetel());
        personalHolder.getOfficePlace().setText(data.getOfficeaddress() == null ? "" : data.getOfficeaddress());
        personalHolder.getOu().setText(data.getOuname() == null ? "" : data.getOuname());
        // An empty or null title shows the not-set placeholder string from resources rather than a
        // blank.
        personalHolder.getDuty().setText(TextUtils.isEmpty(data.getTitle()) ? context.getResources().getString(R.string.personal_no_set_job) : data.getTitle());
    }

    public void releaseContext() {
        if (context != null) {
            context = null;
        }
    }

    @Override
    public int getItemCount() {
        return workInfos.size();
    }

}
