/*
 * Singleton that tracks activities in registration order and finishes them when they are removed
 * or when exit runs. The first getInstance call also installs the BCUncaughtException handler.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.model;

import android.app.Activity;

import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCUncaughtException;

import java.util.ArrayList;
import java.util.List;

public class BCActivityUtilManager {
    private static BCActivityUtilManager managerActivity=null;
    /**
     * Order is insertion order, so the last element counts as the top; addActivity does not check
     * for duplicates.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    private BCActivityUtilManager() {
    }

    public static BCActivityUtilManager getInstance() {
        if (managerActivity==null){
            managerActivity=new BCActivityUtilManager();
            //设置崩溃机制
            BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();
        }
        return managerActivity;
    }

    //添加
    public void addActivity(Activity activity){
        activities.add(activity);
    }
    // 移除
    public void removeActivity(Activity activity){
        // Untracked activities are ignored and not finished, and with duplicates remove drops only
        // the first occurrence.
        if (activities.contains(activity)){
            activities.remove(activity);
            activity.finish();
        }
    }
    // 移除
    public void removeTopActivity(){
        // On an empty list this does nothing.
        if (activities.size()>0){
            Activity activity = activities.get(activities.size() - 1);
            removeActivity(activity);
        }
    }
    // 退出应用
    public void exit(){
        // Finishes every activity and then empties the list, so no entries stay in it afterwards.
        for (Activity activity : activities){
            activity.finish();
        }
        activities.clear();
    }
}
