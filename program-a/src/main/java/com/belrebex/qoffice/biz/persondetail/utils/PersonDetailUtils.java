package com.belrebex.qoffice.biz.persondetail.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.contacts.data.impl.FrequentContactsManager;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the person detail screens: contacting a person (call, SMS, mail), saving or sending
 * their card, following them as a frequent contact, and formatting what the server sends.
 */
public class PersonDetailUtils {

    /**
     * A mail address written as "Name &lt;address&gt;" becomes the bare address.
     */
    public static String formatMail(String mail) {
        if (TextUtils.isEmpty(mail)) {
            return mail;
        }
        int start = mail.lastIndexOf('<');
        int end = mail.lastIndexOf('>');
        if (start >= 0 && end > start) {
            return mail.substring(start + 1, end).trim();
        }
        return mail.trim();
    }

    /**
     * Turns HTML escapes (&amp;amp; …) in a field value back into characters.
     */
    public static String formatEscape(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        return Html.fromHtml(value).toString();
    }

    /**
     * "1" male, "2" female, anything else unknown.
     */
    public static String getSexString(String sex) {
        Context context = ApplicationContext.getInstance();
        if ("1".equals(sex)) {
            return context.getString(R.string.contacts_sex_male);
        } else if ("2".equals(sex)) {
            return context.getString(R.string.contacts_sex_female);
        }
        return context.getString(R.string.contacts_sex_unknown);
    }

    /**
     * The first user record of the person, or null.
     */
    public static UserVo getuserVo(Map<Long, List<UserVo>> data) {
        List<UserVo> list = getuserVoList(data);
        return list == null ? null : list.get(0);
    }

    /**
     * The person's user records in the first organisation that has any, or null.
     */
    public static List<UserVo> getuserVoList(Map<Long, List<UserVo>> data) {
        if (data == null) {
            return null;
        }
        for (List<UserVo> list : data.values()) {
            if (list != null && !list.isEmpty()) {
                return list;
            }
        }
        return null;
    }

    /**
     * Adds the person to (follow true) or removes them from the user's frequent contacts.
     */
    public static Completable followUser(Context context, boolean follow, String uid, String name) {
        return new FrequentContactsManager().setFrequent(uid, name, follow);
    }

    /**
     * Removes (isFrequent true) or adds the person as a frequent contact and shows the result.
     */
    public static void handleFav(final Context context, final boolean isFrequent, String uid, String name) {
        followUser(context, !isFrequent, uid, name).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> ToastUtil.show(context, context.getString(isFrequent ? R.string.contacts_frequent_removed : R.string.contacts_frequent_added)),
                        e -> ToastUtil.show(context, e.getMessage()));
    }

    public static void saveNumber(Context context, CloudContactVo cloudContactVo) {
        String phone = cloudContactVo.phonesary == null || cloudContactVo.phonesary.isEmpty() ? "" : cloudContactVo.phonesary.get(0);
        saveNumber(context, cloudContactVo.username, phone, "");
    }

    public static void saveNumber(Context context, List<UserVo> userVos) {
        UserVo vo = userVos.get(0);
        saveNumber(context, vo.name, vo.mobile, vo.email);
    }

    /**
     * Opens the phone's "new contact" screen filled with the person's name, phone and mail.
     */
    public static void saveNumber(Context context, String name, String phone, String mail) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mail);
        start(context, intent);
    }

    public static void sendCloudContactCart(Context context, CloudContactVo cloudContactVo) {
        String phone = cloudContactVo.phonesary == null ? "" : TextUtils.join(",", cloudContactVo.phonesary);
        sendCardInfo(context, cloudContactVo.username, "", "", "", phone, "", "", "");
    }

    public static void sendCardInfo(Context context, List<UserVo> userVos) {
        UserVo vo = userVos.get(0);
        sendCardInfo(context, vo.name, vo.orgName, vo.deptName, vo.title, vo.mobile, vo.homePhone, vo.workPhone, vo.email);
    }

    /**
     * Shares the person's card as text through the phone's share sheet.
     */
    public static void sendCardInfo(Context context, String name, String orgName, String deptName, String title,
                                    String mobile, String homePhone, String workPhone, String mail) {
        List<String> lines = new ArrayList<>();
        for (String line : new String[]{name, orgName, deptName, title, mobile, homePhone, workPhone, mail}) {
            if (!TextUtils.isEmpty(line)) {
                lines.add(line);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", lines));
        start(context, Intent.createChooser(intent, context.getString(R.string.send_card)));
    }

    public static void doSendMail(Context context, String name, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public static void doSendSms(Context context, String number) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
    }

    /**
     * Opens the dialer with the number.
     */
    public static void doPhoneCall(Context context, String title, String number, String userName, String uid) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * After the avatar loaded, loads the person's avatar of the organisation (with the name as
     * fallback) once, when isCheckAvatar is still set.
     */
    public static void setAvaster(Context context, AvatarImageView avatarImageView, boolean isCheckAvatar, long orgId, String name, Long uid) {
        if (isCheckAvatar) {
            avatarImageView.setAvatar(orgId, name, String.valueOf(uid));
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context, e.getMessage());
        }
    }
}
