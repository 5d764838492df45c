/*
 * Handles the choice made in the forward dialog for a multi-message selection. The dialog closes
 * first; row 0 forwards without merging, and any other row asks for a merged forward after
 * screening the message types.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.dialog.DialogUtils;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final InputListener listener;

    final ListDialog listDialog;

    /**
     * Raw list taken from the adapter's selection by InputListener; onItemClick relies on its
     * elements being MessageVo when it casts.
     */
    final ArrayList messageVos;

    ItemClickListener(InputListener o, ListDialog dialog, ArrayList list) {
        this.listener = o;
        this.listDialog = dialog;
        this.messageVos = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.listDialog.dismiss();
        if (i == 0) {
            this.listener.activity.forward(this.messageVos, false);
        } else {
            // merged forwarding rejects some message types
            for (MessageVo vo : (ArrayList<MessageVo>) messageVos) {
                if (vo.type == 8 || vo.type == 19 || vo.type == 45 ||
                        vo.type == 46) {
                    DialogUtils.showSimpleDialog(this.listener.activity, "图文消息不支持合并转发");
                    return;
                } else if (vo.type == 43) {
                    DialogUtils.showSimpleDialog(this.listener.activity, "分享文件不支持合并转发");
                    return;
                } else if (vo.type == 31) {
                    DialogUtils.showSimpleDialog(this.listener.activity, this.listener.activity.getString(R.string.message_not_forward));
                    return;
                }
            }
            this.listener.activity.forward(this.messageVos, true);
        }
    }
}
