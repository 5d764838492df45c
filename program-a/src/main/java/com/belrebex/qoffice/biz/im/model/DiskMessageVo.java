package com.belrebex.qoffice.biz.im.model;

import com.belrebex.base.core.model.DiskVo;

/**
 * A cloud-disk file message; its content is the file name and its extra data the JSON of the {@link DiskVo}.
 */
public class DiskMessageVo extends MessageVo {

    public DiskVo disk;


    @Override
    protected void parseContent() {
        disk = fromJson(extData, DiskVo.class);
    }
}
