/*
 * Shows the people in one contact group and offers a popup menu to add people, rename the group or
 * delete it, with each change handed to ContactMyGroupDisplayPresenter. onCreate reads the
 * groupguid and isdefault extras, builds the views, the menu and the rename dialog, then creates
 * the presenter and calls readGroupGuid and loadContacts in that order. showContacts draws the
 * ContactData it receives into the page's content frame and keeps it in contactData, which the
 * delete action later checks. Adding people goes through ChoosePersonActivity with request code 1,
 * and onActivityResult turns its result into a guid string for saveGroup.
 */
package com.quaralia.app.v820.main.contact.group.my_common_contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.app.v820.widget.contact.ContactRecyclerView;
import com.quaralia.app.v820.widget.contact.OA_ContactSortAdapter;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import app.ui.binding2.NewAddGroupBinding;
import app.factory.PoolHolder;
import app.image.util.ViewBackground;
import app.popup.OverlayPopup;
import app.theme.ContentStatusHolder;
import app.theme.PageFrame;
import app.dialog.DialogUtils;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.util.DensityUtil;
import app.util.KeyboardUtils;
import popupkit.menu.BasePopupHelper;

import java.util.List;
import java.util.Map;

@Route(path = "/activity/contactMyGroupDisplayActivity")
public class ContactMyGroupDisplayActivity extends FrmBaseActivity {
    public NewAddGroupBinding binding;
    /**
     * Never null after onCreate. An absent or empty groupguid extra becomes the empty string.
     */
    public String   groupGuid;
    public String   title;
    /**
     * True only when the isdefault extra equals "1". initPopupMenu reads it, so it must be set
     * first, and a true value leaves only the add-people item in the menu.
     */
    public boolean  isDefaultGroup;
    /**
     * The last value given to showContacts. It is null until then and again after onDestroy.
     */
    public ContactData contactData;
    public ContactMyGroupDisplayPresenter presenter;
    public BasePopupHelper                popupMenu;
    public OverlayPopup                   editDialog;

    public void showContacts(ContactData data) {
        this.contactData = data;
        // A null result, a null list or an empty list shows the empty-state icon and text in the
        // status holder from initView, and no list is added.
        if (contactData == null || contactData.getList() == null || contactData.getList().size() == 0) {
            pageControl.getSearchBar().setButtonText(R.mipmap.load_icon_zwlxr, getString(R.string.contact_department_empty));
            return;
        }
        pageControl.getSearchBar().hide();
        View view = pageControl.getContentView();
        // The list is only added when the content view is a FrameLayout. Otherwise the status
        // holder is hidden and nothing replaces it.
        if (view != null && view instanceof FrameLayout) {
            ContactRecyclerView contactRecyclerView = new ContactRecyclerView(this, contactData);
            contactRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            contactRecyclerView.getLlTopTitle().setVisibility(View.GONE);
            // The adapter comes from the adapter pool, looked up by its simple class name with the
            // context and data as arguments, and is then cast to OA_ContactSortAdapter.
            OA_ContactSortAdapter adapter = (OA_ContactSortAdapter) PoolHolder.adapterPool.createPresenter(OA_ContactSortAdapter.class.getSimpleName(), new Object[]{pageControl.getContext(), contactData == null ? new ContactData() : contactData});
            contactRecyclerView.getRecycler().setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
            contactRecyclerView.getRecycler().setHasFixedSize(true);
            contactRecyclerView.getRecycler().setAdapter(adapter);
            // The handler reads the contactData field at click time, so it follows later calls to
            // showContacts. The position indexes that list directly.
            adapter.setOnItemClickListener(position -> {
                if (contactData != null) {
                    List<ContactData.ListBean> list = contactData.getList();
                    if (list != null) {
                        ContactData.ListBean bean = list.get(position);
                        if (bean != null) {
                            // Opens the person's detail page, passing the entry's objectguid under
                            // the userguid key.
                            PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity")
                                    .withString("userguid", bean.getObjectguid()).withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation();
                        }
                    }
                }
            });
            ((FrameLayout) view).addView(contactRecyclerView);
        }
    }

