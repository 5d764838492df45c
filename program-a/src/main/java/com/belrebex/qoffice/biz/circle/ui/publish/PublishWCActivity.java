/*
 * Runs the screen for composing and publishing a work-circle post. A single SpeakFreeVO draft,
 * created in onCreate, is the shared state: every listener and result handler writes into it, and
 * updateUI and updateSpeakFreeUI read it back onto the views. Text edits, picked images, location,
 * department, remind users and scan users each flow into the draft. All but the text arrive as
 * results from child screens, which onActivityResult tells apart by request code. The send button
 * hands the draft to the presenter only when it is non-empty and within the length limit, and
 * onPublishSuccess closes the screen with RESULT_OK.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.ShowDialogUtil;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.SmileUtils;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.circle.adapter.PublishPicAdapter;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.Location;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.presenter.PublishWCPresenter;
import com.belrebex.qoffice.biz.circle.presenter.PublishWCView;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the PublishWCView for PublishWCPresenter, which supplies the publish call, while this
 * class implements the onPublishSuccess and showLoading callbacks.
 */
public class PublishWCActivity extends AppBaseActivity<PublishWCPresenter> implements PublishWCView {

    /**
     * onActivityResult branches on these exact request codes, so each must stay distinct from the
     * others and from 10001, which is used for image results.
     */
    private static final int REQUESTCODE_POSITION = 20000;
    private static final int REQUESTCODE_DEPARTMENT = 20001;
    public static final int REQUEST_CODE_SELECT_REMIND = 20002;
    public static final int REQUEST_CODE_SELECT_SCAN = 20003;

