/*
 * Collects one or more visitors and the visit details they share, then books one visit per visitor
 * through VisitorManager. On creation the host defaults to the signed-in user and the start to the
 * next whole hour. The organization's settings are loaded to show or hide the identity field and
 * preset the first address; mConf stays null until that load succeeds, and each later use here
 * allows for null. The host, attenders, address and phone come back through onActivityResult under
 * the request codes below. Confirming checks all visitors, books them one after another and opens
 * the first visit's detail.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.CommonListDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitDetail;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客预约: the host books a visit for a visitor (name, phone, company, cars, identity card where the
 * organisation asks for it), at a time, address and purpose; the visitor's code follows in the detail.
 */
public class VisitorRegisterActivity extends SwipeBackActivity {
    /**
     * Request codes that onActivityResult uses to tell which picker answered.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_HOST = 2;
    private static final int REQUEST_ATTENDERS = 3;
    private static final int REQUEST_PHONE = 4;
    /**
     * One hour in milliseconds; a visit here always lasts two of them from mStart.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.phone_et)
    EditText mPhoneEt;
    @BindView(R.id.et_identity)
    EditText mEtIdentity;
    @BindView(R.id.ll_delete_visitor)
    RelativeLayout mLlDeleteVisitor;
    @BindView(R.id.ll_visitor_container)
    LinearLayout mLlVisitorContainer;
    @BindView(R.id.img_head_user)
    AvatarImageView mImgHeadUser;
    @BindView(R.id.start_end_time_layout)
    StartAndEndTimeLayout startAndEndTimeLayout;
    @BindView(R.id.rl_attend_member)
    SelectMemberView attendMemberItem;
    @BindView(R.id.ll_car_container)
    LinearLayout mLlCarContainer;
    @BindView(R.id.id_card_layout)
    LinearLayout mIdCardLayout;
    @BindView(R.id.et_car_num)
    EditText mEtCarNum;
    @BindView(R.id.et_visitor_company)
    EditText mEtCompany;
    @BindView(R.id.tv_visit_address)
    TextView mTvVisitAddress;
    @BindView(R.id.tv_visit_intent)
    TextView mTvVisitIntent;

    private final VisitorManager mManager = new VisitorManager();
    private VisitConf mConf;
    private UserVo mHost;
    /**
     * Replaced whole by the picker's answer; passed back to the picker as its preselection and
     * shown in attendMemberItem.
     */
    private ArrayList<UserVo> mAttenders = new ArrayList<>();
    /**
     * Start of the visit in milliseconds; each visit built by visit() takes it, and its end is
     * mStart plus two hours.
     */
    private long mStart;
    /** The visitors added below the first one: their name and phone fields. */
    private final List<EditText[]> mMoreVisitors = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, VisitorRegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_register);
        ButterKnife.bind(this);
        // getUserId must hold a decimal number; Long.parseLong throws otherwise.
        mHost = new UserVo(Long.parseLong(AccountManager.getInstance().getUserId()), AccountManager.getInstance().getName());
        showHost();
        // Rounds up to the next whole hour: a time of 37,200,000 ms divided by 3,600,000 gives 10,
        // plus one is 11, so the start is 39,600,000; a time exactly on the hour also moves one
        // hour ahead and never stays at the current instant.
        setStart((AccountManager.getInstance().getNowTime() / HOUR + 1) * HOUR);
        findViewById(R.id.start_time_tv).setOnClickListener(v -> {
            TimePickerDialog dialog = new TimePickerDialog(this, this::setStart, "yyyy-MM-dd HH:mm");
            dialog.show();
            // Set after show so that the picker opens on the current start.
            dialog.setSelectedTime(mStart);
        });
        mCompositeSubscription.add(mManager.getVisitConf().compose(TransformUtils.schedule()).subscribe(conf -> {
            mConf = conf;
            // Until this load succeeds, the identity field keeps its layout visibility and
            // onClickConfirm skips the identity check.
            mIdCardLayout.setVisibility(conf.getNeedIdentifyCard() ? View.VISIBLE : View.GONE);
            if (conf.getAddressList() != null && !conf.getAddressList().isEmpty()) {
                mTvVisitAddress.setText(conf.getAddressList().get(0));
            }
        }, this::onError));
    }

    /**
     * Shared failure path of the settings load and the bookings: ErrorCodeUtil maps the error to a
     * message shown as a toast.
     */
    private void onError(Throwable throwable) {
        ErrorCodeUtil.handleVisitor(throwable, (code, msg) -> ToastUtil.show(this, msg));
    }

    /**
     * Only the start is stored; the end label is derived two hours later, the same way visit()
     * derives each end time.
     */
    private void setStart(long start) {
        mStart = start;
        ((TextView) findViewById(R.id.start_time_tv)).setText(TimeUtils.formatToMinute(start));
        ((TextView) findViewById(R.id.end_time_tv)).setText(TimeUtils.formatToMinute(start + 2 * HOUR));
    }

    private void showHost() {
        mImgHeadUser.setAvatar(mHost.name, String.valueOf(mHost.uid));
        ((TextView) findViewById(R.id.tv_head_user)).setText(mHost.name);
    }

    /**
     * visit() reads each added field when booking and joins it after the first car number.
     */
    void addCar() {
        EditText car = new EditText(this);
        car.setHint(R.string.visitor_car_hint);
        mLlCarContainer.addView(car);
    }

    /** One visit a visitor, each with the same host, time, address and purpose. */
    void onClickConfirm() {
        // The first visitor comes from the fixed fields, the rest in the order they were added.
        List<VisitDetail> visits = new ArrayList<>();
        visits.add(visit(mNameEt, mPhoneEt));
        for (EditText[] more : mMoreVisitors) {
            visits.add(visit(more[0], more[1]));
        }
        // A single visitor with an empty name or phone stops the whole confirm before anything is
        // sent.
        for (VisitDetail visit : visits) {
            if (TextUtils.isEmpty(visit.getName()) || TextUtils.isEmpty(visit.getPhone())) {
                toast(R.string.visitor_name_phone_required);
                return;
            }
        }
        // Checks only the single identity field, which belongs to the first visitor.
        if (mConf != null && mConf.getNeedIdentifyCard() && TextUtils.isEmpty(mEtIdentity.getText().toString().trim())) {
            toast(R.string.visitor_identity_required);
            return;
        }
        // concatMap books the visits one at a time in order, and toList waits for all of them; if
        // one booking fails the stream errors, later visitors are not sent, and visits already
        // booked are not undone.
        mCompositeSubscription.add(io.reactivex.Observable.fromIterable(visits)
                .concatMap(mManager::addVisit)
                .toList()
                .compose(TransformUtils.schedule())
                .subscribe(infos -> {
                    // Opens only the first visit's detail, with position -1 and no orgId, so the
                    // detail screen looks the visit up in the current organization.
                    VisitorDetailActivity.start(this, infos.get(0).getDid(), infos.get(0).getVerificationCode(), -1);
                    finish();
                }, this::onError));
    }

    private VisitDetail visit(EditText name, EditText phone) {
        VisitDetail visit = new VisitDetail();
        visit.setName(name.getText().toString().trim());
        visit.setPhone(phone.getText().toString().trim());
        // Company, cars and identity appear once on the screen and go only to the first visitor;
        // added visitors carry their name and phone plus the shared fields.
        if (name == mNameEt) {
            visit.setCompany(mEtCompany.getText().toString().trim());
            StringBuilder cars = new StringBuilder(mEtCarNum.getText().toString().trim());
            for (int i = 0; i < mLlCarContainer.getChildCount(); i++) {
                View child = mLlCarContainer.getChildAt(i);
                // Empty fields are skipped, and a comma is added only when something comes before:
                // "A1" then "B2" gives "A1,B2", while an empty first field with "B2" gives "B2".
                if (child != mEtCarNum && child instanceof EditText && ((EditText) child).length() > 0) {
                    cars.append(cars.length() > 0 ? "," : "").append(((EditText) child).getText().toString().trim());
                }
            }
            visit.setCarNum(cars.toString());
            visit.setIdentity(mEtIdentity.getText().toString().trim());
        }
        visit.setHostUid(String.valueOf(mHost.uid));
        visit.setHostName(mHost.name);
        visit.setStartTime(mStart);
        visit.setEndTime(mStart + 2 * HOUR);
        // Address and purpose are taken from the labels as shown, so an unset one is sent with
        // whatever text the label holds.
        visit.setAddress(mTvVisitAddress.getText().toString());
        visit.setPurpose(mTvVisitIntent.getText().toString());
        return visit;
    }

    void onSelectAttenders() {
        SelectPersonActivity.startOrgBranchActivityForResult(this, AccountManager.getInstance().getCurrentOrgId(), null,
                mAttenders, SelectPersonActivity.DEFAULT_COUNT, REQUEST_ATTENDERS);
    }

    /**
     * Preselects the current host and allows one pick; the answer comes back under REQUEST_HOST.
     */
    void onSelectHead() {
        ArrayList<UserVo> selected = new ArrayList<>();
        selected.add(mHost);
        SelectPersonActivity.startOrgBranchActivityForResult(this, AccountManager.getInstance().getCurrentOrgId(), null,
                selected, 1, REQUEST_HOST);
    }

    @OnClick({R.id.tv_history, R.id.select_phone_layout, R.id.ll_add_visitor, R.id.ll_visit_address, R.id.ll_visit_intent,
            com.belrebex.push.R.id.back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_history) {
            VisitRecordsActivity.start(this);
        } else if (id == R.id.select_phone_layout) {
            // the system's contact picker hands back a phone number
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PHONE);
        } else if (id == R.id.ll_add_visitor) {
            addVisitor();
        } else if (id == R.id.ll_visit_address) {
            AddressListDialog.startForResult(this, REQUEST_ADDRESS,
                    mConf == null || mConf.getAddressList() == null ? new ArrayList<>() : mConf.getAddressList());
        } else if (id == R.id.ll_visit_intent) {
            choosePurpose();
        } else if (id == com.belrebex.push.R.id.back) {
            finish();
        }
    }

    private void addVisitor() {
        View row = getLayoutInflater().inflate(R.layout.visitor_register_more, mLlVisitorContainer, false);
        // The row's own name and phone fields; the delete button removes this array from
        // mMoreVisitors.
        EditText[] fields = {row.findViewById(R.id.name_et), row.findViewById(R.id.phone_et)};
        mMoreVisitors.add(fields);
        row.findViewById(R.id.ll_delete_visitor).setOnClickListener(v -> {
            // Arrays compare by identity, so deleting one row never drops another visitor who has
            // the same text.
            mMoreVisitors.remove(fields);
            mLlVisitorContainer.removeView(row);
        });
        mLlVisitorContainer.addView(row);
    }

    private void choosePurpose() {
        // Purposes come from the loaded settings, so the list is empty until the load succeeds.
        List<VisitPurpose> purposes = mConf == null || mConf.getPurposeList() == null ? new ArrayList<>() : mConf.getPurposeList();
        String[] names = new String[purposes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = purposes.get(i).getPurpose();
        }
        // A one-slot array lets the click lambda reach the dialog that is still being constructed.
        CommonListDialog[] dialog = new CommonListDialog[1];
        dialog[0] = new CommonListDialog(this, names, (parent, v, position, id) -> {
            mTvVisitIntent.setText(names[position]);
            dialog[0].dismiss();
        });
        dialog[0].show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ADDRESS) {
            mTvVisitAddress.setText(data.getStringExtra(AddressListDialog.RESULT_ADDRESS));
        } else if (requestCode == REQUEST_HOST || requestCode == REQUEST_ATTENDERS) {
            @SuppressWarnings("unchecked")
            ArrayList<UserVo> users = (ArrayList<UserVo>) data.getSerializableExtra("userList");
            if (users == null || users.isEmpty()) {
                return;
            }
            if (requestCode == REQUEST_HOST) {
                // The host picker allows one pick, so only the first user is taken.
                mHost = users.get(0);
                showHost();
            } else {
                mAttenders = users;
                attendMemberItem.setSelectMember(users);
            }
        } else if (requestCode == REQUEST_PHONE && data.getData() != null) {
            readPhone(data.getData());
        }
    }

    private void readPhone(Uri uri) {
        // Queries only the number column; try-with-resources closes the cursor, and a null cursor
        // or an empty result leaves the field unchanged.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Spaces are removed, so a number shown as "12 34 56" is stored as "123456"; only
                // the first visitor's phone is filled.
                mPhoneEt.setText(cursor.getString(0).replace(" ", ""));
            }
        }
    }
}
