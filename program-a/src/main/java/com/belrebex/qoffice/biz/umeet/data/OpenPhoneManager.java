/*
 * Creates one new entry in the device contacts in a single batch: a raw contact, then a name row
 * holding the app's name, a photo row from the given drawable, and one phone row per number. The
 * later rows point to the raw contact by a back reference to the first operation, so applyBatch
 * inserts the whole entry at once. Exceptions are caught inside, so the caller gets neither a
 * result nor an error.
 */
package com.belrebex.qoffice.biz.umeet.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belrebex.component.ApplicationContext;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import sansec.saas.R;

public class OpenPhoneManager {

    /**
     * An empty list still yields a contact with only the name and photo; resId must decode to a
     * bitmap.
     */
    public void insertPhones(ArrayList<String> phones, int resId) {
        try {
            String to = ApplicationContext.getInstance().getResources().getString(R.string.app_name);
            String url = "content://com.android.contacts/raw_contacts";
            Uri simuri = Uri.parse(url);
            ContentResolver resolver = ApplicationContext.getInstance().getContentResolver();
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // A null account name leaves the raw contact tied to no sync account. This operation
            // must stay at index 0, since every later row refers to it.
            ContentProviderOperation op0 = ContentProviderOperation
                    .newInsert(simuri)
                    .withValue("account_name", null)
                    .build();
            operations.add(op0);

            Uri dataUri = Uri.parse("content://com.android.contacts/data");
            ContentProviderOperation operation =
                    ContentProviderOperation.newInsert(dataUri)
                            .withValueBackReference("raw_contact_id", 0)
                            .withValue("mimetype", "vnd.android.cursor.item/name")
                            .withValue("data2", to)
                            .build();
            operations.add(operation);

            Bitmap icon = BitmapFactory.decodeResource(ApplicationContext.getInstance().getResources(), resId);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] photo = baos.toByteArray();
            ContentProviderOperation operationphoto =
                    ContentProviderOperation.newInsert(dataUri)
                            .withValueBackReference("raw_contact_id", 0)
                            .withValueBackReference("raw_contact_id", 0)
                            .withValue("mimetype", "vnd.android.cursor.item/photo")
                            .withValue("data15", photo)
                            .build();
            operations.add(operationphoto);

            for (String p : phones) {
                operation = ContentProviderOperation
                        .newInsert(dataUri)
                        .withValueBackReference("raw_contact_id", 0)
                        .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                        .withValue("data2", "2")
                        .withValue("data1", p)
                        .build();
                operations.add(operation);
            }

            // Operations run in list order, which keeps the raw contact insert ahead of the rows
            // that refer to it.
            resolver.applyBatch("com.android.contacts", operations);

        } catch (Exception e) {

        }
    }
}
