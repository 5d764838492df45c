/*
 * RxJava mapping step that merges each emitted ContactData into one held instance through
 * ContactDataCallback.indexContacts and emits that held instance instead of the new one.
 */
package contact.group.display;

import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactDataCallback;

import io.reactivex.functions.Function;

public final class ContactGroupDisplayMapper implements Function<ContactData, ContactData> {
    public final ContactData contactData;

    public ContactGroupDisplayMapper(ContactData contactData) {
        this.contactData = contactData;
    }

    @Override public final ContactData apply(ContactData newData) throws Exception {
        ContactDataCallback.indexContacts(contactData, newData);
        // Every emission returns the same object, so downstream sees the accumulated state.
        return contactData;
    }


}
