/*
 * Handles a merged forward whose inner messages come as a JSON array in extData. parseContent
 * reads that array into list. getExtraData writes list back to JSON from fresh copies that carry
 * only the chosen fields.
 */
package com.belrebex.qoffice.biz.im.model;

import com.belrebex.component.util.Jsons;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A merged forward of several messages (type 31); the messages travel as JSON.
 */
public class MultiMessageVo extends MessageVo {

    public List<MessageVo> list;


    /**
     * The JSON of the messages; withName keeps each sender's name.
     */
    public String getExtraData(boolean withName) {
        // Copies are serialized, not the originals, so the sender's name can be dropped without
        // changing the messages in list; a null list serializes an empty list.
        List<MessageVo> copy = new ArrayList<>();
        if (list != null) {
            for (MessageVo vo : list) {
                MessageVo item = new MessageVo();
                item.cid = vo.cid;
                item.sendId = vo.sendId;
                item.name = withName ? vo.name : null;
                item.content = vo.content;
                item.extData = vo.extData;
                item.type = vo.type;
                item.messageId = vo.messageId;
                item.sendTime = vo.sendTime;
                copy.add(item);
            }
        }
        return Jsons.toJson(copy);
    }

    @Override
    protected void parseContent() {
        // Any parse failure sets list to null instead of throwing, so bad extData yields a forward
        // with no inner messages.
        try {
            list = Jsons.fromJson(extData, new TypeToken<List<MessageVo>>() {
            }.getType());
        } catch (Exception e) {
            list = null;
        }
    }
}
