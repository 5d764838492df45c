/*
 * Declares two reporting operations: submitting a report to get a result, and checking whether an
 * object id is reported.
 */
package app.report.api;

import app.report.model.ReportRequest;
import app.report.model.ReportResult;

import org.json.JSONException;

public interface ReportGateway {

    ReportResult submitReport(ReportRequest reportRequest) throws InterruptedException;

    boolean isReported(String objectId) throws JSONException;

}
