package com.belrebex.base.qoffice.biz.orderroom.model;

import com.belrebex.router.model.MemberAble;

/**
 * A member that can be sorted and indexed by the pinyin of its name.
 */
public interface PinyinMemberAble extends MemberAble {
}
