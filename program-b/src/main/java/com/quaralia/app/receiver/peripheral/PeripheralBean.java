/*
 * Holds one peripheral's type, sign, name and active flag, plus a flag for whether its prompt has
 * been shown. Equality and hashing use only type, sign and name.
 */
package com.quaralia.app.receiver.peripheral;

import android.text.TextUtils;

import java.util.Arrays;

public class PeripheralBean {
    public int type;
    public String sign;
    public String name;
    /**
     * Mutable and ignored by equals, so changing it keeps the bean equal to its earlier self.
     */
    public boolean active;
    //是否已经显示过提示
    public boolean tiped;

    public PeripheralBean(int type, String sign, String name, boolean active) {
        this.type = type;
        this.sign = sign;
        this.name = name;
        this.active = active;
        this.tiped = false;
    }


    public int getType() {
        return type;
    }

    public String getSign() {
        return sign;
    }

    public String getName() {
        return name;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getTiped() {
        return tiped;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so a subclass instance never equals a PeripheralBean.
        if (obj == null || PeripheralBean.class != obj.getClass()) {
            return false;
        }
        PeripheralBean bean = (PeripheralBean) obj;
        // TextUtils.equals treats two nulls as equal, so beans with null sign and null name still
        // match on type.
        return this.type == bean.type
                && TextUtils.equals(this.sign, bean.sign)
                && TextUtils.equals(this.name, bean.name);
    }

    @Override
    public int hashCode() {
        int result;
        // Hashes the same three fields that equals compares, with type autoboxed, which keeps
        // equal beans in the same hash bucket.
        result = Arrays.hashCode(new Object[]{type, sign, name});
        return result;
    }
}
