/*
 * Keeps task-screen navigation in one singleton. The task list opens through its own calling
 * intent, and the add-task screen opens with an optional parent task in the "parent" extra. From
 * an Activity the add screen is started for result under request 1003; from any other Context it
 * starts plainly, and no result comes back.
 */
package com.belrebex.qoffice.biz.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.task.addtask.AddTaskActivity;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;

/**
 * 任务模块的页面跳转
 */
public class Navigator {

    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    public void navigateToTaskList(Context context) {
        context.startActivity(TaskListActivity.getCallingIntent(context));
    }

    public void navigateToAddTask(Context context) {
        // A null parent means a top-level task, so no "parent" extra is put.
        navigateToAddTask(context, null);
    }

    public void navigateToAddTask(Context context, TaskVO parent) {
        Intent intent = new Intent(context, AddTaskActivity.class);
        if (parent != null) {
            intent.putExtra("parent", parent);
        }
        if (context instanceof Activity) {
            // the task list reads the new task back (request 1003) and shows its tab
            ((Activity) context).startActivityForResult(intent, 1003);
        } else {
            context.startActivity(intent);
        }
    }
}
