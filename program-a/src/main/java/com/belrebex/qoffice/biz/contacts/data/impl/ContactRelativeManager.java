/*
 * Turns blocking client calls that report an int status into RxJava observables. Each call runs
 * inside fromCallable or create, and a nonzero status becomes an AceException that reaches the
 * subscriber as an error. Cloud contacts are mapped between CloudContact and CloudContactVo in
 * both directions, and phone lists are copied rather than shared. Preferences hold the synced
 * service lines, the recent receivers, and per-org index lists with their sync times; the lists
 * are read back as beans, with a missing value replaced by an empty list.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.protocol.baasconfig.BaasConfig;
import com.belrebex.protocol.baasconfig.BaasConfigClient;
import com.belrebex.protocol.cloudcontacts.CloudContact;
import com.belrebex.protocol.cloudcontacts.CloudContactsClient;
import com.belrebex.protocol.orgstruct.ContactRelativeClient;
import com.belrebex.component.util.Jsons;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.data.IContactRelativeManager;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Contact data beside the org directory. The cloud address book lives on the CloudContacts
 * service, the service hot lines and the user's tags on ContactRelativeClient's services (the hot
 * lines as last synced, the recent receivers and the org keys are kept in the user's
 * preferences); the Baas config comes from BaasConfigClient.
 */
public class ContactRelativeManager implements IContactRelativeManager {

    private static final String KEY_SERVICE_PHONES = "public_service_phone_list";
    private static final String KEY_LATEST_RECEIVER = "latest_receiver_list";
    /**
     * Used as a prefix with the org id appended, so org 42 uses "org_key_indexes_42" for its index
     * list and "org_key_indexes_42_time" for its sync time.
     */
    private static final String KEY_ORG_KEY = "org_key_indexes_";

    @Override
    public void queryPublicServicePhone(ApiCallback<List<ServiceVO>> apicallback) {
        // Reads only the cached copy, synchronously on the caller's thread; it delivers an empty
        // list until syncPublicServicePhone has stored one.
        apicallback.onDataReceived(servicePhones());
    }

    @Override
    public Observable<List<ServiceVO>> syncPublicServicePhone() {
        return Observable.fromCallable(() -> {
            List<ServiceVO> list = Jsons.fromJson(ContactRelativeClient.get().getServices(), new TypeToken<List<ServiceVO>>() {
            });
            // The list is cached before it is emitted, so a later queryPublicServicePhone sees it;
            // if fetching or parsing throws, the old cached list stays.
            SharePrefsManager.getInstance().setBean(KEY_SERVICE_PHONES, list);
            return list;
        }).compose(TransformUtils.schedule());
    }

    @Override
    public Observable<List<TagGroupVO>> getTags() {
        return Observable.fromCallable(() -> Jsons.<List<TagGroupVO>>fromJson(ContactRelativeClient.get().getTags(),
                new TypeToken<List<TagGroupVO>>() {
                })).compose(TransformUtils.schedule());
    }

    @Override
    public Observable<List<CloudContactVo>> getCloundContacts() {
        return Observable.fromCallable(this::cloudContacts).compose(TransformUtils.schedule());
    }

    @Override
    public Observable<Object> uploadCloundContacts(List<CloudContactVo> list) {
        return Observable.fromCallable(() -> {
            ArrayList<CloudContact> contacts = new ArrayList<>();
            for (CloudContactVo vo : list) {
                CloudContact contact = new CloudContact();
                // A null username is sent as "" and null phones as an empty list, so the request
                // never carries nulls.
                contact.setUsername(vo.username == null ? "" : vo.username);
                contact.setPhones(vo.phonesary == null ? new ArrayList<>() : new ArrayList<>(vo.phonesary));
                contacts.add(contact);
            }
            // upload fills count; check runs first, so a failing status emits an error instead of
            // a count.
            MutableInteger count = new MutableInteger();
            check(CloudContactsClient.get().upload(contacts, count));
            return (Object) count.get();
        }).compose(TransformUtils.schedule());
    }

    @Override
    public Observable<Object> delCloundContacts(List<Long> users) {
        return Observable.fromCallable(() -> {
            check(CloudContactsClient.get().delContacts(new ArrayList<>(users)));
            // fromCallable may not return null in RxJava 2, so a fresh Object signals completion.
            return new Object();
        }).compose(TransformUtils.schedule());
    }

