/*
 * Loads the members of one contact group for the group display page. On success it reads the
 * member data the service now holds, runs it through a mapper on an IO thread, then, on the main
 * thread, hides the loading indicator and hands the data to the activity. When there is no data,
 * or the mapping fails, the activity is given null instead. The callback reads and writes the
 * presenter's public fields directly and stores the subscription in presenter.disposable, so the
 * presenter's release() can cancel it. A static helper gives each entry an index letter from its
 * pinyin initials and sorts the list by that letter.
 */
package com.quaralia.app.v820.main.contact.group.my_common_contacts;

import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.google.gson.JsonObject;

import app.common2.PinyinUtils;
import contact.group.display.ContactGroupDisplayMapper;
import app.core.network.callback.ResponseCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;

public class ContactDataCallback implements ResponseCallback<JsonObject> {

    /**
     * Shared with the presenter; every UI call below is guarded against the null values that
     * release() leaves behind.
     */
    public final ContactMyGroupDisplayPresenter presenter;

    public ContactDataCallback(ContactMyGroupDisplayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(JsonObject result) {
        // The response body is ignored; the data comes from what loadGroupMembers stored in the
        // service.
        ContactData contactData = null;
        contactData = presenter.model.getContactData();

        if (contactData != null) {
            // contactData is assigned twice, so it is not effectively final; this copy is what the
            // lambdas capture.
            ContactData data = contactData;
            // Keeping the subscription lets release() dispose it, so a late main-thread emission
            // cannot reach a torn-down page.
            presenter.disposable = io.reactivex.Observable
                    .just(contactData)
                    .map(new ContactGroupDisplayMapper(contactData))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result_temp -> {
                        if (presenter.pageControl != null) {
                            presenter.pageControl.hideLoading();
                        }
                        if (presenter.activity != null) {
                            // The activity gets the object read from the service, not result_temp,
                            // the mapper's return value.
                            presenter.activity.showContacts(data);
                        }
                    }, error -> {
                        if (presenter.pageControl != null) {
                            presenter.pageControl.showError(error.getMessage());
                            presenter.pageControl.hideLoading();
                        }
                        if (presenter.activity != null) {
                            presenter.activity.showContacts(null);
                        }
                    });


        } else {
            if (presenter.pageControl != null) {
                presenter.pageControl.hideLoading();
            }
            if (presenter.activity != null) {
                presenter.activity.showContacts(null);
            }
        }

    }

    /**
     * Sets each entry's letter in place and sorts the same list, returning the object that was
     * passed in. For example, a name whose initials begin with "z" gets "Z", and one whose initial
     * is a digit gets "#".
     */
    public static ContactData indexContacts(ContactData contactData, ContactData result) throws Exception {
        String first_word = "";
        for (ContactData.ListBean bean : contactData.getList()) {
            String string = PinyinUtils.toInitials(bean.getObjectname()).substring(0, 1);
            string = string.toUpperCase();
            if (!string.matches("[A-Z]")) {
                first_word = "#";
                bean.setLetter(first_word);
            } else {
                first_word = string;
                bean.setLetter(first_word);
            }
        }
        // Entries with the same letter compare as equal, so the comparator stays consistent.
        Collections.sort(contactData.getList(), (o1, o2) -> {
            //“@”排在最前，“#”排在末尾，其余按字母排序
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if ("@".equals(o1.getLetter()) || "#".equals(o2.getLetter())) {
                return -1;
            } else if ("#".equals(o1.getLetter()) || "@".equals(o2.getLetter())) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        });
        return contactData;
    }

    /**
     * Unlike the empty-data branch, a failed request leaves the activity's list untouched and only
     * reports the error.
     */
    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject result) {
        if (presenter.pageControl != null) {
            presenter.pageControl.showError(errorMsg);
            presenter.pageControl.hideLoading();
        }
    }
}
