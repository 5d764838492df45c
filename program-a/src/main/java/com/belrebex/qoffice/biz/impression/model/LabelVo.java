package com.belrebex.qoffice.biz.impression.model;

import java.io.Serializable;

/**
 * An impression label colleagues gave a person ("reliable", ...), with how many gave it.
 */
public class LabelVo implements Serializable {
    public long labelId;
    public String name;
    public int count;
    public boolean isChecked;
}
