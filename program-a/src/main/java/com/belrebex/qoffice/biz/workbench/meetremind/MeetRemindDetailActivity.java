/*
 * Shows one meeting, fetched by id from TeamScheduleManager, as a list of label and value rows
 * with its comments after them, and lets the viewer answer it, comment on it or manage it. load()
 * fetches the detail, and show() rebuilds mRows and the buttons' visibility from it. show() then
 * starts loadComments(), which replaces every row past mDetailRows, while the adapter only reads
 * mRows. onClick ignores every tap but back until the first load has set mVo. Answers go through
 * reply(), which reloads; cancel and edit set RESULT_OK for the caller and reload; a sent comment
 * is posted from onActivityResult and reloads only the comments.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentMapper;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.reportform.data.ReportManagerImp;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议详情（签到、拒绝、强提醒）: the meeting's lines (the members' one opens their answers) and its
 * comments (评论 opens the composer); a member who has not signed in is asked to (sign in, read,
 * later) and may refuse; the creator may edit, cancel, delete and remind members at once.
 */
public class MeetRemindDetailActivity extends AppBaseActivity {
    /**
     * Request codes for the screens started from onClick; onActivityResult acts only on
     * REQUEST_EDIT and REQUEST_COMMENT results.
     */
    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_FORCE = 2;
    private static final int REQUEST_COMMENT = 3;
    /** The detail's own lines (with a line per attachment, {label, name, link}); the comments follow them. */
    private int mDetailRows;

    /**
     * These views must be set before onCreate's own code runs, because it uses titleTv,
     * signDialogRootLayout and recyclerView straight after super.onCreate.
     */
    FontIcon backFi;
    TextView titleTv;
    FontIcon moreFi;
    TextView smallSignTv;
    TextView bigSignTv;
    TextView laterSignTv;
    LinearLayout signDialogRootLayout;
    LinearLayout bottomContainer;
    LinearLayout bottomLayout;
    View bottomTopLine;
    TextView refuseTv;
    View refuseVerticalLine;
    TextView commentTv;
    AutoLoadRecyclerView recyclerView;
    TextView cancelTv;
    View cancelVerticalLine;
    TextView editTv;
    View editVerticalLine;
    View staffMarkTv;
    TextView forceRemindTv;
    View forceRemindVerticalLine;

    /**
     * mId and mSigh come from the intent extras. mSigh is reset to 0 after any answer, so a reload
     * does not ask a status-1 member to sign in again.
     */
    private long mId;
    private int mSigh;
    /**
     * Null until the first detail arrives, and onClick relies on that to ignore early taps.
     */
    private MeetInviteVo mVo;
    /**
     * Each row is {label, value}, or {label, name, link} for an attachment. The detail rows come
     * first (mDetailRows of them), then one row per comment.
     */
    private final List<String[]> mRows = new ArrayList<>();
    /**
     * The comment draft handed to the composer; it is replaced by whatever the composer returns
     * and is reset only after a comment is sent.
     */
    private CommentObject mCommentObject = new CommentObject();

