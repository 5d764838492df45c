/*
 * Describes one component call by domain, provider, action name, string parameters and an optional
 * data object. Instances come from a fixed 64-slot pool shared across threads. A slot is claimed
 * by atomically flipping its inUse flag from true to false, and when claiming keeps failing a
 * fresh unpooled instance is returned. Data is meant to be read once through takeData, which
 * clears it.
 */
package app.component.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.data用后即焚，take一次后置空
 * 2.无锁对象池
 */
@SuppressWarnings({"UnusedReturnValue", "unchecked"})
public class ActionRequest {

    public static AtomicInteger counter = new AtomicInteger(0);

    public static volatile ActionRequest[] pool = new ActionRequest[64];

    static {
        for (int i = 0; i < 64; i++) {
            pool[i] = new ActionRequest();
        }
    }

    public static ActionRequest obtain() {
        return obtainFromPool(0);
    }

    // Each attempt takes the next counter value. After six failed slots (i from 0 to 5) it stops
    // recursing and allocates a new instance. For example, a counter value of 70 selects slot 70 &
    // 63 = 6.
    public static ActionRequest obtainFromPool(int i) {
        int check = counter.getAndIncrement();
        // Keeps the counter small: past 1000 it tries to swing back to 0, and past 2000 it is
        // forced to 0 even if another thread has moved it. Masking by 63 keeps the index in range
        // either way.
        if (check > 1000) {
            counter.compareAndSet(check, 0);
            if (check > 2000) {
                counter.set(0);
            }
        }
        int index = check & 63; //check % 64
        ActionRequest request = pool[index];
        if (request.inUse.compareAndSet(true, false)) {
            return request;
        }
        return i < 5 ? obtainFromPool(i + 1) : new ActionRequest();
    }

    public AtomicBoolean inUse = new AtomicBoolean(true);
    public String domain = "";
    public String provider = "";
    public String action = "";
    public Map<String, String> params = new HashMap<>();
    public Object data;

    // Returns the data and clears the field, so a second call returns null.
    public Object takeData() {
        Object temp = data;
        data = null; //take后释放对Object的强引用
        return temp;
    }

    public ActionRequest setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }

    public ActionRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public ActionRequest setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public ActionRequest setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public String getProvider() {
        return provider;
    }

    public String fullName() {
        return domain + "." + provider + "." + action;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("domain", domain);
            json.put("provider", provider);
            json.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
            return json.toString();
        }
        try {
            JSONObject paramsObj = new JSONObject();
            for (Map.Entry<String, String> e : params.entrySet()) {
                paramsObj.put(e.getKey(), e.getValue());
            }
            json.put("data", paramsObj);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                json.put("data", "{}");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return json.toString();
    }
}
