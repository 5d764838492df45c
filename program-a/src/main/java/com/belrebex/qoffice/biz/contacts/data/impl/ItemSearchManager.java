/*
 * Wraps the server's asynchronous item-list content search in an RxJava Observable. The Observable
 * emits the single response and completes, or fails with the server's return code.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.searchcontent.ItemListCallback;
import com.belrebex.protocol.searchcontent.SearchContentClient;
import com.belrebex.protocol.searchcontent.SearchRequest;
import com.belrebex.protocol.searchcontent.SearchResp;

import io.reactivex.Observable;

/**
 * Searches the organisation's items (content search on the server).
 */
public class ItemSearchManager {

    public Observable<SearchResp> searchItemList(SearchRequest searchRequest) {
        // Observable.create runs this for each subscriber, so every subscription sends its own
        // request.
        return Observable.create(emitter -> SearchContentClient.get().async_itemList(searchRequest, new ItemListCallback() {
            @Override
            protected void process(int ret, SearchResp rsp) {
                if (ret == 0) {
                    emitter.onNext(rsp);
                    emitter.onComplete();
                } else {
                    // A nonzero ret becomes an AceException carrying that code with an empty
                    // message.
                    emitter.onError(new AceException(ret, ""));
                }
            }
        }));
    }
}
