/*
 * Shows the user's app authorizations in two lists built from one server load: entries with status
 * 1 go into mValid, all others into mInvalid, and each list has its own adapter. An edit toggle
 * puts the valid adapter into selection mode, and its listener keeps mSelected and the cancel
 * button's count in step. Cancelling sends the picked ids and then reloads, which rebuilds both
 * lists and leaves edit mode.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.lzappauth.AppAuthInfo;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.setting.adapter.AuthInvalidAdapter;
import com.belrebex.qoffice.biz.setting.adapter.AuthListAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * 授权管理（已授权的小程序）: the user's grants in force, which "管理" lets the user pick and cancel,
 * and the lapsed ones with their grant and expiry times.
 */
public class AuthListActivity extends AppBaseActivity {

    /** AppAuthInfo.status of a grant in force. */
    private static final int STATUS_VALID = 1;

    /**
     * These same lists are passed to the adapters; load clears and refills them rather than
     * assigning new ones.
     */
    private final List<AppAuthInfo> mValid = new ArrayList<>();
    private final List<AppAuthInfo> mInvalid = new ArrayList<>();
    private AuthListAdapter mValidAdapter;
    private AuthInvalidAdapter mInvalidAdapter;
    private TextView mEdit;
    private Button mCancel;
    /**
     * Mirrors the adapter's edit state; setEditMode keeps the two, the toggle text and the cancel
     * button in step.
     */
    private boolean mEditMode;
    /** The adapter's picked grants, as its listener reports them. */
    private List<AppAuthInfo> mSelected = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AuthListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_auth_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mEdit = findViewById(R.id.auth_edit);
        mCancel = findViewById(R.id.auth_cancel);
        mEdit.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        RecyclerView valid = findViewById(R.id.auth_list);
        valid.setLayoutManager(new LinearLayoutManager(this));
        mValidAdapter = new AuthListAdapter(this, R.layout.item_auth_list, mValid);
        // The adapter reports its whole current selection each time, so mSelected is replaced
        // rather than updated; the count goes into the button text, and the button is disabled at
        // 0.
        mValidAdapter.setOnSelectItemListener(selected -> {
            mSelected = selected;
            mCancel.setText(getString(R.string.me_a24_auth_cancel, selected.size()));
            mCancel.setEnabled(!selected.isEmpty());
        });
        mValidAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<AppAuthInfo>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, AppAuthInfo item, int position) {
                // Outside edit mode a tap does nothing; inside it, the tap is handed to the
                // adapter's clickItem.
                if (mEditMode) {
                    mValidAdapter.clickItem(position, item);
                }
            }
        });
        valid.setAdapter(mValidAdapter);

        RecyclerView invalid = findViewById(R.id.auth_invalid_list);
        invalid.setLayoutManager(new LinearLayoutManager(this));
        mInvalidAdapter = new AuthInvalidAdapter(this, R.layout.item_auth_invalid, mInvalid);
        invalid.setAdapter(mInvalidAdapter);
        // Loaded once on creation; the only later loads follow a cancel.
        load();
    }

    private void load() {
        showProgressDialog();
        mCompositeSubscription.add(AppCenterApiWrapper.getInstance().listGrantAuths()
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<ArrayList<AppAuthInfo>>() {
                    @Override
                    public void onNext(ArrayList<AppAuthInfo> list) {
                        // Both lists are cleared first, so a reload after a cancel does not
                        // duplicate entries.
                        mValid.clear();
                        mInvalid.clear();
                        for (AppAuthInfo info : list) {
                            (info.getStatus() == STATUS_VALID ? mValid : mInvalid).add(info);
                        }
                        // The progress dialog is hidden in onComplete, not here.
                        show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // An error hides the dialog itself, since onComplete does not follow
                        // onError.
                        ErrorCodeUtil.handleCommon(e, (code, msg) -> ToastUtil.show(AuthListActivity.this, msg));
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                    }
                }));
    }

    private void show() {
        // Every load leaves edit mode and hides the cancel button.
        mValidAdapter.setEditMode(false);
        setEditMode(false);
        mInvalidAdapter.notifyDataSetChanged();
        // The empty view shows only when both lists are empty. Each title and the edit toggle hide
        // when their own list is empty; for example, no valid grants hides both the valid title
        // and the toggle.
        findViewById(R.id.auth_empty).setVisibility(mValid.isEmpty() && mInvalid.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.auth_valid_title).setVisibility(mValid.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.auth_invalid_title).setVisibility(mInvalid.isEmpty() ? View.GONE : View.VISIBLE);
        mEdit.setVisibility(mValid.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setEditMode(boolean editMode) {
        mEditMode = editMode;
        mValidAdapter.setEditMode(editMode);
        // The toggle text switches between the complete label and the edit label, and the cancel
        // button shows only while editing.
        mEdit.setText(editMode ? R.string.complete : R.string.me_a24_auth_edit);
        mCancel.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.auth_edit) {
            setEditMode(!mEditMode);
        } else if (v.getId() == R.id.auth_cancel) {
            cancelSelected();
        }
    }

    private void cancelSelected() {
        // Ids come from mSelected as the adapter last reported it; an empty selection returns
        // before any dialog or request.
        ArrayList<Long> ids = new ArrayList<>();
        for (AppAuthInfo info : mSelected) {
            ids.add(info.getId());
        }
        if (ids.isEmpty()) {
            return;
        }
        showProgressDialog();
        mCompositeSubscription.add(AppCenterApiWrapper.getInstance().cancelAuth(ids)
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        // On success the progress dialog stays up: load shows it again and its
                        // onComplete hides it.
                        load();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorCodeUtil.handleCommon(e, (code, msg) -> ToastUtil.show(AuthListActivity.this, msg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
