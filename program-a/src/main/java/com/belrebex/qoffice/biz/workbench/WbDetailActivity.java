/*
 * Base of the agenda detail screens: onCreate reads the "id" extra, wires the title, back, edit
 * and delete controls, then loads the item through the team schedule manager. The loaded item is
 * kept in mVo and handed to show, which fills rows with addRow and reports ownership; ownership
 * and editable() then set the two buttons. A confirmed delete posts EventUpdateSchedule and
 * finishes with RESULT_OK. An OK result from a screen started here reloads the item and passes
 * RESULT_OK on.
 */
package com.belrebex.qoffice.biz.workbench;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

/**
 * A detail screen of the agenda (activity_wb_detail): the item's lines, and for its creator edit
 * and delete. Subclasses load the item of the "id" extra and show it with {@link #addRow}.
 */
public abstract class WbDetailActivity<T> extends SwipeBackActivity {

    protected long mId;
    protected T mVo;
    private LinearLayout mRows;
    protected TextView mEditTv;
    protected TextView mDeleteTv;

    @Override
    public int provideLayout() {
        return R.layout.activity_wb_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, which is still sent to getDetail.
        mId = getIntent().getLongExtra("id", 0);
        mRows = findViewById(R.id.detail_rows);
        mEditTv = findViewById(R.id.edit_tv);
        mDeleteTv = findViewById(R.id.delete_tv);
        ((TextView) findViewById(R.id.title)).setText(title());
        setOnClickListener(findViewById(R.id.back), v -> finish());
        setOnClickListener(mEditTv, v -> edit());
        setOnClickListener(mDeleteTv, v -> {
            CommonDialog dialog = new CommonDialog(this, this::delete);
            dialog.setTitle(getString(R.string.del_filter_word_hint));
            dialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
            dialog.show();
        });
        // Runs after the views are found, because the load callback clears mRows and sets both
        // buttons.
        load();
    }

    /**
     * String resource id for the header.
     */
    protected abstract int title();

    /**
     * Class passed to getDetail with the id, so the item arrives as T.
     */
    protected abstract Class<T> voClass();

    /** Shows the loaded item with addRow; returns whether the caller may edit and delete it. */
    protected abstract boolean show(T vo);

    /** Whether the creator may edit the item here. */
    protected boolean editable() {
        return true;
    }

    /**
     * Empty here, so the edit button does nothing unless a subclass overrides this.
     */
    protected void edit() {
    }

    /**
     * Both load and delete go through this manager, so a subclass that overrides it changes both.
     */
    protected TeamScheduleManager manager() {
        return ServiceManager.getInstance().getTeamScheduleManager();
    }

    protected void load() {
        addDisposable(manager().getDetail(mId, voClass()).compose(TransformUtils.schedule()).subscribe(vo -> {
            mVo = vo;
            // Rows are cleared before show, so a reload after an edit does not add every line
            // twice.
            mRows.removeAllViews();
            boolean mine = show(vo);
            // Example: show returning false hides both buttons; true with editable() false shows
            // delete only.
            mEditTv.setVisibility(mine && editable() ? View.VISIBLE : View.GONE);
            mDeleteTv.setVisibility(mine ? View.VISIBLE : View.GONE);
        }, e -> {
            // A failed load closes the screen after the toast, since there is nothing to show.
            showToast(e.getMessage());
            finish();
        }));
    }

    private void delete() {
        // Runs only from the confirm button of the dialog set up in onCreate.
        addApi(manager().delete(mId), new BaseRxPresenter.Callback<Boolean>() {
            @Override
            public void processData(Boolean ok) {
                // The event lets agenda lists refresh, and RESULT_OK informs a caller that started
                // this screen for a result.
                EventBus.getDefault().post(new EventUpdateSchedule());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void processError(Throwable e) {
                showToast(e.getMessage());
            }
        });
    }

    /** A line: its label and value (none when the value is empty). */
    protected TextView addRow(int label, CharSequence value) {
        // Empty or null values add no row and return null, so callers must check the result before
        // styling it.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        View row = LayoutInflater.from(this).inflate(R.layout.item_wb_detail_row, mRows, false);
        ((TextView) row.findViewById(R.id.wb_label_tv)).setText(label);
        TextView valueTv = row.findViewById(R.id.wb_value_tv);
        valueTv.setText(value);
        mRows.addView(row);
        return valueTv;
    }

    protected static String period(long begin, long end) {
        // Example: an end after the begin gives both times joined by " ~ "; an end equal to or
        // before the begin gives the begin alone.
        return end > begin ? TimeUtils.formatToMinute(begin) + " ~ " + TimeUtils.formatToMinute(end) : TimeUtils.formatToMinute(begin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from a screen started here, such as the editor, reloads the item and passes
        // RESULT_OK on so the caller refreshes too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            load();
        }
    }
}
