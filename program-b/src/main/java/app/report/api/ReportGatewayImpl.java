/*
 * Adapts the report contract onto a static client: submitReport maps the request to a
 * DataReportRequest, sends it and maps the reply back, while isReported passes straight through.
 * getInstance must succeed first, since it is the only place the client is set.
 */
package app.report.api;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import app.report.ReportClient;
import app.report.ReportClientFactory;
import app.report.model.ReportMapper;
import app.report.model.ReportRequest;
import app.report.model.ReportResult;

import org.json.JSONException;

public class ReportGatewayImpl implements ReportGateway {

    public static ReportGateway instance;

    public static ReportClient client;

    public static ReportGateway getInstance(Context context, String from) {
        if (context == null) {
            return null;
        }
        // Only the first call with a non-null context builds the client; later calls return that
        // same gateway and ignore their context and from arguments.
        if (instance == null) {
            client = ReportClientFactory.create(context, from);
            instance = new ReportGatewayImpl();
        }
        return instance;
    }

    @Override
    public ReportResult submitReport(ReportRequest reportRequest) throws InterruptedException {
        DataReportRequest request = ReportMapper.toDataReportRequest(reportRequest);
        return ReportMapper.toReportResult(client.report(request));
    }

    @Override
    public boolean isReported(String objectId) throws JSONException {
        return client.isReported(objectId);
    }

}
