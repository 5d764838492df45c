/*
 * Declares the contact-related services beside the main contact data: public service phone
 * numbers, colleague tags, cloud contact upload and deletion, organisation keys, latest receivers
 * and a config sync. Most methods return RxJava Observables. A few return void or use an
 * ApiCallback.
 */
package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.Observable;

import java.util.List;
import java.util.TreeMap;

public interface IContactRelativeManager {

    /**
     * Callback-style query; the next method returns the same ServiceVO list as an Observable.
     */
    void queryPublicServicePhone(ApiCallback<List<ServiceVO>> apicallback);

    Observable<List<ServiceVO>> syncPublicServicePhone();//同步客服热线

    /** The user's tags of colleagues, each with the colleagues carrying it. */
    Observable<List<TagGroupVO>> getTags();

    Observable<List<CloudContactVo>> getCloundContacts();

    /**
     * Observable<Object> carries no typed payload, so callers of the cloud-contact writes rely
     * only on completion or error.
     */
    Observable<Object> uploadCloundContacts(List<CloudContactVo> list);

    Observable<Object> delCloundContacts(List<Long> users);

    Observable<Object> delAllCloundContacts();

    Observable<List<String>> getZJMobileUsers(TreeMap<String, String> mobiles);//云客，用户保存手机号，及特殊代号ID

    void sycOrgKey(long orgId);//同步key信息

    void getOrgKey(long orgId, List<Integer> indexes);

    /**
     * Each inner list is one group of receivers.
     */
    Observable<List<List<UserVo>>> getLatestReceiver();

    Observable<Object> syscBaasConfig();
}
