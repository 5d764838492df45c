/*
 * Builds a new activity from the form and publishes it. The types arrive through
 * ActivityFilterPresenter into onGetTypeList. The three times live in mTimes and are changed
 * through date and time dialogs. Picked attachment paths pile up in mAttachPaths. publish checks
 * the form, then uploadAttachments sends the files one after another and adds each file's link to
 * the content. After the last file, create sends the activity through ActivityManager, opens its
 * detail and closes this screen.
 */
package com.belrebex.qoffice.biz.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.protocol.activitysrv.ActivityInfo;
import com.belrebex.qoffice.biz.activity.data.ActivityManager;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;
import com.belrebex.qoffice.biz.activity.presenter.ActivityFilterPresenter;
import com.belrebex.qoffice.biz.activity.presenter.ActivityFilterView;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Creates or edits a company activity: its type, title and content (with attachments, kept in the user's
 * cloud disk and linked in the content), the start, end and sign-up deadline, the place and the number of
 * people who may sign up. Published, it opens the activity's detail.
 */
public class CreateOrEditActivityActivity extends AppBaseActivity<ActivityFilterPresenter> implements ActivityFilterView {
    /**
     * Request code for the file picker's result.
     */
    private static final int REQUEST_ATTACH = 1;
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 3600 * 1000L;

    FontIcon backFi;
    TextView titleTv;
    TextView rightTv;
    TextView typeTitleTv;
    TextView typeTv;
    FontIcon typeArrowIv;
    RelativeLayout typeLayout;
    EditText titleEt;
    LinearLayout titleLayout;
    SmileEditText contentEt;
    TextView addAttachTv;
    LinearLayout inputLayout;
    LinearLayout attachFileLayout;
    TextView startTimeTv;
    LinearLayout startTimeLayout;
    TextView endTimeTv;
    LinearLayout endTimeLayout;
    TextView signTimeTv;
    LinearLayout signTimeLayout;
    TextView departmentTv;
    LinearLayout departmentLayout;
    SelectMemberView recorderView;
    EditText personLimitEt;
    LinearLayout personLimitLayout;
    CustomScrollView scrollView;
    CommonItemView locationLayout;
    TextView departmentNumTv;

