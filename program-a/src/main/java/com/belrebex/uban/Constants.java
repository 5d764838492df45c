/*
 * Collects build-wide settings for the client: a client flag, a network id and scheme, region
 * values, the gateway host and port, and many web page addresses for help, approval, admin,
 * privacy and download pages. Several addresses are built by concatenating onto URL_FILE or
 * DOWNLOAD_URL when the class initialises. Fields without final can be reassigned at runtime.
 * Final fields with compile-time values are copied into the classes that read them.
 */
package com.belrebex.uban;

import com.belrebex.base.core.utils.AppTypeEnum;

import java.util.Locale;

public class Constants {

    /**
     * A compile-time constant, so code that branches on it is fixed when that code is compiled.
     */
    public static final boolean IS_C_CLIENT = true;

    /**
     * 网络配置id
     */
    public static final int NET_ID = -1;

    /**
     *  应用scheme
     */
    public static final String SCHEMA = "yiyangc";

    /**
     * Region code paired with PROVINCE_NAME; keep the two in step when changing either.
     */
    public static final int PROVINCE_CODE = 330000;
    public static final String PROVINCE_NAME = "浙江省";

    /**
     * Gateway port; not final, so it can be changed at runtime, unlike ALLOT_HOST.
     */
    public static int ALLOT_PORT = 13000;
    /**
     * 调度服务地址
     */
    public static final String ALLOT_HOST = "gateway.example";

    public static String URL_CARD = "https://ocr.api.teamcloud.example/cardserver/";

    /**
     * Base for several addresses below; it ends with a slash because the derived paths are
     * appended without one.
     */
    public static String URL_FILE = "https://gateway.example:21007/";
    /**
     * Built once at class initialisation from URL_FILE; reassigning URL_FILE later does not update
     * this or the other derived addresses.
     */
    public static String URL_FILE_SYSTEM = URL_FILE + "statics/cdn/images/message-icon/";

    public static String COMMON_PROBLEM_URL = URL_FILE + "h5/yy-faq/index.html";

    /**
     * 后台管理地址
     */
    public static String URL_ADMIN_ROOT = "https://admin.teamcloud.example/";


    public static final String URL_FAQ = "https://statics.teamcloud.example/FAQ/index.html";

    /**
     * admin地址
     */
    public static String URL_PC_MANAGER = "admin.teamcloud.example";
    /**
     * web地址
     */
    public static String WEB_URL = "web.teamcloud.example";

    /**
     * Base for CODE_PRE and GROUP_CODE_PRE, which each append a query key.
     */
    public static String DOWNLOAD_URL = "https://gateway.example:21007/d";
    /**
     * Callers append a user id, giving DOWNLOAD_URL followed by ?uid= and that id.
     */
    public static String CODE_PRE = DOWNLOAD_URL + "?uid=";
    /**
     * Same pattern with a group id after ?groupId=.
     */
    public static String GROUP_CODE_PRE = DOWNLOAD_URL + "?groupId=";
    public static String CODE_HOST = "gateway.example";

    /**
     * 语言
     */
    public static final Locale LOCALE = Locale.CHINA;

    public static String URL_OA_HISTORY = "https://h5.teamcloud.example/sop/assets/pages/openaccount/his_msg.html";
    public static String URL_MY_RESOURCE = "https://h5.teamcloud.example/sop/assets/pages/resources/index.html";
    public static String URL_INVITE_SHARE = "https://h5.teamcloud.example/sop/invite-colleague/share.html";

    public static String URL_BONUS_RULE = "https://hb.api.teamcloud.example/traffic/rule.html";
    public static String URL_BONUS_DETAIL = "https://hb.api.teamcloud.example/traffic/main.html";
    /**
     * Format string with two %s slots filled in order: the organisation id for orgId, then the
     * item id after #/detail/, e.g. String.format(URL_APPROVE, orgId, id).
     */
    public static String URL_APPROVE = "https://approve.api.teamcloud.example/approve/caiyun/approve-c/index.html?orgId=%s#/detail/%s";

    /**
     * Written out in full rather than built from URL_FILE, so it keeps this value even if URL_FILE
     * is reassigned.
     */
    public static String URL_PRIVACY = "https://gateway.example:21007/statics/cdn/htmls/privacy-policy/index.html";
    public static String URL_SERVICE = "https://statics.teamcloud.example/information/service_contract/index.html";
    public static String URL_ORG_AUTH = "https://admin.teamcloud.example/htmls/authorize/index.html";
    public static String URL_CREATE_TEAM_SUCCESS = "https://admin.teamcloud.example/htmls/createorg/success.html";
    public static String URL_ADMIN_HELP_CENTER = "https://admin.teamcloud.example/htmls/org-mgr/custom-service.html";
    public static String URL_CONTACTS_CONFIG_ADMINS = "https://admin.teamcloud.example/htmls/admin-role/admin/index.html";


