/*
 * Queries the phone-number rows of the contacts provider, ordered by contact id. Each kept row
 * becomes a Contacts whose number has its spaces and dashes removed.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's own address book.
 */
public class ContactsLoader {

    /**
     * ALL: every number of every contact; FIRST_PHONE: one number per contact.
     */
    public enum LoaderType {
        ALL,
        FIRST_PHONE
    }

    public static List<Contacts> load(Context context, LoaderType loaderType) {
        List<Contacts> list = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        if (cursor == null) {
            // Without a cursor the result is an empty list, never null.
            return list;
        }
        try {
            long lastId = -1;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // Keeps only the first row of each run of equal ids: ids 5, 5, 7 give contacts 5
                // and 7, while ALL gives three.
                if (loaderType == LoaderType.FIRST_PHONE && id == lastId) {
                    continue;
                }
                lastId = id;
                Contacts contacts = new Contacts();
                contacts.setContactId(id);
                contacts.setName(cursor.getString(1));
                String number = cursor.getString(2);
                // For example "12 34-56" is stored as "123456"; a null number stays null.
                contacts.setPhoneNumber(number == null ? null : number.replace(" ", "").replace("-", ""));
                list.add(contacts);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
