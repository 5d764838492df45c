/*
 * Declares the code data operations: fetching the personal code and the health code, updating
 * status, registering a health code, checking a code string, paging check records and answering
 * scan authorization requests.
 */
package com.belrebex.qoffice.biz.code.data;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface OneCodeManager {

    Observable<CodeRespData> getMyCode();

    Observable<HealthCodeRespData> getHealthCode();

    Completable updateStatus();

    Observable<HealthCodeRespData>  registerHealthCode(String name, String idNo, String cellphone, String idType);
    Observable<Boolean> codeCheck(String codeStr);
    Observable<CheckCodeRecordData> getCodeRecord(int pageIndex, int pageSize, int recordType);
    Completable scanCodeAuth(String messageId,int status);
}
