/*
 * Defines string constants that act as keys. Most values are lowercase snake_case, and a few use
 * camel case or upper case. Each constant is implicitly public, static and final with a
 * compile-time constant value, so Java copies the literal into every class that reads it. Changing
 * a value takes effect in a reader only after that reader is recompiled. Every value in the
 * interface is distinct, so no two constants name the same key.
 */
package com.belrebex.component.util.sharedpreferences;

/**
 * Holds only constants and no methods, so code can read them as SharePrfConstant.NAME or implement
 * the interface to use the bare names.
 */
public interface SharePrfConstant {

    /**
     * Key strings match exactly and case-sensitively, so "message_work_vo" matches only that
     * spelling. Changing a value rather than the constant name leaves anything stored under the
     * old string unreachable through this constant.
     */
    String MESSAGE_WORK = "message_work_vo";
    String WORK_DATA = "work_data_vo";
    String MESSAGE_ENC = "message_enc";
    String HOME_WORK = "home_work_vo";
    String YIDONG_NEWS = "yidong_news";
    String ALL_WATER = "all_water";
    String STRONG_REMIND = "chating_remind_strong";
    String NOTICE_DATA = "notice_data";
    String ORG_VERSION = "orgversion";
    String CUSTOM_FONT_SIZE = "custom_font_size";
    String SWITCH_CAST_SCREEN_IS_OPEN = "switch_cast_screen_is_open";
    String USER_ROLE = "user_role";
    String ORG_USER_VERSION = "orguserversion";
    String MANAGER_MODE = "manager_mode";
    String PEDOMETER_INC_STEP = "pedometerincstep";
    /**
     * This value keeps its capital letters, unlike its neighbours "pedometerincstep" and
     * "pedometerpause". A lookup with "pedometeraddrank" would not match it.
     */
    String PEDOMETER_ADD_RANK = "pedometerAddRank";
    String PEDOMETER_PAUSE = "pedometerpause";
    /**
     * The version-like suffix is part of the key itself. Changing it yields a new key, and any
     * value stored under the old string stays behind under that string.
     */
    String FREQUENT_VERSION = "frequentversion_new_6.15";
    String HUAWEI_PUSH_REGID = "huawei_push_regid";
    String OPPO_PUSH_REGID = "oppo_push_regid";
    String VIVO_PUSH_REGID = "vivo_push_regid";
    String XIAO_MI_PUSH_REGID = "xiaomi_push_regid";
    String UMENG_PUSH_REGID = "umeng_push_regid";
    String LOG_SWITCH = "log_switch";
    String LOGIN_LOG_SWITCH = "login_log_switch";

    /**
     * Unlike most keys here, this value is upper case and equal to the constant name. It still
     * matches only in exactly that case.
     */
    String SERVICE_WORK_ATO = "SERVICE_WORK_ATO";
    String SHARE_ORG_VERSION = "shareorgversion";
    String SHARE_ORG_USER_VERSION = "shareorguserversion";
    String CONTACTS_DIRECT_VERSION = "cdirectversionmap";
    String CONTACTS_INDEX_FINISH_FLAG = "indextFinishFlag";
    String CONTACTS_ORG_ACTIVE_VER_MAP = "orgactivevermap";
    String CONTACTS_LATEST_ORG_VER_MAP = "latestorgvermap";
    String SHARE_CONTACTS_DIRECT_VERSION = "sharecdirectversionmap";
    String SHARE_CONTACTS_INDEX_FINISH_FLAG = "shareindextFinishFlag";
    String SHARE_CONTACTS_LATEST_ORG_VER_MAP = "sharelatestorgvermap";
    String APP_WORK_MESSAGE = "app_work_message";
    String APP_WORK_MESSAGE_TOP = "conversation_work_top";
    /**
     * The value is spelled differently from the constant name, so a key string written by hand
     * from the name would not match. Use the constant instead.
     */
    String STEP_COUNT_LAST_TIME = "step_count_lash_time";
    String STEP_UPLOAD_TIME = "step_upload_time";
    String STEP_RANK_UPLOAD_TIME = "step_rank_upload_time";
    String STEP_DAY_START = "step_day_start";
    String STEP_GOAL = "step_goal";
    String STEP_TOTAL_INFO = "step_total_info";
    String STEP_SENSOR_TYPE = "step_sensor_type";
    String IBEACON_IDS = "i_beacon_ids";
    String PUBLIC_SERVICE_VERSION = "serviceversion";
    /**
     * The trailing digit is part of the key, so "chat_smile_selected0" and a string with any other
     * suffix are separate keys.
     */
    String SMILE_SELECTED = "chat_smile_selected0";
    String OLD_USER_ENTRY = "old_user_entry";
    String SHOW_WEB_LOGIN_INTRO = "show_web_login_intro";
    String SHOW_WEB_LOGIN_INTRO_MSG = "show_web_login_intro_msg";
    String SHOW_WORK_NEW_FUN_MSG = "show_work_new_intro_msg";
    String PHONE_RECORD_NEW = "phone_record_new";
    String PHONE_RECORD_DEL_VERSION = "phone_record_del_version";
    String ALL_FUNCTION_DATA = "all_function_data";
    String FIRST_INSTALL = "app_first_install";
    String CURRENT_VERSION_CODE = "current_version_code";
    String CURRENT_VERSION_MY_CODE = "current_version_my_code";
    String SIGN_ADDR_INFO = "sign_addr_info";
    String SIGN_TIME_INFO = "sign_time_info";
    String WORK_DATA_AREA_SHOW = "work_data_area_show";
    String MY_FREQUENTLY_DEPARTMENT = "myfreqdepart";
    String ENTERPRISE_CUSTOM_IS_SHOW = "enterprise_custom_is_show";
    String BACK_AUTO_SIGN_TIME = "back_auto_sign_time";
    String BACK_AUTO_SIGN_ORG_ID = "back_auto_sign_org_id";
    String BACK_AUTO_SIGN_CURRENT_TIME = "back_auto_sign_current_time";
    String VOICE_NOTE_IS_OPEN = "voice_note_is_open";
    String NEW_FRIENDS_UPLOAD_CONTACTS = "new_friends_upload_contacts";
    String NEW_VERSION_UPGRADE_INFO = "newversionupgradeinfo";
    String FLOAT_NOT_ASK = "float_not_ask";
    /**
     * The "_1" suffix makes this a different key from FLOAT_NOT_ASK, so a value stored under one
     * is not read through the other.
     */
    String MAIN_FLOAT_NOT_ASK = "main_float_not_ask_1";
    String RED_PACKET_USER_INFO = "red_packet_user_info";
    String LATEST_EDU_ORG_ID = "latest_edu_org_id";
    String AUTO_SIGN_LOCATION_MAP_TYPE = "auto_sign_location_map_type";

