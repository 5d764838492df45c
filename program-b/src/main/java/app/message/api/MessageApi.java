/*
 * Dispatches message requests by the "method" argument to handlers that call the message server
 * through MessageRequests and relay the result to a ResponseCallback. Most network handlers check
 * their required arguments with checkNotNull, parse numbers with fallbacks, apply
 * LoadingTransformers.defaultTransformer(), and subscribe a BaseObserver. That observer passes
 * success data, or the error code, message and data, to the callback when one is given. Four
 * handlers also write the local MessageDao cache, each only inside its success path. Push
 * registration starts or stops the MQTT service directly and replies with null.
 */
package app.message.api;

import android.content.Context;

import com.quaralia.message.bean.MessageBean;
import com.quaralia.message.service.MessageMqttService;
import com.google.gson.JsonObject;

import app.component.ComponentAction;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import app.message.api2.MessageRequests;
import app.task.ResultTask;
import app.common2.StringUtils;
import d.j.m.database.MessageDao;
import d.j.g.client.net.LoadingTransformers;

import java.util.Map;

/**
 * 描述：消息的对外接口，logic组件接口
 */
public class MessageApi extends ComponentAction {
    /**
     * Created lazily by InfoListCallback on the first getLastMsg success, then reused for later
     * background saves.
     */
    public ResultTask worker;

    /**
     * Component entry point. Example: method "setMsgTop" with typeid "t" and istop "1" calls
     * setMsgTop("t", "1", callback).
     */
    @Override
    public void invoke(Context context, Map<String, String> args, ResponseCallback<JsonObject> callback) {
        // If args fails the check, checkNotNull has already dealt with the callback and nothing is
        // dispatched.
        if (!checkNotNull(args, callback)) {
            return;
        }

        // All keys are read up front. Keys a branch does not use are ignored, and each handler
        // checks only the keys it needs.
        String method = args.get("method");
        String typeid = args.get("typeid");
        String messageguid = args.get("messageguid");
        String istop = args.get("istop");
        String currentpageindex = args.get("currentpageindex");
        String pagesize = args.get("pagesize");
        String isnodisturb = args.get("isnodisturb");
        String status = args.get("status");
        String devicenumber = args.get("devicenumber");

        // 获取最新消息
        if ("getLastMsg".equalsIgnoreCase(method)) {
            // getLastMsg reads no arguments, so only the method name matters here.
            getLastMsg(callback);
        } // 根据消息类型删除本地数据库及网络的消息
        else if ("deleteMsgByTypeId".equalsIgnoreCase(method)) {
            // Name matching here ignores case, so "DELETEMSGBYTYPEID" also reaches this branch.
            deleteMsgByTypeId(typeid,callback);
        } // 设置消息类型置顶不置顶
        else if ("setMsgTop".equalsIgnoreCase(method)) {
            // istop reaches setMsgTop as a string and is never parsed in this class.
            setMsgTop(typeid,istop,callback);
        } // 获取消息状态
        else if ("getStatus".equalsIgnoreCase(method)) {
            // Reads only messageguid, which getStatus requires.
            getStatus(messageguid,callback);
        } // 获取某种类型的消息--历史消息
        else if ("getHistoryMsg".equalsIgnoreCase(method)) {
            // Page values stay strings here; getHistoryMsg parses them and rejects anything below
            // 1.
            getHistoryMsg(typeid,currentpageindex,pagesize,callback);
        } // 获取置顶和免打扰的属性
        else if ("getEnableAndTop".equalsIgnoreCase(method)) {
            // Unlike getStatus, this handler also writes the fetched flags to MessageDao.
            getEnableAndTop(typeid,callback);
        } // 设置消息类型免打扰不免打扰
        else if ("setMsgNoDisturb".equalsIgnoreCase(method)) {
            // isnodisturb may be absent from args and is still forwarded.
            setMsgNoDisturb(typeid,isnodisturb,callback);
        } // 根据消息体的GUID删除消息
        else if ("deleteMsgByMsgGuid".equalsIgnoreCase(method)) {
            // Uses the same messageguid key as getStatus and setStatusByMessageguid.
            deleteMsgByGuid(messageguid,callback);
        } // 注册消息推送
        else if ("registerMqttPush".equalsIgnoreCase(method)) {
            // Only the two push branches use context, passing it to the MQTT service.
            registerMqttPush(context,callback);
        } // 取消注册消息推送
        else if ("unRegisterMqttPush".equalsIgnoreCase(method)) {
            // Stops push through the same service that registerMqttPush starts.
            unRegisterMqttPush(context,callback);
        } // 获取所有的消息类型
        else if ("getAllMsgType".equalsIgnoreCase(method)) {
            // Needs no keys from args.
            getAllMsgType(callback);
        } // 根据状态获取历史消息
        else if ("getHistoryMsgByStatus".equals(method)) {
            // This name and the next three use equals, so they match only in exact case;
            // "gethistorymsgbystatus" ends in dataError.
            getHistoryMsgByStatus(typeid,currentpageindex,pagesize,status,callback);
        } // 根据MessageguId和Status更改消息状态
        else if ("setStatusByMessageguid".equals(method)) {
            setStatusByMessageguid(messageguid,status,callback);
        }  // 根据typeid修改消息的状态status
        else if ("setStatusByTypeid".equals(method)) {
            // typeid and status feed the type-wide status update.
            setStatusByTypeid(typeid,status,callback);
        } // 推送设备号上传
        else if ("updateDeviceNum".equals(method)) {
            // Reads the devicenumber key, which no other branch uses.
            updateDeviceNum(devicenumber,callback);
        } else {
            // Reached for an unknown name and for a missing "method", since equalsIgnoreCase and
            // equals both return false for null.
            dataError(callback);
        }

    }

