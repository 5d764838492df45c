/*
 * Sends an immediate reminder about one meeting to members chosen from a candidate list, using the
 * meeting id and candidates passed in the starting intent. Text edits, the message and phone
 * toggles, and member picks each write straight into one ForceRemindVO as they happen. create()
 * only validates that object and passes it with the meeting id to the presenter's immediateWarn.
 * onImmediateWarnSuccess, from ForceRemindView, shows a toast and closes the screen.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.push.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.workbench.meetremind.presenter.ForceRemindPresenter;
import com.belrebex.qoffice.biz.workbench.meetremind.presenter.ForceRemindView;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.ForceRemindVO;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.NotifyWayItemView;

import java.util.List;

public class ForceRemindActivity extends SwipeBackActivity<ForceRemindPresenter> implements ForceRemindView {

    /**
     * Request code for the member picker. onActivityResult matches it to pick up the returned
     * selection.
     */
    private static final int REQUEST_CODE_SELECT_MEMBER = 20000;

    /**
     * Upper bound on the reminder text length. Both the counter coloring and create()'s length
     * check use it.
     */
    public static final int CONTENT_MAX_LIMIT = 30;

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(com.belrebex.uban.R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.uban.R.id.content_et)
    SmileEditText contentEt;
    @BindView(com.belrebex.uban.R.id.text_limit_tv)
    TextView textLimitTv;
    @BindView(com.belrebex.uban.R.id.notify_layout)
    NotifyWayItemView notifyLayout;
    @BindView(com.belrebex.uban.R.id.select_member_view)
    SelectMemberView selectMemberView;
    @BindView(com.belrebex.uban.R.id.scroll_view)
    CustomScrollView scrollView;

    private List<PinyinMemberAble> members;

    /**
     * Holds everything the user has entered so far. It is created with the activity, so the notify
     * flags start from its own defaults.
     */
    private ForceRemindVO forceRemindVO = new ForceRemindVO();

    private long meetingId;


    /**
     * The caller receives the result under requestCode. members goes through IntentWrapper, and
     * onCreate reads it back with the same key.
     */
    public static void startActivity(Activity activity, long meetingId, List<PinyinMemberAble> members, int requestCode) {
        Intent intent = new Intent(activity, ForceRemindActivity.class);
        intent.putExtra("meetingId", meetingId);
        IntentWrapper.putExtra(intent, "members", members);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public ForceRemindPresenter createPresenter() {
        return new ForceRemindPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.setPushAnimationTheme(this);
        super.onCreate(savedInstanceState);

        members = (List<PinyinMemberAble>) IntentWrapper.getExtra(getIntent(), "members");
        // -1 is the default when no id was passed, and the check that follows rejects it.
        meetingId = getIntent().getLongExtra("meetingId", -1);

        // Without candidate members or a valid id, the screen closes right away, before any
        // listener or view is set up.
        if (CollectionsUtil.isEmpty(members) || meetingId < 0) {
            finish();
            return;
        }

        // Listeners are attached before setText, so the watcher fires for the default text and
        // stores it as the first warnContent. If these lines were swapped, create() would see
        // empty content until the user typed.
        initListener();
        contentEt.setText(com.belrebex.uban.R.string.meet_force_remind_hint);
        contentEt.setSelection(contentEt.length());
        // The toggle view is drawn from the VO's current flags so that the screen and the data
        // start out matching.
        notifyLayout.updateUI(forceRemindVO.msgRemind(), forceRemindVO.phoneRemind());
    }

    private void initListener() {
        setOnClickListener(backFi, view -> onBackPressed());
        setOnClickListener(rightTv, view -> create());
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter text is built from the current length and the limit. numText's digit
                // count goes to colorString: for example, 31 characters gives "31", so 2, and
                // because 31 > 30 the caution color is used instead of c_dark.
                String text = getString(com.belrebex.base.R.string.hint_content_length, editable.length(), CONTENT_MAX_LIMIT);
                String numText = "" + editable.length();
                if (editable.length() > CONTENT_MAX_LIMIT) {
                    CharSequence spanText = StringUtils.colorString(text, numText.length(), getResources().getColor(R.color.c_caution), getResources().getColor(R.color.c_gray4));
                    textLimitTv.setText(spanText);
                } else {
                    CharSequence spanText = StringUtils.colorString(text, numText.length(), getResources().getColor(R.color.c_dark), getResources().getColor(R.color.c_gray4));
                    textLimitTv.setText(spanText);
                }

                // Every edit overwrites warnContent, so the VO always holds the full current text.
                forceRemindVO.setWarnContent(editable.toString());

            }
        });

        // Each toggle callback copies its flag into the VO and returns true.
        notifyLayout.setListener(aBoolean -> {
            forceRemindVO.setMsgRemind(aBoolean);
            return true;
        }, aBoolean -> {
            forceRemindVO.setPhoneRemind(aBoolean);
            return true;
        });

        setOnClickListener(selectMemberView, view -> {
            // Passes both the candidates and the current selection. The picked list comes back
            // through onActivityResult.
            CommonSearchActivity.startActivity(this, members, forceRemindVO.getWarnMembers(), REQUEST_CODE_SELECT_MEMBER);
        });
    }

    private void create() {
        // Checks run in order (empty text, text over 30 characters, no members). The first failure
        // shows its toast and stops. Exactly 30 characters passes.
        if (StringUtils.isEmpty(forceRemindVO.getWarnContent())) {
            showToast(getString(com.belrebex.uban.R.string.meet_force_remind_no_content));
            return;
        }

        if (forceRemindVO.getWarnContent().length() > CONTENT_MAX_LIMIT) {
            showToast(getString(com.belrebex.uban.R.string.meet_force_remind_long_content));
            return;
        }

        if (CollectionsUtil.isEmpty(forceRemindVO.getWarnMembers())) {
            showToast(getString(com.belrebex.uban.R.string.meet_force_remind_no_member));
            return;
        }

        getPresenter().immediateWarn(meetingId, forceRemindVO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the earlier selection as it was.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_SELECT_MEMBER) {
            // The returned list replaces the earlier selection as a whole, and the member view is
            // then redrawn from the VO.
            forceRemindVO.setWarnMembers((List<PinyinMemberAble>) IntentWrapper.getExtra(data, "selectList"));
            selectMemberView.setMemberAbles(forceRemindVO.getWarnMembers());
        }
    }

    @Override
    public void onImmediateWarnSuccess() {
        showToast("已发送提醒");
        finish();
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_meet_force_remind;
    }
}
