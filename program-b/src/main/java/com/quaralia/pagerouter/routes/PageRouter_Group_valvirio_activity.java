/*
 * Fills a caller-supplied map from path to AbsMate with 59 ACTIVITY-type routes, one put per
 * activity class, all in group "activity" and keyed under the "/activity/" prefix. Each value is
 * made by RouteMeta.build from RouteType.ACTIVITY, the activity class, the same path string as the
 * key and the group name. The method keeps no state and never reads the map, so its only effect is
 * the keys it writes. It shares the map, prefix and group with PageRouter_Group_ui_activity, and
 * none of its keys repeat one put by that class.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.app.v820.main.bind_phone.BindPhoneActivity;
import com.quaralia.app.v820.main.bind_phone.CheckPwdActivity;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayActivity;
import com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupActivity;
import com.quaralia.app.v820.main.contact.group.my_group_chat.ContactMyChatGroupActivity;
import com.quaralia.app.v820.main.contact.group.my_group_management.ContactGroupManagementActivity;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
import com.quaralia.app.v820.main.set_password.SetPasswordActivity;
import com.quaralia.app.v820.main.usercenter.SystemSettingActivity;
import com.quaralia.app.v820.main.usercenter.setting.login_setting.LoginSettingActivity;
import com.quaralia.app.v820.openbox.guide.GuideActivity;
import com.quaralia.app.v820.openbox.privacy_auth.AccessPermissionsActivity;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.ChangeEnvironmentActivity;
import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.ChatGroupActivity;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.quaralia.app.view.ContactActivity;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.view.FeedbackActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.FileManageSearchActivity;
import com.quaralia.app.view.FrogetPwdInputActivity;
import com.quaralia.app.view.InitStatusActivity;
import com.quaralia.app.view.IntroActivity;
import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.app.view.LoginDeviceCheckActivity;
import com.quaralia.app.view.LoginDeviceCodeActivity;
import com.quaralia.app.view.LoginPasswordActivity;
import com.quaralia.app.view.LoginSetNewPwdActivity;
import com.quaralia.app.view.LoginSmsInputActivity;
import com.quaralia.app.view.LoginSmsTipActivity;
import com.quaralia.app.view.LoginSmsValidateActivity;
import com.quaralia.app.view.LoginWaysTipActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.view.MainStatusActivity;
import com.quaralia.app.view.MessageHistoryActivity;
import com.quaralia.app.view.MessageSetActivity;
import com.quaralia.app.view.NotificationSettingActivity;
import com.quaralia.app.view.OtherSettingActivity;
import com.quaralia.app.view.PersonalInfoActivity;
import com.quaralia.app.view.PersonalInfoEditActivity;
import com.quaralia.app.view.SearchActivity;
import com.quaralia.app.view.SecurityCreateGestureActivity;
import com.quaralia.app.view.SecurityGestureLoginActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChooseOrderActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonSearchActivity;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.valvirio.features.auth.view.AuthActivity;
import com.quaralia.valvirio.features.notice.view.WplNoticeMultipleActivity;
import com.quaralia.valvirio.features.notice.view.WplNoticeSingleActivity;
import com.quaralia.valvirio.features.proxy.WplProxyFragementRouterActivity;
import com.quaralia.valvirio.features.setting.view.WplLanguageSettingActivity;

import java.util.Map;

/**
 * With no fields, every instance writes the same 59 entries, so calling loadInto from several
 * places or several times gives the same map contents.
 */
