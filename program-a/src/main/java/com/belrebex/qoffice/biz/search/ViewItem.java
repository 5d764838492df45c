/*
 * One row of a search result list. An int type tells which kind of row it is, and the public
 * fields hold whatever payload that kind needs. There is no constructor logic or validation:
 * callers set type and fill in the matching fields directly. The type codes are plain ints from 0
 * to 32, and TYPE_COUNT gives how many there are.
 */
package com.belrebex.qoffice.biz.search;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.protocol.searchcontent.SearchObj;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.rolodex.bean.SearchRolodexInfo;

import java.util.List;

public class ViewItem {
    /**
     * The codes run without gaps from 0 to 32. A new code should take the next free number, and
     * TYPE_COUNT must be raised to match.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_MORE_PUBLIC = 2;
    public static final int TYPE_MORE_TRIB = 3;
    public static final int TYPE_MORE_MOBILE = 4;
    public static final int TYPE_MORE_USER = 5;
    public static final int TYPE_PUBLIC = 6;
    public static final int TYPE_TRIB = 7;
    public static final int TYPE_MOBILE = 8;
    public static final int TYPE_ROLODEX = 9;
    public static final int TYPE_SINGLE_MESSAGE = 10;
    public static final int TYPE_GROUP_MESSAGE = 11;
    public static final int TYPE_MORE_SINGLE_MESSAGE = 12;
    public static final int TYPE_MORE_GROUP_MESSAGE = 13;
    public static final int TYPE_MORE_ROLODEX = 14;
    public static final int TYPE_DEPARTMENT = 15;
    public static final int TYPE_MORE_DEPARTMENT = 16;
    public static final int TYPE_RECENT_MAIL_CONTACT = 17; // 邮箱最近联系人
    public static final int TYPE_FRIEND = 18; //好友
    public static final int TYPE_MORE_FRIEND = 19;
    public static final int TYPE_FRIEND_FOR_CY = 20;
    public static final int TYPE_SHARE_USER = 21;
    public static final int TYPE_MORE_SHARE_USER = 22;
    public static final int TYPE_APP = 23;
    public static final int TYPE_APP_LINE = 24;
    public static final int TYPE_MORE_APP = 25;
    public static final int TYPE_MORE_MESSAGE = 26;
    public static final int TYPE_OPENACCOUNT = 27;
    public static final int TYPE_MORE_OPENACCOUNT = 28;
    public static final int TYPE_SMALLAPP = 29;
    public static final int TYPE_MORE_SMALLAPP = 30;
    public static final int TYPE_ITEM_CONTENT = 31;
    public static final int TYPE_MORE_ITEM_CONTENT = 32;

    /**
     * Equals the number of codes above: 33 for 0 through 32. An Android list adapter that uses
     * type as its item view type needs every code to be below the count it reports.
     */
    public static final int TYPE_COUNT = 33;

    /**
     * A plain flag with no default other than false. Nothing in this class sets it or reads it.
     */
    public boolean isFirstItem;
    /**
     * Holds one of the TYPE_ codes above. The field does not check the range, so an out-of-range
     * value is stored as is.
     */
    public int type;
    public String title;
    public BranchVo branchVo;
    public GroupVo tribItemVO;
    public ServiceVO publicItemVO;
    public UserVo userVo;
    public String deptName;
    public FriendVo friend;
    public Contacts mobileItemVO;
    public ContactsMatchedVo contactsMatchedVo;
    public CloudContactVo cloudContactVo;
    public SearchRolodexInfo searchRolodexInfo;
    /**
     * apps holds a list and appInfo a single FunctionDetail. A row can therefore carry either a
     * group of apps or one app.
     */
    public List<FunctionDetail> apps;
    public FunctionDetail appInfo;
    public MessageVO messageVO;
    public OpenAccountVo openAccountVo;
    public SmallAppInfo smallApp;
    /**
     * The payload fields are independent of one another. Nothing here clears the others when one
     * is set.
     */
    public SearchObj searchObj;

}
