/*
 * Relative endpoint paths for file, avatar, card, group and code-record requests, held as
 * constants without scheme or host. Some end in a query key or a slash so a value can be appended.
 */
package com.belrebex.base.core;

public class UrlConstant {

 public static final String UPLOAD_FILE = "sfs/upload/file";
 public static final String DELETE_AVATAR = "sfs/delete/avatar";
 /**
  * Ends at "digest=" so the caller appends the digest value; SHOW_ATATAR likewise ends at "uid=".
  */
 public static final String PRE_SMILE = "sfs/expression?digest=";
 public static final String UPLAOD_AVATAR = "sfs/upload/avatar";
 public static final String SHOW_ATATAR = "sfs/avatar?uid=";
 public static final String SUPERVISE_NUM = "gateway/api/Supervise/Supervise/myCreateCount";
    /**
     * Differs from path_get_card only by that constant's trailing slash, which leaves room to
     * append a value.
     */
    public static final String path_getCard = "card/getCard";
    public static final String path_save_card = "card/saveCard";

    public static final String path_remove_card = "card/removeCard";
    public static final String path_batchremove_card = "card/batchRemoveCard";
    public static final String path_groupcreat = "group/create";
    public static final String path_grouplist = "group/list";
    public static final String path_groupdelete = "group/delete";
    public static final String path_updategroup = "card/updateGroup";
    public static final String path_upload_head = "card/uploadhead";


    public static final String path_commit_cloud = "card/artificial";
    public static final String path_save_resolve = "card/resolve";
    /**
     * 获取名片详情
     */
    public static final String path_get_card = "card/getCard/";
    /**
     * These three are slash-wrapped segments, ready to sit between other path parts when card
     * image paths are built.
     */
    public static final String card_head = "/1/";
    public static final String card_pic = "/2/";
    public static final String card_big_pic = "/0/";

    // 健康二维码录入信息
    public static final String code_auth = "baas-yiyangcode/web/idcode/empower";
    // 健康二维码校验
    public static final String code_check = "baas-yiyangcode/web/idcode/code-checking";
    // 健康二维码录入记录
    public static final String code_record = "baas-yiyangcode/web/code-record/find-page";

}
