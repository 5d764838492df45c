/*
 * Shows a person's detail card, choosing a fragment and a header style from how the screen was
 * opened. The screen can be opened for a cloud contact, a colleague found in the local contact
 * store, a simple user, a mail address or a phone contact. Static starters pack extras into the
 * intent, and onCreate reads them back. If the person is the current user, onCreate sends them to
 * their own detail screen; otherwise it builds the views and selects the fragment. For colleagues,
 * the hidden-field rules are fetched first, and recivedata keeps the entries grouped per
 * organization. setPageSelect and setUserInfo keep the name, phone, mail and orgId fields in step
 * with the selected organization. Event bus messages either run the fragment selection again or
 * close the screen.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.annimon.stream.function.BiConsumer;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.TopRightPopupView;
import com.belrebex.base.core.widget.TopRightPopupView.MenuIcon;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventPerson;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.utils.Once;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.especially.EspeciallyMemberManager;
import com.belrebex.qoffice.biz.open.OpenHelper;
import com.belrebex.qoffice.biz.persondetail.fragment.CloudContactFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.MailPersonDetailFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NewSinFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueIsFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueNotFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.biz.persondetail.view.PersonDetailHeader;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.service.MailManagerService;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The router reaches this screen under this path. getIntentData reads name and uid from lowercase
 * extras when the isRouter extra is true.
 */
@RouterUri(path = "/app/personDetail")
public class PersonDetailActivity extends SwipeBackActivity {
    /**
     * The organization card fragment created by recivedata. It is kept so that onActivityResult
     * can push a newly chosen organization into it.
     */
    private NewSinFragment newSinFragment;
    /**
     * Has the same value as the literal key written by the SimpleUser starter and read in
     * getIntentData.
     */
    public static final String SIMPLE = "issimpleuser";

    public static final String FROM_TYPE = "FROM_TYPE";

    public static final String PHONEEXTRA = "PHONEEXTRA";
    public static final String UIDEXTRA = "UID";
    public static final String NAME = "NAME";
    public static final String MAIL_NAME = "MAIL_NAME";
    public static final String MAMAIL_MAIL = "MAMAIL_MAIL";
    public static final String TRIBE_NAME = "TRIBE_NAME";
    /**
     * Set only when the screen is opened through startActivityForCold. When it is not null,
     * selectfragment shows the cloud contact view, and CloudContactDeleteObserver posts it after a
     * delete.
     */
    CloudContactVo cloudContactVo;
    public boolean iscolleage = false;
    /**
     * Set to true once replaceFragment shows a NotColleagueIsFriendsFragment.
     */
    public boolean isFriend = false;

    /**
     * The organization whose entries are shown. A value of 0 means none is known yet; setUserInfo
     * and recivedata then take one from the loaded data.
     */
    private long orgId = 0;
    /**
     * True when the screen is opened from a SimpleUser without a FriendVo. In that case
     * selectfragment shows the non-colleague card even when a mail is set.
     */
    public boolean issimpleuser = false;
    /**
     * Records where the screen was opened from; SOURCE_CONTACTS selects the phone-contact
     * fragment. It is null after a non-routed launch that had no FROM_TYPE extra.
     */
    private SourceEnum sourceEnum = SourceEnum.SOURCE_MOBILE;
    /**
     * The identity of the person shown. setUserInfo overwrites these fields when the organization
     * changes, and blanks phone and mail when they are hidden.
     */
    private String name, uid, phone, mailname, mail, virtualCode, personalCellPhone, virtualCellPhone;
    /**
     * The extra key under which startActivityForCold stores the cloud contact.
     */
    public static final String COLUD_CONECT = "cloudcontact";
    private FragmentManager fragmentManager;
    private CommonDialog mDialog;
    private PersonDetailHeader header;
    private View editBtn;
    private TextView followBtn;
    private FontIcon mBackFi;
    private LinearLayout mIv;

