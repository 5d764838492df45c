/*
 * First step of personal verification. The user enters a name and ID number, picks an ID validity
 * start date, and chooses a span of 5, 10 or 20 years or long-term. The result is shown as a
 * start-to-end range. Picking a span or a start date recomputes endTime through calEndTime, which
 * keeps startTime, endTime and validTime in step. Submitting validates the form and sends the
 * dates to the server. On success this activity closes and AuthenticationFaceActivity opens. A
 * back press reports code 104 through AuthenticationManager.
 */
package com.belrebex.qoffice.biz.setting.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RegUtils;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.widget.CursorEditText;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.base.net.NetHelper;
import com.belrebex.base.net.SimpleRXCallback;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.Calendar;

/**
 * 个人实名认证第一步，填写用户名、身份证、有效期
 */
public class AuthenticationActivity extends AppBaseActivity {

    /**
     * Read only when the user submits. The field values are not checked while typing.
     */
    private CursorEditText etName;
    private CursorEditText etIdNum;

    private TextView tvFive;
    private TextView tvTen;
    private TextView tvTwenty;
    private TextView tvForever;
    private TextView tvValidTime;
    private TextView tvSubmit;

    /**
     * Span in years added to the start date. The value 1000 marks the long-term option: the range
     * shows "长期" instead of an end date, and the start date is also sent as the end date.
     */
    private int validTime = 5;
    /**
     * Chosen start date from the picker, in a layout that is read back by fixed positions 0-4, 5-7
     * and 8-10. It stays empty until a date is picked, and submission is refused while it is
     * empty.
     */
    private String startTime;
    /**
     * Start date plus validTime years, in the same layout as startTime. It is an empty string for
     * the long-term option, so it must not be sliced in that case.
     */
    private String endTime;

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        etName = (CursorEditText) findViewById(R.id.et_user_name);
        etIdNum = (CursorEditText) findViewById(R.id.et_id_num);

        tvFive = (TextView) findViewById(R.id.tv_five_year);
        tvTen = (TextView) findViewById(R.id.tv_ten_year);
        tvTwenty = (TextView) findViewById(R.id.tv_twenty_year);
        tvForever = (TextView) findViewById(R.id.tv_forever_year);

        tvValidTime = (TextView) findViewById(R.id.tv_valid_time);
        tvSubmit = (TextView) findViewById(R.id.authentication_submit);

        // The activity is the click listener for all six views, and onClick dispatches on the view
        // id.
        tvSubmit.setOnClickListener(this);
        tvValidTime.setOnClickListener(this);

