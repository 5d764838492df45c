/*
 * Starts the person-selection page through the WMRouter path RouterConstants.SELECT_PERSON, with
 * the caller's options packed into a Bundle of extras. Every overload builds a fresh Bundle, puts
 * only the keys its parameters cover, and hands it to a DefaultUriRequest. The ForResult variants
 * also set a request code so the result returns to the calling activity; the startCommonActivity
 * variants launch without one. needType, count, selectMeType and itemType are put by every
 * overload, while orgId, orgName, bizType, defaultType, onlySearch, depart and the lists appear
 * only in some. The page reads extras by these exact key strings.
 */
package com.belrebex.router.Navigator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.router.RouterConstants;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

public class SelectPersonNavigator {

    /**
     * Key for the already-selected list; SelectReceiverNavigator writes under the same constant,
     * so both pages share this name.
     */
    public static final String SELECT_KEY = "selectedList1";
    /**
     * Key for the list of users passed as not selectable, likewise shared with
     * SelectReceiverNavigator.
     */
    public static final String UNABLE_KEY = "unableList1";
    public static final String SELECT_BRANCH_KEY = "selectedBranchList1";
    public static final String RET_KEY = "ret_data";
    public static final String RET_BRANCH_KEY = "retBranchList";


    /**
     * 选人
     *
     * @param activity            从哪个activity过来
     * @param needType            返回的list类型
     * @param count               最大的选择数量
     * @param selectedList        已选人列表
     * @param requestCode         返回码
     */

    public static void startOrgActivityForResult(Activity activity, int needType, int count,
                                                 int selectMeType, long orgId, int itemType, ArrayList<IUserVo> selectedList,
                                                 int requestCode) {
        // Builds the extras without bizType or orgName; keys that are not put are absent from the
        // Bundle rather than set to zero or null.
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putLong("orgId", orgId);
        bundle.putInt("itemType", itemType);
        // The list goes through IntentWrapper.putExtra instead of a Bundle method, so how the
        // IUserVo items are stored is decided there.
        IntentWrapper.putExtra(bundle, SELECT_KEY, selectedList);
        // activityRequestCode launches the page for a result, so the chosen people come back to
        // the given activity's onActivityResult under requestCode.
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }


    public static void startOrgActivityForResult(Activity activity, int needType, int count,
                                                 int selectMeType, long orgId, int itemType, ArrayList<IUserVo> selectedList,
                                                 ArrayList<IUserVo> unableList,
                                                 int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putLong("orgId", orgId);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SELECT_KEY, selectedList);
        // Same extras as the previous overload, plus the excluded list under UNABLE_KEY.
        IntentWrapper.putExtra(bundle, UNABLE_KEY, unableList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }


    /**
     * Differs from the first overload only by the extra orgName string.
     */
    public static void startOrgActivityForResult(Activity activity, int needType, int count,
                                                 int selectMeType, long orgId, String orgName, int itemType, ArrayList<IUserVo> selectedList,
                                                 int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putLong("orgId", orgId);
        bundle.putString("orgName", orgName);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SELECT_KEY, selectedList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }

    /**
     * Puts exactly the same keys and values as the orgName overload of startOrgActivityForResult,
     * only in a different order. Bundle keys are unordered, so the two calls launch identical
     * requests.
     */
    public static void startCommonActivityForResult(Activity activity, int needType, int count,
                                                    int selectMeType, long orgId, String orgName, int itemType, ArrayList<IUserVo> selectedList,
                                                    int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        bundle.putString("orgName", orgName);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SELECT_KEY, selectedList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }


