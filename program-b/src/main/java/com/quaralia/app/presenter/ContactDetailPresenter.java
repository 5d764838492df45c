/*
 * Presenter for a contact-detail screen. It reads a user id, a sequence id and an offline flag
 * from the launching intent, builds a ContactDetailModel, and fills the header, the shortcut
 * buttons and the detail rows from the string map that getUserInfo2 returns. Each button or row
 * carries an integer tag, and onClick reads that tag to choose calling, texting, chat, a web-view
 * mail page or a copy sheet, all through one shared ActionSheet. start calls saveProfile and, when
 * isLoggedIn is false, schedules getServerData on the Handler. onDestroy nulls the view
 * references, so every callback checks them for null.
 */
package com.quaralia.app.presenter;

import android.content.Intent;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.app.R;
import com.quaralia.app.impl.IContactDetail;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.DrawableText;
import com.google.gson.JsonObject;

import app.callback.ProfileContract;
import app.callback.RefreshView;
import app.account.ContactDetailModel;
import app.image.util.BitmapUtils;
import app.image.util.ImageLoader;
import app.core.network.callback.ResponseCallback;
import d.j.g.event.EventMessage;
import app.common2.AppUtils;
import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.common.util.PermissionUtils;
import app.service2.ServiceLocator;
import app.component.manager.ComponentManager;
import app.theme.PageFrame;
import app.phone.CallHelper;
import app.ui.popup.ActionSheet;
import app.display.locale.PageNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter is the click listener for every row and button it creates, so the integer tag on
 * each view is the only thing that tells onClick what was tapped.
 */
public class ContactDetailPresenter implements IContactDetail.IPresenter, View.OnClickListener {

    /**
     * Id of the value TextView inside each detail row. addInfo uses it to fill a row, and onClick
     * uses it to read the row's text back.
     */
    public int infoViewId;

    public PageFrame control;

    public RefreshView iView;

    /**
     * One sheet is shared by every picker. Each use sets a title, items and a new item listener
     * before showSheet.
     */
    public ActionSheet actionSheet;

    /**
     * Tag values stored on clickable views and compared in onClick. addUserInfoDetail tags phone
     * rows TAG_CALL and the email row TAG_NONE; the shortcut buttons use TAG_IM, TAG_CALL,
     * TAG_SENDMSG and TAG_EMAIL.
     */
    public int TAG_NONE = -1;

    public int TAG_SENDMSG = 0;

    public int TAG_CALL = 1;

    public int TAG_IM = 2;

    public int TAG_EMAIL = 3;

    public int TAG_OU = 4;

    public ProfileContract model;

    /**
     * Set by call after a dial or SMS. finishPage reads it to decide whether to broadcast
     * RecentUpdate.
     */
    public boolean isRecentUpdate = false;

    /**
     * Created lazily in start, and used only to delay getServerData. onDestroy clears it.
     */
    public Handler mHandler;

    /**
     * Passed as isFirst to addInfo. Only ITEM_TOP clears the container; ITEM_MIDDLE and
     * ITEM_BOTTOM just append.
     */
    public final int ITEM_TOP = 1;
    public final int ITEM_BOTTOM = -1;
    public final int ITEM_MIDDLE = 0;

    /**
     * Event code posted through EventBus by finishPage when a call or SMS happened on this page.
     */
    public static int RecentUpdate = 10;

    /**
     * Converted avatar URL. It stays empty until addUserInfo runs with a non-null map, and
     * getHeadUrl returns it.
     */
    public String userHeadPhoto = "";

    /**
     * A missing string extra reaches the model as null.
     */
    public ContactDetailPresenter(PageFrame control, RefreshView iView) {
        this.control = control;
        this.iView = iView;
        this.infoViewId = R.id.contact_detail_value;
        Intent intent = control.getActivity().getIntent();
        String userGuid = intent.getStringExtra("userguid");
        String sequenceId = intent.getStringExtra("sequenceid");
        // The offline flag travels as an int extra, and only the value 1 counts as true; a missing
        // extra defaults to 0, which gives false.
        boolean isOffline = intent.getIntExtra("isOffline", 0) == 1;

        model = new ContactDetailModel(control.getContext().getApplicationContext(), userGuid, sequenceId, isOffline);
        actionSheet = new ActionSheet(control.getActivity());
    }

