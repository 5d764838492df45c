/*
 * Turns input-fragment events into actions on ChatDetailActivity and reads its package-visible
 * fields directly. Delete, collect and forward act on the adapter's current selection and do
 * nothing when the adapter is null or nothing is selected. Collect checks every message, sends the
 * whole batch as one CollectionVo, and leaves CollectObserver to close the progress dialog.
 * Forward checks the messages, then either forwards a single one directly or lets
 * ItemClickListener choose the forwarding mode.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.dialog.DialogUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Md5Util;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.fragment.InputFragment;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class InputListener implements InputFragment.OnFragmentListener {

    final ChatDetailActivity activity;

    InputListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity's setup waits for this callback, so it runs only once the fragment's view
     * exists.
     */
    @Override
    public void onViewCreateed() {
        activity.afterInitView();
        activity.init();
    }


    @Override
    public void onCLickSend() {
        activity.clickSend();
    }


    @Override
    public void onSwitch() {
        activity.hideAdd();
        activity.hideSmile();
        activity.hidePanel();
    }


    @Override
    public void onDelete() {
        if (this.activity.mChatAdapter != null && !CollectionsUtil.isEmpty(this.activity.mChatAdapter.getSelectList())) {
            final CommonDialog dialog = new CommonDialog(this.activity);
            dialog.setTitle(this.activity.getString(R.string.del_card));
            dialog.setCancelListener(new ChatDetailActivity.CancelDialogListener(dialog));
            // The lambda reads the selection when confirm is tapped, so the delete gets what is
            // selected at that moment rather than a copy taken when the dialog opened.
            dialog.setConfirmListener(() -> activity.mChatPresent.deleteMessage(activity.mChatAdapter.getSelectList()));
            dialog.show();
        }
    }


    @Override
    public void onCollect() {
        if (this.activity.mChatAdapter != null && !CollectionsUtil.isEmpty(this.activity.mChatAdapter.getSelectList())) {
            List<MessageVo> list = this.activity.mChatAdapter.getSelectList();
            // The first failing message stops the whole collect. A failed send (status not 0) is
            // refused before the type check, and the mask view's visibility only picks the dialog
            // text.
            for (MessageVo vo : list) {
                if (vo.status != 0) {
                    ToastUtil.show(this.activity, "发送失败的消息不支持收藏");
                    return;
                }

                if (!this.activity.isCanCollect(vo)) {
                    if (activity.mMaskView.getVisibility() == View.VISIBLE) {
                        DialogUtils.showSimpleDialog(this.activity, "水印模式下，仅文本、语音、链接、火箭消息、位置支持收藏");
                    } else {
                        DialogUtils.showSimpleDialog(this.activity, "仅文本、图片、语音、视频、链接、火箭消息、位置支持收藏");
                    }
                    return;
                }
            }
            // The 20-message cap is checked after the per-message checks, so an invalid message
            // reports its own error even when too many are selected.
            if (list.size() > 20) {
                ToastUtil.show(this.activity, "超出收藏上限，最多收藏20条");
                return;
            }

            // Sorts by MessageVo's natural order in place, which also reorders the adapter's
            // selection list, so the id below does not depend on the order in which messages were
            // picked.
            Collections.sort(list);

            // unique id is the MD5 of the concatenated ids of the sorted messages
            String s = "";
            // Example: ids "a" and "b", picked in either order, concatenate to "ab", so collecting
            // the same set twice gives the same unique id.
            for (MessageVo messageVo : list) {
                s += messageVo.messageId;
            }

            CollectionVo collectionVo = new CollectionVo();
            collectionVo.setUniqueId(Md5Util.getStringMD5(s));
            collectionVo.setUid(this.activity.mCid);
            collectionVo.setName(this.activity.mConversation.getName());
            collectionVo.setCollectTime(AccountManager.getInstance().getNowTime());
            collectionVo.setContentType(31);
            // Conversation type 2 maps to uid type 1, and every other type maps to 0.
            collectionVo.setUidType(this.activity.mConversation.getConversationType() == 2 ? 1 : 0);
            MultiMessageVo multiMessageVo = new MultiMessageVo();
            multiMessageVo.list = list;
            collectionVo.setContent(multiMessageVo.getExtraData(true));

            this.activity.showProgressDialog();
            ServiceManager.getInstance().getCollectionManager().add(collectionVo)
                    .compose(TransformUtils.completablesSchedule()).subscribe(new CollectObserver(this));
        }
    }

    @Override
    public void onClickForword() {
        if (this.activity.mChatAdapter != null && !CollectionsUtil.isEmpty(this.activity.mChatAdapter.getSelectList())) {
            ArrayList<MessageVo> list = this.activity.mChatAdapter.getSelectList();

            // Unlike collect, forward checks the 20-message cap before it inspects any message.
            if (list.size() > 20) {
                ToastUtil.show(this.activity, R.string.message_forward_error);
                return;
            }

            for (MessageVo vo : list) {
                if (vo.status != 0) {
                    ToastUtil.show(this.activity, "发送失败的消息不支持转发");
                    return;
                }

                if (!this.activity.isCanForward(vo)) {
                    // Types 34 and 28 get their own dialog whatever the mask state; for other
                    // rejected messages the dialog text depends on the mask view.
                    if ((vo.type == 34 || vo.type == 28)) {
                        DialogUtils.showSimpleDialog(this.activity, "红包消息不支持转发");
                        return;
                    }
                    if (activity.mMaskView.getVisibility() == View.VISIBLE) {
                        DialogUtils.showSimpleDialog(this.activity, "水印模式下，图片，文件，视频，系统消息不支持转发");
                    } else {
                        DialogUtils.showSimpleDialog(this.activity, "系统消息不支持转发");
                    }

                    return;
                }
            }

            // A single message is forwarded at once without merging, while several open a choice
            // list whose tap ItemClickListener handles with this same list.
            if (list.size() > 1) {
                String[] typeArray = activity.getResources().getStringArray(R.array.forward);
                ListDialog listDialog = new ListDialog(this.activity, typeArray);
                listDialog.setOnItemListener(new ItemClickListener(this, listDialog, list));
                listDialog.show();
            } else {
                this.activity.forward(list, false);
            }
        }
    }
}
