/*
 * Pairs a drawable resource id and a title with an Activity subclass, exposed through public
 * fields and plain getters and setters.
 */
package com.quaralia.epointhandwrite.bean;

import android.app.Activity;

public class SignTypeMenuBean {

    public String title;
    public int img;
    /**
     * Holds the Activity class itself, not an instance; the bound allows only Activity subclasses.
     */
    public Class<? extends Activity> activity;

    public SignTypeMenuBean(int img, String title,Class<? extends Activity> activity) {
        this.img = img;
        this.title = title;
        this.activity = activity;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setActivity(Class<? extends Activity> activity) {
        this.activity = activity;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
