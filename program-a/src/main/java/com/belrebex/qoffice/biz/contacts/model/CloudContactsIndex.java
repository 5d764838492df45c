package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.core.widget.letter.LetterIndex;

import java.util.List;

/**
 * Letter sections of the cloud address book, by the contacts' names.
 */
public class CloudContactsIndex extends LetterIndex<CloudContactVo> {

    public CloudContactsIndex(List<CloudContactVo> list) {
        super(list);
    }

    @Override
    protected String getLetter(CloudContactVo item) {
        return toLetter(item.username);
    }
}
