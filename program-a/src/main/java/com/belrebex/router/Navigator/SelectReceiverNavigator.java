/*
 * Starts the receiver-selection page at RouterConstants.SELECT_RECEIVER the same way
 * SelectPersonNavigator starts the person page. Each overload fills a fresh Bundle with the
 * selection options, puts lists through IntentWrapper.putExtra and starts a DefaultUriRequest. The
 * ForResult variants add a request code so the choice comes back to the calling activity. The list
 * keys are SelectPersonNavigator's constants, so both pages use the same names; the other keys are
 * the same string literals the person navigator uses.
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

public class SelectReceiverNavigator {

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
        // Same extras as the matching SelectPersonNavigator overload; only the target path
        // differs.
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putLong("orgId", orgId);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SelectPersonNavigator.SELECT_KEY, selectedList);
        // The request code makes the launch return its result to this activity's onActivityResult.
        new DefaultUriRequest(activity, RouterConstants.SELECT_RECEIVER)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }


    public static void startOrgActivityForResult(Activity activity, int needType, int count,
                                                 int selectMeType, long orgId, int itemType, ArrayList<IUserVo> selectedList,
                                                 ArrayList<IUserVo> unableList,
                                                 int requestCode) {
        // Builds the same extras as the overload above and adds the excluded list.
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putLong("orgId", orgId);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SelectPersonNavigator.SELECT_KEY, selectedList);
        // Excluded users go under the shared UNABLE_KEY.
        IntentWrapper.putExtra(bundle, SelectPersonNavigator.UNABLE_KEY, unableList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_RECEIVER)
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
     * @param selectedList
     */

    public static void startCommonActivity(Context context, int bizType, int needType,
                                           int count, int selectMeType, int itemType, ArrayList<IUserVo> selectedList) {
        // No request code, so nothing returns to the caller; bizType is sent but orgId is not.
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SelectPersonNavigator.SELECT_KEY, selectedList);
        new DefaultUriRequest(context, RouterConstants.SELECT_RECEIVER)
                .putExtras(bundle)
                .start();
    }

    public static void startCommonActivity(Context context, int bizType, int needType,
                                           int count, int selectMeType, int itemType, ArrayList<IUserVo> selectedList, int defaultType, boolean onlySearch) {
        // Same as the previous overload plus defaultType and onlySearch.
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SelectPersonNavigator.SELECT_KEY, selectedList);
        bundle.putInt("defaultType", defaultType);
        // onlySearch is put only by this overload within this class.
        bundle.putBoolean("onlySearch", onlySearch);
        new DefaultUriRequest(context, RouterConstants.SELECT_RECEIVER)
                .putExtras(bundle)
                .start();
    }

    public static void startCommonActivity(Context context, int bizType, int needType,
                                           int count, int selectMeType, int itemType, ArrayList<IUserVo> selectedList, int defaultType) {
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SelectPersonNavigator.SELECT_KEY, selectedList);
        // Without onlySearch the key is absent from the Bundle rather than false.
        bundle.putInt("defaultType", defaultType);
        new DefaultUriRequest(context, RouterConstants.SELECT_RECEIVER)
                .putExtras(bundle)
                .start();
    }

    public static void startCommonActivityForResult(Activity activity, int bizType,
                                                    int needType, int count, int selectMeType, int itemType, ArrayList<IUserVo> selectedList, int defaultType, int requestCode) {
        // Nine parameters, with bizType first and defaultType before requestCode. The overload
        // near the end of the class without bizType takes eight. For example, (activity, 3, 1, 5,
        // 0, 0, list, 2, 100) sends bizType 3, while (activity, 1, 5, 0, 0, list, 2, 100) reaches
        // the shorter one and sends no bizType.
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        bundle.putInt("defaultType", defaultType);
        IntentWrapper.putExtra(bundle, SelectPersonNavigator.SELECT_KEY, selectedList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_RECEIVER)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }


    public static void startOrgBranchActivityForResult(Activity activity, long orgId, ArrayList<Long> departList,
                                                       int needType, int count, int selectMeType,
                                                       int itemType, ArrayList<IUserVo> selectedList,
                                                       int requestCode) {
        // orgId and the department list are the extras this overload adds over a plain result
        // launch.
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        // Department ids travel as a Serializable under "depart", as in SelectPersonNavigator.
        bundle.putSerializable("depart", departList);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SelectPersonNavigator.SELECT_KEY, selectedList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_RECEIVER)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }


    public static void startCommonActivityForResult(Activity activity, int needType, int count,
                                                    int selectMeType, int itemType, ArrayList<IUserVo> selectedList,
                                                    int defaultType, int requestCode) {
        // Same as the bizType overload above, minus bizType.
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, SelectPersonNavigator.SELECT_KEY, selectedList);
        bundle.putInt("defaultType", defaultType);
        new DefaultUriRequest(activity, RouterConstants.SELECT_RECEIVER)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }


    public static void startCommonActivityForResult(Activity activity, int needType, int count,
                                                    int selectMeType, int itemType, ArrayList<IUserVo> selectedList,
                                                    int requestCode) {
        // Eight versus seven parameters separate this from the overload above; a call without
        // defaultType picks this one.
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("itemType", itemType);
        bundle.putInt("selectMeType", selectMeType);
        // Unlike every other overload here, the list is stored under the literal "selectedList"
        // rather than SELECT_KEY, whose value is "selectedList1", so a page reading SELECT_KEY
        // does not see this list.
        IntentWrapper.putExtra(bundle, "selectedList", selectedList);
        new DefaultUriRequest(activity, RouterConstants.SELECT_RECEIVER)
                .putExtras(bundle)
                .activityRequestCode(requestCode)
                .start();
    }

}
