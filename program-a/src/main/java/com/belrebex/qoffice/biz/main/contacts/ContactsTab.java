package com.belrebex.qoffice.biz.main.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The contacts tab (menu type 1/3), also shown on its own by OutsideActivity. Only what MainActivity
 * and OutsideActivity call stands here; the views of ContactsTab_ViewBinding come with the contacts
 * part.
 */
public class ContactsTab extends Fragment {

    public static ContactsTab newInstance(boolean showBack) {
        ContactsTab fragment = new ContactsTab();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when the contacts tab is tapped while it is already shown.
     */
    public void clickTab() {
    }
}
