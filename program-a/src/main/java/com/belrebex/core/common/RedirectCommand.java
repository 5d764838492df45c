/*
 * Base for redirect actions. Subclasses get a title and the listener to report completion to, and
 * do their work in execute on the host activity.
 */
package com.belrebex.core.common;

import android.app.Activity;

/**
 * 一次外部跳转（yiyangc:// 链接）要执行的动作
 */
public abstract class RedirectCommand {
    protected String title;
    protected RedirectListener redirectListener;

    public RedirectCommand(String title, RedirectListener redirectListener) {
        this.title = title;
        this.redirectListener = redirectListener;
    }

    public abstract void execute(Activity activity);
}