    @Override
    public Observable<Object> delAllCloundContacts() {
        return Observable.fromCallable(() -> {
            check(CloudContactsClient.get().delAll());
            return new Object();
        }).compose(TransformUtils.schedule());
    }

    @Override
    public Observable<List<String>> getZJMobileUsers(TreeMap<String, String> mobiles) {
        return Observable.fromCallable(() -> {
            List<String> result = new ArrayList<>();
            List<CloudContactVo> contacts = cloudContacts();
            // Keys are visited in TreeMap order and values are ignored; a key is added once if any
            // contact lists it. For example, with keys A and B, where only one contact has A, the
            // result is [A].
            for (Map.Entry<String, String> entry : mobiles.entrySet()) {
                for (CloudContactVo vo : contacts) {
                    if (vo.phonesary != null && vo.phonesary.contains(entry.getKey())) {
                        result.add(entry.getKey());
                        break;
                    }
                }
            }
            return result;
        }).compose(TransformUtils.schedule());
    }

    @Override
    public void sycOrgKey(long orgId) {
        // Only the time of the call is recorded; the index list kept under the bare prefix is left
        // as it is.
        SharePrefsManager.getInstance().putLong(KEY_ORG_KEY + orgId + "_time", System.currentTimeMillis());
    }

    @Override
    public void getOrgKey(long orgId, List<Integer> indexes) {
        // Merges the new indexes into the stored list, skipping ones already present and keeping
        // first-seen order. For example, stored [1, 3] plus [3, 5] is saved as [1, 3, 5].
        List<Integer> wanted = SharePrefsManager.getInstance().getBean(KEY_ORG_KEY + orgId, new TypeToken<List<Integer>>() {
        }.getType());
        if (wanted == null) {
            wanted = new ArrayList<>();
        }
        for (Integer index : indexes) {
            if (!wanted.contains(index)) {
                wanted.add(index);
            }
        }
        SharePrefsManager.getInstance().setBean(KEY_ORG_KEY + orgId, wanted);
    }

    @Override
    public Observable<List<List<UserVo>>> getLatestReceiver() {
        // Unlike the other observables, no TransformUtils.schedule is composed here, so the read
        // runs on whatever thread subscribes.
        return Observable.fromCallable(() -> {
            List<List<UserVo>> list = SharePrefsManager.getInstance().getBean(KEY_LATEST_RECEIVER, new TypeToken<List<List<UserVo>>>() {
            }.getType());
            return list == null ? new ArrayList<List<UserVo>>() : list;
        });
    }

    @Override
    public Observable<Object> syscBaasConfig() {
        return Observable.create(e -> {
            ArrayList<BaasConfig> result = new ArrayList<>();
            // The client fills result, which is emitted once on status 0; any other status becomes
            // an AceException.
            int code = BaasConfigClient.get().get(new ArrayList<>(), result);
            if (code == 0) {
                e.onNext(result);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }).compose(TransformUtils.schedule());
    }

    /** The cloud address book as the server has it. */
    private List<CloudContactVo> cloudContacts() throws AceException {
        ArrayList<CloudContact> list = new ArrayList<>();
        // check runs before mapping, so a failing fetch throws instead of returning a partial or
        // empty book.
        check(CloudContactsClient.get().getContacts(list));
        List<CloudContactVo> contacts = new ArrayList<>();
        for (CloudContact contact : list) {
            CloudContactVo vo = new CloudContactVo();
            vo.contactId = contact.getContactId();
            vo.username = contact.getUsername();
            // Copies the phones so changes to the VO do not touch the client object.
            vo.phonesary = new ArrayList<>(contact.getPhones());
            contacts.add(vo);
        }
        return contacts;
    }

    /**
     * Zero is the only success status; every other value is thrown with its code.
     */
    private static void check(int code) throws AceException {
        if (code != 0) {
            throw new AceException(code);
        }
    }

    private List<ServiceVO> servicePhones() {
        List<ServiceVO> list = SharePrefsManager.getInstance().getBean(KEY_SERVICE_PHONES, new TypeToken<List<ServiceVO>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
