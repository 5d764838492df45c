package com.belrebex.qoffice.biz.persondetail.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.widget.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice lists of the person and circle screens: copy a value, call or text a number.
 */
public class DialogUtils {

    public interface OnListItemClick {
        void onItemClick(int which);
    }

    /** A list of options; the index of the one tapped goes to the listener. */
    public static ListDialog showListDialog(Context context, OnListItemClick listener, List<String> items) {
        ListDialog dialog = new ListDialog(context, items);
        dialog.setOnItemListener((d, position) -> {
            d.dismiss();
            listener.onItemClick(position);
        });
        dialog.show();
        return dialog;
    }

    /** "Copy" for a value shown on a screen. */
    public static ListDialog showCopyDialog(Context context, String value) {
        List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.copy));
        return showListDialog(context, which -> {
            CommandUtils.copyText(value);
            ToastUtil.show(context, context.getString(R.string.copy_success));
        }, items);
    }

    /**
     * Ways to reach a person: the work mobile (call, text), the short number and the personal
     * number when known; each choice opens the dialer or the messages app.
     */
    public static ListDialog callDialog(Context context, String name, String uid, String mobile, String virtualCode,
                                        String virtualCellPhone, String personalCellPhone, boolean withSms) {
        final List<String> numbers = new ArrayList<>();
        final List<Boolean> sms = new ArrayList<>();
        List<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(mobile)) {
            items.add(context.getString(R.string.call) + " " + mobile);
            numbers.add(mobile);
            sms.add(false);
            if (withSms) {
                items.add(context.getString(R.string.send_sms) + " " + mobile);
                numbers.add(mobile);
                sms.add(true);
            }
        }
        if (!TextUtils.isEmpty(virtualCode)) {
            items.add(context.getString(R.string.call) + " " + virtualCode);
            numbers.add(virtualCode);
            sms.add(false);
        }
        if (!TextUtils.isEmpty(personalCellPhone) && !personalCellPhone.equals(mobile)) {
            items.add(context.getString(R.string.call) + " " + personalCellPhone);
            numbers.add(personalCellPhone);
            sms.add(false);
        }
        return showListDialog(context, which -> {
            if (sms.get(which)) {
                PersonDetailUtils.doSendSms(context, numbers.get(which));
            } else {
                PersonDetailUtils.doPhoneCall(context, "", numbers.get(which), name, uid);
            }
        }, items);
    }

    /** One number reached through a given line ("虚拟网拨打"): call it. */
    public static ListDialog callDialog(Context context, String name, String uid, String phone, String title, String extra) {
        List<String> items = new ArrayList<>();
        items.add(TextUtils.isEmpty(title) ? phone : title + " " + phone);
        return showListDialog(context, which -> PersonDetailUtils.doPhoneCall(context, title, phone, name, uid), items);
    }

    /** The short number and, when known, the full number behind it. */
    public static ListDialog callShortDialog(Context context, String name, String uid, String virtualCode, String virtualCellPhone) {
        final List<String> numbers = new ArrayList<>();
        if (!TextUtils.isEmpty(virtualCode)) {
            numbers.add(virtualCode);
        }
        if (!TextUtils.isEmpty(virtualCellPhone)) {
            numbers.add(virtualCellPhone);
        }
        List<String> items = new ArrayList<>();
        for (String number : numbers) {
            items.add(context.getString(R.string.call) + " " + number);
        }
        return showListDialog(context, which -> PersonDetailUtils.doPhoneCall(context, "", numbers.get(which), name, uid), items);
    }
}