    /**
     * This tip is hidden at setup, and hidden again by setPageSelect for an entry that has logged
     * in. Tapping it sends an install SMS.
     */
    private View mTipView;
    private View moreLayout;
    private String tribeName = "";
    /**
     * The person's entries in the selected organization, set by setPageSelect. It is null before
     * that, or when that organization has no entries.
     */
    private List<UserVo> selectUserVoData = null;
    /**
     * The departments of this person that the current user may edit, filled by buildEditBtn. The
     * edit button is shown only when this map is not empty.
     */
    private Map<Long, String> editDepartMap = new HashMap<>();
    /**
     * The person's entries grouped by organization id, set in recivedata. Its size decides whether
     * a deletion event closes the screen and whether selectOrg opens a picker.
     */
    private Map<Long, List<UserVo>> data;
    /**
     * The hidden field names fetched by getUserHideFields. setUserInfo blanks phone when
     * hideworkcellphone is listed and mail when hidemail is listed.
     */
    private ArrayList<String> hideFields;
    /**
     * Holds the result of the uid lookup in isColleague. When it is true, the more menu leaves out
     * the frequent-contact entry.
     */
    private boolean isOnlyshare = false;
    /**
     * Cleared for phone contacts so that the more menu leaves out the frequent-contact entry.
     */
    private boolean isShowTopContacts = true;
    /**
     * Opens the card for a cloud contact passed as a serializable extra. getIntentData takes the
     * name and an 11-character phone from that contact.
     */
    public static void startActivityForCold(Context context, CloudContactVo cloudContactVo) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(COLUD_CONECT, cloudContactVo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The main starter. orgId goes under a literal key, and the tribe name is added only when
     * given, so getIntentData reads null otherwise.
     */
    public static void startActivity(Context context, long orgId, String uid, String name, String phone,
                                     SourceEnum fromType, String tribeName) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra(UIDEXTRA, uid);
        intent.putExtra(PHONEEXTRA, phone);
        intent.putExtra(NAME, name);
        intent.putExtra(FROM_TYPE, fromType);
        if (null != tribeName) {
            intent.putExtra(TRIBE_NAME, tribeName);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the card by uid in the current organization, with an empty phone and SOURCE_NULL as
     * the source.
     */
    public static void startActivity(Context context, String name, String uid) {
        startActivity(context, AccountManager.getInstance().getCurrentOrgId(), uid, name, "", SourceEnum.SOURCE_NULL,
                null);
    }

    public static void startActivity(Context context, String name, String uid, String phone, SourceEnum type) {
        startActivity(context, AccountManager.getInstance().getCurrentOrgId(), uid, name, phone, type, null);
    }



    /**
     * A FriendVo wins over a SimpleUser. The SimpleUser intent sets the simple flag and no orgId,
     * so orgId stays 0. Nothing starts when both are null.
     */
    public static void startActivity(Context context, FriendVo friendVo, SimpleUser simpleUser, SourceEnum sourceEnum){
        if(friendVo !=null){
            startActivity(context, friendVo.getName(), friendVo.getUid(), friendVo.getMobile(), sourceEnum);
        }else if(simpleUser!= null){
            Intent intent = new Intent(context, PersonDetailActivity.class);
            intent.putExtra("issimpleuser",true);
            intent.putExtra(UIDEXTRA,simpleUser.getUid());
            intent.putExtra(PHONEEXTRA,simpleUser.getMobile());
            intent.putExtra(NAME,simpleUser.getName());
            intent.putExtra(FROM_TYPE,sourceEnum);
            context.startActivity(intent);
        }
    }

    /**
     * Logs the click event, then opens the mail card. getIntentData formats both values and cuts
     * the name at its first at sign.
     */
    public static void startActivityForMail(Context context, String mail, String mailname) {
        DataClick.onEvent(EventConstant.email_contactsadding_click);
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra(MAMAIL_MAIL, mail);
        intent.putExtra(MAIL_NAME, mailname);
        context.startActivity(intent);
    }

    /**
     * Tests only the first non-empty value among uid, phone and mail. A uid is compared with the
     * account's user id and a phone with the account phone. A mail counts when the mail service,
     * if registered, reports an account for it. So when a uid is given, a matching phone is never
     * checked.
     */
    private boolean checkmyself(String uid, String phone, String mail) {
        boolean iscurrentuser = false;
        if (!StringUtils.isNull(uid)) {
            iscurrentuser = (AccountManager.getInstance().getUserId().equals(String.valueOf(uid)));
        } else if (!StringUtils.isNull(phone)) {
            iscurrentuser = AccountManager.getInstance().getPhone().equals(phone);
        } else if (!StringUtils.isNull(mail)) {
            MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
            if (mailManagerService != null && mailManagerService.haveAccount(mail)) {
                return true;
            }
        }

        return iscurrentuser;
    }

    private EspeciallyMemberManager espeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        CommonUtils.setPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        espeManager = ServiceManager.getInstance().getEspeciallyMemberManager();
        // When getIntentData returns false the activity has already finished, so no event
        // registration, layout or fragment setup happens.
        if(getIntentData()) {
            EventBus.getDefault().register(this);
            setContentView(R.layout.activity_persondetail);
            initcommonView();
            selectfragment();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventUserInfoChange event) {
        if(event.isDel) {
            // After a deletion, the screen closes only when no entries were loaded or only one
            // organization was held. Any other change selects the fragment again from the current
            // fields.
            if (this.data == null || this.data.size() == 1) {
                finish();
            }
        }else{
            selectfragment();
        }
    }

    public void onEventMainThread(EventPerson event) {
        // header is null when onCreate skipped the view setup.
        if (header != null)
            header.checkPhoneStatus();
    }

    /**
     * Binds the buttons to this activity's onClick. The follow button gets a label and a Boolean
     * tag from whether uid is a frequent contact, and onClick reads that tag to decide which way
     * to toggle.
     */
    private void initcommonView() {
        header = (PersonDetailHeader) findViewById(R.id.header_layout);
        mTipView = findViewById(R.id.ap_tip);
        mTipView.setVisibility(View.GONE);
        mIv = (LinearLayout) findViewById(R.id.rl_top);
        mBackFi = (FontIcon) findViewById(R.id.back);
        moreLayout = findViewById(R.id.more_layout);
        editBtn = findViewById(R.id.edit_btn);
        editBtn.setOnClickListener(this);
        mBackFi.setOnClickListener(this);
        mTipView.setOnClickListener(this);
        findViewById(R.id.save_phone_btn).setOnClickListener(this);
        followBtn = (TextView) findViewById(R.id.follow_btn);
        followBtn.setOnClickListener(this);
        if (ServiceManager.getInstance().getFrequentContactsManager().isFrequent(uid)) {
            followBtn.setText(R.string.frequent_remove_contacts);
            followBtn.setTag(true);
        } else {
            followBtn.setText(R.string.frequent_set_contacts);
            followBtn.setTag(false);
        }
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public SourceEnum getSourceEnum() {
        return sourceEnum;
    }

    public String getTribeName() {
        return tribeName;
    }

    /**
     * Fills the identity fields from the intent. It returns false after redirecting to the user's
     * own detail screen when the person is the current user.
     */
    private boolean getIntentData() {

        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        boolean isRouter = intent.getBooleanExtra("isRouter", false);
        // A routed launch carries only name and uid; phone, mail and orgId keep their defaults.
        if(isRouter){
            name = intent.getStringExtra("name");
            uid = intent.getStringExtra("uid");
            sourceEnum = SourceEnum.SOURCE_NULL;
        }else {
            issimpleuser = getIntent().getBooleanExtra("issimpleuser", false);
            uid = getIntent().getStringExtra(UIDEXTRA);
            phone = getIntent().getStringExtra(PHONEEXTRA);
            name = getIntent().getStringExtra(NAME);
            orgId = getIntent().getLongExtra("orgId", 0);
            sourceEnum = (SourceEnum) getIntent().getSerializableExtra(FROM_TYPE);
            mail = getIntent().getStringExtra(MAMAIL_MAIL);
            mail = PersonDetailUtils.formatMail(mail);
            mailname = getIntent().getStringExtra(MAIL_NAME);
            mailname = PersonDetailUtils.formatMail(mailname);
            if (!StringUtils.isNull(mailname) && mailname.indexOf("@") > 0) {
                mailname = mailname.substring(0, mailname.indexOf("@"));
            }
            tribeName = getIntent().getStringExtra(TRIBE_NAME);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Serializable cloudContactSerializableVo = bundle.getSerializable(COLUD_CONECT);
                if (cloudContactSerializableVo != null) {
                    cloudContactVo = (CloudContactVo) cloudContactSerializableVo;
                    // For a cloud contact with phones, the first phone of exactly 11 characters
                    // becomes phone. If none has 11, phone keeps the intent value, which is
                    // normally null for this starter.
                    if (cloudContactVo != null && cloudContactVo.phonesary != null
                            && cloudContactVo.phonesary.size() > 0) {
                        name = cloudContactVo.username;

                        for (int i = 0; i < cloudContactVo.phonesary.size(); i++) {
                            if (cloudContactVo.phonesary.get(i).length() == 11) {
                                phone = cloudContactVo.phonesary.get(i);
                                break;
                            }
                        }
                    }

                }
            }
        }
        // The self check runs after every launch path, cloud contacts included, using the fields
        // read above.
        boolean isMySelf =checkmyself(uid, phone, mail);
        if (isMySelf) {
            MySelfDetailActivity.startActivity(this);
            finish();
            return false;
        }
        return true;
    }

    private void selectfragment() {
        // The cloud contact path resets phone to the contact's first phone, whatever getIntentData
        // chose. It also sets uid to the text 0 through setUserInfo.
        if (cloudContactVo != null) {
            isCloudContactView  = true;
            if (CollectionsUtil.isNotEmpty(cloudContactVo.phonesary)) {
                phone = cloudContactVo.phonesary.get(0);
            }
            setUserInfo(orgId, cloudContactVo.username, phone, "", "", "0", "", "", "");
            replaceFragment(CloudContactFragment.getnewIInstance(cloudContactVo));
            setHeaderView(5);
        } else {
            // If the colleague lookup finds entries, the card is built asynchronously by
            // getUserHideFields. Otherwise one of three non-colleague fragments is chosen, and the
            // more button is hidden except for phone contacts.
            LinkedHashMap<Long, List<UserVo>> personDetail = isColleague(uid, phone, mail);
            if (!CollectionsUtil.isEmpty(personDetail)) {
                getUserHideFields(personDetail);
            } else {
                moreLayout.setVisibility(View.GONE);
                // The order matters: the simple-user flag beats mail, and mail beats the
                // phone-contact source.
                if (issimpleuser) {
                    replaceFragment(NotColleagueNotFriendsFragment.getnewInstance(uid, phone));
                    setHeaderView(6);
                } else if(!TextUtils.isEmpty(mail)){
                    replaceFragment(MailPersonDetailFragment.getnewInstance(mail));
                    setHeaderView(4);
                }else if (sourceEnum == SourceEnum.SOURCE_CONTACTS){
                    moreLayout.setVisibility(View.VISIBLE);
                    isShowTopContacts = false;
                    replaceFragment(NotColleagueIsFriendsFragment.getnewInstance(uid, phone));
                    setHeaderView(7);
                }else {
                    replaceFragment(NotColleagueNotFriendsFragment.getnewInstance(uid, phone));
                    setHeaderView(6);
                }
            }
        }

    }

    /**
     * 设置头部的名称头像,etype=5 是云通讯录;etype=6 是非同事名片;etype=4 是邮箱名片
     */
    private void setHeaderView(int etype) {
        // The header reads the current fields, so callers update them first. Type 7 is used for
        // phone contacts and type 2 for colleagues.
        header.setData(this, orgId, uid, phone, name, virtualCode, virtualCellPhone, personalCellPhone);
        header.setViewByType(etype);
    }

    /**
     * 判断是否同事
     */
    private LinkedHashMap<Long, List<UserVo>> isColleague(String uid, String mobile, String mail) {
        // As in checkmyself, only the first non-empty value among uid, mobile and mail is used.
        // Returns null when nothing matches or when the first uid or mobile result is null.
        List<UserVo> userVos = new ArrayList<>();
        if (!StringUtils.isNull(uid)) {
            // The boolean result of the uid lookup goes into isOnlyshare, while the mobile and
            // mail paths leave that flag unchanged. Long.valueOf throws NumberFormatException for
            // a uid that is not numeric.
            isOnlyshare = ServiceManager.getInstance().getContactManager().getPersonDetail(userVos, Long.valueOf(uid));
            if (!CollectionsUtil.isEmpty(userVos)) {
                if (userVos.get(0) != null) {
                    return ServiceManager.getInstance().getContactManager().getPersonDetail(userVos);
                }
            }

        } else if (!StringUtils.isNull(mobile)) {
            ServiceManager.getInstance().getContactManager().getPersonDetail(userVos, mobile);
            if (!CollectionsUtil.isEmpty(userVos)) {
                if (userVos.get(0) != null) {
                    return ServiceManager.getInstance().getContactManager().getPersonDetail(userVos);
                }
            }

        } else if (!StringUtils.isNull(mail)) {
            // The mail path looks the user up in the database, then groups that user's entries by
            // uid.
            UserVo userVo = DatabaseManager.getInstance().getContactManager().getUserByMail(mail);
            if (userVo != null) {
                return ServiceManager.getInstance().getContactManager().getPersonDetail(userVo.uid);
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ap_tip: {
                // Needs loaded colleague data. The SMS goes to the current phone, under the
                // organization of the entry returned by getuserVo.
                if (data == null || PersonDetailUtils.getuserVo(data) == null) {
                    return;
                }
                long cuurOrgid = PersonDetailUtils.getuserVo(data).orgId;
                showProgressDialog();
                ServiceManager.getInstance().getContactManager().sendInstallSms(cuurOrgid, phone,
                        new DefaultCallback<Void>(this) {

                            @Override
                            public void onDataSuccess(Void data) {
                                hideProgressDialog();
                                ToastUtil.show(PersonDetailActivity.this, getString(R.string.send_sms_success));
                            }

                            @Override
                            public void onException(int errCode, String errMsg) {
                                hideProgressDialog();
                                // super.onException runs after the dialog is hidden, so the
                                // callback's default error handling still applies.
                                super.onException(errCode, errMsg);
                            }
                        });
            }
            break;
            case R.id.save_phone_btn :
                saveNumber();
            break;
            case R.id.edit_btn: {
                EditUserActivity.startActivity(this, orgId, uid);
            }
                break;

            case R.id.follow_btn:
                // The tag holds whether the person is frequent now, so the request asks for the
                // opposite state.
                boolean isFrequent = (boolean) v.getTag();
                followUser(!isFrequent);
                break;
            default:
                break;
        }
    }


    private void followUser(boolean muFrequent) {
        // Adding is refused when 50 or more frequent contacts exist. With 50 saved, an add shows
        // the limit toast and sends no request; removal has no limit.
        if (muFrequent && ServiceManager.getInstance().getFrequentContactsManager().getSize() >= 50) {
            toast(getString(R.string.frequent_max_hint));
            return;
        }
        // The progress dialog shows on subscribe and hides in doFinally after success or failure.
        // Only success flips the button's tag and label to match muFrequent.
        PersonDetailUtils.followUser(this, muFrequent, uid, name).compose(TransformUtils.completablesSchedule())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showProgressDialog();
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                hideProgressDialog();
            }
        }).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                if (muFrequent) {
                    followBtn.setTag(true);
                    followBtn.setText(R.string.frequent_remove_contacts);
                } else {
                    followBtn.setTag(false);
                    followBtn.setText(R.string.frequent_set_contacts);
                }
                toast(getString(muFrequent ? R.string.setting_success : R.string.cancel_success));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                ErrorCodeUtil.handleCommon(throwable, new BiConsumer<Integer, String>() {
                    @Override
                    public void accept(Integer errCode, String errMsg) {
                        toast(errMsg);
                    }
                });
            }
        });
    }


    /**
     * The last fragment passed to replaceFragment. onActivityResult forwards results to it.
     */
    private Fragment currentFragment;

    /**
     * Records the fragment and updates the fields for the mail and phone-contact fragments. The
     * replace commits immediately with state loss allowed, so it works from asynchronous callbacks
     * even after the state was saved.
     */
    public void replaceFragment(Fragment fragment) {

        currentFragment = fragment;
        if (fragment instanceof MailPersonDetailFragment) {
            // The mail card takes the trimmed mail name as the display name and passes its mail
            // through setUserInfo.
            setUserInfo(orgId, mailname, phone, mail, mailname, "", "", "", "");
        }
        if (fragment instanceof NotColleagueIsFriendsFragment) {
            isFriend = true;
        }
        if (fragment instanceof NotColleagueNotFriendsFragment) {
            fragmentManager.beginTransaction().replace(R.id.vhl_content, fragment).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.vhl_content, fragment).commitNowAllowingStateLoss();
        }

    }

    private void showMorePop(final View view) {

        // Menu items are matched back by label text, so a label must use the same string resource
        // here and in the click handler. Save number is always listed. The frequent toggle appears
        // only outside cloud, share-only and phone-contact views, and delete appears only for
        // cloud contacts.
        final List<MenuIcon> list = new ArrayList<>();
        list.add(new MenuIcon("", getString(R.string.save_number)));
        if(!isCloudContactView && !isOnlyshare && isShowTopContacts) {
            if (ServiceManager.getInstance().getFrequentContactsManager().isFrequent(uid)) {
                list.add(new MenuIcon("", getString(R.string.frequent_remove_contacts)));
            } else {
                list.add(new MenuIcon("", getString(R.string.frequent_set_contacts)));
            }
        }
        if (isCloudContactView) {
            list.add(new MenuIcon("", getString(R.string.delete)));
        }

        final TopRightPopupView popupView = new TopRightPopupView(this, list);
        popupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                popupView.hidePopWindow();
                // The tapped view's tag is the item's index in list.
                int tag = (int) v.getTag();
                String result = list.get(tag).text;
                if (result.equals(getString(R.string.cancel_especially))) {
                    header.delEspecially(uid);
                } else if (result.equals(getString(R.string.set_especially))) {
                    DataClick.onEvent(EventConstant.person_detail_set_focus_click);
                    header.addEspecially(uid, name);
                } else if (result.equals(getString(R.string.send_card))) {
                    sendCard();
                } else if (result.equals(getString(R.string.save_number))) {
                    saveNumber();
                } else if (result.equals(getString(R.string.frequent_remove_contacts))) {
                    PersonDetailUtils.handleFav(v.getContext(), true, uid, name);
                } else if (result.equals(getString(R.string.frequent_set_contacts))) {
                   DataClick.onEvent(EventConstant.person_detail_set_common_click);
                    PersonDetailUtils.handleFav(v.getContext(), false, uid, name);
                } else if (result.equals(getString(R.string.delete))) {
                    deleteClound();
                }
            }
        });
        popupView.showPopWindow(view, this);
    }

    private void deleteClound() {
        // Deletes only this cloud contact by its id, so cloudContactVo must be set. The
        // subscription joins mCompositeSubscription, and CloudContactDeleteObserver reports the
        // outcome.
        showProgressDialog();
        List<Long> list = new ArrayList<>();
        list.add(cloudContactVo.contactId);
        mCompositeSubscription.add(ServiceManager.getInstance().getContactRelativeManager().delCloundContacts(list)
                .subscribeWith(new CloudContactDeleteObserver(this)));

    }


    /**
     * 保存号码
     */
    private void saveNumber() {
        DataClick.onEvent(EventConstant.savetophone_click);
        // Cloud contacts are saved from the contact object. For colleagues, only the current
        // organization's entries are saved, and only if the account may see this person's phone
        // there. If that organization has no entries, nothing is saved.
        if (isCloudContactView) {
            PersonDetailUtils.saveNumber(this, cloudContactVo);
        } else {
            if (data != null && data.size() > 0) {

                List<UserVo> ulistVos = null;
                if (CollectionsUtil.isNotEmpty(data.get(orgId))) {
                    ulistVos = data.get(orgId);
                }
                if (CollectionsUtil.isNotEmpty(ulistVos)) {
                    if (AccountManager.getInstance().isShowPhone(orgId, uid)) {
                        PersonDetailUtils.saveNumber(this, ulistVos);
                    } else {
                        toast(R.string.save_hide_phone_error);
                    }
                }
            } else {//假如此人不存在用户列表里
                // Without loaded data, the plain name, phone and mail are saved.
                PersonDetailUtils.saveNumber(this, name, phone, mail);
            }

        }
    }

    /**
     * 发送名片
     */
    private void sendCard() {
        DataClick.onEvent(EventConstant.sendcard_click);
        // Unlike saveNumber, this falls back to getuserVoList when the current organization has no
        // entries. If that is empty too, the plain fields are sent.
        if (isCloudContactView) {
            PersonDetailUtils.sendCloudContactCart(this, cloudContactVo);
        } else {
            if (data != null && data.size() > 0) {
                List<UserVo> ulistVos = null;
                if (CollectionsUtil.isNotEmpty(data.get(orgId))) {
                    ulistVos = data.get(orgId);
                }
                if (ulistVos == null) {
                    ulistVos = PersonDetailUtils.getuserVoList(data);
                }

                if (ulistVos != null && ulistVos.size() > 0) {
                    PersonDetailUtils.sendCardInfo(this, ulistVos);
                } else {//假如此人不存在用户列表里
                    PersonDetailUtils.sendCardInfo(this, name, "", "", "", phone, "", "", mail);
                }
            } else {//假如此人不存在用户列表里
                PersonDetailUtils.sendCardInfo(this, name, "", "", "", phone, "", "", mail);
            }
        }
    }

    /**
     * Set by selectfragment for cloud contacts. It switches saving, sending and the menu to
     * cloud-contact handling.
     */
    private boolean isCloudContactView = false;

    private void setUserInfo(long orgid, String nname, String pphone, String mmail, String mmailname, String uuid,
                             String virtualCodee, String virtualCellPhonee, String personalCellPhonee) {
        // orgId is taken only while none is set; name, mail name and uid are taken only when not
        // empty. Phone and mail are always replaced: they are blanked when hideFields lists them,
        // and otherwise set even to empty values.
        if (this.orgId <= 0 && orgid > 0) {
            this.orgId = orgid;
        }
        if (!StringUtils.isNull(nname)) {
            this.name = nname;
        }

            if (CollectionsUtil.isNotEmpty(hideFields)) {


                if (!hideFields.contains("hideworkcellphone")) {
                    this.phone = pphone;
                }else{
                    this.phone = "";
                }


                if (!hideFields.contains("hidemail")) {
                    this.mail = mmail;
                }else{
                    this.mail = "";
                }
            }else {
                this.phone = pphone;
                this.mail = mmail;
            }


            if (!StringUtils.isNull(mmailname)) {
                this.mailname = mmailname;
            }
            if (!StringUtils.isNull(uuid)) {
                this.uid = uuid;
            }

            // The virtual and personal numbers are always overwritten, even with empty strings.
            this.virtualCellPhone = virtualCellPhonee;
            this.virtualCode = virtualCodee;
            this.personalCellPhone = personalCellPhonee;
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current fragment gets the result first.
        if (currentFragment != null) {
            invokeOnActivityResult(currentFragment, requestCode, resultCode, data);
        }
        // For request 1002 with an OK result, a different select_org_id makes that organization
        // current and refreshes the card fragment with its entries.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            if (data != null) {
                //设置当前选中的id
                long currentOrgId = data.getLongExtra("select_org_id", 0l);
                if(orgId != currentOrgId) {
                    setPageSelect(currentOrgId);
                    if(newSinFragment != null)
                        newSinFragment.updateInfo(orgId,new ArrayList<>(selectUserVoData));
                }
            }
        }
    }

    public void recivedata( boolean isShowAll,final LinkedHashMap<Long, List<UserVo>> data,final ArrayList<String> hideFields) {
        // Stores the grouped entries, or closes the screen when there are none.
        this.data = data;
        if (CollectionsUtil.isEmpty(data)) {
            finish();
            return;
        } else {
            // When no orgId is set, or the person has no entries in it, the organization of the
            // entry from getuserVo becomes current.
            if (orgId <= 0 || (CollectionsUtil.isNotEmpty(data) && data.get(orgId) == null)) {
                orgId = PersonDetailUtils.getuserVo(data).orgId;
            }
            setPageSelect(orgId);
            // The fragment gets a copy of the selected entries and learns whether only one
            // organization exists.
            newSinFragment = NewSinFragment.getNewInstance(orgId,new ArrayList<>(selectUserVoData), isShowAll, data.size() == 1, hideFields);
            replaceFragment(newSinFragment);
        }
    }

    public void setPageSelect(long oorgid) {
        // Makes oorgid current and loads its entries. With no entries, only orgId and
        // selectUserVoData change, and the other fields and the header stay as they were.
        this.orgId = oorgid;
        selectUserVoData = null;
        if (data != null && data.size() > 0) {
            selectUserVoData = data.get(oorgid);
        }
        if (!CollectionsUtil.isEmpty(selectUserVoData)) {
            if (selectUserVoData != null && selectUserVoData.get(0) != null) {
                // The tip is hidden for an entry that has logged in; for the others
                // checkHasInstall is called.
                if (!selectUserVoData.get(0).isLogin) {
                    checkHasInstall(selectUserVoData.get(0).uid, selectUserVoData.get(0).mobile);
                } else {
                    findViewById(R.id.ap_tip).setVisibility(View.GONE);
                }
                // Only the first entry feeds the fields. uid is passed as text so that setUserInfo
                // can replace it, and orgId is already set, so the entry's orgId does not override
                // it.
                setUserInfo(selectUserVoData.get(0).orgId, selectUserVoData.get(0).name, selectUserVoData.get(0).mobile,
                        selectUserVoData.get(0).email, "", selectUserVoData.get(0).uid + "",
                        selectUserVoData.get(0).virtualCode, selectUserVoData.get(0).virtualCellPhone,
                        selectUserVoData.get(0).personalCellPhone);
                header.setData(this, orgId, uid, phone, name, virtualCode, virtualCellPhone, personalCellPhone);
            }

        }
    }

    /**
     * 设置编辑按钮
     */

    private void buildEditBtn() {
        // Editing is offered only when uid is set, the setup is not personal, and the organization
        // does not forbid changes to profile info.
        OrganizationVo organizationVo = AccountManager.getInstance().getOrganization(orgId);
        if (TextUtils.isEmpty(uid) || OpenHelper.getInstance().isPersonal()
                || (organizationVo != null && !organizationVo.modifyInfo)) {
            editBtn.setVisibility(View.GONE);
            return;
        }

        editDepartMap = new HashMap<>();
        // A value of -1 means no role has been checked yet.
        int roleType = -1;
        List<UserVo> list = DatabaseManager.getInstance().getContactManager()
                .queryUsersByOrgIdAndUid(orgId, Long.valueOf(uid));
        if (CollectionsUtil.isNotEmpty(list)) {
            for (UserVo user : list) {
                // Once roleType is 0 or 5 it stays that way, so canEdit is not asked again for
                // later entries. Roles 0, 1, 3 and 5 allow editing the entry's department.
                if (roleType == 0 || 5 == roleType) {
                    //超管
                } else {
                    roleType = AccountManager.getInstance().canEdit(orgId, user.departmentId,
                            AccountManager.getInstance().getUserId());
                }

                if (5 == roleType || 0 == roleType || 1 == roleType
                        || 3 == roleType) {
                    // An entry without a department name is stored under key 0 with the
                    // organization name.
                    if (StringUtils.isNull(user.departName)) {
                        editDepartMap.put(0L, AccountManager.getInstance().getOrgNameByOid(orgId));
                    } else {
                        editDepartMap.put(user.departmentId, user.departName);
                    }
                }

            }
        } else {
            // With no local entries, the check is made for department 0, which stands for the
            // organization itself.
            roleType = AccountManager.getInstance().canEdit(orgId, 0, AccountManager.getInstance().getUserId());
            if (5 == roleType || 0 == roleType || 1 == roleType
                    || 3 == roleType) {
                editDepartMap.put(0L, AccountManager.getInstance().getOrgNameByOid(orgId));
            }

        }

        if (editDepartMap != null && !editDepartMap.isEmpty()) {
            editBtn.setVisibility(View.VISIBLE);
        } else {
            editBtn.setVisibility(View.GONE);
        }

    }


    public void selectOrg() {
        // The picker opens only when the person belongs to more than one organization; it receives
        // the current orgId and every organization id.
        if (CollectionsUtil.isNotEmpty(data) && data.size() > 1) {
            PersonSelectOrgActivity.startActivity(this, orgId, new ArrayList<>(data.keySet()));
        }
    }

    public void showDialog(long oorgid) {
        // Gathers the virtual codes and the non-empty personal phones of the person's entries in
        // oorgid.
        Set virtualitySet = new HashSet();
        final Set phoneSet = new HashSet();
        if (CollectionsUtil.isNotEmpty(data)) {
            List<UserVo> list = data.get(oorgid);
            if (CollectionsUtil.isNotEmpty(list)) {

                for (UserVo user : list) {
                    virtualitySet.add(user.virtualCode);
                    if (!TextUtils.isEmpty(user.personalCellPhone)) {
                        phoneSet.add(user.personalCellPhone);
                    }
                }
            }
        }

        // Shows the virtual-code notice when the contact manager reports the codes as the same.
        // Once guards it under its own key.
        if (ServiceManager.getInstance().getContactManager().sameVirtualCode(virtualitySet)) {
            new Once(PersonDetailActivity.this).show("EXTRA_PRESON_First", new Once.OnceCallback() {
                @Override
                public void onOnce() {
                    mDialog = new CommonDialog(PersonDetailActivity.this, new CommonDialog.onConfirmListener() {
                        @Override
                        public void onConfirm() {
                            mDialog.dismiss();
                        }
                    });

                    // Only the confirm button closes the dialog.
                    mDialog.setNoCancel();
                    mDialog.setConfirmText(getString(R.string.i_know));
                    mDialog.setTitle("", getString(R.string.virtual_tip));
                    mDialog.show();
                }
            });
        }

        // Any personal phone shows a second notice, guarded by Once under a separate key.
        if (phoneSet.size() > 0) {
            new Once(PersonDetailActivity.this).show("EXTRA_VIRTUAL_FIRST", new Once.OnceCallback() {
                @Override
                public void onOnce() {
                    mDialog = new CommonDialog(PersonDetailActivity.this, new CommonDialog.onConfirmListener() {
                        @Override
                        public void onConfirm() {

                            mDialog.dismiss();
                        }
                    });

                    mDialog.setNoCancel();
                    mDialog.setConfirmText(getString(R.string.i_know));
                    mDialog.setTitle("", getString(R.string.virtual_phone_tip));
                    mDialog.show();
                }
            });
        }
    }

    private void checkHasInstall(long uid, String phone) {
    }

    private void getUserHideFields(final LinkedHashMap<Long, List<UserVo>> userData) {
        // The loading step first assumes both work phone and mail hidden and builds the screen
        // with that; doAfterTerminate rebuilds it with the fetched list, or with the assumed list
        // when the fetch fails (not when the screen is gone and the fetch disposed).
        mCompositeSubscription.add(ServiceManager.getInstance().getContactManager().getUserHideFields(uid)
                .compose(TransformUtils.<ArrayList<String>>schedule()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
               // Phone and mail stay hidden until the real list arrives, so neither shows before
               // the fetch ends.
               hideFields = new ArrayList<String>();
               hideFields.add("hideworkcellphone");
               hideFields.add("hidemail");
               recivedata(false, userData, hideFields);
               setHeaderView(2);
            }
        }).doAfterTerminate(new Action() {
            @Override
            public void run() throws Exception {
                recivedata(false, userData, hideFields);
                setHeaderView(2);
            }
        }).subscribe(new Consumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> strings) throws Exception {
                // This only stores the list; the rebuild happens in doAfterTerminate.
                hideFields = strings;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorCodeUtil.handleCommon(throwable, new BiConsumer<Integer, String>() {
                    @Override
                    public void accept(Integer integer, String s) {
                        // Shows the error message followed by its code.
                        toast(s+" "+integer);
                    }
                });
            }
        }));
    }
}
