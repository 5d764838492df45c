/*
 * Carries one navigation request for PageRouter: a route path and group, plus the extras, start
 * options, intent flags, animations and target that PageRouter reads while navigating. Callers
 * chain with* methods, each writing into the extras bundle or a field and returning this same
 * card, then call a navigation overload. Every overload funnels into the three-argument form,
 * which hands this card to the shared PageRouter instance. There the router resolves destination
 * and type from its tables, copies query parameters from the path into the extras, and uses the
 * fields here to start an activity, build a fragment or invoke a function.
 */
package com.quaralia.pagerouter.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import androidx.core.app.ActivityOptionsCompat;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.callback.NavigationCallback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 路由卡片
 */
public class Postcard extends AbsMate {

    /**
     * A value of 0 means no custom animation.
     */
    public int enterAnim = 0, exitAnim = 0;
    /**
     * Used as intent extras for activity routes, as fragment arguments for fragment routes, and as
     * the params given to IFunc.invoke for function routes.
     */
    public Bundle mBundle;
    /**
     * Stays null unless withOptionsCompat receives a non-null value.
     */
    public Bundle optionsCompat;
    /**
     * Read only for function routes, where it is passed as the first argument of IFunc.invoke.
     */
    public Object target;
    /**
     * -1 means not set, so the router picks its default flags.
     */
    public int flags = -1;

    /**
     * Delegates with a null bundle, so the card starts with empty extras.
     */
    public Postcard(String path, String group) {
        this(path, group, null);
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getFlags() {
        return flags;
    }

    public Bundle getOptionsBundle() {
        return optionsCompat;
    }

    public Object getTarget() {
        return target;
    }


    public Postcard(String path, String group, Bundle bundle) {
        setPath(path);
        setGroup(group);
        // The extras bundle is never null, so the with* methods can always write into it.
        this.mBundle = (null == bundle ? new Bundle() : bundle);
    }


    /**
     * With no context, PageRouter falls back to the Application context and adds
     * FLAG_ACTIVITY_NEW_TASK unless flags were set.
     */
    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    /**
     * Passing the fragment as origin lets a positive requestCode deliver the result to that
     * fragment rather than to its activity.
     */
    public Object navigation(Fragment fragment, int requestCode) {
        return navigation(fragment, requestCode, null);
    }

    public Object navigation(android.app.Fragment fragment, int requestCode) {
        return navigation(fragment, requestCode, null);
    }

    /**
     * A positive requestCode yields a result only when the context is an Activity; any other
     * context starts the page normally.
     */
    public Object navigation(Context context, int requestCode) {
        return navigation(context, requestCode, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        // -1 means no result is requested.
        return navigation(context, -1, callback);
    }

    /**
     * 按页面路由表跳转
     */
    public Object navigation(Object context, int requestCode, NavigationCallback callback) {
        // Returns a new fragment instance for fragment routes, the new function instance for
        // function routes, and null for activity routes, a missing route or a failed
        // instantiation.
        return PageRouter.getsInstance().navigation(context, this, requestCode, callback);
    }

    public Postcard withTarget(Object target) {
        this.target = target;
        return this;
    }

    /**
     * A later put with the same key replaces the value; query parameters are copied in at
     * navigation time, so "/a/b?id=3" overwrites an earlier withString("id", "7") with "3".
     */
    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withByte(String key, byte value) {
        mBundle.putByte(key, value);
        return this;
    }

    public Postcard withChar(String key, char value) {
        mBundle.putChar(key, value);
        return this;
    }

    public Postcard withShort(String key, short value) {
        mBundle.putShort(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public Postcard withDouble(String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public Postcard withFloat(String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public Postcard withCharArray(String key, char[] value) {
        mBundle.putCharArray(key, value);
        return this;
    }

    public Postcard withShortArray(String key, short[] value) {
        mBundle.putShortArray(key, value);
        return this;
    }

    public Postcard withByteArray(String key, byte[] value) {
        mBundle.putByteArray(key, value);
        return this;
    }

    public Postcard withBooleanArray(String key, boolean[] value) {
        mBundle.putBooleanArray(key, value);
        return this;
    }

    public Postcard withIntArray(String key, int[] value) {
        mBundle.putIntArray(key, value);
        return this;
    }

    public Postcard withLongArray(String key, long[] value) {
        mBundle.putLongArray(key, value);
        return this;
    }

    public Postcard withFloatArray(String key, float[] value) {
        mBundle.putFloatArray(key, value);
        return this;
    }

    public Postcard withDoubleArray(String key, double[] value) {
        mBundle.putDoubleArray(key, value);
        return this;
    }

    public Postcard withStringArray(String key, String[] value) {
        mBundle.putStringArray(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArray(String key, Parcelable[] value) {
        mBundle.putParcelableArray(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        mBundle.putParcelableArrayList(key, value);
        return this;
    }

    public Postcard withIntegerArrayList(String key, ArrayList<Integer> value) {
        mBundle.putIntegerArrayList(key, value);
        return this;
    }

    public Postcard withStringArrayList(String key, ArrayList<String> value) {
        mBundle.putStringArrayList(key, value);
        return this;
    }

    public Postcard withBundle(Bundle bundle) {
        // Puts every key of the given bundle into the extras, replacing any equal keys.
        mBundle.putAll(bundle);
        return this;
    }

    public Postcard withBundle(String key, Bundle bundle) {
        mBundle.putBundle(key, bundle);
        return this;
    }

    /**
     * Set normal transition anim
     *
     * @param enterAnim enter
     * @param exitAnim  exit
     */
    public Postcard withTransition(int enterAnim, int exitAnim) {
        // PageRouter applies these only when an Activity context started the page and at least one
        // id is non-zero.
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Use ActivityOptionsCompat to set
     */
    public Postcard withOptionsCompat(ActivityOptionsCompat compat) {
        // A null argument leaves any options set earlier unchanged.
        if (null != compat) {
            // Stored as a bundle; it is used as start options, or added to the extras when a
            // result is requested from an Activity or Fragment.
            this.optionsCompat = compat.toBundle();
        }
        return this;
    }

    /**
     * 类似 {@link Intent#FLAG_ACTIVITY_CLEAR_TOP}.
     */
    public Postcard withFlags(int flag) {
        // Replaces any earlier value rather than combining with it; once set, PageRouter adds
        // these flags and skips its own FLAG_ACTIVITY_NEW_TASK default.
        this.flags = flag;
        return this;
    }

}
