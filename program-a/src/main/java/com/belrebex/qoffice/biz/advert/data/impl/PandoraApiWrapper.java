/*
 * Provides one lazily created shared instance and wraps PandoraClient's synchronous call as an
 * RxJava Observable. Each subscription runs the call again and fills a new TreeMap keyed by Long.
 * Result code 0 emits that map and then completes. Any other code ends with an AceException
 * carrying that code.
 */
package com.belrebex.qoffice.biz.advert.data.impl;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.pandora.PandoraClient;
import com.belrebex.protocol.pandora.PandoraReq;
import com.belrebex.protocol.pandora.PandoraResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.TreeMap;

public class PandoraApiWrapper {
	private volatile static PandoraApiWrapper singleton = null;

	private PandoraApiWrapper() {
	}

	public static PandoraApiWrapper getInstance() {
		// Double-checked locking on the volatile field lets only one instance be created, even
		// when several threads race here.
		if (singleton == null) {
			synchronized (PandoraApiWrapper.class) {
				if (singleton == null) {
					singleton = new PandoraApiWrapper();
				}
			}
		}
		return singleton;
	}
	public Observable<TreeMap<Long, ArrayList<PandoraResp>>> get(final PandoraReq req){

		return Observable.create(new ObservableOnSubscribe<TreeMap<Long, ArrayList<PandoraResp>>>() {
			@Override
			public void subscribe(ObservableEmitter<TreeMap<Long, ArrayList<PandoraResp>>> e) throws Exception {
				TreeMap<Long, ArrayList<PandoraResp>> map=new TreeMap<>();
				// The call runs on the subscribing thread, so the caller must apply any
				// scheduling.
				int code = PandoraClient.get().get(req,map);
				if(code==0){
					e.onNext(map);
					e.onComplete();
				}else {
					e.onError(new AceException(code));
				}
			}
		});
	}



}
