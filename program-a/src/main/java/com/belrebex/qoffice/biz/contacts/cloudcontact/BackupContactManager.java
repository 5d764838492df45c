/*
 * Reads phone-number rows from the contacts provider and merges them by display name into
 * CloudContactVo objects for upload. It also writes a list of CloudContactVo back as new raw
 * contacts in one provider batch. Both methods run on the calling thread and report through the
 * ApiCallback before they return.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's own contacts: read them for a backup to the cloud address book, and write cloud
 * contacts back into them.
 */
public class BackupContactManager {
    /**
     * Created eagerly; the class keeps no state of its own, so the one instance is only a shared
     * entry point.
     */
    private static final BackupContactManager INSTANCE = new BackupContactManager();

    public static BackupContactManager getInstance() {
        return INSTANCE;
    }

    /** The phone's contacts with their numbers (spaces and dashes taken out), by name. */
    public void queryContacts(Context context, ApiCallback<List<CloudContactVo>> callback) {
        // Keyed by display name in first-seen order, so two different phone contacts with the same
        // name merge into one entry.
        Map<String, CloudContactVo> byName = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the cursor and accepts a null one, which the loop check then
        // treats as no rows.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // Rows lacking either a name or a number are dropped.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                    continue;
                }
                CloudContactVo vo = byName.get(name);
                if (vo == null) {
                    vo = new CloudContactVo();
                    vo.username = name;
                    vo.phonesary = new ArrayList<>();
                    byName.put(name, vo);
                }
                // Removes every whitespace character and dash, and the duplicate check then runs
                // on the cleaned number: rows "1 2" and "12" under one name yield the single
                // number "12".
                String clean = number.replaceAll("[\\s-]", "");
                if (!vo.phonesary.contains(clean)) {
                    vo.phonesary.add(clean);
                }
            }
        } catch (RuntimeException e) {
            callback.onException(-1, e.getMessage());
            return;
        }
        callback.onDataReceived(new ArrayList<>(byName.values()));
    }

    /** Adds each cloud contact to the phone's contacts; true when all were written. */
    public void saveCloudToPhone(Context context, List<CloudContactVo> contacts, ApiCallback<Boolean> callback) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (CloudContactVo vo : contacts) {
            // Index of this contact's RawContacts insert within the batch; the name and phone rows
            // refer back to it to receive the new raw contact id.
            int first = ops.size();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .withYieldAllowed(true).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, first)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, vo.username).build());
            // A contact without a number list is written with its name only.
            if (vo.phonesary != null) {
                for (String phone : vo.phonesary) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, first)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
                }
            }
        }
        try {
            // The whole list goes in one batch; any exception reports false, and an empty list
            // still reports true.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            callback.onDataReceived(true);
        } catch (Exception e) {
            callback.onDataReceived(false);
        }
    }
}
