package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 新建任务
 */
public class AddTaskActivity extends AppBaseActivity {
}
