/*
 * Names the integer type codes of portal components as constants in a holder class with no
 * behaviour. The values fall into separate ranges: small codes from 1 up to 118, then 1000 and
 * 1001, codes in the 5000s, and 6001 and 6002. The values shown are all distinct, and nothing but
 * that distinctness lets a reader tell two components apart by code.
 */
package com.belrebex.qoffice.biz.homepage.model;

public class PortalComponentType {

    /**
     * Each field is a static final int set from a literal, so its value is inlined into any code
     * that reads it, and changing a number means recompiling every user. Being constant
     * expressions, these names can also serve as switch case labels.
     */
    public static final int PORTAL_TYPE_DIRECTORY = 1001;//目录组件
    public static final int PORTAL_TYPE_TASK = 1000;//任务组件
    public static final int PORTAL_TYPE_BANNER = 1;
    public static final int PORTAL_TYPE_SINGLE_BANNER = 2;
    public static final int PORTAL_TYPE_NEWS = 4;
    public static final int PORTAL_TYPE_FUNCTION_GROUP = 5;
    public static final int PORTAL_TYPE_TOPBAR = 5004;
    public static final int PORTAL_TYPE_ANNOUNCE = 3;
    public static final int PORTAL_TYPE_ANNOUNCE_LINES1 = 5008;//单行公告
    public static final int PORTAL_TYPE_ANNOUNCE_LINES2 = 5009;//双行公告
    public static final int PORTAL_TYPE_CHART = 10;
    public static final int PORTAL_TYPE_FORM = 9;
    public static final int PORTAL_TYPE_LIST = 6;
    public static final int PORTAL_TYPE_MEETING = 7;
    public static final int PORTAL_TYPE_TABS = 13;
    public static final int PORTAL_TYPE_APPROVAL = 14;
    public static final int PORTAL_TYPE_IMAGE = 15;
    public static final int PORTAL_TYPE_SCHEDULE_IOC = 17;
    public static final int PORTAL_TYPE_SCHEDULE = 16;
    public static final int PORTAL_TYPE_FUNCTION = 18;
    public static final int PORTAL_TYPE_MINIAPP = 19;
    public static final int PORTAL_TYPE_EMPTY = 6001;
    public static final int PORTAL_TYPE_EMPTY_TAB = 6002;
    public static final int PORTAL_TYPE_BOTTOM = 5005;
    public static final int PORTAL_TYPE_CHART_CONTAINER = 20;
    public static final int PORTAL_TYPE_CHART_SINGLE = 21;
    /**
     * The three 500x chart codes are values separate from PORTAL_TYPE_CHART (10),
     * PORTAL_TYPE_CHART_CONTAINER (20) and PORTAL_TYPE_CHART_SINGLE (21), so matching one of them
     * does not match the others.
     */
    public static final int PORTAL_TYPE_CHART_BAR = 5001;
    public static final int PORTAL_TYPE_CHART_PIE = 5002;
    public static final int PORTAL_TYPE_CHART_LINE = 5003;
    public static final int PORTAL_TYPE_DZT_TOPBAR = 22;
    public static final int PORTAL_TYPE_FLOAT_BALL = 23;
    public static final int PORTAL_TYPE_TODO = 24;
    public static final int PORTAL_TYPE_MINICARD = 25;
    public static final int PORTAL_TYPE_SLIDE_BANNER = 26;
    /**
     * The V2 slide banner uses 111, in the 100 range, rather than a value near the 26 of the first
     * version.
     */
    public static final int PORTAL_TYPE_SLIDE_BANNER_V2 = 111;
    public static final int PORTAL_TYPE_SORT_NEWS = 28;
    public static final int PORTAL_TYPE_MENU_TOOL = 71;
    public static final int PORTAL_TYPE_SORT_TODO = 72;
    public static final int PORTAL_TYPE_VIDEO = 12;
    /**
     * 118 is the highest of the small codes, above the 100 to 116 values declared below it.
     */
    public static final int PORTAL_TYPE_CODE_CONTAINER = 118;//码容器


//新版组件

    public static final int PORTAL_TYPE_JCT_TOP = 100;//机场顶部横滑组件
    public static final int PORTAL_TYPE_MY_INFO = 101;//机场我的信息
    public static final int PORTAL_TYPE_MY_APPS = 102;//我的应用
    public static final int PORTAL_TYPE_IMAGE_TEXT = 103;//图文列表
    public static final int PORTAL_TYPE_COMPOSITE = 104;//复合组件区域
    public static final int PORTAL_TYPE_COMPOSITE_V2 = 112;//复合组件区域2.0
    public static final int PORTAL_TYPE_JCT_TOP_USER = 106;//新变版顶部人力数据全流程组件
    public static final int PORTAL_TYPE_USER_INFO = 107;//用户信息组件
    public static final int PORTAL_TYPE_ANNOUNCE_LINES = 108;//公告通知
    public static final int PORTAL_TYPE_WORK = 109;//工作台
    public static final int PORTAL_TYPE_BANNER_GRID = 110;//宫格模式

    public static final int PORTAL_TYPE_BANNER_APPS = 113;//应用分类图素

    public static final int PORTAL_TYPE_THREE_IMAGE = 114;

    public static final int PORTAL_TYPE_TOP_MY_INFO = 115;//我的


    public static final int PORTAL_TYPE_JCT_DATA = 116;//最新人力全流程条线

}
