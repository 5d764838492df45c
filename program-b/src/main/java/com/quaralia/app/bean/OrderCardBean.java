/*
 * Card entry that implements ICardBean by mapping getId, getTitle and getIconurl onto
 * portalcardguid, cardname and imgurl. equals and hashCode use the same three fields, so beans
 * with equal values collapse into one key in hash maps and sets.
 */
package com.quaralia.app.bean;

import java.util.Objects;

public class OrderCardBean implements ICardBean {
    public String portalcardguid;
    public String cardname;
    public String imgurl;

    @Override
    public String getId() {
        return portalcardguid;
    }

    @Override
    public String getTitle() {
        return cardname;
    }

    @Override
    public String getIconurl() {
        return imgurl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match rather than instanceof, so a subclass instance never equals an
        // OrderCardBean.
        if (o == null || OrderCardBean.class != o.getClass()) {
            return false;
        }
        OrderCardBean that = (OrderCardBean) o;
        return Objects.equals(portalcardguid, that.portalcardguid) &&
                Objects.equals(cardname, that.cardname) &&
                Objects.equals(imgurl, that.imgurl);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, matching the null-tolerant Objects.equals above.
        return Objects.hash(portalcardguid, cardname, imgurl );
    }

    @Override
    public String toString() {
        return "OrderCardBean{" +
                ", portalcardguid='" + portalcardguid + '\'' +
                ", cardname='" + cardname + '\'' +
                ", imgurl='" + imgurl + '\'' +
                '}';
    }
}
