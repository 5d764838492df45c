/*
 * Shows a contact's personal information: mobile, office and home phone, email, plate and postal
 * code rows, plus the groups the contact belongs to. initView inflates the layout, creates one
 * action sheet and the group adapter, and sends every row's click to onClick. setDetail stores a
 * new detail bean, rebinds the rows and updates the group list. Tapping a phone row opens a call,
 * copy or add-to-contacts menu, and the other value rows open a copy menu. The group row opens a
 * popup owned by the host activity.
 */
package app.group.adapter.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
import com.quaralia.app.v820.main.contact.personnel_details.personal_information.ContactPeopleDetailGroupAdapter;
import com.quaralia.pagerouter.annotation.Route;

import app.ui.fragment.BaseFragment;
import app.factory.PoolHolder;
import app.image.util.LayoutAnimUtils;
import app.image.util.ViewBackground;
import app.phone.CallHelper;
import app.ui.binding2.ContactPeopleDetailBinding;
import app.ui.binding2.PersonalInfoFragmentBinding;
import app.ui.popup.ActionSheet;

/**
 * 个人信息（个人资料、联系方式）。
 */
@Route(path = "/fragment/personalInfoFragment")
public class PersonalInfoFragment extends BaseFragment implements View.OnClickListener {

    public PersonalInfoFragmentBinding binding;
    public ActionSheet popup;

    public ContactPeopleDetailBean detail = new ContactPeopleDetailBean();
    public ContactPeopleDetailGroupAdapter groupAdapter;

    public ContactPeopleDetailBean.GroupList groupList = new ContactPeopleDetailBean.GroupList();

    public String[] menuItems;