    public final static int FUNCTION_MORE_ID = -1000;


    public static final String ADMIN_RULE = "https://statics.teamcloud.example/FAQ/jtcy/rule/enterprise-admin.html";
    public static final String DEPT_ADMIN_RULE = "https://statics.teamcloud.example/FAQ/jtcy/rule/department-admin.html";



    /**
     * Evaluated from AppTypeEnum when the class initialises and left non-final, so it can be
     * reassigned later.
     */
    public static int APP_TYPE =  AppTypeEnum.CAIYUN.value();


    /**
     * The fragment is already percent-encoded; use it as is, since encoding it again would turn
     * each % into %25.
     */
    public static String URL_VISITOR_APPROVE = "https://approve.api.teamcloud.example/approve/caiyun/approve-c/index.html#/create/%E8%AE%BF%E5%AE%A2%E7%AE%A1%E7%90%86";

    /**
     * Help page addresses; unlike the fields without final, these are compile-time constants
     * copied into their readers.
     */
    public static final String HELP_URL_SCHEDULE = "https://note.api.teamcloud.example/u-h5/show/index.html?name=schedule_help_documentation&dadian=schedule_help_documentation_click";
    public static final String HELP_URL_MAIL = "https://statics.teamcloud.example/FAQ/jtcy/umail.html";
    public static final String HELP_URL_EMAIL_163 = "https://statics.teamcloud.example/FAQ/jtcy/umai163.html";
    public static final String HELP_URL_EMAIL_126 = "https://statics.teamcloud.example/FAQ/jtcy/umail126.html";

    public static final String HELP_URL_EMAIL_QQ = "https://statics.teamcloud.example/FAQ/jtcy/umaiqq.html";

    public static final String HELP_URL_WAGE = "https://statics.teamcloud.example/FAQ/jtcy/salary.html";
    public static final String HELP_URL_VOTE = "https://statics.teamcloud.example/FAQ/jtcy/vote.html";

    public static final String HELP_URL_TRAIL = "https://statics.teamcloud.example/FAQ/jtcy/workingTrack.html";

    public static final String HELP_URL_VISITOR = "https://note.api.teamcloud.example/u-h5/show/index.html?name=visitor-helper-cy&dadian=555";
    public static final String HELP_URL = "https://statics.teamcloud.example/FAQ/login_help.html";
    /**
     * Ends with dadian= and no value, unlike HELP_URL_SCHEDULE and HELP_URL_VISITOR, which carry
     * one.
     */
    public static final String HELP_URL_DISK = "https://note.api.teamcloud.example/u-h5/show/index.html?name=Clouddisk_document-cy&dadian=";

    public static final String HELP_URL_MEETINGROOM = "https://statics.teamcloud.example/FAQ/jtcy/meeting.html";

    public final static String HELP_URL_REDPACKET = "https://note.api.teamcloud.example/u-h5/show/index.html?name=%E7%BA%A2%E5%8C%85%E5%B8%AE%E5%8A%A9%E6%96%87%E6%A1%A3";

    /**
     * Derived from URL_FILE at class initialisation; the fragment after #/create/ is
     * percent-encoded and must stay so.
     */
    public static String URL_MEET_APPROVE = URL_FILE + "api/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E5%AE%A4%E5%AE%A1%E6%89%B9";
    public static String URL_MEET_LEAVE = URL_FILE + "api/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E8%AF%B7%E5%81%87%E5%AE%A1%E6%89%B9";
    /**
     * Ends with #/detail/ so an id is appended directly.
     */
    public static String URL_APPROVE_DETAIL = URL_FILE + "api/approve/1/index.html#/detail/";

    public static final float CAIYUN_ROUND = 0.1f;

    /**
     * The nested address inside the url parameter is percent-encoded; decoding the whole string
     * would split the outer query.
     */
    public static String URL_TRAVEL_ORDER = "https://app.e.officehub.example/gateway/common/toRedirect?navibar=h5&url=https%3A%2F%2Fapp.e.officehub.example%2Fesc%2Fapp-entry-dist%2Findex.html%3Fnavibar%3Dh5%26a%3D1%23%2Ftravel-new";

    /**
     * 配置中心
     */
    public static String URL_CONFIGURATION_CENTER = "https://h5.teamcloud.example/h5-agg/config-manage/1/index.html";

    /**
     * 隐私政策
     */
    public static String PRIVACY_URL = URL_FILE + "statics/cdn/htmls/privacy/index.html#/page/app_privacy/page-1621222115129";



    public static String URL_MY_APPROVE = "https://note.api.teamcloud.example/diary/index.html#/tasklist";
}
