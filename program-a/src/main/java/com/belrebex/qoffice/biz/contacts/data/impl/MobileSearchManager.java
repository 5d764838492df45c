/*
 * Matches the phone's contacts, and a given list of cloud contacts, against one key by name or
 * phone number, with no limit on hits. Phone hits come back as ViewItems; cloud hits come back as
 * the matching objects themselves.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.search.ViewItem;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the phone's own contacts (and the user's cloud contacts) by name or number.
 */
public class MobileSearchManager {

    public List<ViewItem> searchMobileItems(String searKey) {
        List<ViewItem> items = new ArrayList<>();
        // blockingFirst holds the calling thread until the contact manager emits its first list of
        // phone contacts.
        List<Contacts> contacts = ServiceManager.getInstance().getContactManager()
                .getPhoneContacts(ContactsLoader.LoaderType.ALL).blockingFirst();
        for (Contacts vo : contacts) {
            if (SearchMatcher.matches(searKey, vo.getName(), vo.getPhoneNumber())) {
                ViewItem item = new ViewItem();
                item.type = ViewItem.TYPE_MOBILE;
                item.mobileItemVO = vo;
                items.add(item);
            }
        }
        return items;
    }

    public void searchAllMobile(String searKey, ApiCallback<List<ViewItem>> callback) {
        List<ViewItem> items;
        try {
            items = searchMobileItems(searKey);
        } catch (Throwable e) {
            items = new ArrayList<>();
        }
        callback.onDataReceived(items);
    }

    public void searchCloudMobile(String searKey, List<CloudContactVo> cloudContacts, ApiCallback<List<CloudContactVo>> callback) {
        List<CloudContactVo> result = new ArrayList<>();
        // A null cloud list yields an empty result.
        if (cloudContacts != null) {
            for (CloudContactVo vo : cloudContacts) {
                boolean match = SearchMatcher.matches(searKey, vo.username);
                // Phone numbers are tried only when the user name didn't match.
                if (!match && vo.phonesary != null) {
                    for (String phone : vo.phonesary) {
                        // The |= keeps the match once any one number has matched.
                        match |= SearchMatcher.matches(searKey, phone);
                    }
                }
                if (match) {
                    result.add(vo);
                }
            }
        }
        callback.onDataReceived(result);
    }
}