    /**
     * An empty value only makes the row unclickable and leaves its visibility as it was. A
     * non-empty value shows the row and its divider. The remark shows only when a tip is given.
     */
    public void bindContactRow(TextView value, TextView remark, LinearLayout row, View line, String text, String tip) {
        if (TextUtils.isEmpty(text)) {
            row.setClickable(false);
        } else {
            row.setClickable(true);
            row.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);

            value.setText(text);
            remark.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(tip)) {
                remark.setVisibility(View.VISIBLE);
                remark.setText(tip);
            }
        }
    }

    /**
     * The result is false only when copying throws; with no activity nothing is copied and true is
     * still returned.
     */
    public boolean copyToClipboard(String msg) {
        boolean flag = true;
        try {
            Activity this_context = getActivity();
            if (this_context != null) {
                ClipboardManager manager = (ClipboardManager) this_context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("Label", msg);
                manager.setPrimaryClip(data);
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }



    public void showCopyMenu(String msg) {
        // A one-item sheet, so index 0 is the only choice and means copy.
        menuItems = new String[]{getString(R.string.personal_copy)};
        showMenu(msg, menuItems, (i, text) -> {
            if (i == 0) {
                if (copyToClipboard(msg)) {
                    toast(getString(R.string.personal_copy_success));
                } else {
                    toast(getString(R.string.personal_copy_fail));
                }
            }
        });
    }


    public void showPhoneMenu(String phoneNum) {
        // A number containing "*" is masked, so only a toast is shown and no menu opens.
        if (phoneNum.contains("*")) {
            toast(getString(R.string.personal_phone));
        } else {
            // Item order fixes the switch below: 0 calls, 1 opens the separate copy sheet, and 2
            // adds a contact.
            menuItems = new String[]{getString(R.string.personal_call), getString(R.string.personal_copy), getString(R.string.personal_phone_keep)};
            showMenu(phoneNum, menuItems, (i, text) -> {
                switch (i) {
                    case 0: {
                        // 拨打
                        CallHelper.callNumber(fileOrderAdapter.getContext(),phoneNum);
                    }
                    break;
                    case 1: {
                        // 复制
                        showCopyMenu(phoneNum);
                    }
                    break;
                    case 2: {
                        // 添加到通讯录
                        insertContact();
                    }
                }
            });
        }
    }

    @SuppressLint("IntentReset")
    public void insertContact() {
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
            intent.setType("vnd.android.cursor.dir/person");
            intent.putExtra(ContactsContract.Intents.Insert.NAME, detail.getDisplayname());
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, detail.getMobile());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The one sheet is reused, with its title, items and listener replaced on each call. Nothing
     * shows if initView found no activity to build the sheet.
     */
    public void showMenu(String msg, String[] items, ActionSheet.ItemClickListener listener) {
        if (popup != null) {
            popup.setTitle(msg);
            popup.populateItems(items);
            popup.setItemClickListener(listener);
            popup.showSheet();
        }
    }

    public final void bindContactFields() {
        // Only the three phone rows carry tips; email, plate and postal code pass an empty tip, so
        // their remarks stay hidden.
        bindContactRow(binding.tvPhone, binding.tvPhoneRemark, binding.llPhone, binding.linePhone, detail.getMobile(), detail.getMobiletip());
        bindContactRow(binding.tvPhone1, binding.tvPhone1Remark, binding.llPhone1, binding.linePhone1, detail.getTelephoneoffice(), detail.getTelephoneofficetip());
        bindContactRow(binding.tvPhone2, binding.tvPhone2Remark, binding.llPhone2, binding.linePhone2, detail.getTelephonehome(), detail.getTelephonehometip());
        bindContactRow(binding.tvEmail, binding.tvEmailRemark, binding.llEmail, binding.lineEmail, detail.getEmail(), "");
        bindContactRow(binding.tvPlate, binding.tvPlateRemark, binding.llPlate, binding.linePlate, detail.getCarnum(), "");
        bindContactRow(binding.tvPost, binding.tvPostRemark, binding.llPost, binding.linePost, detail.getPostalcode(), "");
    }



    public void setDetail(ContactPeopleDetailBean detail) {
        this.detail = detail;
        updateGroups();
    }

    /**
     * Rows are rebound first. A null group list gives an empty name string, so the "no group"
     * label shows, as it also does while the adapter does not exist yet.
     */
    public void updateGroups() {
        bindContactFields();
        ContactPeopleDetailBean.GroupList result = detail.getGrouplist();
        String group = result == null ? "" : result.getGroupnames();
        if (groupAdapter == null || TextUtils.isEmpty(group)) {
            binding.tvNoGroup.setVisibility(View.VISIBLE);
            binding.rvGroupInfo.setVisibility(View.GONE);
        } else {
            binding.tvNoGroup.setVisibility(View.GONE);
            binding.rvGroupInfo.setVisibility(View.VISIBLE);

            // The adapter receives the bean's own group list and then redraws all rows.
            groupList = detail.getGrouplist();
            groupAdapter.updateGroupNames(groupList);

            groupAdapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = PersonalInfoFragmentBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setLayout(binding.getRoot());
        fileOrderAdapter.getNavBar().hide();
        ViewBackground.clearBackground(binding.flWatermark);

        // The sheet needs an activity; without one popup stays null and showMenu does nothing.
        FragmentActivity context = getActivity();
        if (context != null) {
            popup = new ActionSheet(context);
        }

        // All seven rows share this fragment as their click handler; onClick tells them apart by
        // view identity.
        binding.llPhone.setOnClickListener(this);
        binding.llPhone1.setOnClickListener(this);
        binding.llPhone2.setOnClickListener(this);
        binding.llEmail.setOnClickListener(this);
        binding.llPlate.setOnClickListener(this);
        binding.llPost.setOnClickListener(this);
        binding.llGroup.setOnClickListener(this);


        if (detail != null) {
            bindContactFields();

            // groupList starts as an empty bean, so the adapter is built empty and the "no group"
            // label shows until updateGroups supplies names.
            if (groupList != null) {
                binding.tvNoGroup.setVisibility(View.VISIBLE);
                binding.rvGroupInfo.setLayoutManager(new LinearLayoutManager(getContext()));
                groupAdapter = (ContactPeopleDetailGroupAdapter) PoolHolder.adapterPool.create("ContactPeopleDetailGroupAdapter",getContext(),groupList);
                binding.rvGroupInfo.setAdapter(groupAdapter);
            }
        }


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each value row passes its own field from the detail to the matching menu: phones to the
        // phone menu, the rest to the copy menu.
        if (v == binding.llPhone) {
            if (detail != null) {
                showPhoneMenu(detail.getMobile());
            }
        } else if (v == binding.llPhone1) {
            if (detail != null) {
                showPhoneMenu(detail.getTelephoneoffice());
            }
        } else if (v == binding.llPhone2) {
            if (detail != null) {
                showPhoneMenu(detail.getTelephonehome());
            }
        } else if (v == binding.llEmail) {
            if (detail != null) {
                showCopyMenu(detail.getEmail());
            }
        } else if (v == binding.llPlate) {
            if (detail != null) {
                showCopyMenu(detail.getCarnum());
            }
        } else if (v == binding.llPost) {
            if (detail != null) {
                showCopyMenu(detail.getPostalcode());
            }
        } else if (v == binding.llGroup) {
            // The group popup and mask belong to the host activity. They open only when the host
            // is ContactPeopleDetailActivity and its binding is set. The popup is anchored to the
            // bottom of the content frame while the mask fades in.
            Activity activity = getActivity();
            if (activity instanceof ContactPeopleDetailActivity) {
                ContactPeopleDetailActivity detailActivity = (ContactPeopleDetailActivity) activity;
                ContactPeopleDetailBinding contactBinding = detailActivity.binding;
                if (contactBinding != null) {
                    detailActivity.groupPopupWindow.showAtLocation(contactBinding.flContent, Gravity.BOTTOM, 0, 0);
                    LayoutAnimUtils.showWithFade(contactBinding.linMask);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        if (fileOrderAdapter != null) {
            fileOrderAdapter = null;
        }
        if (groupAdapter != null) {
            // The group adapter releases its context before the field is cleared.
            groupAdapter.releaseContext();
            groupAdapter = null;
        }
        super.onDestroy();
    }
}
