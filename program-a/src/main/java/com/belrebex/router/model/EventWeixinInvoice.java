/*
 * Carries one cards JSON string, set by the constructor and publicly readable.
 */
package com.belrebex.router.model;

public class EventWeixinInvoice {
    public String cardsJson;

    public EventWeixinInvoice(String cardsJson) {
        this.cardsJson = cardsJson;
    }
}