public class PageRouter_Group_valvirio_activity implements IRouteGroup {
    /**
     * Changes atlas in place and returns nothing; a null atlas throws NullPointerException at the
     * first put, and a map that rejects put, such as an unmodifiable one, throws there as well, so
     * this call adds no entries.
     */
    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
        // The key must equal the third build argument character for character; if one is renamed
        // without the other, a lookup by the key returns metadata whose stored path differs. The
        // first six keys end in the class's own name in lower camel case, while later ones often
        // do not.
        atlas.put("/activity/contactMyGroupDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, ContactMyGroupDisplayActivity.class, "/activity/contactMyGroupDisplayActivity", "activity"));
        atlas.put("/activity/contactMyGroupActivity", RouteMeta.build(RouteType.ACTIVITY, ContactMyGroupActivity.class, "/activity/contactMyGroupActivity", "activity"));
        atlas.put("/activity/contactMyChatGroupActivity", RouteMeta.build(RouteType.ACTIVITY, ContactMyChatGroupActivity.class, "/activity/contactMyChatGroupActivity", "activity"));
        atlas.put("/activity/contactGroupManagementActivity", RouteMeta.build(RouteType.ACTIVITY, ContactGroupManagementActivity.class, "/activity/contactGroupManagementActivity", "activity"));
        atlas.put("/activity/nextDepartmentActivity", RouteMeta.build(RouteType.ACTIVITY, NextDepartmentActivity.class, "/activity/nextDepartmentActivity", "activity"));
        atlas.put("/activity/contactPeopleDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ContactPeopleDetailActivity.class, "/activity/contactPeopleDetailActivity", "activity"));
        atlas.put("/activity/loginSettingActivity", RouteMeta.build(RouteType.ACTIVITY, LoginSettingActivity.class, "/activity/loginSettingActivity", "activity"));
        atlas.put("/activity/guideActivity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/activity/guideActivity", "activity"));
        atlas.put("/activity/accessPermissionsActivity", RouteMeta.build(RouteType.ACTIVITY, AccessPermissionsActivity.class, "/activity/accessPermissionsActivity", "activity"));
        // From here many keys drop the class name, as "/activity/changepwd" for ChangePwdActivity,
        // so no single rule turns a class name into its key and callers must use the key text as
        // written.
        atlas.put("/activity/changepwd", RouteMeta.build(RouteType.ACTIVITY, ChangePwdActivity.class, "/activity/changepwd", "activity"));
        atlas.put("/activity/chatgroup", RouteMeta.build(RouteType.ACTIVITY, ChatGroupActivity.class, "/activity/chatgroup", "activity"));
        // The key spells the setting "commingcallsetting" while the class is
        // ComingCallSettingActivity, so a lookup built from the class name would not find this
        // entry.
        atlas.put("/activity/commingcallsetting", RouteMeta.build(RouteType.ACTIVITY, ComingCallSettingActivity.class, "/activity/commingcallsetting", "activity"));
        atlas.put("/activity/contact", RouteMeta.build(RouteType.ACTIVITY, ContactActivity.class, "/activity/contact", "activity"));
        // This key starts with a capital C, unlike the rest; since String keys compare
        // case-sensitively, "/activity/contactDetailActivity" is a different key and is not put
        // here.
        atlas.put("/activity/ContactDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ContactDetailActivity.class, "/activity/ContactDetailActivity", "activity"));
        atlas.put("/activity/download", RouteMeta.build(RouteType.ACTIVITY, DownloadActivity.class, "/activity/download", "activity"));
        atlas.put("/activity/editcard", RouteMeta.build(RouteType.ACTIVITY, EditCardActivity.class, "/activity/editcard", "activity"));
        atlas.put("/activity/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/activity/feedback", "activity"));
        atlas.put("/activity/filemanage", RouteMeta.build(RouteType.ACTIVITY, FileManageActivity.class, "/activity/filemanage", "activity"));
        // The key reads "filemanagersearch" though the class is FileManageSearchActivity, and it
        // is a separate key from "/activity/filemanage" above.
        atlas.put("/activity/filemanagersearch", RouteMeta.build(RouteType.ACTIVITY, FileManageSearchActivity.class, "/activity/filemanagersearch", "activity"));
        atlas.put("/activity/initstatus", RouteMeta.build(RouteType.ACTIVITY, InitStatusActivity.class, "/activity/initstatus", "activity"));
        atlas.put("/activity/intro", RouteMeta.build(RouteType.ACTIVITY, IntroActivity.class, "/activity/intro", "activity"));
        // Eight keys from here through "/activity/loginwaystip" share the "/activity/login" start
        // and differ only in the tail; the compiler does not check these strings, so a mistyped
        // one still builds and simply adds a separate entry.
        atlas.put("/activity/logindevicecheck", RouteMeta.build(RouteType.ACTIVITY, LoginDeviceCheckActivity.class, "/activity/logindevicecheck", "activity"));
        atlas.put("/activity/logindevicecode", RouteMeta.build(RouteType.ACTIVITY, LoginDeviceCodeActivity.class, "/activity/logindevicecode", "activity"));
        atlas.put("/activity/loginpassword", RouteMeta.build(RouteType.ACTIVITY, LoginPasswordActivity.class, "/activity/loginpassword", "activity"));
        atlas.put("/activity/loginsetnewpwd", RouteMeta.build(RouteType.ACTIVITY, LoginSetNewPwdActivity.class, "/activity/loginsetnewpwd", "activity"));
        atlas.put("/activity/loginsmsinput", RouteMeta.build(RouteType.ACTIVITY, LoginSmsInputActivity.class, "/activity/loginsmsinput", "activity"));
        atlas.put("/activity/loginsmstip", RouteMeta.build(RouteType.ACTIVITY, LoginSmsTipActivity.class, "/activity/loginsmstip", "activity"));
        atlas.put("/activity/loginsmsvalidate", RouteMeta.build(RouteType.ACTIVITY, LoginSmsValidateActivity.class, "/activity/loginsmsvalidate", "activity"));
        atlas.put("/activity/loginwaystip", RouteMeta.build(RouteType.ACTIVITY, LoginWaysTipActivity.class, "/activity/loginwaystip", "activity"));
        // Mixed styles sit side by side: "/activity/mainActivity" keeps the class suffix while
        // "/activity/mainstatus" below does not.
        atlas.put("/activity/mainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/activity/mainActivity", "activity"));
        atlas.put("/activity/mainstatus", RouteMeta.build(RouteType.ACTIVITY, MainStatusActivity.class, "/activity/mainstatus", "activity"));
        atlas.put("/activity/messagehistory", RouteMeta.build(RouteType.ACTIVITY, MessageHistoryActivity.class, "/activity/messagehistory", "activity"));
        atlas.put("/activity/messageset", RouteMeta.build(RouteType.ACTIVITY, MessageSetActivity.class, "/activity/messageset", "activity"));
        // Only this key uses an underscore; it maps "/activity/notice_setting" to
        // NotificationSettingActivity, not to a key named after the class.
        atlas.put("/activity/notice_setting", RouteMeta.build(RouteType.ACTIVITY, NotificationSettingActivity.class, "/activity/notice_setting", "activity"));
        atlas.put("/activity/othersetting", RouteMeta.build(RouteType.ACTIVITY, OtherSettingActivity.class, "/activity/othersetting", "activity"));
        atlas.put("/activity/personalinfo", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivity.class, "/activity/personalinfo", "activity"));
        atlas.put("/activity/personalinfoedit", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoEditActivity.class, "/activity/personalinfoedit", "activity"));
        // PageRouter_Group_valvirio_func puts "/func/search", a different string, so this activity
        // route and that FUNC route can share one map without one replacing the other.
        atlas.put("/activity/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/activity/search", "activity"));
        // These two keys and "/activity/createGestureActivity" and
        // "/activity/gestureLoginActivity" from PageRouter_Group_ui_activity differ by the
        // "security" start, so all four stay as separate entries when both groups fill one map.
        atlas.put("/activity/securityCreateGestureActivity", RouteMeta.build(RouteType.ACTIVITY, SecurityCreateGestureActivity.class, "/activity/securityCreateGestureActivity", "activity"));
        atlas.put("/activity/securityGestureLoginActivity", RouteMeta.build(RouteType.ACTIVITY, SecurityGestureLoginActivity.class, "/activity/securityGestureLoginActivity", "activity"));
        atlas.put("/activity/securitysetting", RouteMeta.build(RouteType.ACTIVITY, SecuritySettingActivity.class, "/activity/securitysetting", "activity"));
        atlas.put("/activity/aboutActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/activity/aboutActivity", "activity"));
        // This login key is put apart from the other login keys; since no key in this method
        // repeats, the order of puts has no effect on the final map.
        atlas.put("/activity/loginaccount", RouteMeta.build(RouteType.ACTIVITY, LoginAccountActivity.class, "/activity/loginaccount", "activity"));
        atlas.put("/activity/chooseorder", RouteMeta.build(RouteType.ACTIVITY, ChooseOrderActivity.class, "/activity/chooseorder", "activity"));
        // "/activity/chooseperson" is the start of "/activity/choosepersonsearch" on the next
        // line, but map keys match whole strings, so each resolves only to its own class.
        atlas.put("/activity/chooseperson", RouteMeta.build(RouteType.ACTIVITY, ChoosePersonActivity.class, "/activity/chooseperson", "activity"));
        atlas.put("/activity/choosepersonsearch", RouteMeta.build(RouteType.ACTIVITY, ChoosePersonSearchActivity.class, "/activity/choosepersonsearch", "activity"));
        atlas.put("/activity/previewfile", RouteMeta.build(RouteType.ACTIVITY, PreviewFileActivity.class, "/activity/previewfile", "activity"));
        atlas.put("/activity/sendto", RouteMeta.build(RouteType.ACTIVITY, SendToActivity.class, "/activity/sendto", "activity"));
        // Several password routes have distinct keys: "/activity/setPasswordActivity",
        // "/activity/changepwd", "/activity/loginsetnewpwd" and "/activity/checkPwdActivity" each
        // bind a different class.
        atlas.put("/activity/setPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, SetPasswordActivity.class, "/activity/setPasswordActivity", "activity"));
        atlas.put("/activity/systemsetting", RouteMeta.build(RouteType.ACTIVITY, SystemSettingActivity.class, "/activity/systemsetting", "activity"));
        atlas.put("/activity/bindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/activity/bindPhoneActivity", "activity"));
        atlas.put("/activity/checkPwdActivity", RouteMeta.build(RouteType.ACTIVITY, CheckPwdActivity.class, "/activity/checkPwdActivity", "activity"));
        // The key shortens the class name ChangeEnvironmentActivity to "changeenv".
        atlas.put("/activity/changeenv", RouteMeta.build(RouteType.ACTIVITY, ChangeEnvironmentActivity.class, "/activity/changeenv", "activity"));
        // The key reads "forgetpwdinput" while the class is FrogetPwdInputActivity; the key text,
        // not the class name, is what lookups must use.
        atlas.put("/activity/forgetpwdinput", RouteMeta.build(RouteType.ACTIVITY, FrogetPwdInputActivity.class, "/activity/forgetpwdinput", "activity"));
        atlas.put("/activity/languages", RouteMeta.build(RouteType.ACTIVITY, WplLanguageSettingActivity.class, "/activity/languages", "activity"));
        // "/func/auth" in PageRouter_Group_valvirio_func is a different key, so this ACTIVITY
        // route for AuthActivity and the FUNC route for AuthFunc coexist.
        atlas.put("/activity/auth", RouteMeta.build(RouteType.ACTIVITY, AuthActivity.class, "/activity/auth", "activity"));
        // The two notice routes get separate keys and separate classes.
        atlas.put("/activity/multiplenotice", RouteMeta.build(RouteType.ACTIVITY, WplNoticeMultipleActivity.class, "/activity/multiplenotice", "activity"));
        atlas.put("/activity/singlenotice", RouteMeta.build(RouteType.ACTIVITY, WplNoticeSingleActivity.class, "/activity/singlenotice", "activity"));
        // Last of 59 puts: afterwards atlas holds every key above, each either added or, if
        // already present from an earlier load, replaced by the value built here.
        atlas.put("/activity/proxyfragment", RouteMeta.build(RouteType.ACTIVITY, WplProxyFragementRouterActivity.class, "/activity/proxyfragment", "activity"));
    }
}