    public static int getRecentUpdate() {
        return RecentUpdate;
    }

    /**
     * Inflates one key/value row and tags it with flag, so a click on the row reaches onClick with
     * that flag.
     */
    public void addInfo(LinearLayout container, int isFirst, String infoKey, String infoValue, int flag) {
        View infoView = View.inflate(control.getContext(), R.layout.wpl_contact_detail_item, null);
        TextView name = (TextView) infoView.findViewById(R.id.contact_detail_key);
        TextView value = (TextView) infoView.findViewById(infoViewId);
        name.setText(infoKey);
        value.setText(infoValue);
        infoView.setTag(flag);
        infoView.setOnClickListener(this);
        // The first row of a batch wipes the old rows, so repeated refreshes replace the list
        // instead of stacking duplicates.
        if (isFirst == ITEM_TOP) {
            container.removeAllViews();
        }
        container.addView(infoView);
    }

    @Override
    public void addShortcutMenu(LinearLayout container) {
        // Cleared first for the same reason as the detail rows: every refresh rebuilds the buttons
        // from scratch.
        container.removeAllViews();
        // The chat button appears only when getAvatarUrl is non-null and the map holds a non-empty
        // sequenceid. The TAG_IM branch of onClick sends the chat request to the component named
        // by getAvatarUrl.
        if (model.getAvatarUrl() != null) {
            if (!TextUtils.isEmpty(model.getUserInfo2() == null ? "" : model.getUserInfo2().get("sequenceid"))) {
                container
                        .addView(getText(control.getContext().getString(R.string.contact_im), R.mipmap.contacts_icon_msg_old, TAG_IM));
            }
        }
        // The call and message buttons are always added; onClick later reports an error if no
        // usable number exists.
        container.addView(
                getText(control.getContext().getString(R.string.contact_phone), R.mipmap.contacts_icon_call_old, TAG_CALL));
        container.addView(getText(control.getContext().getString(R.string.contact_message), R.mipmap.contacts_icon_sendmsg,
                TAG_SENDMSG));
        // The mail button needs a non-empty getUserName, because the TAG_EMAIL branch uses that
        // value as the base URL.
        if (!TextUtils.isEmpty(model.getUserName())) {
            container.addView(
                    getText(control.getContext().getString(R.string.contact_mail), R.mipmap.img_email_address_btn, TAG_EMAIL));
        }
    }

