package com.belrebex.protocol.reportform;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getReportDetail: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetReportDetailCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ReportDetail detail = new ReportDetail();
        int ret = ReportFormClient.__unpackGetReportDetail(rsp, detail);
        process(ret, detail);
    }

    protected abstract void process(int ret, ReportDetail detail);
}
