/*
 * Static helpers for the circle feature. They compare user ids with the signed-in account from
 * AccountManager, build display text for likes and post types, and hold a manager flag for the
 * whole process. That flag is static shared state: it starts false, and every caller sees whatever
 * setIsManager last stored.
 */
package com.belrebex.qoffice.biz.circle.utils;

import android.text.TextUtils;

import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;

public class CircleUtil {

    public static boolean containsMe(List<SimpleUser> likeNames) {
        String uid = AccountManager.getInstance().getUserId();
        // A SimpleUser holding only the current id is used as the search key, so a match depends
        // on how SimpleUser defines equals.
        return likeNames.contains(new SimpleUser(uid));
    }

    public static String getLikeUsersName(List<SimpleUser> likeNames) {
        // Joins the users' toString values with commas and drops the trailing comma: users A and B
        // give "A,B". A null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if(likeNames != null) {
            for(SimpleUser simpleUser : likeNames) {
                sb.append(simpleUser).append(",");
            }
            if(sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        return sb.toString();
    }

    public static boolean isMy(String uid) {
        // A null or empty uid never counts as the current user.
        if (!TextUtils.isEmpty(uid)) {
            String myUid = AccountManager.getInstance().getUserId();
            return uid.equals(myUid);
        }

        return false;
    }



    /**
     * Maps types 1 to 4 to their localized circle category names; any other value gives an empty
     * string.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1 :
                return ApplicationContext.getInstance().getString(R.string.circle_free);
            case 2 :
                return ApplicationContext.getInstance().getString(R.string.circle_interest);
            case 3 :
                return ApplicationContext.getInstance().getString(R.string.circle_work);
            case 4 :
                return ApplicationContext.getInstance().getString(R.string.circle_help);
            default:
                return "";

        }

    }



    public static SpeakFreeVO newFeedVo() {
        return new SpeakFreeVO();
    }


    public static CommentVO getLastComment(FeedVO vo) {
        if(vo == null || CollectionsUtil.isEmpty(vo.getCommentList())) {
            return null;
        }

        // Returns the last comment in the list. A null vo or an empty comment list gives null
        // instead.
        int index = vo.getCommentList().size();
        return vo.getCommentList().get(index - 1);

    }

    private static boolean isManager = false;

    public static boolean isManager() {
        return isManager;
    }

    public static void setIsManager(boolean isManager) {
        CircleUtil.isManager = isManager;
    }

    public static SimpleUser getMySimpleUser() {
        AccountManager accountManager = AccountManager.getInstance();
        return new SimpleUser(accountManager.getUserId(), accountManager.getName());
    }

}
