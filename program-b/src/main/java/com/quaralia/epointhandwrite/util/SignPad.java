/*
 * Shared constants: the two method names, their default request codes, and the keys for
 * KeyValueStore entries and Intent extras across the plugin. All are public static and not final,
 * so any code can reassign them at runtime. The incoming showwhiteboard parameter is forwarded
 * under the key show_whiteboard.
 */
package com.quaralia.epointhandwrite.util;

public class SignPad {
    //方法名
    public static String METHOD_SIGNPAD = "goHandWritePage";
    public static String METHOD_SIGNMENU = "goEntrancePage";

    //请求码
    public static int CODE_SIGNPAD = 1235;
    /**
     * Both default codes, 1235 for the sign pad and 1234 for the menu, apply only when the call
     * gives no requestcode.
     */
    public static int CODE_SIGNMENU = 1234;

    public static String PATH = "path";
    public static String INFO_LIST = "infolist ";

    //相关配置
    //设置签名放置的位置
    public static String SIGN_ORITATION = "signorientation";
    //签名放置层级
    public static String SIGN_ORIENTATION_MODE = "orientationMode";
    //签名放置的文件夹名
    public static String SIGN_FOLEDR_NAME = "SignPad";
    //签名存放文件目录
    public static String SIGN_FOLDER_PATH = "directory";
    //提示语
    public static String SIGN_REMIND_INFO = "remindInfo";
    //标记白板是否全屏显示
    public static String SIGN_ISOPAQE = "isopaque";
    //是否默认显示白板
    public static String SIGN_WHITEBOARD_FIRST = "show_whiteboard";
    //签名线条粗细参数
    public static String SIGN_PAINT_WIDTH = "strokewidth";
    //签名颜色参数
    public static String SIGN_PAINT_COLOR = "penColor";

    //Ejs的json数据
    public static String SIGN_EJS_DATA = "resultData";
    //签名文件缓存路径
    public static String SIGN_FILE_PATH = "ejs_SignFilePath";
    //签名记录时间
    public static String SIGN_RECORD_TIME = "SignRecordTime";
    //手写签名图片
    public static String SIGN_TYPE_SIGN = "opinion_sign";
    //录音
    public static String SIGN_TYPE_VOICE = "opinion_voice";
    //图片
    public static String SIGN_TYPE_IMG = "opinion_image";
}
