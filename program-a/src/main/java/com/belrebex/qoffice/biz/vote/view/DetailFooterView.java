/*
 * A footer for the vote detail screen that shows the deadline, the cast button and two hint texts.
 * setData writes the deadline and then calls setStatus. setStatus picks which views are visible
 * and what they say from the vote status, the viewer's status, whether the viewer is the creator
 * and the result-visibility flags. The caller's click listener then goes on the button.
 * setCanClick can later override the button's enabled state.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

public class DetailFooterView extends LinearLayout {

    CustomizedButton btnVoteCast;
    TextView end_time;
    TextView after_cast_tip;
    TextView not_show_result;
    private Context context;

    public DetailFooterView(Context context) {
        super(context);
        this.context = context;
        initHeaderView();
    }

    /**
     * A voteStatus of 1 is checked before userStatus. Otherwise, userStatus 1 and 2 each disable
     * the button and set its text, and any other userStatus changes nothing. A view that a branch
     * does not touch keeps its earlier visibility. Example: voteStatus 0, userStatus 2, creator
     * viewing, creator not included gives a disabled have-cast button that is hidden, a hidden
     * tip, and not_show_result shown unless isResultShown is true.
     */
    public void setStatus(VoteVo voteVo) {
        if (voteVo.voteStatus == 1) {
            // With voteStatus 1, the button and tip are hidden for every user status; only the
            // result hint depends on isResultShown.
            btnVoteCast.setVisibility(View.GONE);
            after_cast_tip.setVisibility(View.GONE);
            if (voteVo.isResultShown) {
                not_show_result.setVisibility(GONE);
            } else {
                not_show_result.setVisibility(VISIBLE);
            }
        } else if (voteVo.userStatus == 1) {
            btnVoteCast.setEnabled(false);
            btnVoteCast.setText(context.getString(R.string.vote_cast));
            // For the creator, the button stays visible only if the creator is also counted as an
            // attender.
            if (voteVo.isSelf()) {
                if (voteVo.isResultShown) {
                    not_show_result.setVisibility(GONE);
                } else {
                    not_show_result.setVisibility(VISIBLE);
                }
                after_cast_tip.setVisibility(GONE);
                if (!voteVo.isCreatorIncluded()) {
                    btnVoteCast.setVisibility(GONE);
                } else {
                    btnVoteCast.setVisibility(VISIBLE);
                }
            } else {
                if (voteVo.isResultShown) {
                    // For an attender while results are shown, isRsltShownAtd decides which tip
                    // text appears.
                    if (voteVo.isRsltShownAtd) {
                        not_show_result.setVisibility(GONE);
                        after_cast_tip.setVisibility(VISIBLE);
                        after_cast_tip.setText(context.getString(R.string.show_result_only_endover));
                    } else {
                        not_show_result.setVisibility(GONE);
                        after_cast_tip.setVisibility(VISIBLE);
                        after_cast_tip.setText(context.getString(R.string.vote_after_cast_tip));
                    }
                } else {
                    after_cast_tip.setVisibility(GONE);
                    not_show_result.setVisibility(VISIBLE);
                }
            }

        } else if (voteVo.userStatus == 2) {
            btnVoteCast.setEnabled(false);
            btnVoteCast.setText(context.getString(R.string.vote_have_cast));
            if (voteVo.isSelf()) {
                if (voteVo.isResultShown) {
                    not_show_result.setVisibility(GONE);
                } else {
                    not_show_result.setVisibility(VISIBLE);
                }
                after_cast_tip.setVisibility(GONE);
                if (!voteVo.isCreatorIncluded()) {
                    btnVoteCast.setVisibility(GONE);
                } else {
                    btnVoteCast.setVisibility(VISIBLE);
                }
            } else {
                if (voteVo.isResultShown) {
                    // In this branch, not_show_result is left at whatever visibility it had
                    // before.
                    if (voteVo.isRsltShownAtd) {
                        after_cast_tip.setVisibility(VISIBLE);
                        after_cast_tip.setText(context.getString(R.string.show_result_only_endover));
                    } else {
                        after_cast_tip.setVisibility(GONE);
                        not_show_result.setVisibility(GONE);
                    }
                } else {
                    after_cast_tip.setVisibility(GONE);
                    not_show_result.setVisibility(VISIBLE);
                }
            }
        }
    }


    /**
     * setStatus disables the button for userStatus 1 and 2, so calling this after setData
     * overrides that.
     */
    public void setCanClick(boolean isClick) {
        btnVoteCast.setEnabled(isClick);
    }

    public void setData(VoteVo voteVo, OnClickListener onClickListener) {
        // The listener is attached after setStatus runs, even when setStatus has hidden the
        // button.
        end_time.setText(context.getString(R.string.vote_deadline, TimeUtils.getVoteTime(voteVo.endTime)));
        setStatus(voteVo);
        btnVoteCast.setOnClickListener(onClickListener);
    }

    private void initHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so addView is what places it inside this layout.
        View view = inflater.inflate(com.belrebex.uban.R.layout.activity_vote_detail_footer, null);

        btnVoteCast = (CustomizedButton) view.findViewById(com.belrebex.uban.R.id.btn_vote_cast);
        end_time = (TextView) view.findViewById(com.belrebex.uban.R.id.end_time);
        after_cast_tip = (TextView) view.findViewById(com.belrebex.uban.R.id.after_cast_tip);
        not_show_result = (TextView) view.findViewById(com.belrebex.uban.R.id.not_show_result);
        addView(view);

    }


}
