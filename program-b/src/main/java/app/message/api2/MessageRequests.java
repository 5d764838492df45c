/*
 * Static helpers send the message module's REST requests, each returning the observable produced
 * by MessageApi for one endpoint. Every method follows the same steps: build a MessageApi with
 * HttpService.post against getRestUrl(), return null if none was built, fill a Gson JsonObject
 * with its fields, and pass that object's JSON text to one MessageApi method.
 * MessageChannelManager's shared config supplies both the base URL and the channel id. The methods
 * keep no state of their own, so they can be called in any order.
 */
package app.message.api2;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import d.j.m.channel.MessageChannelManager;
import app.net.HttpService;
import app.service2.ServiceLocator;

import io.reactivex.Observable;

/**
 * 消息模块请求集合
 */

public class MessageRequests {
    //获取所有消息类别
    public static Observable<BaseData<JsonObject>> listAllMessageTypes() {
        // Each call builds the API afresh from the current config URL, so a changed messageresturl
        // takes effect on the next request.
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        // Callers must handle a null return instead of an observable when no API could be built.
        if (api == null) {
            return null;
        }
        // The body is sent as a JSON string rather than an object, so this one call produces
        // {"channelid": <configured id>}.
        JsonObject jsonobject = new JsonObject();
        // Every type-scoped query carries the channel id so results stay within the configured
        // channel.
        jsonobject.addProperty("channelid", MessageChannelManager.getInstance().getConfig().channelid);
        return api.listAllMessageTypes(jsonobject.toString());
    }

    //获取所有消息
    public static Observable<BaseData<JsonObject>> listAllMessageByType(String typeid, int currentpageindex, int pagesize, int status) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonobject = new JsonObject();
        // Paging values are passed through unchecked, so callers own their ranges.
        jsonobject.addProperty("typeid", typeid);
        jsonobject.addProperty("currentpageindex", currentpageindex);
        jsonobject.addProperty("pagesize", pagesize);
        jsonobject.addProperty("channelid", MessageChannelManager.getInstance().getConfig().channelid);
        // Unlike listMessagesByType, this also sends a read status filter.
        jsonobject.addProperty("status", status);