    /**
     * Puts a full-size FrameLayout inside the content view and makes it the host of the page's
     * status holder. The empty state set in showContacts is drawn there, while the list itself is
     * added to the content view.
     */
    public void initView() {
        ViewBackground.clearText(pageControl);
        // Cast without a check, so the content view must be a FrameLayout at this point.
        FrameLayout contentView = (FrameLayout) pageControl.getContentView();
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentView.addView(frameLayout);
        PageFrame pageControl = this.pageControl;
        pageControl.setSearchBar(new ContentStatusHolder(pageControl, frameLayout, null));
        title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default group title string. item2 uses
        // the same fallback to prefill the rename field.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.contact_my_group1) : title);
        // Slot 1 of the nav buttons becomes search and slot 0 becomes the menu button.
        NbImageView sv = createNavButton(1, R.mipmap.nav_btn_search);
        sv.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).withInt("TAG", -1).navigation());
        NbImageView moreIv = createNavButton(0, R.mipmap.nav_btn_more);
        // popupMenu is read when the button is tapped, not now, so it only needs to exist by then.
        // onCreate builds it right after initView.
        moreIv.setOnClickListener(v -> popupMenu.showAsDropDown(moreIv));
        pageControl.getNavBar().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the person chooser started by item1 uses request code 1. Other codes and results
        // that are not RESULT_OK are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Gson gson = new Gson();

            List<Map<String, String>> resultData = null;
            if (data != null) {
                try {
                    // A missing extra or bad JSON leaves resultData null, and the exception is
                    // only printed.
                    String resultDataJson = data.getStringExtra("resultData");
                    resultData = gson.fromJson(resultDataJson, new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Joins the userguid values with semicolons and no trailing one, so three maps holding
            // a, b and c give "a;b;c". A map without that key adds the text null.
            StringBuilder userguid = new StringBuilder();
            if (resultData != null) {
                for (int i = 0; i < resultData.size(); i++) {
                    Map<String, String> map = resultData.get(i);
                    if (i == resultData.size() - 1) {
                        userguid.append(map.get("userguid"));
                    } else {
                        userguid.append(map.get("userguid")).append(";");
                    }
                }
            }
            // saveGroup still runs, with an empty string, when nothing was parsed.
            presenter.saveGroup(getIntent().getStringExtra("groupguid"), userguid.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String guid = getIntent().getStringExtra("groupguid");
        groupGuid = TextUtils.isEmpty(guid) ? "" : guid;
        isDefaultGroup = TextUtils.equals(getIntent().getStringExtra("isdefault"), "1") ? true : false;
        initView();
        initPopupMenu();
        initEditDialog();
        // Created after the menu and dialog. Their handlers reach presenter only when tapped, by
        // which point it is set.
        presenter = createPresenter();
        presenter.readGroupGuid();
        presenter.loadContacts();
    }

    public ContactMyGroupDisplayPresenter createPresenter() {
        // Fetched from the presenter pool by simple class name, with pageControl and this activity
        // as arguments, then cast.
        return (ContactMyGroupDisplayPresenter) PoolHolder.presenterPool.createPresenter(ContactMyGroupDisplayPresenter.class.getSimpleName(), pageControl, this);
    }

    /**
     * 显示并返回导航栏上的图片按钮
     *
     * @param tag     按钮的序号
     * @param iconRes 按钮图片的资源id
     */
    public NbImageView createNavButton(int tag, int iconRes) {
        // Shows the nav bar again on every call. tag indexes the buttons array directly, so it
        // must be a valid slot.
        pageControl.getNavBar().show();
        NbImageView view = getNbViewHolder().buttons[tag];
        view.setVisibility(View.VISIBLE);
        view.setImageResource(iconRes);
        return view;
    }

    public void initEditDialog() {
        // Inflated with no parent. The root is handed to OverlayPopup below, and binding stays in
        // use for the prefill and confirm handlers.
        binding = NewAddGroupBinding.inflate(LayoutInflater.from(getContext()), null, false);
        binding.tvTitle.setText(getString(R.string.contact_group_edit_group));
        binding.tvCancle.setOnClickListener(v -> {
            if (editDialog != null) {
                editDialog.dismiss();
            }
        });
        binding.tvSub.setOnClickListener(v -> {
            String groupname = binding.edtTeam.getText().toString();
            // Sends the field's text as typed, empty or not, then closes the dialog.
            presenter.renameGroup(groupGuid, groupname);
            if (editDialog != null) {
                editDialog.dismiss();
            }
        });
        editDialog = new OverlayPopup(getActivity(), binding.getRoot());
    }

    public void initPopupMenu() {
        View contentView = View.inflate(pageControl.getContext(), R.layout.layout_contact_pop,
                null);
        LinearLayout item1 = contentView.findViewById(R.id.lin_item1);
        ImageView ivItem1 = contentView.findViewById(R.id.iv_item1);
        final TextView tvItem1 = contentView.findViewById(R.id.tv_item1);
        LinearLayout item2 = contentView.findViewById(R.id.lin_item2);
        ImageView ivItem2 = contentView.findViewById(R.id.iv_item2);
        final TextView tvItem2 = contentView.findViewById(R.id.tv_item2);
        LinearLayout item3 = contentView.findViewById(R.id.lin_item3);
        ImageView ivItem3 = contentView.findViewById(R.id.iv_item3);
        final TextView tvItem3 = contentView.findViewById(R.id.tv_item3);
        View line1 = contentView.findViewById(R.id.line1);
        View line2 = contentView.findViewById(R.id.line2);
        View line3 = contentView.findViewById(R.id.line3);
        // All three icons are hidden, so the menu shows text only.
        ivItem1.setVisibility(View.GONE);
        ivItem2.setVisibility(View.GONE);
        ivItem3.setVisibility(View.GONE);
        // A default group offers only add people. Rename and delete stay hidden, along with line1.
        if (isDefaultGroup) {
            item1.setVisibility(View.VISIBLE);
            item2.setVisibility(View.GONE);
            item3.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            item1.setVisibility(View.VISIBLE);
            item2.setVisibility(View.VISIBLE);
            item3.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
        LinearLayout item4 = contentView.findViewById(R.id.lin_item4);
        // The fourth item, line2 and line3 are hidden in both cases.
        item4.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        tvItem1.setText(getString(R.string.contact_group_add_people));
        tvItem2.setText(getString(R.string.contact_group_modify_name));
        tvItem3.setText(getString(R.string.contact_group_del));
        item1.setOnClickListener(v -> {
            popupMenu.dismiss();
            // Request code 1 is the one onActivityResult handles.
            ChoosePersonActivity.ChoosePersonBuilder.fromActivity(ContactMyGroupDisplayActivity.this).startForResult(1);
        });
        item2.setOnClickListener(v -> {
            popupMenu.dismiss();
            // Prefills the field with the current title, or with the default group title when the
            // title is empty.
            binding.edtTeam.setText(TextUtils.isEmpty(title) ? getString(R.string.contact_my_group1) : title, TextView.BufferType.NORMAL);
            try {
                // If showing the dialog fails, the exception is printed and the keyboard call
                // below still runs.
                editDialog.showAtBottom();
            } catch (Exception e) {
                e.printStackTrace();
            }
            KeyboardUtils.showSoftInput(binding.edtTeam, 100);
        });
        item3.setOnClickListener(v -> {
            popupMenu.dismiss();
            // Asks for confirmation only when the group has shown members. With no data or an
            // empty list it deletes at once, and the cancel choice does nothing.
            if (contactData != null) {
                if (contactData.getList() != null && !contactData.getList().isEmpty()) {
                    DialogUtils.showConfirmCancelDialog(getContext(), getString(R.string.contact_group_del_hint), (dialog, which) -> {
                        presenter.deleteGroup(groupGuid);
                    }, (dialog, which) -> {

                    });
                } else {
                    presenter.deleteGroup(groupGuid);
                }
            } else {
                presenter.deleteGroup(groupGuid);
            }
        });
        popupMenu = new BasePopupHelper(pageControl.getContext(), 1);
        // Passes an x offset of -10 dp, converted to pixels for this context.
        popupMenu.setXOffset(DensityUtil.dp2px(pageControl.getContext(), -10));
        popupMenu.setContentView(contentView);
    }

    /**
     * Releases the presenter and destroys pageControl after the superclass call, then drops the
     * references to the menu, the dialog and the data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (popupMenu != null) {
            popupMenu = null;
        }
        if (editDialog != null) {
            editDialog = null;
        }
        if (contactData != null) {
            contactData = null;
        }
    }
}
