package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.protocol.baasconfig.BaasConfig;
import com.belrebex.protocol.baasconfig.BaasConfigClient;
import com.belrebex.qoffice.biz.contacts.data.IContactRelativeManager;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Contact data beside the org directory. The cloud address book, the service hot lines, the
 * recent receivers and the org keys are kept in the user's preferences; the Baas config comes
 * from BaasConfigClient.
 */
public class ContactRelativeManager implements IContactRelativeManager {

    private static final String KEY_CLOUD_CONTACTS = "cloud_contact_list";
    private static final String KEY_SERVICE_PHONES = "public_service_phone_list";
    private static final String KEY_LATEST_RECEIVER = "latest_receiver_list";
    private static final String KEY_ORG_KEY = "org_key_indexes_";

    @Override
    public void queryPublicServicePhone(ApiCallback<List<ServiceVO>> apicallback) {
        apicallback.onDataReceived(servicePhones());
    }

    @Override
    public Observable<List<ServiceVO>> syncPublicServicePhone() {
        return Observable.fromCallable(this::servicePhones);
    }

    @Override
    public Observable<List<CloudContactVo>> getCloundContacts() {
        return Observable.fromCallable(this::cloudContacts);
    }

    @Override
    public Observable<Object> uploadCloundContacts(List<CloudContactVo> list) {
        return Observable.fromCallable(() -> {
            synchronized (ContactRelativeManager.this) {
                List<CloudContactVo> contacts = cloudContacts();
                long nextId = 1;
                for (CloudContactVo vo : contacts) {
                    nextId = Math.max(nextId, vo.contactId + 1);
                }
                for (CloudContactVo vo : list) {
                    if (vo.contactId <= 0) {
                        vo.contactId = nextId++;
                    }
                    contacts.add(vo);
                }
                SharePrefsManager.getInstance().setBean(KEY_CLOUD_CONTACTS, contacts);
            }
            return new Object();
        });
    }

    @Override
    public Observable<Object> delCloundContacts(List<Long> users) {
        return Observable.fromCallable(() -> {
            synchronized (ContactRelativeManager.this) {
                List<CloudContactVo> contacts = cloudContacts();
                Iterator<CloudContactVo> iterator = contacts.iterator();
                while (iterator.hasNext()) {
                    if (users.contains(iterator.next().contactId)) {
                        iterator.remove();
                    }
                }
                SharePrefsManager.getInstance().setBean(KEY_CLOUD_CONTACTS, contacts);
            }
            return new Object();
        });
    }

    @Override
    public Observable<Object> delAllCloundContacts() {
        return Observable.fromCallable(() -> {
            SharePrefsManager.getInstance().remove(KEY_CLOUD_CONTACTS);
            return new Object();
        });
    }

    @Override
    public Observable<List<String>> getZJMobileUsers(TreeMap<String, String> mobiles) {
        return Observable.fromCallable(() -> {
            List<String> result = new ArrayList<>();
            for (Map.Entry<String, String> entry : mobiles.entrySet()) {
                for (CloudContactVo vo : cloudContacts()) {
                    if (vo.phonesary != null && vo.phonesary.contains(entry.getKey())) {
                        result.add(entry.getKey());
                        break;
                    }
                }
            }
            return result;
        });
    }

    @Override
    public void sycOrgKey(long orgId) {
        SharePrefsManager.getInstance().putLong(KEY_ORG_KEY + orgId + "_time", System.currentTimeMillis());
    }

    @Override
    public void getOrgKey(long orgId, List<Integer> indexes) {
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
            int code = BaasConfigClient.get().get(new ArrayList<>(), result);
            if (code == 0) {
                e.onNext(result);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    private synchronized List<CloudContactVo> cloudContacts() {
        List<CloudContactVo> list = SharePrefsManager.getInstance().getBean(KEY_CLOUD_CONTACTS, new TypeToken<List<CloudContactVo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private List<ServiceVO> servicePhones() {
        List<ServiceVO> list = SharePrefsManager.getInstance().getBean(KEY_SERVICE_PHONES, new TypeToken<List<ServiceVO>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
