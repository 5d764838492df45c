package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.core.widget.letter.LetterIndex;

import java.util.List;

/**
 * Letter sections of the organization list: only member rows have a letter (their name's).
 */
public class ContactsIndex extends LetterIndex<OrgViewItem> {

    public ContactsIndex(List<OrgViewItem> list) {
        super(list);
    }

    @Override
    protected String getLetter(OrgViewItem item) {
        if (item.type != 1 || item.userVo == null) {
            return null;
        }
        return toLetter(item.userVo.getName());
    }
}
