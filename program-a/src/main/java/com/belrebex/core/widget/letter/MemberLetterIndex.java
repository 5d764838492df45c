package com.belrebex.core.widget.letter;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

/**
 * Letter sections of a group member list sorted by pinyin.
 */
public class MemberLetterIndex extends LetterIndex<GroupMemberVo> {

    public MemberLetterIndex(List<GroupMemberVo> list) {
        super(list);
    }

    @Override
    protected String getLetter(GroupMemberVo item) {
        return toLetter(item.pinyin != null && item.pinyin.length() > 0 ? item.pinyin : item.name);
    }
}