    String MAIN_MINI_APP_MD5 = "main_mini_app_md5";

    /**
     * 没有app时候加载的全量网页url
     */
    String NOT_OPEN_APP_ALL_URL = "NOT_OPEN_APP_ALL_URL";

    String TRAIL_IS_SHOW_ABNORMAL = "trail_is_show_abnormal";

    String APP_ORDER_SWITCH_IS_OPEN = "app_order_switch_is_open";
    String APP_ORDER_CALCULATE_TIME = "app_order_calculate_time";

    /**
     * 字体大小类型
     */
    String FONT_ICON_TYPE = "font_icon_type";

    String FIRST_ADD_CUSTOM = "first_add_custom";

    String LATEST_NORMAL_ORG_ID = "latest_normal_org_id";

    String FIRST_ASYNC_SUCCESS = "firstasyncsuccess";
    String FIRST_SHOW_INDUSTRY_EFFECT = "first_show_industry_effect";

    /**
     * ORG_VERSION, SHARE_ORG_VERSION and this constant all contain "orgversion", but each value is
     * a separate string and so a separate key.
     */
    String EDU_ORG_VERSION = "edu_orgversion";
    
    /**
     * 工作管家应用选择卡片，第一次进入卡片卡片tab，展示蒙层
     */
    String WORK_CARD_USED = "work_card_used";

    /**
     * 工作管家 展开状态
     */
    String WORK_EXPAND_STATUS = "work_expand_status";
    /**
     * 工作管家页面 默认工具
     */
    String WORK_DEFAULT_TOOL_GROUP = "work_default_tool_group";
    /**
     * 工作管家页面 工具
     */
    String WORK_SHORTCUT_GROUP = "work_shortcut_group";

    /** 投屏设备 */
    String CAST_SCREEN_DEVICES = "cast_screen_devices";
    /** 在线投屏设备 */
    String CAST_SCREEN_ONLINE_DEVICES = "cast_screen_online_devices";
    /** 投屏资源 */
    String CAST_SCREEN_RES = "cast_screen_res";
    /** 通知开关 */
    String NOTICE_SWITCH = "notice_switch";
    /** 通知免打扰隐藏时间 */
    String NO_NOTIFY_HIDE_TIME = "no_notify_hide_time";
    /** 安全恶意包列表 */
    String MALWARE_LIST = "malware_list";
    /** 安全恶意包版本 */
    String MALWARE_VERSION = "malware_version";
    /** 企业设置*/
    String CONTACTS_ORG_SETTING = "org_setting_map";
    /**
     * These two keys differ only in their digit, so each holds its own stored value.
     */
    String IS_SHOW_SCENE_1_RED_DOT = "is_show_scene_1_red_dot";
    String IS_SHOW_SCENE_2_RED_DOT = "is_show_scene_2_red_dot";
    String FIRST_SCROLL_INDUSTRY_GROUP = "first_scroll_industry_group";
    String FIRST_SHOW_INDUSTRY_TIPS = "first_show_industry_tips";
    String FIRST_SCENE_INTRO = "first_scene_intro";
    String FIRST_SCENE_CLICK_INTRO = "first_scene_click_intro";
    String GROUP_UNACTIVE = "group_unactive";

    String YUNSHIXUN_ACCOUNT = "yunshixun_account";

    String SHOW_HARDWARE_NEW = "show_hardware_new";
    String VOICE_SHOW_STORAGE_TIPS = "voice_show_storage_tips";
    String WORKBENCH_CALENDAR_TYPE = "workbench_calendar_type";
    /**
     * A constant added after this one needs a value not already used above. Otherwise two
     * constants would share one key.
     */
    String WORKBENCH_LOAD_SYSTEM_CALENDAR = "workbench_load_system_calendar";


}