    /**
     * Empty until onGetTypeList runs; while it is empty, chooseType shows nothing.
     */
    private final List<ActivityTypeVO> mTypes = new ArrayList<>();
    private final List<String> mAttachPaths = new ArrayList<>();
    /**
     * Null until a type is picked in chooseType; publish refuses to go on while it is null.
     */
    private ActivityTypeVO mType;
    /** start, end and sign-up deadline */
    private final long[] mTimes = new long[3];

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CreateOrEditActivityActivity.class));
    }

    @Override
    public ActivityFilterPresenter createPresenter() {
        return new ActivityFilterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_edit_activity);
        ButterKnife.bind(this);
        titleTv.setText(R.string.activity_create);
        // tomorrow 9:00 to 11:00, sign-ups until it starts
        Calendar start = Calendar.getInstance();
        // Calendar.add rolls over the month end, so on the 31st the start falls on the 1st of the
        // next month.
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        mTimes[0] = start.getTimeInMillis();
        // 2 * HOUR is 7,200,000 ms, so a 9:00 start gives an 11:00 end.
        mTimes[1] = mTimes[0] + 2 * HOUR;
        mTimes[2] = mTimes[0];
        showTimes();
        recorderView.setSubTitle(getString(R.string.activity_recorder));
        // The leading "0" lets an empty id parse as 0 instead of throwing; "0" + 42 is "042",
        // which parses to 42.
        recorderView.setSelectMember(Collections.singletonList(new UserVo(Long.parseLong("0" + AccountManager.getInstance().getUserId()),
                AccountManager.getInstance().getName())));
        departmentTv.setText(R.string.all_member);
        typeLayout.setOnClickListener(v -> chooseType());
        startTimeLayout.setOnClickListener(v -> pickTime(0));
        endTimeLayout.setOnClickListener(v -> pickTime(1));
        signTimeLayout.setOnClickListener(v -> pickTime(2));
        // The call is asynchronous, so the type list stays empty for a short while after the
        // screen opens.
        getPresenter().getOrgTypeList();
    }

    @Override
    public void onGetTypeList(List<ActivityTypeVO> list) {
        mTypes.clear();
        mTypes.addAll(list);
    }

    private void chooseType() {
        if (mTypes.isEmpty()) {
            return;
        }
        // Names are built in the order of mTypes, so the tapped position indexes mTypes directly.
        List<String> names = new ArrayList<>();
        for (ActivityTypeVO type : mTypes) {
            names.add(type.getName());
        }
        ListDialog dialog = new ListDialog(this, names);
        dialog.setOnItemListener((android.widget.AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            dialog.dismiss();
            mType = mTypes.get(position);
            typeTv.setText(mType.getName());
        });
        dialog.show();
    }

    /**
     * which picks the slot in mTimes: 0 is the start, 1 the end and 2 the sign-up deadline. The
     * date dialog opens first and its choice opens the time dialog. Both start from the slot's
     * current value, and the slot changes only after a time is chosen.
     */
    private void pickTime(int which) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mTimes[which]);
        new DatePickerDialog(this, (view, year, month, day) -> new TimePickerDialog(this, (timeView, hour, minute) -> {
            // Seconds are set to 0, so a chosen 14:30 is stored as 14:30:00.
            calendar.set(year, month, day, hour, minute, 0);
            mTimes[which] = calendar.getTimeInMillis();
            showTimes();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimes() {
        startTimeTv.setText(TimeUtils.formatToMinute(mTimes[0]));
        endTimeTv.setText(TimeUtils.formatToMinute(mTimes[1]));
        signTimeTv.setText(TimeUtils.formatToMinute(mTimes[2]));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.belrebex.push.R.id.back) {
            finish();
        } else if (id == R.id.add_attach_tv) {
            // Picked files come back in onActivityResult under REQUEST_ATTACH.
            DiskUploadSelectActivity.startActivityResult(this, 9, REQUEST_ATTACH);
        } else if (id == R.id.right_tv) {
            publish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each pick adds to the earlier ones, so picking the same file twice keeps two entries and
        // uploads it twice.
        if (requestCode == REQUEST_ATTACH && resultCode == RESULT_OK && data != null && data.getStringArrayExtra("paths") != null) {
            for (String path : data.getStringArrayExtra("paths")) {
                mAttachPaths.add(path);
                TextView item = new TextView(this);
                item.setText(new File(path).getName());
                attachFileLayout.addView(item);
            }
        }
    }

    /**
     * Checks run in order and only the first failure is shown. An end equal to the start counts as
     * an error, so 9:00 to 9:00 is refused.
     */
    private void publish() {
        String title = titleEt.getText().toString().trim();
        if (mType == null) {
            ToastUtil.show(this, getString(R.string.activity_type_empty));
        } else if (TextUtils.isEmpty(title)) {
            ToastUtil.show(this, getString(R.string.activity_title_empty));
        } else if (mTimes[1] <= mTimes[0]) {
            ToastUtil.show(this, getString(R.string.activity_time_error));
        } else {
            // The progress dialog stays up across all the uploads and the create call. It is
            // hidden only on a failure or after the result.
            showProgressDialog();
            uploadAttachments(0, new StringBuilder(contentEt.getText().toString().trim()), title);
        }
    }

    /** The attachments go to the user's cloud disk one by one; each one's link is added to the content. */
    private void uploadAttachments(int index, StringBuilder content, String title) {
        // With no attachments, index 0 equals the size and the activity is created at once. Each
        // next upload starts from the previous one's callback, so files go up one at a time, in
        // the order they were picked.
        if (index == mAttachPaths.size()) {
            create(title, content.toString());
            return;
        }
        File file = new File(mAttachPaths.get(index));
        DownloadManager.getInstance().upload(AccountManager.getInstance().getCurrentOrgId(), 1, 0, 0, file.getName(), file.getPath(), result -> {
            // On the first failed upload the dialog is hidden and the chain stops, so no activity
            // is created.
            if (!result.getFirst()) {
                hideProgressDialog();
                ToastUtil.show(this, getString(R.string.activity_attach_failed, file.getName()));
                return;
            }
            // Content "Bring shoes" with a.pdf becomes "Bring shoes", a line break, then the
            // activity_attachment text filled with "a.pdf" and the uploaded url.
            content.append('\n').append(getString(R.string.activity_attachment, file.getName(), result.getSecond().url));
            uploadAttachments(index + 1, content, title);
        });
    }

    /**
     * The sign-up deadline and the person limit go to the server next to the ActivityInfo, not
     * inside it.
     */
    private void create(String title, String content) {
        ActivityInfo info = new ActivityInfo();
        info.setTitle(title);
        info.setTypeId(mType.getId());
        info.setStartTime(mTimes[0]);
        info.setEndTime(mTimes[1]);
        EditText location = findViewById(R.id.location_et);
        info.setAddress(location.getText().toString().trim());
        info.setContent(content);
        int limit = 0;
        try {
            // An empty or non-numeric field leaves the limit at 0, which ActivityManager treats as
            // no limit; "30" gives 30.
            limit = Integer.parseInt(personLimitEt.getText().toString().trim());
        } catch (NumberFormatException ignored) {
            // empty: no limit
        }
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        mCompositeSubscription.add(new ActivityManager().createActivity(orgId, info, mTimes[2], limit)
                .compose(TransformUtils.schedule())
                .subscribe(activityId -> {
                    hideProgressDialog();
                    ActivityDetailActivity.startActivity(this, activityId);
                    setResult(RESULT_OK);
                    finish();
                }, throwable -> {
                    hideProgressDialog();
                    ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg));
                }));
    }
}
