/*
 * Component that binds the action name "localOperation" to a new LocalOperationAction when its
 * actions are registered.
 */
package com.quaralia.dailyrecords.plugin;

import app.component.ComponentBase;

public class DailyRecordProvider extends ComponentBase
{
    @Override
    public void registerActions()
    {
        registerAction("localOperation", new com.quaralia.dailyrecords.plugin.LocalOperationAction());
    }
}
