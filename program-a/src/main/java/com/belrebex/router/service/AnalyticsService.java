/*
 * Reports analytics events, either by name alone or by type plus an organisation flag.
 */
package com.belrebex.router.service;

public interface AnalyticsService {

    void sendAnalyticsDot(String name);

    void sendAnalyticsDot(String type, boolean isOrg);
}
