/*
 * Holds the string constants the router code shares: page paths handed to requests such as
 * DefaultUriRequest, plain module names, and a URI scheme. As interface fields they are implicitly
 * public, static and final. The strings are used exactly as written, so each path must match its
 * target character for character.
 */
package com.belrebex.router;

/**
 * 常量
 */

public interface RouterConstants {

    String HOST = "rounter";
    String IS_ROUTER = "isRouter";
    String COMMON_MEMBERS_STATUS_ACTIVITY = "/app/commonMembersStatusActivity";
    String LIVE_RECORD_ACTIVITY = "/live/record";
    String LIVE_PUBLISH_ACTIVITY = "/live/publish";
    String LIVE_PLAYER_ACTIVITY = "/live/player";

    /**
     * video_room
     */
    String VIDEO_ROOM_LIST_ACTIVITY = "/videoroom/list";
    String VIDEO_ROOM_DETAIL_ACTIVITY = "/videoroom/detail";
    /**
     * sw
     *
     * */

    String VIDEO_MEET_LIST_ACTIVITY = "/shengwang/videoMeetListActivity";
    /**
     * The "ysx" path segment differs from MODULE_YSX's value, so a path's first segment does not
     * always equal a module name.
     */
    String YSX_VIDEO_MEET_LIST = "/ysx/videoMeetList";
    String VIDEO_MEET_DETAIL_ACTIVITY = "/shengwang/VideoMeetDetailActivity";
    String CHAT_DETAIL_ACTIVITY = "/app/chatDetailActivity";
    /**
     * Target of every SelectPersonNavigator launch.
     */
    String SELECT_PERSON = "/app/selectPersonActivity";
    String SELECT_DEPARTMENT = "/app/selectDepartActivity";
    String DISK_SELECT_DIR_OR_FILE_ACTIVITY = "/app/diskSelectDirOrFileActivity";

    String CHAT_JUDGE_ACTIVITY = "/app/chatJudge";
    String PERSON_DETAIL_ACTIVITY = "/app/personDetail";
    String DOWNLOAD_FILE_ACTIVITY = "/app/downloadFileActivity";
    String CONTACT_ADMIN_ACTIVITY = "/app/contactAdmin";
    String TASK_DETAIL_ACTIVITY = "/app/taskDetail";
    String LOCK_ACTIVITY = "/app/lockActivity";
    String COMMON_WEB_VIEW_ACTIVITY = "/app/commonWebViewActivity";
    String RECORDERS_LIST_ACTIVITY = "/app/recordersListActivity";
    /**
     * Target of every SelectReceiverNavigator launch.
     */
    String SELECT_RECEIVER = "/app/selectReceiverActivity";
    /**
     * Module
     */
    String MODULE_VIDEONEW = "videonew";
    /**
     * Module names carry no leading slash, unlike the page paths.
     */
    String MODULE_APP = "app";
    String MODULE_PUSH = "push";
    String MODULE_CMCC = "cmcc";
    String MODULE_YSX = "yunshixun";
    String MODULE_SHENGWANG = "shengwang";
    String MODULE_VIDEO_ROOM = "videoroom";
    String MODULE_MAIL = "mail";
    String MODULE_SHARE = "share";
    String MODULE_VC="vc";
    String MODULE_DOTCLICK = "dotclick";
    String MODULE_DIDI="didi";
    String MODULE_BUSINESS_CALL ="businesscall";
    String MODULE_EGUAN = "eguan";

    /**
     * pedometer
     */
    String MODULE_PEDOMETER = "pedometer";
    /**
     * The first path segment of both pedometer paths equals MODULE_PEDOMETER.
     */
    String PEDOMETER_MAIN_ACTIVITY = "/pedometer/main";
    String SINGLE_RANK_ACTIVITY = "/pedometer/singleRank";

    /**
     * mirror
     */
    String MIRROR_HOME = "/mirror/mirror";



    /**
     * ibeacon
     */
    String IBEACON_ADD_ACTIVITY = "/ibeacon/add";
    String IBEACON_DETAIL_ACTIVITY = "/ibeacon/detail";



    /**
     * 邮箱
     */
    String SCHEME = "native://";
    String MAIL_LOGIN_ACTIVITY = "/mail/loginForMailActivity";
    String MAIL_SETTING_ACTIVITY = "/mail/mailSettingActivity";
    String MAIL_WAIT_SEND_LIST_ACTIVITY="/mail/mailWaitSendListActivity";
    String MAIL_SELECT_MEMBER_ACTIVITY = "/mail/mailSelectMemberActivity";

    /**
     * 视频监控
     */
    String QLY_CAMERA_LIST_ACTIVITY = "/qly/cameraList";
}
