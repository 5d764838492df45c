/*
 * Two helpers for acting on a list of people: startCallPhone keeps those with a mobile number and
 * dials one directly or offers a chooser, and goYban drops the current user if asked and opens a
 * single chat or a newly created group chat with a prefilled message.
 */
package com.belrebex.qoffice.biz.comment;

import android.app.Activity;
import android.text.TextUtils;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 对评论、邮件中的人：打电话，或在应用内发消息
 */
public class CommentUtils {

    /**
     * One person with a number is dialled; several are offered in a list first.
     */
    public static void startCallPhone(Activity context, List<IUserVo> list) {
        // A null list and people without a number are skipped before counting: three people, one
        // without a number, give a two-entry chooser.
        List<IUserVo> callable = new ArrayList<>();
        if (list != null) {
            for (IUserVo user : list) {
                if (!TextUtils.isEmpty(user.getMobile())) {
                    callable.add(user);
                }
            }
        }
        if (callable.isEmpty()) {
            ToastUtil.show(context, context.getString(com.belrebex.uban.R.string.comment_no_phone));
        } else if (callable.size() == 1) {
            call(context, callable.get(0));
        } else {
            List<String> items = new ArrayList<>();
            for (IUserVo user : callable) {
                items.add(user.getName() + " " + user.getMobile());
            }
            ListDialog dialog = new ListDialog(context, items);
            // The cast selects the AdapterView listener form; position indexes callable because
            // items was built from it in the same order.
            dialog.setOnItemListener((android.widget.AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                dialog.dismiss();
                call(context, callable.get(position));
            });
            dialog.show();
        }
    }

    private static void call(Activity context, IUserVo user) {
        PersonDetailUtils.doPhoneCall(context, user.getName(), user.getMobile(), user.getName(), user.getUid());
    }

    /**
     * Opens a chat with the people (less meVo when needFilter) with the link already typed: a single chat
     * with one person, a new group with several.
     */
    public static void goYban(Activity context, List<IUserVo> list, IUserVo meVo, String des, String urlDesc, String logoUrl,
                              String url, boolean needFilter) {
        List<IUserVo> users = new ArrayList<>();
        if (list != null) {
            for (IUserVo user : list) {
                // A person is dropped only when needFilter is on, meVo is known and the uids
                // match.
                if (!needFilter || meVo == null || !TextUtils.equals(user.getUid(), meVo.getUid())) {
                    users.add(user);
                }
            }
        }
        // des A and url B give "A B"; an empty url gives just des, an empty des just url.
        String text = TextUtils.isEmpty(url) ? des : (TextUtils.isEmpty(des) ? url : des + " " + url);
        // Nothing opens when nobody remains, for example a list holding only the current user with
        // needFilter on.
        if (users.isEmpty()) {
            return;
        }
        if (users.size() == 1) {
            ChatDetailActivity.startActivity(context, users.get(0).getUid(), users.get(0).getName(), 1, text);
            return;
        }
        // For several people a conversation is created with urlDesc, and its new id opens the chat
        // under urlDesc with type 2, where the single chat above passes 1; a failure shows its
        // message as a toast.
        ServiceManager.getInstance().getConversationManager().createConversation(users, urlDesc, 0, 0)
                .compose(TransformUtils.schedule())
                .subscribe(cid -> ChatDetailActivity.startActivity(context, String.valueOf(cid), urlDesc, 2, text),
                        throwable -> ToastUtil.show(context, throwable.getMessage()));
    }
}
