package com.belrebex.qoffice.biz.invoice.util;

/**
 * The organisation the invoice screens work for.
 */
public class InvoiceUtils {
    private static long currentOrganization;

    public static void setCurrentOrganization(long orgId) {
        currentOrganization = orgId;
    }
}
