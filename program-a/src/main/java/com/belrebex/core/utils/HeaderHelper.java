/*
 * Runs the flow for changing the current user's avatar. chageHeader either opens a single-picture
 * selector or shows a two-item list that leads to the selector or to a confirm dialog for the
 * default avatar. Confirming deletes the server avatar, while handleAvatar uploads a chosen file.
 * Both report through SetAvatarCallback and post EventHeadChange on success. The dialogs sit in
 * static fields so their listeners can dismiss them, and each new dialog replaces the previous
 * reference.
 */
package com.belrebex.core.utils;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

public class HeaderHelper {

    private static ListDialog mHeaderListDialog;
    private static CommonDialog mDefaultAvatarDialog;
    private static boolean mUsedAvatar = false;

    public void HeaderImageClick() {
    }

    /**
     * Only a toast happens when the current org already has its own avatar. With touch false it
     * goes straight to the picker. With touch true it shows the two-item list. Both paths start
     * the picker with request code 123, so any activity-result handling must use that number.
     */
    public static void chageHeader(final AppBaseActivity activity, boolean touch, final SetAvatarCallback callback) {

        // The flag is reset just before the test, so the branch always runs. Every call stores
        // true under firstAvatar, even one that returns early below.
        mUsedAvatar = false;
        if (!mUsedAvatar) {
            mUsedAvatar = true;
            SharePrefsManager.getInstance().putBoolean("firstAvatar", mUsedAvatar);
        }

        if (!StringUtils.isNull(AccountManager.getInstance().getCurrentOrgAvatar(AccountManager.getInstance().getCurrentOrgId()))) {
            ToastUtil.show(ApplicationContext.getInstance(), R.string.cant_change_avatar);
            return;
        }
        if (!touch) {
            DataClick.onEvent(EventConstant.userselfpic_click);
            MultiPictureSelectorActivity.startSingleActivity(activity, 123);
            return;
        }
        String[] items = new String[2];
        items[0] = activity.getString(R.string.list_dialog_changeavatar);
        items[1] = activity.getString(R.string.list_dialog_defaultavatar);

        mHeaderListDialog = new ListDialog(activity, activity.getString(R.string.list_dialog_title), items,
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        mHeaderListDialog.dismiss();
                        // Position 0 is the change item and any other position the default item,
                        // following the order of items above.
                        if (position == 0) {
                            DataClick.onEvent(EventConstant.userselfpic_click);
                            MultiPictureSelectorActivity.startSingleActivity(activity, 123);
                        } else {
                            showDefaultAvatarDialog(activity, callback);
                        }
                    }
                });
        mHeaderListDialog.show();
    }


    private static void showDefaultAvatarDialog(final Activity activity, final SetAvatarCallback callback) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_default_avatar, null);
        AvatarImageView avatarImage = (AvatarImageView) view.findViewById(R.id.default_avatar_pic);
        String name = AccountManager.getInstance().getName();
        avatarImage.setAvatar(name, null);
        mDefaultAvatarDialog = new CommonDialog(activity, new CommonDialog.onConfirmListener() {
            @Override
            public void onConfirm() {
                // When offline, the dialog stays open after the toast. Otherwise it is dismissed
                // right after the delete request starts, not when it finishes.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtil.show(activity, R.string.net_not_work);
                    return;
                }
                setDefaultAvatar(activity, callback);
                mDefaultAvatarDialog.dismiss();
            }
        });
        mDefaultAvatarDialog.setView(view);
        mDefaultAvatarDialog.show();
    }

    /**
     * The wait dialog is shown before the delete request. On failure only the wait dialog is
     * hidden. On success the cached avatar for the user id is cleared before the callback is
     * notified, and EventHeadChange is posted even when callback is null.
     */
    private static void setDefaultAvatar(final Activity activity, final SetAvatarCallback callback) {
        if (callback != null) {
            callback.showDialog(activity.getResources().getString(
                    R.string.set_default_avatar));
        }
        ServiceManager.getInstance().getFileManager()
                .deleteAvatar(new ApiCallback<Void>() {

                    @Override
                    public void onException(int errCode, String errDesc) {
                        if (callback != null) {
                            callback.hideDialog();
                        }
                    }

                    @Override
                    public void onProgress(Object object, int progress) {

                    }

                    @Override
                    public void onDataReceived(Void data) {
                        AvatarImageView.cleanAvatarCache(activity, AccountManager.getInstance().getUserId());
                        if (callback != null) {
                            callback.onSetDefaultAvatar();
                            callback.hideDialog();
                        }
                        EventBus.getDefault().post(new EventHeadChange());
                    }

                });
    }

    public static void handleAvatar(final Activity activity, final String path, final SetAvatarCallback callback) {
        if (callback != null) {
            callback.showDialog(activity.getResources().getString(
                    R.string.uploading));
        }
        ServiceManager.getInstance().getFileManager().uploadAvatar(path, new DefaultCallback<Void>(activity) {
            @Override
            public void onDataSuccess(Void data) {
                String pic = AccountManager.getInstance().getCurrentOrgAvatar(
                        AccountManager.getInstance().getCurrentOrgId());

                Uri img = StringUtils.isNull(pic) ? Uri
                        .parse("file://" + path) : Uri.parse(pic);
                if (StringUtils.isNull(pic)) {
                    AvatarImageView.cleanAvatarCache(activity, AccountManager.getInstance().getUserId());
                }
                if (callback != null) {
                    callback.onUpload(img);
                    callback.hideDialog();
                }
                EventBus.getDefault().post(new EventHeadChange());
            }

            @Override
            public void onException(int errCode, String errDesc) {
                // The DefaultCallback handling runs first, then only the wait dialog is hidden,
                // and no EventHeadChange is posted.
                super.onException(errCode, errDesc);
                if (callback != null) {
                    callback.hideDialog();
                }
            }
        });
    }

    /**
     * Lets the calling screen own the wait dialog and react to results. Each method is invoked
     * here only when a non-null callback was passed in.
     */
    public interface SetAvatarCallback {

        /**
         * 上传头像显示等待框
         */
        void showDialog(String msg);

        /**
         * 关闭等待框
         */
        void hideDialog();

        /**
         * 上传头像成功通知
         */
        void onUpload(Uri path);

        /**
         * 切换默认头像成功通知
         */
        void onSetDefaultAvatar();

    }
}
