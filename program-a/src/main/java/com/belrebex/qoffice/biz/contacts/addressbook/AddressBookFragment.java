/*
 * Builds a plain list of the phone's contacts, one "name  number" line each, reading the contacts
 * provider synchronously while the view is created.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own contacts, name and number, as a page of the contacts tab.
 */
public class AddressBookFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        List<String> rows = new ArrayList<>();
        // FIRST_PHONE keeps one number per contact; a null result leaves the list empty instead of
        // failing.
        List<Contacts> contacts = ContactsLoader.load(getContext(), ContactsLoader.LoaderType.FIRST_PHONE);
        if (contacts != null) {
            for (Contacts c : contacts) {
                rows.add(c.getName() + "  " + c.getPhoneNumber());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }
}
