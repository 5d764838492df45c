package com.belrebex.protocol.newsportal;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.ArrayList;

/**
 * Async adapter for queryNewsList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class QueryNewsListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<NewsPortal> news = new ArrayList<NewsPortal>();
        MutableLong cursor = new MutableLong();
        int ret = InformationServiceClient.__unpackQueryNewsList(rsp, news, cursor);
        process(ret, news, cursor.get());
    }

    protected abstract void process(int ret, ArrayList<NewsPortal> news, long cursor);
}
