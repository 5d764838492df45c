/*
 * Shows the user's contacts stored in the cloud in a list indexed by letter. From it the user can
 * back up phone contacts to the cloud, copy selected cloud contacts into the phone, or delete them
 * from the cloud. mList holds the loaded contacts and is given to both the adapter and the letter
 * index, while mSelectList holds the current selection and is also given to the adapter. Selection
 * mode is switched by switchSelect and read back from the adapter, and back, edit, item clicks,
 * save and delete each branch on it. Every change to either list ends in refresh, and a delete
 * event from the event bus removes the matching entry.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventCloudContactDelete;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.CloudContactsIndex;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 云通讯录
 */
public class CloudAddressBookActivity extends SwipeBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    @BindView(sansec.saas.R.id.title)
    TextView mTitleView;
    @BindView(com.belrebex.push.R.id.back)
    View mBackView;
    @BindView(com.belrebex.uban.R.id.contact_desc)
    TextView mCountView;
    @BindView(com.belrebex.uban.R.id.edit)
    TextView mEditView;
    @BindView(com.belrebex.uban.R.id.edit_layout)
    View mEditLayout;
    @BindView(com.belrebex.uban.R.id.contacts_listview)
    ListView mListView;
    @BindView(R.id.letter)
    LetterView mLetterView;
    @BindView(R.id.emptyview)
    StandardEmptyView emptyView;
    /**
     * Only ever changed in place with clear, addAll and remove, never reassigned, because this
     * same object is handed to the adapter and the letter index in initView.
     */
    List<CloudContactVo> mList = new ArrayList<>();
    /**
     * Holds the same objects as mList. It stays empty outside selection mode: only selection-mode
     * paths add to it, and switchSelect empties it when that mode is left.
     */
    List<CloudContactVo> mSelectList = new ArrayList<>();
    CloudContactListAdapter mAdapter;
    CloudContactsIndex mLetterIndex;

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,CloudAddressBookActivity.class));
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_cloud_address_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives delete
        // events only while the activity lives.
        EventBus.getDefault().register(this);
        // initView must run before initData, because refresh does nothing while mAdapter is still
        // null.
        initView();
        initData();
    }

    final void initData() {
        mCompositeSubscription.add(ServiceManager.getInstance().getContactRelativeManager().getCloundContacts()
                .subscribeWith(new DisposableObserver<List<CloudContactVo>>() {
                    @Override
                    public void onNext(List<CloudContactVo> list) {
                        // A null or empty result leaves mList untouched and only rewrites the
                        // count from its current size. A non-empty result replaces the contents
                        // and passes true so the letter index is rebuilt.
                        if (list == null || list.size() <= 0) {
                            mCountView.setText(getString(R.string.clound_contact_count, mList.size()));
                        } else {
                            mList.clear();
                            mList.addAll(list);
                            refresh(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    private void initView() {
        // The index is built on mList before any data arrives, and later list changes reach it
        // through updateIndexer in refresh.
        mLetterIndex = new CloudContactsIndex(mList);
        mLetterView.setLetterIndex(mLetterIndex);
        mLetterView.setOnscrollListener(mListView,null);
        // Touching a letter maps it to a section and then to that section's first row, and a
        // negative result from either lookup leaves the list where it is. The header count is
        // added because ListView positions include headers: a section starting at 4 with one
        // header selects row 5.
        mLetterView.setOnTouchingLetterChangedListener(s -> {
            if (mAdapter != null) {
                int section = mLetterIndex.getSectionForItem(s);
                if (section >= 0) {
                    int postion = mLetterIndex.getPositionForSection(section);
                    if (postion >= 0) {
                        mListView.setSelection(postion + mListView.getHeaderViewsCount());
                    }
                }
            }
        });
        mAdapter = new CloudContactListAdapter(this,mList,mSelectList,mLetterIndex);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(emptyView);
        mListView.setOnItemClickListener(this);

        // The empty view's main button starts the backup flow, so backup can be offered when there
        // are no cloud contacts.
        emptyView.setMainButtonClickListener(v -> uplaod());
    }

    /**
     * Asks for READ_CONTACTS, raising the base activity's permission flag before the request and
     * lowering it once the answer arrives. If granted, a confirm dialog is shown, and confirming
     * reads the phone's contacts through BackupContactManager and uploads them. If denied, a fixed
     * toast text is shown.
     */
    private void uplaod(){
        setIsRequestPermission(true);
        new RxPermissions(this).request(Manifest.permission.READ_CONTACTS).subscribe(b -> {
            setIsRequestPermission(false);
            if(b){
                LayoutInflater layoutInflater = LayoutInflater.from(CloudAddressBookActivity.this);
                TextView text = (TextView) layoutInflater.inflate(com.belrebex.push.R.layout.dialog_text_view,null);
                text.setText(getString(R.string.is_backup_phone_contact_desc,getString(sansec.saas.R.string.app_name)));
                CommonDialog commonDialog = new CommonDialog(CloudAddressBookActivity.this, new CommonDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showProgressDialog(getString(R.string.uploading));
                        BackupContactManager.getInstance().queryContacts(CloudAddressBookActivity.this, new DefaultCallback<List<CloudContactVo>>(CloudAddressBookActivity.this) {
                            @Override
                            public void onDataSuccess(List<CloudContactVo> cloundContactVos) {
                                // With no local contacts, the progress dialog is closed and
                                // nothing is uploaded.
                                if(cloundContactVos == null || cloundContactVos.size() <= 0){
                                    hideProgressDialog();
                                    showToast(getString(R.string.contact_local_null));
                                }else{
                                    mCompositeSubscription.add(ServiceManager.getInstance().getContactRelativeManager().uploadCloundContacts(cloundContactVos).subscribeWith(new DisposableObserver<Object>() {
                                        @Override
                                        public void onNext(Object o) {
                                            hideProgressDialog();
                                            showToast(getString(R.string.contact_upload_success));
                                            // After a successful upload, the current time is
                                            // stored under "contact_backup_time" and the list is
                                            // reloaded from the server so the uploaded entries
                                            // appear.
                                            long time = System.currentTimeMillis();
                                            SharePrefsManager.getInstance().putLong("contact_backup_time", time);
                                            initData();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            hideProgressDialog();
                                            showToast(getString(R.string.contact_upload_failed));
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    }));
                                }
                            }
                        });
                    }
                });
                commonDialog.setView(text);
                commonDialog.setTitle(getString(R.string.is_backup_phone_contact));
                commonDialog.setConfirmText(getString(R.string.backup));
                commonDialog.show();
            }else {
                ToastUtil.show(CloudAddressBookActivity.this,"请在设置中授予权限");
            }
        });
    }

    /**
     * In selection mode, back leaves that mode and clears the selection instead of closing the
     * screen; onBackPressed routes here as well.
     */
    @OnClick(com.belrebex.push.R.id.back)
    void onBack(){
        if(mAdapter.getSelectedType()){
            switchSelect();
            refresh(false);
        }else {
            finish();
        }
    }

    /**
     * The adapter's flag is the only record of the mode. Leaving hides the edit bar, restores the
     * title and edit label and empties mSelectList. Entering shows the bar, turns the title into a
     * cancel label and sets the edit label through handleSelectAll. Callers call refresh
     * afterwards, because this method does not notify the adapter.
     */
    final void switchSelect(){
        if(mAdapter.getSelectedType()){
            mEditLayout.setVisibility(View.GONE);
            mTitleView.setText(getString(R.string.cloud_mobile_list));
            mAdapter.setSelectedType(false);
            mEditView.setText(getString(R.string.yb_edit));
            mSelectList.clear();
        }else {
            mEditLayout.setVisibility(View.VISIBLE);
            mTitleView.setText(getString(R.string.cancel));
            mAdapter.setSelectedType(true);
            handleSelectAll();
        }
    }

    /**
     * Compares sizes only: with 5 loaded contacts, 3 selected shows the select-all label and 5
     * selected shows the cancel-all label.
     */
    private void handleSelectAll() {
        if (mAdapter.getSelectedType()) {
            if (mSelectList.size() == mList.size()) {
                mEditView.setText(getString(R.string.mail_cancel_all_select));
            } else {
                mEditView.setText(getString(R.string.select_all));
            }
        }
    }


    /**
     * Outside selection mode this button enters it. Inside, it selects all or none: if not every
     * contact is selected, the selection becomes a full copy of mList, otherwise it is emptied.
     */
    @OnClick(com.belrebex.uban.R.id.edit)
    void edit(){
        if(mAdapter.getSelectedType()){
            if (mSelectList.size() != mList.size()) {
                mSelectList.clear();
                mSelectList.addAll(mList);
            }else{
                mSelectList.clear();
            }
            handleSelectAll();
            refresh(false);
        }else {
            switchSelect();
            refresh(false);
        }
    }

    /**
     * The edit button is hidden while the list is empty, so selection mode cannot be entered with
     * nothing to select. Pass true only after mList's membership changes, such as a load or
     * delete, when the index and letter bar must be rebuilt; selection-only changes pass false.
     */
    final void refresh(boolean isResetIndex) {
        if (mAdapter != null) {
            mCountView.setText(getString(R.string.clound_contact_count, mList.size()));
            if (mList.size() == 0) {
                mEditView.setVisibility(View.GONE);
            } else {
                mEditView.setVisibility(View.VISIBLE);
            }

            if (isResetIndex) {
                mLetterIndex.updateIndexer();
                mLetterView.invalidate();
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Copies the selected cloud contacts into the phone's contacts once WRITE_CONTACTS is granted;
     * an empty selection does nothing. A true result leaves selection mode, while a false result
     * shows a failure toast and keeps the selection. If permission is denied, nothing is shown.
     */
    @OnClick(R.id.save)
    void save(){
        if(mSelectList.size() == 0){
            return;
        }
        // Kept in a local so the anonymous callback below can pass the activity, since this inside
        // that callback means the callback itself.
        CloudAddressBookActivity activity = this;
        setIsRequestPermission(true);
        new RxPermissions(this).request(Manifest.permission.WRITE_CONTACTS).subscribe(b -> {
            setIsRequestPermission(false);
            if(b){
                showProgressDialog();
                BackupContactManager.getInstance().saveCloudToPhone(activity,mSelectList,new DefaultCallback<Boolean>(activity){
                    @Override
                    protected void onDataSuccess(Boolean aBoolean) {
                        hideProgressDialog();
                        if(aBoolean){
                            ToastUtil.show(activity,R.string.save_success);
                            switchSelect();
                            refresh(false);
                        }else {
                            ToastUtil.show(activity,R.string.save_failed);
                        }
                    }
                });
            }
        });

    }


    @OnClick(com.belrebex.uban.R.id.delete)
    void delete(){
        if(mSelectList.size()==0){
            return;
        }
        // realDelete runs only if the user confirms the dialog; otherwise the selection is kept.
        CommonDialog delDialog = new CommonDialog(this);
        delDialog.setTitle(getString(R.string.clound_delete));
        delDialog.setConfirmListener(new CommonDialog.onConfirmListener() {
            @Override
            public void onConfirm() {
                realDelete();
                delDialog.dismiss();
            }
        });
        delDialog.show();
    }

    /**
     * Picks the server call by comparing sizes. With 5 loaded contacts, selecting all 5 calls
     * delete-all, while selecting 2 sends those two contactIds. On success the local list is
     * cleared or trimmed to match, selection mode is left and the index is rebuilt. On failure
     * both lists stay as they were and the message from ErrorCodeUtil is shown.
     */
    private void realDelete() {
        showProgressDialog(getString(R.string.mail_delete));
        if (mSelectList.size() == mList.size()) {
            mCompositeSubscription.add(ServiceManager.getInstance().getContactRelativeManager().delAllCloundContacts()
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        public void onNext(Object o) {
                            hideProgressDialog();
                            ToastUtil.show(CloudAddressBookActivity.this,getString(R.string.delete_success));
                            // mList is cleared before switchSelect and refresh so the count and
                            // letter index show zero.
                            mList.clear();
                            switchSelect();
                            refresh(true);
                        }

                        @Override
                        public void onError(Throwable t) {
                            hideProgressDialog();
                            ErrorCodeUtil.handleCommon(t,
                                    (code, msg) -> ToastUtil.show(CloudAddressBookActivity.this, msg));
                        }

                        @Override
                        public void onComplete() {
                            hideProgressDialog();
                        }
                    }));
        } else {
            List<Long> list = new ArrayList<>();
            for (CloudContactVo vo : mSelectList) {
                list.add(vo.contactId);
            }
            mCompositeSubscription.add(ServiceManager.getInstance().getContactRelativeManager().delCloundContacts(list)
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        public void onNext(Object o) {
                            hideProgressDialog();
                            ToastUtil.show(CloudAddressBookActivity.this,getString(R.string.delete_success));
                            // The selected objects must be removed from mList before switchSelect,
                            // because switchSelect empties mSelectList.
                            for (CloudContactVo vo : mSelectList) {
                                mList.remove(vo);
                            }
                            switchSelect();
                            refresh(true);
                        }

                        @Override
                        public void onError(Throwable t) {
                            hideProgressDialog();
                            ErrorCodeUtil.handleCommon(t,
                                    (code, msg) -> ToastUtil.show(CloudAddressBookActivity.this, msg));
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }
    }

    /**
     * Removes only the first entry whose contactId matches the event's contact, then rebuilds the
     * index and stops. A null event or contact, or no match, changes nothing.
     */
    public void onEventMainThread(EventCloudContactDelete event) {
        if (event != null && event.cloudContactVo != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).contactId == event.cloudContactVo.contactId) {
                    mList.remove(i);
                    refresh(true);
                    return;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside mList's range are ignored. In selection mode a tap toggles membership, with
        // contains and remove relying on CloudContactVo's equals; otherwise it opens the contact's
        // detail screen.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        CloudContactVo contactVo = mList.get(position);
        if(mAdapter.getSelectedType()){
            if(mSelectList.contains(contactVo)){
                mSelectList.remove(contactVo);
            }else {
                mSelectList.add(contactVo);
            }
            handleSelectAll();
            refresh(false);
        }else {
            PersonDetailActivity.startActivityForCold(this,contactVo);
        }
    }
}