    /**
     * sigh 1 makes the sign-in prompt appear also for a member whose status is already 1; any
     * other value prompts only at status 0.
     */
    public static void startActivityForSigh(Context context, long id, int sigh) {
        Intent intent = new Intent(context, MeetRemindDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sigh", sigh);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_meet_remind_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getLongExtra("id", 0);
        mSigh = getIntent().getIntExtra("sigh", 0);
        titleTv.setText(R.string.wb_meeting_detail);
        // Hidden until show() decides whether the current user must be asked.
        signDialogRootLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_wb_detail_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.wb_label_tv)).setText(mRows.get(position)[0]);
                ((TextView) holder.itemView.findViewById(R.id.wb_value_tv)).setText(mRows.get(position)[1]);
                // Row 4 is the members line built in show() and opens the members' answers. A
                // three-element row is an attachment. Other rows, comments included, get null, so
                // a recycled holder loses the listener it had before.
                String[] row = mRows.get(position);
                holder.itemView.setOnClickListener(position == 4 ? v -> MeetMembersStatusActivity.startActivityFromMeet(
                        MeetRemindDetailActivity.this, mVo) : row.length == 3 ? v -> openAttachment(row) : null);
            }

            @Override
            public int getItemCount() {
                return mRows.size();
            }
        });
        load();
    }

    private TeamScheduleManager manager() {
        return ServiceManager.getInstance().getTeamScheduleManager();
    }

    private void load() {
        // A failed detail fetch shows the error and closes the screen, since nothing can be shown
        // without mVo.
        addDisposable(manager().getDetail(mId, MeetInviteVo.class).compose(TransformUtils.schedule()).subscribe(this::show, e -> {
            showToast(e.getMessage());
            finish();
        }));
    }

    /** The meeting's comments (CommentSrv, keyed by the meeting's id) under its lines, as "name: text". */
    private void loadComments() {
        addDisposable(ReportManagerImp.getInstance().getCommentList(String.valueOf(mId)).compose(TransformUtils.schedule())
                .subscribe(comments -> {
                    // Drops the comment rows of an earlier load, so a reload replaces them instead
                    // of adding a second copy; this depends on show() having set mDetailRows
                    // first.
                    while (mRows.size() > mDetailRows) {
                        mRows.remove(mDetailRows);
                    }
                    for (CommentInfo c : comments) {
                        mRows.add(new String[]{c.getUserName(), c.getContent()});
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }, e -> showToast(e.getMessage())));
    }

    /**
     * Finds the current user among the members by uid. It returns null when the list is null or
     * the user is not invited, and show() treats that as not a member.
     */
    private MeetInviteMemberVo me() {
        if (mVo.getMembers() != null) {
            for (MeetInviteMemberVo m : mVo.getMembers()) {
                if (m.getUid().equals(AccountManager.getInstance().getUserId())) {
                    return m;
                }
            }
        }
        return null;
    }

    private void show(MeetInviteVo vo) {
        mVo = vo;
        // Status 3 counts as refused and 2 as signed, and other statuses count only in the total;
        // for example, statuses 0, 2, 2, 3 give 4 members, 2 signed and 1 refused on the members
        // line.
        int signed = 0;
        int refused = 0;
        for (MeetInviteMemberVo m : vo.getMembers()) {
            if (m.getStatus() == 3) {
                refused++;
            } else if (m.getStatus() == 2) {
                signed++;
            }
        }
        // The order of the rows added below matters, because the adapter treats position 4 as the
        // members line.
        mRows.clear();
        mRows.add(new String[]{getString(R.string.wb_meeting_subject), vo.getContent()});
        mRows.add(new String[]{getString(R.string.wb_time), TimeUtils.formatToMinute(vo.getBeginTime()) + " ~ " + TimeUtils.formatToMinute(vo.getEndTime())});
        mRows.add(new String[]{getString(R.string.wb_place), vo.getAddress() == null ? "" : vo.getAddress()});
        mRows.add(new String[]{getString(R.string.wb_creator), vo.getCreatorName()});
        mRows.add(new String[]{getString(R.string.meeting_meet_member), getString(R.string.wb_meeting_member_status,
                vo.getMembers().size(), signed, refused)});
        StringBuilder recorders = new StringBuilder();
        // Recorders are joined by '、' with no leading separator, so A and B give "A、B"; a null
        // list gives an empty value.
        for (MemberVo m : vo.getRecorders() == null ? new ArrayList<MemberVo>() : vo.getRecorders()) {
            recorders.append(recorders.length() > 0 ? "、" : "").append(m.getName());
        }
        mRows.add(new String[]{getString(R.string.activity_recorder), recorders.toString()});
        // each attachment is a line "附件：name link"
        for (String line : vo.getAttachments() == null ? new ArrayList<String>() : vo.getAttachments()) {
            // The name runs from just after the first full-width colon (or from the start if there
            // is none) up to the last space, and the link is the text after that space. For
            // example, "附件：a b.pdf u" gives the name "a b.pdf" and the link "u", so names may
            // contain spaces but links may not.
            int link = line.lastIndexOf(' ');
            mRows.add(new String[]{getString(R.string.wb_attachment), line.substring(line.indexOf('：') + 1, link), line.substring(link + 1)});
        }
        // Taken after the attachments and before the comments load, so loadComments knows where
        // the detail rows end.
        mDetailRows = mRows.size();
        loadComments();
        staffMarkTv.setVisibility(vo.isCancel() ? View.VISIBLE : View.GONE);

        MeetInviteMemberVo me = me();
        // mine means the user created the meeting and it is not cancelled; member means the user
        // is invited and it is not cancelled. Cancel, edit and remind need mine, and remind also
        // needs at least one member. Refuse needs member and a status other than 3. The bottom bar
        // shows when either holds.
        boolean mine = vo.belongMe() && !vo.isCancel();
        boolean member = me != null && !vo.isCancel();
        // Delete, behind more, stays visible to the creator even for a cancelled meeting.
        moreFi.setVisibility(vo.belongMe() ? View.VISIBLE : View.GONE);
        cancelTv.setVisibility(mine ? View.VISIBLE : View.GONE);
        // Each divider follows the visibility of its button.
        cancelVerticalLine.setVisibility(cancelTv.getVisibility());
        editTv.setVisibility(mine ? View.VISIBLE : View.GONE);
        editVerticalLine.setVisibility(editTv.getVisibility());
        forceRemindTv.setVisibility(mine && !vo.getMembers().isEmpty() ? View.VISIBLE : View.GONE);
        forceRemindVerticalLine.setVisibility(forceRemindTv.getVisibility());
        refuseTv.setVisibility(member && me.getStatus() != 3 ? View.VISIBLE : View.GONE);
        refuseVerticalLine.setVisibility(refuseTv.getVisibility());
        bottomLayout.setVisibility(mine || member ? View.VISIBLE : View.GONE);
        bottomTopLine.setVisibility(bottomLayout.getVisibility());
        // A member is asked to sign in until done (at once when opened to sign in, sigh 1).
        boolean ask = member && (me.getStatus() == 0 || me.getStatus() == 1 && mSigh == 1);
        // Status 0 prompts on every load, status 1 only while mSigh is 1, and statuses 2 and 3
        // never do.
        signDialogRootLayout.setVisibility(ask ? View.VISIBLE : View.GONE);
    }

    /** Opens an attachment's file on the download screen, as a web page's openfile does. */
    private void openAttachment(String[] row) {
        // The row's name and link become the DiskVo's file name and download URL.
        DiskVo diskVo = new DiskVo();
        diskVo.setFileName(row[1]);
        diskVo.setDownloadUrl(row[2]);
        DownloadFileActivity.start(this, diskVo, false);
    }

    /**
     * status is 1 or 2 from the prompt buttons or 3 from refuse, and the reply text is non-empty
     * only for a refusal. On success mSigh is cleared so the reload does not prompt again, and
     * EventWorkbenchRead carries this meeting's id to its subscribers.
     */
    private void reply(int status, String reply) {
        addApi(manager().reply(mId, status, reply), new BaseRxPresenter.Callback<Boolean>() {
            @Override
            public void processData(Boolean ok) {
                mSigh = 0;
                EventBus.getDefault().post(new EventWorkbenchRead(mId));
                load();
            }

            @Override
            public void processError(Throwable e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Runs a creator's change, here a cancel. On success it posts EventUpdateSchedule, sets
     * RESULT_OK so the caller refreshes, and reloads so the buttons match the new state.
     */
    private void change(Observable<Boolean> call) {
        addApi(call, new BaseRxPresenter.Callback<Boolean>() {
            @Override
            public void processData(Boolean ok) {
                EventBus.getDefault().post(new EventUpdateSchedule());
                setResult(RESULT_OK);
                load();
            }

            @Override
            public void processError(Throwable e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Until the first detail arrives only back works, since every other action reads mVo or
        // state derived from it.
        if (mVo == null && id != R.id.back) {
            return;
        }
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.big_sign_tv) {
            reply(2, "");
        } else if (id == R.id.small_sign_tv) {
            reply(1, "");
        } else if (id == R.id.later_sign_tv) {
            // Later only hides the prompt; the prompt comes back on the next load while the status
            // stays 0.
            signDialogRootLayout.setVisibility(View.GONE);
        } else if (id == R.id.refuse_tv) {
            EditText input = new EditText(this);
            input.setHint(R.string.wb_refuse_reason);
            // The entered reason is trimmed and sent with status 3, even when it is empty.
            new AlertDialog.Builder(this).setTitle(R.string.wb_refuse).setView(input)
                    .setPositiveButton(com.belrebex.base.R.string.confirm, (dialog, which) -> reply(3, input.getText().toString().trim()))
                    .show();
        } else if (id == R.id.cancel_tv) {
            // After confirmation, cancelling sets the meeting's status to 1 through change().
            CommonDialog dialog = new CommonDialog(this, () -> change(manager().setStatus(mId, 1)));
            dialog.setTitle(getString(R.string.wb_cancel_meeting_confirm));
            dialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
            dialog.show();
        } else if (id == R.id.edit_tv) {
            // The result comes back as REQUEST_EDIT and reloads the detail.
            CreateOrEditMeetActivity.startCreateActivityForResult(this, mVo, REQUEST_EDIT);
        } else if (id == R.id.comment_tv) {
            AddCommentActivity.startActivity(this, mCommentObject, REQUEST_COMMENT);
        } else if (id == R.id.force_remind_tv) {
            // The members are handed over through CommonSearchActivity.toPinyin; the REQUEST_FORCE
            // result is not acted on here.
            ForceRemindActivity.startActivity(this, mId, CommonSearchActivity.toPinyin(mVo.getMembers()), REQUEST_FORCE);
        } else if (id == R.id.more_fi) {
            // A successful delete closes the screen instead of reloading, since the meeting no
            // longer exists.
            CommonDialog dialog = new CommonDialog(this, () -> addApi(manager().delete(mId), new BaseRxPresenter.Callback<Boolean>() {
                @Override
                public void processData(Boolean ok) {
                    EventBus.getDefault().post(new EventUpdateSchedule());
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void processError(Throwable e) {
                    showToast(e.getMessage());
                }
            }));
            dialog.setTitle(getString(R.string.del_filter_word_hint));
            dialog.setConfirmText(getString(com.belrebex.base.R.string.delete));
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit also sets this screen's result to OK so its caller refreshes, then reloads.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT) {
            setResult(RESULT_OK);
            load();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENT) {
            // The composer returns the draft; an unsent one stays for the next time.
            mCommentObject = (CommentObject) data.getSerializableExtra("commentObject");
            // Only a draft marked as sent is posted, keyed by the meeting id with the meeting type
            // and the current org. On success the draft is reset and only the comments are
            // reloaded.
            if (mCommentObject.isSendComment()) {
                CommentInfo comment = CommentMapper.INSTANCE.convertToCommon(mCommentObject, "", "");
                addDisposable(ReportManagerImp.getInstance().addComment(String.valueOf(mId), TeamScheduleManager.TYPE_MEETING,
                        AccountManager.getInstance().getCurrentOrgId(), comment).compose(TransformUtils.completablesSchedule())
                        .subscribe(() -> {
                            mCommentObject = new CommentObject();
                            loadComments();
                        }, e -> showToast(e.getMessage())));
            }
        }
    }
}