    // 获取所有的消息类型
    public void getAllMsgType(ResponseCallback<JsonObject> callback) {
        // Needs no arguments; whatever the server returns goes to the callback unchanged.
        MessageRequests.listAllMessageTypes().compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject data) {
                        // A null callback is allowed: the request still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void handleFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        if (callback != null) {
                            // Failures pass the server's code, message and error data through
                            // without translation.
                            callback.onFailure(errorCode, errorMsg, errorData);
                        }
                    }
                });
    }

    // 根据状态获取消息
    public void getHistoryMsgByStatus(String typeid, String currentpageindex, String pagesize, String status,
                                      ResponseCallback<JsonObject> callback) {
        // The checks short-circuit, so only the first null among typeid, currentpageindex and
        // pagesize is reported; status is optional.
        if (!checkNotNull(typeid, callback)
                || !checkNotNull(currentpageindex, callback)
                || !checkNotNull(pagesize, callback)) {
            return;
        }

        // Non-numeric page values become 0, which the range check below rejects. For example,
        // "abc" or "0" ends in dataError and no request is sent.
        int pagenum = StringUtils.toIntOrDefault(pagesize, 0);
        int pageindex = StringUtils.toIntOrDefault(currentpageindex, 0);
        // A null or unparsable status falls back to 1.
        int inStatus = StringUtils.toIntOrDefault(status, 1);

        // Pages start at 1, and the page size must be at least 1. For example, index "2" with size
        // "20" requests the second page of 20 messages.
        if (pageindex >= 1 && pagenum >= 1) {
            // Example: typeid "t", index "1", size "10" and status "0" request page 1 of 10 with
            // status 0; status "x" would send 1.
            MessageRequests.listAllMessageByType(typeid, pageindex, pagenum,
                    inStatus).compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleSuccess(JsonObject data) {
                            if (callback != null) {
                                // The whole page response goes to the callback, and nothing is
                                // saved locally here.
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        public void handleFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            if (callback != null) {
                                callback.onFailure(errorCode, errorMsg, errorData);
                            }
                        }
                    });
        } else {
            // Reached when either page value ends below 1, such as "-1" or "0", and no request is
            // made.
            dataError(callback);
        }
    }

    // 根据messageguid修改消息的状态status
    public void setStatusByMessageguid(String messageguid, String status,ResponseCallback<JsonObject> callback) {
        // Only messageguid is required; a missing status still sends a request.
        if (!checkNotNull(messageguid, callback)) {
            return;
        }
        // A null or unparsable status is sent as 1.
        int intStatus = StringUtils.toIntOrDefault(status, 1);
        // Updates the status on the server only, and MessageDao is not touched here. For example,
        // status "3" is sent as 3.
        MessageRequests.setMessageStatus(messageguid, intStatus).compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject data) {
                if (callback != null) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void handleFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, errorData);
                }
            }
        });
    }

    // 根据typeid修改消息的状态status
    public void setStatusByTypeid(String typeid, String status, ResponseCallback<JsonObject> callback) {
        // Only typeid is required, as in setStatusByMessageguid.
        if (!checkNotNull(typeid, callback)) {
            return;
        }

        // A null or unparsable status is sent as 1.
        int intStatus = StringUtils.toIntOrDefault(status, 1);
        // Applies to a whole type on the server; unlike deleteMsgByTypeId, no local rows change.
        MessageRequests.updateMessagesStatusByType(typeid, intStatus).compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject data) {
                if (callback != null) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void handleFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, errorData);
                }
            }
        });
    }

    // 消息推送设备号上传
    public void updateDeviceNum(String devicenumber, ResponseCallback<JsonObject> callback) {
        // devicenumber is required and is forwarded to updateIosDeviceNum as given.
        if (!checkNotNull(devicenumber, callback)) {
            return;
        }
        // Replies with the server response only; no device number is kept locally.
        MessageRequests.updateIosDeviceNum(devicenumber).compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject data) {
                if (callback != null) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void handleFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, errorData);
                }
            }
        });
    }

    // 根据消息类型删除本地数据库及网络的消息
    public void deleteMsgByTypeId(final String typeid, final ResponseCallback<JsonObject> callback) {
        // A null typeid stops here, so neither the server delete nor the local delete happens.
        if (!checkNotNull(typeid, callback)) {
            return;
        }
        // The anonymous observer captures typeid for the local delete in handleSuccess.
        MessageRequests.deleteMessagesByType(typeid).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject jsonObject) {
                        // Local rows are removed only after the server confirms, so a failed
                        // network delete leaves the local cache unchanged.
                        MessageDao.deleteByTypeId(typeid);
                        if (callback != null) {
                            // The callback gets the server response, not anything from the local
                            // delete.
                            callback.onResponse(jsonObject);
                        }
                    }

                    @Override
                    public void handleFailure(int code, String e, JsonObject errorData) {
                        if (callback != null) {
                            callback.onFailure(code, e, errorData);
                        }
                    }
                });
    }

    // 获取最新消息并保存到本地数据库
    public void getLastMsg(ResponseCallback<JsonObject> callback) {
        // InfoListCallback handles the result, including saving to the local database on the
        // worker before replying.
        MessageRequests.listFirstMessageOfEachType().compose(LoadingTransformers.defaultTransformer())
                .subscribe(new InfoListCallback(this, callback));
    }

    // 获取某种类型的消息--历史消息
    public void getHistoryMsg(String typeid, String currentpageindex, String pagesize, ResponseCallback<JsonObject> callback) {
        // Same required arguments and page rules as getHistoryMsgByStatus, but no status is sent.
        if (!checkNotNull(typeid, callback)
                || !checkNotNull(currentpageindex, callback)
                || !checkNotNull(pagesize, callback)) {
            return;
        }
        // Non-numeric text parses to 0, so size "ten" fails the check below.
        int pagenum = StringUtils.toIntOrDefault(pagesize, 0);
        int pageindex = StringUtils.toIntOrDefault(currentpageindex, 0);
        // Both values must be at least 1 after parsing, otherwise dataError is reported.
        if (pageindex >= 1 && pagenum >= 1) {
            // Example: index "3" and size "15" ask listMessagesByType for the third page of 15.
            MessageRequests.listMessagesByType(typeid, pageindex, pagenum).compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleSuccess(JsonObject data) {
                            // As with the status variant, the page is relayed without a local
                            // save.
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        public void handleFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            if (callback != null) {
                                callback.onFailure(errorCode, errorMsg, errorData);
                            }
                        }
                    });
        } else {
            // Reached, for example, for size "0", with no request sent.
            dataError(callback);
        }
    }

    // 获取消息状态
    public void getStatus(String messageguid, ResponseCallback<JsonObject> callback) {
        // messageguid is the only required argument, and nothing is parsed.
        if (!checkNotNull(messageguid, callback)) {
            return;
        }

        // Returns the server response whole; nothing is read from or written to the cache.
        MessageRequests.getMessageStatus(messageguid).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void handleFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, errorData);
                        }
                    }
                });
    }

    // 获取置顶和免打扰的属性
    public void getEnableAndTop(String typeid, final ResponseCallback<JsonObject> callback) {
        // typeid is also the key for the local update after the response arrives.
        if (!checkNotNull(typeid, callback)) {
            return;
        }
        // Reads the type's flags from the server and copies them into MessageDao before replying.
        MessageRequests.getTypeEnabled(typeid).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject jb) {
                        // The server's istop and isenable are written to the local cache before
                        // the callback runs. The callback receives the inner info object, not the
                        // whole response.
                        JsonObject info = jb.get("info").getAsJsonObject();
                        // The bean only carries the two parsed ints to updateTopAndNotify.
                        MessageBean msg = new MessageBean();
                        if (info != null) {
                            // Both flags are read as ints; for example {"istop":1,"isenable":0}
                            // passes 1 and 0 to updateTopAndNotify.
                            msg.istop = info.get("istop").getAsInt();
                            msg.isenable = info.get("isenable").getAsInt();
                            // Writes the server's flags so the local row matches what was just
                            // read.
                            MessageDao.updateTopAndNotify(typeid, msg.istop, msg.isenable);
                        }
                        if (callback != null) {
                            callback.onResponse(info);
                        }
                    }

                    @Override
                    public void handleFailure(int code, String e, JsonObject errorData) {
                        if (callback != null) {
                            callback.onFailure(code, e, errorData);
                        }
                    }
                });
    }

    // 设置消息类型置顶不置顶
    public void setMsgTop(final String typeid, final String istop, final ResponseCallback<JsonObject> callback) {
        // Both typeid and istop are required, and istop is sent as the raw string with no parsing.
        if (!checkNotNull(typeid, callback)
                || !checkNotNull(istop, callback)) {
            return;
        }

        // istop goes to the server and later to updateTop unchanged, so "1" stays the string "1"
        // in both places.
        MessageRequests.setTypeTop(typeid, istop).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject jb) {
                        // The local top flag changes only on success, which keeps the cache
                        // aligned with the server.
                        MessageDao.updateTop(typeid, istop);
                        if (callback != null) {
                            // Success reports the server response, not the updated local row.
                            callback.onResponse(jb);
                        }
                    }

                    @Override
                    public void handleFailure(int code, String e, JsonObject errorData) {
                        if (callback != null) {
                            callback.onFailure(code, e, errorData);
                        }
                    }
                });
    }

    // 设置消息类型免打扰不免打扰
    public void setMsgNoDisturb(final String typeid, final String isnodisturb, final ResponseCallback<JsonObject> callback) {
        // Unlike setMsgTop, only typeid is checked, so the request is sent even when isnodisturb
        // is null.
        if (!checkNotNull(typeid, callback)) {
            return;
        }

        // typeid and isnodisturb are captured by the anonymous observer and reused for MessageDao.
        MessageRequests.setTypeEnabled(typeid, isnodisturb).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject data) {
                        // The local no-disturb flag changes only on success. isnodisturb is
                        // forwarded as given, including null.
                        MessageDao.updateNotify(typeid, isnodisturb);
                        // The callback runs after the local update, so a caller that reads the
                        // cache in its response sees the new flag.
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void handleFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, errorData);
                        }
                    }
                });
    }

    // 根据消息体的GUID删除消息
    public void deleteMsgByGuid(String messageguid, final ResponseCallback<JsonObject> callback) {
        // A null GUID stops here before the array is built, so the request never holds a null
        // entry.
        if (!checkNotNull(messageguid, callback)) {
            return;
        }

        // The single GUID is wrapped in an array for the request. No local database row is removed
        // here.
        MessageRequests.deleteMessages(new String[]{messageguid}).compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void handleFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, errorData);
                        }
                    }
                });
    }

    // 注册mqtt推送
    public void registerMqttPush(Context context, ResponseCallback<JsonObject> callback) {
        // The callback gets null data at once. The reply does not wait for the service to start.
        MessageMqttService.startMqtt(context);
        // startMqtt runs first, so a callback that throws cannot prevent the service from being
        // started.
        if (callback != null) {
            callback.onResponse(null);
        }
    }

    // 取消注册mqtt推送
    public void unRegisterMqttPush(Context context, ResponseCallback<JsonObject> callback) {
        // The callback gets null data at once. The reply does not wait for the service to stop.
        MessageMqttService.stopMqtt(context);
        // As with registering, a null callback only skips the reply after the stop call.
        if (callback != null) {
            callback.onResponse(null);
        }
    }
}