        // For example, typeid "t1", page 1, size 20 and status 0 produce
        // {"typeid":"t1","currentpageindex":1,"pagesize":20,"channelid":…,"status":0}.
        return api.listAllMessageByType(jsonobject.toString());
    }

    //获取消息
    public static Observable<BaseData<JsonObject>> listMessagesByType(String typeid, int currentpageindex, int pagesize) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("typeid", typeid);
        jsonobject.addProperty("currentpageindex", currentpageindex);
        jsonobject.addProperty("pagesize", pagesize);
        jsonobject.addProperty("channelid", MessageChannelManager.getInstance().getConfig().channelid);

        // This body has the same fields as listAllMessageByType's body without status, but it goes
        // to the separate listMessageByType endpoint.
        return api.listMessageByType(jsonobject.toString());
    }

    //获取所有类别中第一条消息
    public static Observable<BaseData<JsonObject>> listFirstMessageOfEachType() {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("channelid", MessageChannelManager.getInstance().getConfig().channelid);

        // This is the only parameterless request besides listAllMessageTypes, and it is also
        // scoped by channel alone.
        return api.listFirstMessageOfEachType(jsonobject.toString());
    }

    //设置消息类别的接收与否
    public static Observable<BaseData<JsonObject>> setTypeEnabled(String typeid, String isenable) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        // setTypeEnabled and getTypeEnabled use the same typeid and channelid pair, so a value set
        // here is read back under the same key.
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("typeid", typeid);
        // isenable is sent as a string, so its exact text form must match what the server expects.
        jsonobject.addProperty("isenable", isenable);
        jsonobject.addProperty("channelid", MessageChannelManager.getInstance().getConfig().channelid);

        // The MessageApi method names differ from these helper names (setIsEnable, getIsEnable,
        // setIsTop, setStatus), so match them by the body they send.
        return api.setIsEnable(jsonobject.toString());
    }


    //获取消息类别的接收与否
    public static Observable<BaseData<JsonObject>> getTypeEnabled(String typeid) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("typeid", typeid);
        jsonobject.addProperty("channelid", MessageChannelManager.getInstance().getConfig().channelid);

        // The result is returned untransformed, so callers read the enabled flag from the BaseData
        // payload themselves.
        return api.getIsEnable(jsonobject.toString());
    }

    //设置消息类别是否置顶
    public static Observable<BaseData<JsonObject>> setTypeTop(String typeid, String istop) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        // No channelid is sent here, unlike the enable calls.
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("typeid", typeid);
        jsonobject.addProperty("istop", istop);

        // Like isenable, istop is passed as caller-supplied text.
        return api.setIsTop(jsonobject.toString());
    }

    //设置消息已读与否
    public static Observable<BaseData<JsonObject>> setMessageStatus(String messageguid, int status) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        // Status is sent as an integer; the same encoding is used by updateMessagesStatusByType.
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("messageguid", messageguid);
        jsonobject.addProperty("status", status);

        // A message is addressed only by its guid, with no type or channel fields.
        return api.setStatus(jsonobject.toString());
    }

    //获取消息已读与否的状态
    public static Observable<BaseData<JsonObject>> getMessageStatus(String messageguid) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("messageguid", messageguid);

        // The read state comes back inside the BaseData payload, and this method does not
        // interpret it.
        return api.getStatus(jsonobject.toString());
    }

    //按类别设置所有消息已读与否
    public static Observable<BaseData<JsonObject>> updateMessagesStatusByType(String typeid, int status) {
        // The scope of the bulk update is the typeid alone, since no channelid is added.
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("typeid", typeid);
        jsonobject.addProperty("status", status);

        return api.updateAllMessageByType(jsonobject.toString());
    }

    //删除消息（同时删除多条）
    public static Observable<BaseData<JsonObject>> deleteMessages(String[] messageguids) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        // For example, {"g1","g2"} becomes {"messageguids":["g1","g2"]}, and the order of guids is
        // kept.
        JsonArray jarray = new JsonArray();
        // A null array throws here before any request is made; an empty array sends an empty list.
        for (String messageguid : messageguids) {
            jarray.add(messageguid);
        }
        JsonObject jsonObject = new JsonObject();
        // add is used here instead of addProperty because the value is a JSON array, not a
        // primitive.
        jsonObject.add("messageguids", jarray);

        return api.deleteMessage(jsonObject.toString());
    }

    //按类别删除消息
    public static Observable<BaseData<JsonObject>> deleteMessagesByType(String typeid) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("typeid", typeid);

        // Deletion by type sends only typeid, so it is not limited to the configured channel.
        return api.deleteMessageByType(jsonObject.toString());
    }

    // update IOS device number
    public static Observable<BaseData<JsonObject>> updateIosDeviceNum(String devicenumber) {
        MessageApi api = HttpService.post(getRestUrl(), MessageApi.class);
        if (api == null) {
            return null;
        }
        // The user name is read from the shared user info at call time, so its value follows
        // whoever is logged in when the request is made.
        JsonObject jsonobject = new JsonObject();
        // Uses the display name from the common info provider as the user name, alongside the
        // channel id.
        jsonobject.addProperty("username", ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("displayname"));
        jsonobject.addProperty("channelid", MessageChannelManager.getInstance().getConfig().channelid);
        jsonobject.addProperty("devicenumber", devicenumber);

        // The device number goes into the body unchanged together with the current user name and
        // channel id.
        return api.updateIosDeviceNum(jsonobject.toString());
    }

    public static String getRestUrl() {
        String messageresturl = MessageChannelManager.getInstance().getConfig().messageresturl;
        // The isEmpty check lets a null URL pass through unchanged instead of becoming the string
        // "null/" when a slash is appended.
        if (!TextUtils.isEmpty(messageresturl) && !messageresturl.endsWith("/")) {
            messageresturl += "/";
        }
        // A null or empty URL is returned as is, so whether MessageApi can still be built is up to
        // HttpService.post.
        return messageresturl;
    }
}
