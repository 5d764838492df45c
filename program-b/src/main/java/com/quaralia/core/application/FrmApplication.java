/*
 * Application base class that keeps one process-wide static instance, set in onCreate. It forces
 * the default configuration whenever the font scale is not 1. Current-activity and foreground
 * queries are passed to EpointAppManager.
 */
package com.quaralia.core.application;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.quaralia.core.util.EpointAppManager;

public class FrmApplication extends MultiDexApplication {

	public static FrmApplication instance;
	@Deprecated
	public void release() {
		
	}

	@Deprecated
	public static synchronized FrmApplication getInstance() {
		// Throws until onCreate has run setInstance.
		if(instance==null){
			throw new IllegalStateException("Application未初始化");
		}
		return instance;
	}

	public static synchronized void setInstance(FrmApplication instance) {
		// Only the first instance is kept; later calls have no effect.
		if (FrmApplication.instance == null) {
			FrmApplication.instance = instance;
		}
	}

	@Deprecated
	public Activity getCurrentActivity() {
		return EpointAppManager.getInstance().getCurrentActivity();
	}
	
	public boolean isForeground()
	{
		return EpointAppManager.getInstance().isForeground();
	}

	//设置字体不随系统设置变化而变化
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		if (resources.getConfiguration().fontScale != 1.0f) {
			android.content.res.Configuration configuration = new android.content.res.Configuration();
			// setToDefaults resets the whole configuration, so every field, not only fontScale, is
			// replaced by its default.
			configuration.setToDefaults();
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		return resources;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.fontScale != 1.0f) {
			// Reapplies the default configuration through getResources before the superclass
			// handles the change.
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setInstance(this);

	}
}