    /**
     * Upper bound on content characters, checked only at send time. For example, 1001 characters
     * opens a dialog instead of publishing, while exactly 1000 passes.
     */
    private static final int MAX_CONTENT_LENGTH = 1000;
    /**
     * The back icon's id comes from a different R class than most of the other views, and the
     * lookup in the binding class must use the same one.
     */
    @BindView(com.belrebex.push.R.id.back)
    FontIcon backFi;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.content_et)
    SmileEditText contentEt;
    @BindView(R.id.pic_recycler_view)
    RecyclerView picRecyclerView;
    @BindView(R.id.address_fi)
    FontIcon addressFi;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.address_layout)
    RelativeLayout addressLayout;
    @BindView(R.id.tv_dept_name)
    TextView departmentTv;
    @BindView(R.id.department_fi)
    FontIcon departmentFi;
    @BindView(com.belrebex.base.R.id.department_layout)
    RelativeLayout departmentLayout;
    @BindView(R.id.remind_him_layout)
    LinearLayout remindHimLayout;
    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;
    @BindView(R.id.add_member_view)
    SelectMemberView mSelectMemberView;
    @BindView(R.id.ll_scan_list)
    LinearLayout mLlScanList;
    @BindView(R.id.smv_scan_list)
    SelectMemberView mSmvScanList;

    /**
     * The adapter shares the draft's image list, so adding to that list and then notifying the
     * adapter is how new pictures appear in the grid.
     */
    private PublishPicAdapter picAdapter;

    /**
     * The one draft being composed. It is created in onCreate before anything reads it, and it is
     * never reassigned afterwards.
     */
    private SpeakFreeVO mSpeakFreeVO;

    /**
     * Starts this screen for a result; after a successful publish the caller receives RESULT_OK
     * under its requestCode.
     */
    public static void startActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, PublishWCActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_publish_work_circle;
    }

    @Override
    public PublishWCPresenter createPresenter() {
        return new PublishWCPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The draft must exist before the adapter, the listeners and initDept are set up, because
        // each of them reads it.
        mSpeakFreeVO = new SpeakFreeVO();

        // The adapter receives the draft's image list by reference. If that list is still null
        // here, the image branch of onActivityResult creates one later and hands it to the
        // adapter.
        picAdapter = new PublishPicAdapter(this, mSpeakFreeVO.getImages());
        picRecyclerView.setAdapter(picAdapter);

        // A four-column grid, with an ItemTouchHelper attached through a callback built on the
        // adapter, so item gestures on the grid are handled through the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        picRecyclerView.setLayoutManager(gridLayoutManager);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(picAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(picRecyclerView);

        // Order matters: initDept fills in the default department before updateUI renders it.
        initListener();
        initDept();
        updateUI();
    }

    @Override
    public void onBackPressed() {
        // Leaving with an unsent draft asks for confirmation first; the dialog's confirm action
        // finishes the screen.
        if (!mSpeakFreeVO.isEmpty()) {
            ShowDialogUtil.showDialog(this, getString(R.string.circle_give_up_publish), this::finish);
        } else {
            finish();
        }
    }

    private void initListener() {
        // Scrolling the form hides the soft keyboard.
        scrollView.setOnScrollListener(() -> hideKeyBoard());
        backFi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        rightTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideKeyBoard();
                // An empty draft is rejected with a toast and an over-long one with a dialog. Only
                // otherwise is the draft sent to the presenter and the click logged.
                if(mSpeakFreeVO.isEmpty()){
                    ToastUtil.show(PublishWCActivity.this, getString(com.belrebex.base.R.string.can_not_be_empty));
                }else if (!TextUtils.isEmpty(mSpeakFreeVO.getContent()) && mSpeakFreeVO.getContent().length() > MAX_CONTENT_LENGTH) {
                    ShowDialogUtil.showDialog(PublishWCActivity.this, getString(R.string.circle_max_length, MAX_CONTENT_LENGTH));
                } else {
                    mPresenter.publish(mSpeakFreeVO);
                    DataClick.onEvent(EventConstant.momentedit_deliver_click);
                }
            }
        });
        // Every edit copies the whole text into the draft and refreshes whether the send button is
        // clickable.
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSpeakFreeVO.setContent(s.toString());
                updateRightUI();
            }
        });
        addressLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideKeyBoard();
                PositionSendActivity.startActivityForResult(PublishWCActivity.this, 1, REQUESTCODE_POSITION);
                DataClick.onEvent(EventConstant.momentedit_showlocation_click);
            }
        });
        departmentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideKeyBoard();
                // With no department name, the id is reset to -1 before the picker opens, so the
                // picker receives -1 rather than a leftover id.
                if (TextUtils.isEmpty(mSpeakFreeVO.getDepartmentName())) {
                    mSpeakFreeVO.setDepartmentId(-1);
                }
                SelectMyDepartmentActivity.startActivity(PublishWCActivity.this, mSpeakFreeVO.getDepartmentId(), REQUESTCODE_DEPARTMENT);
                DataClick.onEvent(EventConstant.momentedit_showdept_click);
            }
        });
        remindHimLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                List<SimpleUser> remindUsers = mSpeakFreeVO.getRemindUsers();
                // The remind selection allows at most 20 people; the scan selection below allows
                // 500.
                selectMembers(remindUsers, 20, REQUEST_CODE_SELECT_REMIND);
                DataClick.onEvent(EventConstant.momentedit_interestremind_click);
            }
        });
        mLlScanList.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                List<SimpleUser> remindUsers = mSpeakFreeVO.getScanUsers();
                selectMembers(remindUsers, 500, REQUEST_CODE_SELECT_SCAN);

            }
        });
    }

    /**
     * Opens a member picker limited to maxNum people, in the current organisation, which returns
     * its result under requestCode. With no prior selection it starts the plain person picker with
     * a null preselection. Otherwise it converts each SimpleUser to a UserVo and passes them as
     * the preselection; Long.valueOf throws if a user id is not numeric.
     */
    private void selectMembers(List<SimpleUser> users, int maxNum, int requestCode) {
        hideKeyBoard();
        if (CollectionsUtil.isEmpty(users)) {
            SelectPersonActivity.startOrgActivityForResult(this, 1, maxNum, 1, AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getCurrentOrgName(), 1, null, requestCode);
        } else {
            ArrayList<UserVo> userVos = new ArrayList<>(users.size());
            for (SimpleUser user : users) {
                UserVo userVo = new UserVo();
                userVo.uid = Long.valueOf(user.getUserId());
                userVo.name = user.getName();
                userVos.add(userVo);
            }
            SelectReceiverActivity.startCommonActivityForResult(this, 1, maxNum, 1, AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getCurrentOrgName(), 1, userVos, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reads extras, so a result without an Intent is ignored. resultCode is not
        // checked, so any returned Intent is applied.
        if (data == null) {
            return;
        }
        // result of picking images
        if (requestCode == 10001) {
            AppCommonUtils.handleImage(data.getStringArrayExtra("bitmapUrls"), false, false, new ApiCallback<List<PictureVo>>() {
                @Override
                public void onException(int errCode, String errMsg) {

                }

                @Override
                public void onDataReceived(List<PictureVo> obj) {
                    if (!CollectionsUtil.isEmpty(obj)) {
                        // When the draft has no image list yet, a new one is created and given to
                        // the adapter, since the adapter was given no list at creation.
                        if (mSpeakFreeVO.getImages() == null) {
                            mSpeakFreeVO.setImages(new ArrayList<>());
                            picAdapter.setList(mSpeakFreeVO.getImages());
                        }
                        // A picked path that already matches an image URL is skipped. New images
                        // join the same list during the loop, so repeats within one batch are
                        // skipped too; for example, an existing /a.jpg with picks /a.jpg, /b.jpg,
                        // /b.jpg adds a single /b.jpg.
                        for (PictureVo p : obj) {
                            boolean isAdd = false;
                            for (ImageVO image : mSpeakFreeVO.getImages()) {
                                if (!TextUtils.isEmpty(image.getUrl()) && image.getUrl().equals(p.getPath())) {
                                    isAdd = true;
                                    break;
                                }
                            }
                            if (!isAdd) {
                                ImageVO imageVO = new ImageVO();
                                imageVO.setUrl(p.getPath());
                                imageVO.setHeight(p.getHeight());
                                imageVO.setWidth(p.getWidth());
                                mSpeakFreeVO.getImages().add(imageVO);
                            }
                        }

                        picAdapter.notifyDataSetChanged();
                        updateRightUI();
                    }
                }

                @Override
                public void onProgress(Object obj, int progress) {

                }
            });
        } else if (requestCode == REQUESTCODE_POSITION) {
            // Missing coordinates default to 0, and a missing title leaves the address null, which
            // updateSpeakFreeUI shows as the default position text.
            Location location = new Location();
            location.setLatitude(data.getDoubleExtra("latitude", 0));
            location.setLongitude(data.getDoubleExtra("longitude", 0));
            location.setAddress(data.getStringExtra("title"));
            mSpeakFreeVO.setLocation(location);

            updateUI();
        } else if (requestCode == REQUESTCODE_DEPARTMENT) {
            // A missing department id comes back as -1.
            long departmentId = data.getLongExtra("departmentId", -1);
            String departmentName = data.getStringExtra("departmentName");
            mSpeakFreeVO.setDepartmentId(departmentId);
            mSpeakFreeVO.setDepartmentName(departmentName);
            updateUI();
        } else if (requestCode == REQUEST_CODE_SELECT_REMIND) {
            // The member view receives the full returned list. The draft's list is cleared and
            // rebuilt from it, skipping the current user, whose uid is compared as a string.
            ArrayList<UserVo> userVos = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
            mSelectMemberView.setSelectMember(userVos);
            if (mSpeakFreeVO.getRemindUsers() == null) {
                mSpeakFreeVO.setRemindUsers(new ArrayList<>());
            }
            List<SimpleUser> remindUserList = mSpeakFreeVO.getRemindUsers();
            remindUserList.clear();
            if (!CollectionsUtil.isEmpty(userVos)) {
                for (UserVo userVo : userVos) {
                    if (("" + userVo.uid).equals(AccountManager.getInstance().getUserId())) {
                        continue;
                    }
                    SimpleUser simpleUser = new SimpleUser();
                    simpleUser.setUserId(userVo.uid + "");
                    simpleUser.setName(userVo.getName());
                    remindUserList.add(simpleUser);
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_SCAN) {
            ArrayList<UserVo> userVos = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
            mSmvScanList.setSelectMember(userVos);
            // An empty selection shows the hint subtitle; any selection clears it.
            if (CollectionsUtil.isEmpty(userVos)) {
                mSmvScanList.setSubTitle(getString(R.string.who_can_scan_tips));
            } else {
                mSmvScanList.setSubTitle("");
            }
            if (mSpeakFreeVO.getScanUsers() == null) {
                mSpeakFreeVO.setScanUsers(new ArrayList<>());
            }
            // Rebuilt the same way as the remind list: clear it, then copy every returned user
            // except the current one.
            List<SimpleUser> scanUserList = mSpeakFreeVO.getScanUsers();
            scanUserList.clear();
            if (!CollectionsUtil.isEmpty(userVos)) {
                for (UserVo userVo : userVos) {
                    if (("" + userVo.uid).equals(AccountManager.getInstance().getUserId())) {
                        continue;
                    }
                    SimpleUser simpleUser = new SimpleUser();
                    simpleUser.setUserId(userVo.uid + "");
                    simpleUser.setName(userVo.getName());
                    scanUserList.add(simpleUser);
                }
            }
        }
    }

    /**
     * Only toggles clickability; the send handler still checks for an empty draft itself.
     */
    private void updateRightUI() {
        if (mSpeakFreeVO.isEmpty()) {
            rightTv.setClickable(false);
        } else {
            rightTv.setClickable(true);
        }
    }


    /**
     * Defaults the post's department to the first department returned for the current user in the
     * current organisation. A first entry with id 0 is ignored, and if the draft's id is still 0
     * afterwards, the department row is hidden. Long.valueOf throws if the user id is not numeric.
     */
    public void initDept() {
        List<BranchVo> branchs = ServiceManager.getInstance().getContactManager().queryMyDepartments(AccountManager.getInstance().getCurrentOrgId(), Long.valueOf(AccountManager.getInstance().getUserId()));
        if (!CollectionsUtil.isEmpty(branchs)) {
            BranchVo branchVo = branchs.get(0);
            if (branchVo.departmentId != 0) {
                mSpeakFreeVO.setDepartmentId(branchVo.departmentId);
                mSpeakFreeVO.setDepartmentName(branchVo.name);
            }
        }
        if (mSpeakFreeVO.getDepartmentId() == 0) {
            departmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes the draft onto the views. When a draft exists, the send button and scroll view are
     * shown and the button's clickability is refreshed; then content, pictures, address and
     * department are redrawn.
     */
    private void updateUI() {
        if (mSpeakFreeVO == null) {
            rightTv.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            return;
        } else {
            rightTv.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            updateRightUI();
        }


        if (!TextUtils.isEmpty(mSpeakFreeVO.getContent())) {
            // setText fires the text watcher, which writes the same content back into the draft;
            // the cursor is then moved to the end.
            contentEt.setText(SmileUtils.getSmiledText(this, mSpeakFreeVO.getContent()));
            contentEt.setSelection(contentEt.length());
        }

        picAdapter.notifyDataSetChanged();

        updateSpeakFreeUI(mSpeakFreeVO);
    }

    /**
     * The parameter shadows the field, and the only caller passes the field itself. Default
     * strings are shown when there is no address or no department name.
     */
    private void updateSpeakFreeUI(SpeakFreeVO mSpeakFreeVO) {
        if (mSpeakFreeVO.getLocation() != null && !TextUtils.isEmpty(mSpeakFreeVO.getLocation().getAddress())) {
            addressTv.setText(mSpeakFreeVO.getLocation().getAddress());
        } else {
            addressTv.setText(R.string.circle_my_position);
        }

        if (!TextUtils.isEmpty(mSpeakFreeVO.getDepartmentName())) {
            departmentTv.setText(mSpeakFreeVO.getDepartmentName());
        } else {
            departmentTv.setText(R.string.no_show_dept);
        }
    }


    @Override
    public void onPublishSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoading() {
        showProgressDialog(false);
    }
}