    /**
     * 单选，count固定为1
     */
    public static void startOrgActivityForResult(Activity activity, long orgId, int bizType, int needType,
                                                 int selectMeType, int itemType, int requestCode) {
        // orgId comes right after the activity and bizType is included, but no SELECT_KEY list is
        // put.
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", 1);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }

    /**
     * 选人
     *
     * @param context    从哪个activity过来
     * @param bizType
     * @param needType   返回的类型
     * @param count      数量
     * @param itemType
     */
    public static void startCommonActivity(Context context, int bizType, int needType,
                                           int count, int selectMeType, int itemType) {
        // Without activityRequestCode the page is started plainly and nothing is returned to the
        // caller, which is why a Context is enough here.
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        new DefaultUriRequest(context, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .start();
    }

    public static void startCommonActivity(Context context, long orgId, int bizType, int needType,
                                           int count, int selectMeType, int itemType) {
        Bundle bundle = new Bundle();
        // Adds only orgId to the extras of the overload above.
        bundle.putLong("orgId", orgId);
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        new DefaultUriRequest(context, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .start();
    }

    public static void startCommonActivity(Context context, int bizType, int needType,
                                           int count, int selectMeType, int itemType, ArrayList<IUserVo> selectedList) {
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        // Same as the first startCommonActivity, plus the selected list under SELECT_KEY.
        IntentWrapper.putExtra(bundle, SELECT_KEY, selectedList);
        new DefaultUriRequest(context, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .start();
    }


    public static void startCommonActivity(Context context, int bizType, int needType,
                                           int count, int selectMeType, int itemType, ArrayList<IUserVo> selectedList, int defaultType, boolean onlySearch) {
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SELECT_KEY, selectedList);
        bundle.putInt("defaultType", defaultType);
        // onlySearch is put by no other method of this class.
        bundle.putBoolean("onlySearch", onlySearch);
        new DefaultUriRequest(context, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .start();
    }

    public static void startCommonActivity(Context context, int bizType, int needType,
                                           int count, int selectMeType, int itemType, List<IUserVo> selectedList, int defaultType) {
        // Accepts a List rather than an ArrayList and passes it to the same IntentWrapper.putExtra
        // call as the others.
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SELECT_KEY, selectedList);
        bundle.putInt("defaultType", defaultType);
        new DefaultUriRequest(context, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .start();
    }


    public static void startCommonActivityForResult(Activity activity, int needType, int count,
                                                    int selectMeType, int itemType, int requestCode) {
        // The smallest result-returning launch: only needType, count, selectMeType and itemType
        // are sent.
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }

    public static void startCommonActivityForResult(Activity activity,
                                                    int needType, int count,
                                                    int selectMeType, int itemType,
                                                    ArrayList<IUserVo> unableList,
                                                    int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        // Sends the excluded list but no selected list.
        IntentWrapper.putExtra(bundle, UNABLE_KEY, unableList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }

    public static void startCommonActivityForResult(Activity activity, int bizType, int needType,
                                                    int count, int selectMeType, int itemType, int requestCode) {
        // Six ints after the activity select this overload, and five select the one above. With
        // (activity, 2, 1, 5, 0, 0, 100) bizType is 2, needType 1 and count 5. Dropping the
        // leading int shifts every value one key to the left.
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }

    public static void startCommonActivityForResult(Activity activity, int bizType,
                                                    int needType, int count, int selectMeType, int itemType, ArrayList<IUserVo> selectedList, int defaultType, int requestCode) {
        // The only result-returning overload of this class that sends bizType, defaultType and the
        // selected list together.
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        bundle.putInt("defaultType", defaultType);
        IntentWrapper.putExtra(bundle, SELECT_KEY, selectedList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }


    public static void startOrgBranchActivityForResult(Activity activity, long orgId, ArrayList<Long> departList,
                                                       int needType, int count, int selectMeType,
                                                       int itemType, ArrayList<IUserVo> selectedList,
                                                       int requestCode) {
        // Same extras as the first startOrgActivityForResult plus the department list; putting
        // orgId first changes nothing, since Bundle keys are independent.
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        // Department ids go in as a Serializable under "depart". ArrayList and Long are both
        // serializable, so the list can travel in the Intent.
        bundle.putSerializable("depart", departList);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SELECT_KEY, selectedList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_PERSON)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }
}