    /**
     * Opens the system insert-contact screen with the name and number as extras; the user confirms
     * there.
     */
    public void addToContacts(String username, String num) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra("name", username);
        intent.putExtra("phone", num);
        control.getContext().startActivity(intent);
    }

    @Override
    public void addUserInfo(DrawableText mName, DrawableText money, ImageView iconImage, TextView tvImage, LinearLayout container) {
        Map<String, String> map = model.getUserInfo2();
        if (map != null) {
            String username = map.get("displayname");
            String sex = map.get("sex");
            String photourl = map.get("photourl");
            String isExist = map.get("photoexist");

            // name
            mName.setText(username);
            // sex
            int width = DensityUtil.dp2px(18);
            int height = width;
            // sex is compared with localized string resources. Any other value, or null, leaves
            // the name without a gender icon. Each icon is 18dp square.
            if (TextUtils.equals(control.getContext().getString(R.string.contact_man), sex)) {
                mName.setCompoundDrawableRes(R.mipmap.img_boy_tag, 3, width, height);
            }
            else if (TextUtils.equals(control.getContext().getString(R.string.contact_woman), sex)) {
                mName.setCompoundDrawableRes(R.mipmap.img_girl_tag, 3, width, height);
            }

            // detail org
            String ouname = getTitle(map);
            if (TextUtils.isEmpty(ouname)) {
                money.setVisibility(View.GONE);
            }
            else {
                money.setVisibility(View.VISIBLE);
                money.setText(ouname);
            }

            // headurl
            userHeadPhoto = ServiceLocator.getService(ICommonInfoProvider.class).convertHeadUrl(photourl);
            // When username is null, a placeholder name from resources is passed instead.
            ImageLoader.loadImageOrPlaceholder(iconImage, tvImage, username == null ? control.getContext().getString(R.string.contact_no_net_username) : username,
                    userHeadPhoto, BitmapUtils.parseBoolean(isExist));
        }
        addUserInfoDetail(map, container);

    }

    /**
     * Adds four rows in a fixed order. The mobile row uses ITEM_TOP and so clears the container
     * first. The phone rows are tagged TAG_CALL and open the call sheet on click; the email row is
     * tagged TAG_NONE and only offers copy.
     */
    public void addUserInfoDetail(Map<String, String> map, LinearLayout container) {
        if (map != null) {
            String mobile = map.get("mobile");
            String phoneHome = map.get("telephonehome");
            String phoneOffice = map.get("telephoneoffice");
            String useremail = map.get("email");
            addInfo(container, ITEM_TOP, control.getContext().getString(R.string.contact_personal_mobile), mobile, TAG_CALL);
            addInfo(container, ITEM_MIDDLE, control.getContext().getString(R.string.contact_office_num), phoneOffice, TAG_CALL);
            addInfo(container, ITEM_MIDDLE, control.getContext().getString(R.string.contact_home_num), phoneHome, TAG_CALL);
            addInfo(container, ITEM_MIDDLE, control.getContext().getString(R.string.contact_e_mail), useremail, TAG_NONE);
        }
    }

    /**
     * Any type other than TAG_CALL sends an SMS, so TAG_SENDMSG takes the else branch. After
     * either action the model cache is cleared and the page marks a recent update for finishPage.
     */
    public void call(int type, String num) {
        if (type == TAG_CALL) {
            if (control != null) {
                CallHelper.callNumber(control.getContext(), num);
            }
        }
        else {
            if (control != null) {
                ScreenUtils.sendSms(control.getContext(), num);
            }
        }
        model.clearCache();
        isRecentUpdate = true;
    }

    @Override
    public boolean finishPage() {
        // A RecentUpdate event is posted only if call ran during this page's life.
        if (isRecentUpdate) {
            EventMessage message = new EventMessage(RecentUpdate);
            EventBus.getDefault().post(message);
        }
        if (control != null) {
            control.getActivity().finish();
        }
        // Always returns false after finishing the activity.
        return false;
    }

    public ActionSheet getActionSheet() {
        return actionSheet;
    }

    public PageFrame getControl() {
        return control;
    }

    @Override
    public String getHeadUrl() {
        return userHeadPhoto;
    }

    public int getInfoViewId() {
        return infoViewId;
    }

    public ProfileContract getModel() {
        return model;
    }

    /**
     * Reloads the profile through loadProfile. On failure it hides loading and shows the message
     * only when it is non-empty. On success it hides loading and restarts the view refresh, then
     * clears the model cache whether or not the view is still attached.
     */
    public void getServerData() {
        model.loadProfile(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject error) {
                if (control != null) {
                    control.hideLoading();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        control.showError(errorMsg);
                    }
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                if (control != null && iView != null) {
                    control.hideLoading();
                    if (iView != null) {
                        iView.onRefreshEnd();
                        // End then start, the same order that start's success callback uses.
                        iView.onRefreshStart();
                    }
                }
                model.clearCache();

            }
        });
    }

    /**
     * Builds a shortcut button with a 40dp square icon, 13sp text, 20dp vertical padding and a
     * small right margin. Its tag routes the click in onClick.
     */
    public DrawableText getText(String text, int resId, int tag) {
        int wh = DensityUtil.dp2px(40.0f);
        DrawableText bt = new DrawableText(control.getContext(), text, resId, 1, wh, wh);
        int paddingVertical = DensityUtil.dp2px(20);
        bt.setCompoundDrawablePadding(10);
        bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bt.setTextColor(androidx.core.content.ContextCompat.getColor(control.getContext(), R.color.login_black_2E3033));

        bt.setTag(tag);
        bt.setOnClickListener(this);
        bt.setGravity(Gravity.CENTER);
        bt.setPadding(0, paddingVertical, 0, paddingVertical);
        bt.getMyLayoutParams().rightMargin = 5;
        return bt;
    }

    /**
     * Combines organization and title. For example, ouname "Sales" and title "Manager" give
     * "Sales—Manager", and an empty title gives "Sales". An empty ouname with title "Manager"
     * gives "Manager". If both are empty, ouname is returned as it stands, which may be null or
     * "".
     */
    public static String getTitle(Map<String, String> extras) {
        if (extras == null) {
            return null;
        }

        String orgaName = extras.get("ouname");
        String title = extras.get("title");

        if (TextUtils.isEmpty(title)) {
            return orgaName;
        }
        else if (TextUtils.isEmpty(orgaName)) {
            return title;
        }
        return orgaName + "—" + title;
    }

    public String getUserHeadPhoto() {
        return userHeadPhoto;
    }

    public RefreshView getiView() {
        return iView;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public boolean isRecentUpdate() {
        return isRecentUpdate;
    }

    @Override
    public void onClick(View view) {
        // Every view this presenter listens to has an Integer tag set by addInfo or getText, so
        // the unboxing has a value.
        int flag = (Integer) view.getTag();
        // Call and message share one path. A TextView collects every stored number; a LinearLayout
        // acts on the single value shown in that view.
        if (flag == TAG_CALL || flag == TAG_SENDMSG) {
            if (view instanceof TextView) {
                if (flag == TAG_CALL) {
                    // If the permission is missing, it is requested and the click ends; the user
                    // has to tap again after granting it.
                    if (!PermissionUtils.hasPermissions(control.getContext(), PermissionUtils.PHONE_PERMISSIONS)) {
                        PermissionUtils.requestPermissions(control.getContext(), PermissionUtils.PHONE_PERMISSIONS,
                                PermissionUtils.PHONE_REQUEST_CODE);
                        return;
                    }
                }
                else if (flag == TAG_SENDMSG) {
                    if (!PermissionUtils.hasPermissions(control.getContext(), PermissionUtils.SMS_PERMISSIONS)) {
                        PermissionUtils.requestPermissions(control.getContext(), PermissionUtils.SMS_PERMISSIONS,
                                PermissionUtils.SMS_REQUEST_CODE);
                        return;
                    }
                }
                // 电话
                List<String> arrayList = new ArrayList<>();
                // A click before any detail has loaded reads an empty map, so no number is offered.
                Map<String, String> tmpMap = model.getUserInfo2() == null ? new HashMap<>() : model.getUserInfo2();
                String phoneMobile = tmpMap.get("mobile");
                String phoneOffice = tmpMap.get("telephoneoffice");
                String phoneHome = tmpMap.get("telephonehome");
                // A number that contains "*" is treated as masked and skipped. For example, mobile
                // "138****0000", office "010-1234" and an empty home number leave one item, so the
                // call goes straight to "010-1234".
                if (!TextUtils.isEmpty(phoneMobile) && !phoneMobile.contains("*")) {
                    arrayList.add(phoneMobile);
                }
                if (!TextUtils.isEmpty(phoneOffice) && !phoneOffice.contains("*")) {
                    arrayList.add(phoneOffice);
                }
                if (!TextUtils.isEmpty(phoneHome) && !phoneHome.contains("*")) {
                    arrayList.add(phoneHome);
                }
                // Two or more numbers open a picker, exactly one is used at once, and none shows
                // an error.
                String[] items = arrayList.toArray(new String[arrayList.size()]);
                if (items.length > 1) {
                    actionSheet.setTitle(control.getContext().getString(R.string.contact_select_num));
                    actionSheet.populateItems(items);
                    actionSheet.setItemClickListener(new ActionSheet.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            // flag is the clicked tag, so the picker either dials or texts
                            // depending on which button opened it.
                            call(flag, items[position]);
                        }
                    });
                    actionSheet.showSheet();
                }
                else if (items.length == 1) {
                    call(flag, items[0]);
                }
                else {
                    control.showError("无可用号码");
                }
            }
            else if (view instanceof LinearLayout) {
                // The number comes from the row's displayed text, not from the model map.
                TextView value = (TextView) view.findViewById(infoViewId);
                final String text = value.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // A masked value shows an error built from the row's key label instead of
                    // opening the sheet.
                    if (!text.contains("*")) {
                        actionSheet.setTitle(text);
                        actionSheet.addThreeItems(control.getContext().getString(R.string.contact_call_phone),
                                control.getContext().getString(R.string.copy),
                                control.getContext().getString(R.string.contact_add_contact));
                        actionSheet.setItemClickListener(new ActionSheet.ItemClickListener() {
                            @Override
                            public void onItemClick(int position, View view) {
                                // Position 0 calls or texts, position 1 copies, and position 2
                                // adds to contacts under the map's displayname.
                                if (position == 0) {
                                    // 拨打电话
                                    call(flag, text);
                                }
                                else if (position == 1) {
                                    // 复制
                                    AppUtils.copyToClipboard(control.getContext(), text);
                                    if (control != null) {
                                        control.showError(
                                                control.getContext().getString(R.string.copy_success));
                                    }
                                }
                                else if (position == 2) {
                                    addToContacts(model.getUserInfo2().get("displayname"), text);
                                }
                            }
                        });
                        actionSheet.showSheet();
                    }
                    else {
                        TextView name = (TextView) view.findViewById(R.id.contact_detail_key);
                        control.showError(name.getText() + "号码已被隐藏");
                    }
                }
            }
        }
        else if (flag == TAG_IM) {
            // The data-error hint is shown unless a chat request is actually sent.
            Map<String, String> map = model.getUserInfo2();
            String hintMessage = control.getContext().getString(R.string.status_data_error);
            if (map != null) {
                String selfSequence = map.get("sequenceid");
                if (!TextUtils.isEmpty(selfSequence)) {
                    // When getAvatarUrl is "fastmsg" and the contact's sequenceid matches the
                    // signed-in user's own, a self-chat warning replaces the hint.
                    if ("fastmsg".equals(model.getAvatarUrl()) && TextUtils.equals(selfSequence,
                            ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("sequenceid"))) {
                        hintMessage = control.getContext().getString(R.string.contact_chatto_self_warning);
                    }
                    else {
                        // Clears the cache and asks the component named by getAvatarUrl to open
                        // its chat page with these params. On success this page finishes; on
                        // failure the error message is shown.
                        model.clearCache();
                        Map<String, String> params = new HashMap<>();
                        params.put("method", "goChatting");
                        params.put("sequenceid", selfSequence);
                        params.put("name", map.get("displayname"));
                        params.put("usertype", "1");
                        ComponentManager.getInstance()
                                .callActionWithParams(control.getContext(), model.getAvatarUrl(), "provider", "openNewPage",
                                        params, new ResponseCallback<JsonObject>() {
                                            @Override
                                            public void onFailure(int statusCode, String errorMsg,
                                                                  JsonObject error) {
                                                if (control != null) {
                                                    control.showError(errorMsg);
                                                }
                                            }

                                            @Override
                                            public void onResponse(JsonObject response) {
                                                if (control != null) {
                                                    control.getActivity().finish();
                                                }
                                            }
                                        });
                        // Returning here keeps the fallback hint below from showing while the chat
                        // request is pending.
                        return;
                    }
                }
            }

            if (control != null) {
                control.showError(hintMessage);
            }
        }
        else if (flag == TAG_EMAIL) {
            // Nothing happens when the map is null; both userguid and displayname must be
            // non-empty to open the page.
            if (model.getUserInfo2() != null) {
                String userguid = model.getUserInfo2().get("userguid");
                String username = model.getUserInfo2().get("displayname");
                if (!TextUtils.isEmpty(userguid) && !TextUtils.isEmpty(username)) {
                    String baseUrl = model.getUserName();
                    // Picks "?" or "&" so the recipient parameters join any existing query. For
                    // example, "mail/compose" becomes "mail/compose?touserguid=g1&tousername=Ann",
                    // while "mail?a=1" becomes "mail?a=1&touserguid=g1&tousername=Ann".
                    String separator = (baseUrl.contains("?") ? "&" : "?");
                    String url = baseUrl + separator + "touserguid=" + userguid + "&tousername=" + username;
                    // The activity is the lifecycle owner when it implements LifecycleOwner;
                    // otherwise the process-wide owner is used.
                    LifecycleOwner from = (LifecycleOwner) (control.getActivity() instanceof
                            LifecycleOwner ? control
                            .getActivity() : ProcessLifecycleOwner.get());
                    PageNavigator.INSTANCE.openUrlInWebView(from, url);
                } else {
                    if (control != null) {
                        control.showError(control.getContext().getString(R.string.status_data_error));
                    }
                }
            }
        }
        else if (flag == TAG_OU) {
            // Prefers the model's getUserId value and falls back to the row's displayed text when
            // it is empty.
            String ouPath = model.getUserId();
            if (TextUtils.isEmpty(ouPath)) {
                TextView value = (TextView) view.findViewById(infoViewId);
                ouPath = value.getText().toString();
            }
            showCopyDialog(ouPath);
        }
        else if (flag == TAG_NONE) {
            // Offers copy of the row's text; an empty value opens nothing, because showCopyDialog
            // returns early.
            TextView value = (TextView) view.findViewById(infoViewId);
            String infoValue = value.getText().toString();
            showCopyDialog(infoValue);
        }
    }

    @Override
    public void onDestroy() {
        // Removing queued callbacks stops a delayed getServerData from running after the page is
        // gone. Nulling the fields makes any later network callbacks skip their view work.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (actionSheet != null) {
            actionSheet = null;
        }
        if (iView != null) {
            iView = null;
        }
        if (control != null) {
            control = null;
        }
    }

    /**
     * Shows a one-item sheet whose only action copies text and confirms with a message; it returns
     * early on empty text.
     */
    public void showCopyDialog(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        actionSheet.setTitle(text);
        actionSheet.addItem(control.getContext().getString(R.string.copy));
        actionSheet.setItemClickListener(new ActionSheet.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (position == 0) {
                    if (control != null) {
                        // 复制
                        AppUtils.copyToClipboard(control.getContext(), text);
                        control.showError(control.getContext().getString(R.string.copy_success));
                    }
                }
            }
        });
        actionSheet.showSheet();
    }

    @Override
    public void start() {
        // The handler is created once, so a repeated start reuses it.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        model.saveProfile(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject error) {
                if (control != null && iView != null) {
                    iView.onRefreshEnd();
                }
                // On failure, and only when not logged in, the page shows loading and retries
                // through getServerData after 200 ms. If onDestroy has already nulled the handler,
                // nothing is scheduled.
                if (!model.isLoggedIn() && mHandler != null) {
                    if (control != null) {
                        control.showLoading();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getServerData();
                        }
                    }, 200);
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                if (iView != null) {
                    iView.onRefreshEnd();
                    iView.onRefreshStart();
                }
                // When logged in, the saved profile is used as is and no reload is scheduled.
                if (model.isLoggedIn()) {
                } else if (mHandler != null) {
                    if (control != null) {
                        control.showLoading();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getServerData();
                        }
                    }, 200);
                }
            }
        });
    }
}