        tvFive.setOnClickListener(this);
        tvTen.setOnClickListener(this);
        tvTwenty.setOnClickListener(this);
        tvForever.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.authentication_submit:
                authOfPerson();
                break;
            case R.id.tv_five_year:
                setTimeChangeUI(5);
                break;
            case R.id.tv_ten_year:
                setTimeChangeUI(10);
                break;
            case R.id.tv_twenty_year:
                setTimeChangeUI(20);
                break;
            case R.id.tv_forever_year:
                // The value 1000 is the long-term marker that calEndTime and authOfPerson check
                // for.
                setTimeChangeUI(1000);
                break;
            case R.id.tv_valid_time:
                setDate();
                break;
        }
    }

    /**
     * Highlights only the button whose span equals time and resets the other three. If a start
     * date already exists, it then rebuilds a Calendar from startTime so the end date follows the
     * new span.
     */
    private void setTimeChangeUI(int time) {
        validTime = time;
        if (validTime == 5) {
            tvFive.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvFive.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_brand));
        } else {
            tvFive.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
            tvFive.setBackground(ContextCompat.getDrawable(this, R.drawable.white_gray_5dp));
        }

        if (validTime == 10) {
            tvTen.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvTen.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_brand));
        } else {
            tvTen.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
            tvTen.setBackground(ContextCompat.getDrawable(this, R.drawable.white_gray_5dp));
        }

        if (validTime == 20) {
            tvTwenty.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvTwenty.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_brand));
        } else {
            tvTwenty.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
            tvTwenty.setBackground(ContextCompat.getDrawable(this, R.drawable.white_gray_5dp));
        }

        if (validTime == 1000) {
            tvForever.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvForever.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_brand));
        } else {
            tvForever.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
            tvForever.setBackground(ContextCompat.getDrawable(this, R.drawable.white_gray_5dp));
        }

        // Before any start date is picked, only the buttons change. The range text is first filled
        // in by the picker callback in setDate.
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        // MONTH in Calendar is zero-based, hence the minus one. For example, "2021-07-04" sets
        // month 6.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(startTime.substring(0, 4)));
        calendar.set(Calendar.MONTH, Integer.parseInt(startTime.substring(5, 7)) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(startTime.substring(8, 10)));

        calEndTime(calendar);
        // For long-term, endTime is empty, so the literal "长期" is passed as the second argument of
        // start_to_end instead.
        tvValidTime.setText(getString(R.string.start_to_end, startTime, validTime == 1000 ? "长期" : endTime));
    }

    /**
     * Opens the date picker at the current start date, or at today if none is set yet.
     */
    private void setDate() {
        Calendar calendar = Calendar.getInstance();
        if (!StringUtils.isNull(startTime)) {
            calendar.set(Calendar.YEAR, Integer.parseInt(startTime.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(startTime.substring(5, 7)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(startTime.substring(8, 10)));
        } else {
            calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DATE));
        }
        // The picker returns a yyyy-MM-dd string and allows years from 1900 up to 50 years past
        // the current year.
        TimePickerDialog dateTiemePicKDialog = new TimePickerDialog(this,
                "yyyy-MM-dd", new TimePickerDialog.onTimeSelectedInterface() {

            @Override
            public void onTimeSelected(String time) {
                DataClick.onEvent(EventConstant.contacts_PI_birth_confirm_click);
                // A picked string that fails to parse is caught here and printed. In that case the
                // displayed range is not updated.
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
                    calendar.set(Calendar.MONTH, Integer.parseInt(time.substring(5, 7)) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(time.substring(8, 10)));
                    calendar.set(Calendar.HOUR_OF_DAY, 1);
                    // startTime is set before calEndTime runs, because calEndTime moves this same
                    // calendar forward by validTime years.
                    startTime = TimeUtils.sFormatToDay.format(calendar.getTime());

                    calEndTime(calendar);
                    tvValidTime.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, R.color.c_dark));
                    tvValidTime.setText(getString(R.string.start_to_end, startTime, validTime == 1000 ? "长期" : endTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, calendar, 1900, Calendar.getInstance().get(Calendar.YEAR) + 50);
        dateTiemePicKDialog.show();
    }

    /**
     * Checks the name, then the ID number, then the start date. It stops with a toast at the first
     * failure, so the request is only sent when all three pass.
     */
    private void authOfPerson() {
        final String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, R.string.authentication_name_empty);
            return;
        }

        final String cardId = etIdNum.getText().toString();
        // Accepts exactly 18 digits, or 17 digits followed by X or x. For example, 17 digits plus
        // "X" passes, while a 15-digit number fails.
        if (!RegUtils.match(cardId, "(^[0-9]{18}$)|(^[0-9]{17}(X|x)$)")) {
            ToastUtil.show(this, R.string.authentication_id_empty);
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.show(this, R.string.authentication_start_time_empty);
            return;
        }
        // Drops the separators by position. For example, "2020-03-15" becomes "20200315".
        String startDate = startTime.substring(0, 4) + startTime.substring(5, 7) + startTime.substring(8, 10);
        // For long-term, the end date sent is the start date, because endTime is an empty string
        // there and slicing it would throw.
        String endDate = validTime == 1000 ? startDate : endTime.substring(0, 4) + endTime.substring(5, 7) + endTime.substring(8, 10);
        String uid = AccountManager.getInstance().getUserId();
        // This dialog cannot be cancelled and is hidden in complete().
        showProgressDialog("认证中", false);
        // The returned string is ignored. finish() runs before the face step opens, so pressing
        // back there does not return to this form.
        NetHelper.netRequest(mCompositeSubscription, ServiceManager.getInstance().getLoginManager().authenticationID(uid, name, cardId, startDate, endDate), new SimpleRXCallback<String>() {
            @Override
            public void success(String faceId) {
                finish();
                AuthenticationFaceActivity.startActivity(AuthenticationActivity.this, name, cardId);
            }

            @Override
            public void error(Throwable throwable) {
                // The form stays open with its entered values, so the user can retry.
                ToastUtil.show(AuthenticationActivity.this, throwable.getMessage());
            }

            @Override
            public void complete() {
                hideLoading();
            }
        });
    }

    /**
     * Adds validTime years to the passed calendar in place; both callers build a fresh one for
     * this. If the day of month shrank, it moves forward one day. That only happens when 29
     * February lands in a non-leap year and is clamped to the 28th: 2020-02-29 plus 5 years gives
     * 2025-02-28, then 2025-03-01.
     */
    private void calEndTime(Calendar today) {
        if (validTime == 1000) {
            endTime = "";
            return;
        }
        int day = today.get(Calendar.DAY_OF_MONTH);
        today.add(Calendar.YEAR, validTime);
        if (today.get(Calendar.DAY_OF_MONTH) < day) {
            today.add(Calendar.DAY_OF_MONTH, 1);
        }
        endTime = TimeUtils.sFormatToDay.format(today.getTime());
    }

    /**
     * A successful submit closes the activity with finish() and never calls this method, so code
     * 104 is reported only when the user backs out.
     */
    @Override
    public void onBackPressed() {
        AuthenticationManager.getInstance().setCallBack(false, "取消实名认证", 104);
        super.onBackPressed();
    }
}
