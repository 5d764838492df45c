/*
 * Builds the top of a person's detail screen and decides which contact actions it shows. The
 * caller passes the person's ids and numbers to setData and the kind of person to setViewByType.
 * Both methods store their values in fields and rerun checkPhoneStatus, so the call button always
 * reflects the current pair. Taps end in onViewClicked, which turns the stored numbers into a
 * choice dialog or opens a chat. The special attention star is added or removed through the
 * service manager and toggled on screen only when that request succeeds.
 */
package com.belrebex.qoffice.biz.persondetail.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.DialogUtils;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The top of the person details: avatar, name and the ways to reach the person (call, chat, an
 * urgent "Bida" message), and the star of special attention. Which of them show depends on how
 * the person was found (see {@link #setViewByType}).
 */
public class PersonDetailHeader extends LinearLayout {
    /** Header types: 2 colleague, 4 mail, 5 cloud contact, 6 stranger, 7 phone contact. */
    public static final int TYPE_COLLEAGUE = 2;

    AvatarImageView imgAvatar;
    TextView tvName;
    FontIcon tvEspecially;
    TipBar tvStatus;
    CustomizedButton callPhoneBtn;
    FontIcon bidaIcon;
    View bidaLayout;
    FontIcon callIcon;
    View callLayout;
    CustomizedButton chatBtn;
    View callShortItem;
    View securityChatLayout;
    FontIcon securityChatIcon;
    TextView securityChatTv;
    TextView callTv;
    TextView bidaTv;
    TextView tvFlagDesc;
    FontIcon flagIcon;
    View flagLayout;
    View phoneLayout;
    TextView bidaRedRound;
    TextView securityChatRound;

    /**
     * Used by onViewClicked to open dialogs and chats. It is null until setData runs, and until
     * then the view's own context is used.
     */
    private Activity mActivity;
    private long orgId;
    private String uid;
    private String phone;
    private String name;
    private String virtualCode;
    private String virtualCellPhone;
    private String personalCellPhone;
    /**
     * Stays 0 until setViewByType runs. Type 0 is not a colleague, so the star stays hidden and
     * the call button skips the organisation's phone setting.
     */
    private int type;

    public PersonDetailHeader(Context context) {
        this(context, null);
    }

    public PersonDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.person_detail_header, this, true);
        // The layout is inflated into this view before ButterKnife.bind, so the child views exist
        // when the binding runs.
        ButterKnife.bind(this);
    }

    public void setData(Activity activity, long orgId, String uid, String phone, String name, String virtualCode,
                        String virtualCellPhone, String personalCellPhone) {
        mActivity = activity;
        this.orgId = orgId;
        this.uid = uid;
        this.phone = phone;
        this.name = name;
        this.virtualCode = virtualCode;
        this.virtualCellPhone = virtualCellPhone;
        this.personalCellPhone = personalCellPhone;
        tvName.setText(name);
        imgAvatar.setAvatar(orgId, name, uid);
        callShortItem.setVisibility(TextUtils.isEmpty(virtualCode) ? View.GONE : View.VISIBLE);
        // The star shows only for a colleague the especially-member manager already lists. Because
        // isColleague reads type, setViewByType must run before setData, or the star stays hidden.
        tvEspecially.setVisibility(isColleague() && ServiceManager.getInstance().getEspeciallyMemberManager().isEspecially(uid)
                ? View.VISIBLE : View.GONE);
        // Rerun here and in setViewByType, so whichever call comes last sees both the phone and
        // the type.
        checkPhoneStatus();
    }

    /**
     * Chat, Bida and special attention are for colleagues (type 2) only; a mail card (4) has no
     * phone either.
     */
    public void setViewByType(int type) {
        this.type = type;
        boolean colleague = isColleague();
        chatBtn.setVisibility(colleague ? View.VISIBLE : View.GONE);
        bidaLayout.setVisibility(colleague ? View.VISIBLE : View.GONE);
        securityChatLayout.setVisibility(colleague ? View.VISIBLE : View.GONE);
        checkPhoneStatus();
    }

    private boolean isColleague() {
        // A null, empty or "0" uid disqualifies the person, so type 2 alone is not enough: a type
        // 2 card with uid "0" gets no chat, Bida or star.
        return type == TYPE_COLLEAGUE && !TextUtils.isEmpty(uid) && !"0".equals(uid);
    }

    /** The call button shows when there is a number to call and the organisation lets it show. */
    public void checkPhoneStatus() {
        // Type 4 never shows the call button, even when a number is set.
        boolean hasPhone = !TextUtils.isEmpty(phone) && type != 4;
        // Only colleagues depend on the organisation. Example: type 7 with a phone gives shown
        // true at once, while type 2 with the same phone shows the button only when
        // isShowPhone(orgId, uid) returns true.
        boolean shown = hasPhone && (type != TYPE_COLLEAGUE || AccountManager.getInstance().isShowPhone(orgId, uid));
        phoneLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        callLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void addEspecially(String uid, String name) {
        // The request runs on an io thread and its result comes back on the main thread. Success
        // shows the star and a toast; failure toasts the error message and leaves the star as it
        // was. The uid parameter hides the field, so the caller picks whose star changes.
        ServiceManager.getInstance().getEspeciallyMemberManager().addEspecially(uid, name)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    tvEspecially.setVisibility(View.VISIBLE);
                    ToastUtil.show(getContext(), getContext().getString(R.string.setting_success));
                }, e -> ToastUtil.show(getContext(), e.getMessage()));
    }

    public void delEspecially(String uid) {
        // Mirrors addEspecially: the star hides only after the removal succeeds.
        ServiceManager.getInstance().getEspeciallyMemberManager().delEspecially(uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    tvEspecially.setVisibility(View.GONE);
                    ToastUtil.show(getContext(), getContext().getString(R.string.cancel_success));
                }, e -> ToastUtil.show(getContext(), e.getMessage()));
    }

    void onViewClicked(View view) {
        // Falls back to the view's context when setData has not supplied an activity.
        Context context = mActivity != null ? mActivity : getContext();
        int id = view.getId();
        if (id == R.id.call_layout) {
            // Offers calling and texting the work mobile, calling the short number, and calling
            // the personal number when it differs from the mobile. An empty phone leaves out the
            // mobile entries.
            DialogUtils.callDialog(context, name, uid, phone, virtualCode, virtualCellPhone, personalCellPhone, true);
        } else if (id == R.id.call_short_item) {
            // Lists the short number, then the full number, each only when non-empty.
            DialogUtils.callShortDialog(context, name, uid, virtualCode, virtualCellPhone);
        } else if (id == R.id.chat_btn || id == R.id.security_chat_layout) {
            // The chat button and the security chat entry open the same chat.
            ChatDetailActivity.startActivity(context, uid, name, 1);
        } else if (id == R.id.bida_layout) {
            // Same chat as above, with the extra true argument for Bida.
            ChatDetailActivity.startActivity(context, uid, name, 1, true);
        }
    }
}
