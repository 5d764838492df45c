/*
 * Lets a user view, add and delete visit purposes, shown one per row in a RecyclerView. onCreate
 * first shows the purposes from the cached visit config, then replaces them with the server's
 * list. Adds and deletes go to the server through VisitorManager. Only after the server succeeds
 * do they change the shared purposes list, pass it to manager.updatePurposes and refresh the
 * adapter. Tapping a row asks for confirmation before deleting, and the add button opens a text
 * dialog that checks the entry before any request is made.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

public class VisitorPurposeActivity extends SwipeBackActivity {

    @BindView(R.id.word_list)
    RecyclerView recyclerView;
    /**
     * Built once in onCreate over the purposes list; it shows changes only when
     * notifyDataSetChanged is called after the list is mutated.
     */
    PurposeAdapter mAdapter;
    /**
     * Upper bound on stored purposes; showAddDialog refuses a new entry once the list already
     * holds this many, e.g. with 10 purposes an 11th is rejected before any request is sent.
     */
    public static final int WORDS_MAX_SIZE = 10;
    /**
     * Longest accepted purpose after trimming: a 33-character entry is refused, while a
     * 32-character one is sent.
     */
    public static final int WORD_MAX_LENGTH = 32;
    /**
     * The one list instance the adapter reads. Loading, adding and deleting all mutate it in place
     * rather than replacing it, so the adapter always sees the current data.
     */
    ArrayList<VisitPurpose> purposes;
    VisitorManager manager;

    public static void start(Context context) {
        Intent intent = new Intent(context, VisitorPurposeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_purpose);
        manager = new VisitorManager();
        purposes = new ArrayList<>();

        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PurposeAdapter(this, R.layout.item_filter_word, purposes);
        recyclerView.setAdapter(mAdapter);
        // A tap opens a confirmation dialog that deletes the tapped purpose; a long press returns
        // false, so the event is not consumed.
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<VisitPurpose>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, VisitPurpose visitPurpose, int position) {
                delDialog = new CommonDialog(VisitorPurposeActivity.this, new CommonDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        delVisitPurpose(visitPurpose);
                        delDialog.dismiss();
                    }
                });
                delDialog.setTitle(getString(R.string.del_filter_word_hint));
                delDialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, VisitPurpose purpose, int position) {
                return false;
            }
        });

        // concat subscribes to the server list only after the cached source completes, so the
        // cached purposes appear first and are replaced when the server list arrives.
        Observable.concat(manager.getVisitConfFromSP().map(new Function<VisitConf, ArrayList<VisitPurpose>>() {
            @Override
            public ArrayList<VisitPurpose> apply(VisitConf visitConf) throws Exception {
                return visitConf.getPurposeList();
            }
        }), manager.getVisitPurposeList())
                .compose(TransformUtils.schedule()).subscribe(new Consumer<ArrayList<VisitPurpose>>() {
            @Override
            public void accept(ArrayList<VisitPurpose> purposes) throws Exception {
                // Null or empty emissions are ignored, so an empty server list leaves the cached
                // rows on screen. The lambda parameter shadows the field, which is why the field
                // is named through VisitorPurposeActivity.this when it is cleared and refilled.
                if (CollectionsUtil.isNotEmpty(purposes)) {
                    VisitorPurposeActivity.this.purposes.clear();
                    VisitorPurposeActivity.this.purposes.addAll(purposes);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A load error only produces a toast; the rows already shown stay as they are.
                ErrorCodeUtil.handleVisitor(throwable, (errorCode, errorMsg) -> showToast(errorMsg));
            }
        });
    }

    @OnClick(R.id.add_layout)
    public void addWord() {
        showAddDialog();
    }

    @OnClick(R.id.back)
    public void clickBack() {
        finish();
    }

    private void showAddDialog() {
        final VisitorPurposeActivity context = this;
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(com.belrebex.push.R.layout.dialog_edittext_layout, null);
        final EditText editText = contentView.findViewById(com.belrebex.push.R.id.editText);
        AppCommonUtils.disableCopyAndPaste(editText);
        TextView titleTv = contentView.findViewById(com.belrebex.push.R.id.title_tv);
        titleTv.setText(R.string.visitor_intent_add);
        titleTv.setVisibility(View.VISIBLE);
        // Trims the text, then checks for emptiness, the count limit and the length limit, in that
        // order. Dismiss is called only when the word passes all three checks and has been handed
        // to addVisitPurpose.
        mDialog = new CommonDialog(this, () -> {
            String newWord = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(newWord)) {
                // The count is checked before the length, so a full list reports the limit even
                // for an over-long entry.
                if (context.purposes != null && context.purposes.size() >= WORDS_MAX_SIZE) {
                    ToastUtil.show(context, context.getString(R.string.visitor_intent_limit));
                    return;
                }

                if (newWord.length() > WORD_MAX_LENGTH) {
                    ToastUtil.show(context, context.getString(R.string.visitor_intent_too_long));
                    return;
                }

                context.addVisitPurpose(newWord);
                mDialog.dismiss();
            } else {
                ToastUtil.show(context, context.getString(com.belrebex.push.R.string.content_empty));
            }
        });
        mDialog.setTitle(R.string.visitor_setting_add_purpose);
        mDialog.setDismissDisable(true);
        mDialog.setView(contentView);
        mDialog.show();
    }

    private CommonDialog mDialog;
    private CommonDialog delDialog;

    /**
     * Refuses to delete when exactly one purpose remains, so this screen cannot empty the list.
     * With two purposes, one delete succeeds and a second shows an error toast. The local list
     * changes only after the server confirms.
     */
    public void delVisitPurpose(final VisitPurpose purpose) {
        if (this.purposes.size() == 1) {
            toast(R.string.visitor_setting_del_purpose_error);
            return;
        }

        showLoading();
        manager.delVisitPurpose(purpose.getPurposeId())
                .compose(TransformUtils.completablesSchedule())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The row passes its own element of purposes, so remove finds it in the
                        // list.
                        purposes.remove(purpose);
                        manager.updatePurposes(purposes);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ErrorCodeUtil.handleVisitor(e, (errorCode, errorMsg) -> showToast(errorMsg));
                    }
                });
    }

    /**
     * Sends the trimmed word to the server, which emits the new purpose id as a Long. That id and
     * the word build the local entry, which is appended at the end. If the request fails, nothing
     * is added locally.
     */
    private void addVisitPurpose(final String word) {
        manager.addVisitPurpose(word).compose(TransformUtils.schedule())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        VisitPurpose purpose = new VisitPurpose();
                        purpose.setPurposeId(aLong);
                        purpose.setPurpose(word);
                        purposes.add(purpose);

                        manager.updatePurposes(purposes);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorCodeUtil.handleVisitor(throwable, (errorCode, errorMsg) -> showToast(errorMsg));
                    }
                });
    }


    class PurposeAdapter extends CommonAdapter<VisitPurpose> {

        public PurposeAdapter(Context context, int layoutId, List<VisitPurpose> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, VisitPurpose purpose) {
            TextView textView = holder.getView(R.id.tv_filter_word);
            textView.setText(purpose.getPurpose());
        }
    }
}
