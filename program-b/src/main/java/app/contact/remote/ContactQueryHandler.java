/*
 * Serves local contact queries for a component action. invoke checks the parameter map and hands
 * it to dispatchRequest, which runs the lookup on a ResultTask background task and reports through
 * the ResponseCallback. The method parameter picks a query method by case-insensitive name. Each
 * query reads or writes the ContactDao store and builds a JsonObject, returning null when its
 * required id is missing. The chosen result is stored in lastResult through setResult and returned
 * from the task to the listener, and Gson must exist before dispatch, which invoke ensures by
 * creating it first.
 */
package app.contact.remote;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.contact.bean.UserBean;
import com.quaralia.contact.bean.UserDetailBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.component.ComponentAction;
import app.common2.StringUtils;
import app.contact.db.ContactDao;
import app.core.network.callback.ResponseCallback;
import app.task.ResultTask;
import app.common.task.ResultListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ContactQueryHandler extends ComponentAction {
   /**
    * Created on the first dispatch and reused for every later request of this handler.
    */
   public ResultTask taskRunner;
   public Gson gson;
   /**
    * Holds the result of the most recent dispatched query; the background task returns it after
    * setResult overwrites it in the chosen branch.
    */
   public JsonObject lastResult = null;

   public JsonObject addRecentContact(final Map<String, String> params, JsonObject result) {
      // Round-trips the string map through JSON so keys matching UserBean field names fill the
      // bean; other keys such as method find no field and are skipped by Gson.
      UserBean bean = (UserBean)this.gson.fromJson(this.gson.toJson(params), (new TypeToken<UserBean>() {
      }).getType());
      if (bean != null) {
         JsonObject object = new JsonObject();
         ContactDao.recordRecentContact(bean);
         // Success gives an empty object: the caller gets no data, only a non-null result.
         return object;
      } else {
         return null;
      }
   }

   /**
    * Every parameter is read up front even if the chosen method ignores it; a missing key simply
    * yields null.
    */
   public final void dispatchRequest(final Map<String, String> params, final ResponseCallback<JsonObject> callback) {
      if (this.taskRunner == null) {
         this.taskRunner = new ResultTask();
      }

      // The callable runs as a ResultTask background task; the listener then gets its return
      // value, or the exception it throws.
      this.taskRunner.execute(new Callable<JsonObject>() {
         @Override
         public JsonObject call() throws Exception {
            String method = params.get("method");
            String ouguid = params.get("ouguid");
            String userguid = params.get("userguid");
            String keyword = params.get("keyword");
            String currentpageindex = params.get("currentpageindex");
            String pagesize = params.get("pagesize");
            String sequenceid = params.get("sequenceid");
            // Names are matched ignoring case, so getouanduserlist selects the same branch as
            // getOUAndUserList.
            if ("getOUAndUserList".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               ContactQueryHandler.setResult(handler, handler.getOUAndUserList(ouguid, ContactQueryHandler.this.lastResult));
            } else if ("getParentOUList".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               ContactQueryHandler.setResult(handler, handler.getParentOUList(ouguid, ContactQueryHandler.this.lastResult));
            } else if ("getContactDetailInfo".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               ContactQueryHandler.setResult(handler, handler.getContactDetailInfo(userguid, sequenceid, ContactQueryHandler.this.lastResult));
            } else if ("getOUInfo".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               ContactQueryHandler.setResult(handler, handler.getOUInfo(ouguid, userguid, ContactQueryHandler.this.lastResult));
            } else if ("getRecentContacts".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               ContactQueryHandler.setResult(handler, handler.getRecentContacts(ContactQueryHandler.this.lastResult));
            } else if ("deleteRecentContacts".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               ContactQueryHandler.setResult(handler, handler.deleteRecentContacts(userguid, ContactQueryHandler.this.lastResult));
            } else if ("addRecentContact".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               ContactQueryHandler.setResult(handler, handler.addRecentContact(params, ContactQueryHandler.this.lastResult));
            } else if ("getSecondOUList".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               ContactQueryHandler.setResult(handler, handler.getSecondOUList(userguid, ContactQueryHandler.this.lastResult));
            } else if ("getParentOUInfo".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               ContactQueryHandler.setResult(handler, handler.getParentOUInfo(ouguid, ContactQueryHandler.this.lastResult));
            } else if ("searchContactsWithKeyword".equalsIgnoreCase(method)) {
               ContactQueryHandler handler = ContactQueryHandler.this;
               // Only this branch passes the callback on, because searchContactsWithKeyword hands
               // it to checkNotNull along with the keyword.
               ContactQueryHandler.setResult(handler, handler.searchContactsWithKeyword(keyword, currentpageindex, pagesize, ContactQueryHandler.this.lastResult, callback));
            }

            // Returns the field rather than a local, so the value setResult wrote in the chosen
            // branch is what the listener receives.
            return ContactQueryHandler.this.lastResult;
         }
      }, new ResultListener<JsonObject>() {
         @Override
         public void onSuccess(JsonObject jsonObject) {
            // onResponse runs only when checkNotNull accepts the result and a callback exists.
            if (ContactQueryHandler.this.checkNotNull(jsonObject, callback) && callback != null) {
               callback.onResponse(jsonObject);
            }

         }

         @Override
         public void onFailed(Throwable throwable) {
            if (callback != null) {
               // Any exception from the background call is reported as code -1 with a fixed
               // message and no error body.
               callback.onFailure(-1, "调用失败", null);
            }

         }
      });
   }

   /**
    * Deletes by user guid through ContactDao.deleteCurrentContact and answers with an empty
    * object; an empty or null guid skips the delete and yields null.
    */
   public JsonObject deleteRecentContacts(final String userguid, JsonObject result) {
      if (!TextUtils.isEmpty(userguid)) {
         JsonObject object = new JsonObject();
         ContactDao.deleteCurrentContact(userguid);
         return object;
      } else {
         return null;
      }
   }

   public JsonObject getContactDetailInfo(String userguid, String sequenceid, JsonObject result) {
      // Falls back to the sequence id when no user guid is given
      if (userguid == null) {
         userguid = sequenceid;
      }

      // The fallback covers only a null guid: userguid "" with sequenceid "42" keeps the empty
      // string, fails this check and returns null.
      if (!TextUtils.isEmpty(userguid)) {
         UserDetailBean user = ContactDao.getUserDetail(userguid);
         // A guid with no stored user yields an empty object, while a missing guid yields null.
         return user != null ? this.gson.toJsonTree(user).getAsJsonObject() : new JsonObject();
      } else {
         return null;
      }
   }

   /**
    * Builds {oulist, userlist} for one OU: its child OUs and the users in it, both read from
    * ContactDao.
    */
   public JsonObject getOUAndUserList(String ouguid, JsonObject result) {
      if (!TextUtils.isEmpty(ouguid)) {
         JsonObject object = new JsonObject();
         List<OUBean> ouList = ContactDao.getChildOus(ouguid);
         List<UserBean> users = ContactDao.getUsersByOu(ouguid);
         object.add("oulist", this.gson.toJsonTree(ouList));
         object.add("userlist", this.gson.toJsonTree(users));
         return object;
      } else {
         return null;
      }
   }

   public JsonObject getOUInfo(String ouguid, String userguid, JsonObject result) {
      // Only an empty ouguid is resolved through the user; a given ouguid is used even when
      // userguid is also set.
      if (TextUtils.isEmpty(ouguid) && !TextUtils.isEmpty(userguid)) {
         ouguid = ContactDao.getUserOuGuid(userguid);
      }

      if (ouguid != null) {
         OUBean ou = ContactDao.getOu(ouguid);
         // Returns the OU as JSON, or an empty object when none is stored under the guid.
         return ou != null ? this.gson.toJsonTree(ou).getAsJsonObject() : new JsonObject();
      } else {
         return null;
      }
   }

   public JsonObject getParentOUInfo(String ouguid, JsonObject result) {
      if (!TextUtils.isEmpty(ouguid)) {
         OUBean ou = ContactDao.getOu(ouguid);
         if (ou != null) {
            // Second lookup uses the found OU's parentouguid: a missing OU gives null, but a
            // missing parent gives an empty object.
            OUBean pou = ContactDao.getOu(ou.parentouguid);
            return pou != null ? this.gson.toJsonTree(pou).getAsJsonObject() : new JsonObject();
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   public JsonObject getParentOUList(String ouguid, JsonObject result) {
      if (!TextUtils.isEmpty(ouguid)) {
         JsonObject object = new JsonObject();
         List<OUBean> ouList = ContactDao.getOuParents(ouguid);
         // Uses the infolist key, the same key the other list queries use.
         object.add("infolist", this.gson.toJsonTree(ouList));
         return object;
      } else {
         return null;
      }
   }

   /**
    * Needs no id, so unlike the other queries it never returns null.
    */
   public JsonObject getRecentContacts(JsonObject result) {
      JsonObject object = new JsonObject();
      List<UserBean> contacts = ContactDao.getCurrentContacts();
      object.add("infolist", this.gson.toJsonTree(contacts));
      return object;
   }

   public JsonObject getSecondOUList(String userguid, JsonObject result) {
      if (!TextUtils.isEmpty(userguid)) {
         JsonObject object = new JsonObject();
         // Lists the OUs that ContactDao returns for the user, under infolist.
         List<OUBean> ouList = ContactDao.getUserOus(userguid);
         object.add("infolist", this.gson.toJsonTree(ouList));
         return object;
      } else {
         return null;
      }
   }

   @Override
   public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
      // Created lazily here because every query method serializes through Gson and dispatchRequest
      // does not create it.
      if (this.gson == null) {
         this.gson = new Gson();
      }

      // Dispatch happens only when checkNotNull accepts the parameter map.
      if (this.checkNotNull(params, callback)) {
         this.dispatchRequest(params, callback);
      }

   }

   public JsonObject searchContactsWithKeyword(String keyword, String index, String size, JsonObject result, ResponseCallback<JsonObject> callback) {
      // The keyword is checked with checkNotNull rather than TextUtils.isEmpty, and that check
      // takes the callback as its second argument.
      if (this.checkNotNull(keyword, callback)) {
         JsonObject object = new JsonObject();
         List<UserBean> users;
         // Paging needs both index and size; if either is empty the whole match list is returned.
         // Each is converted with StringUtils.toIntOrDefault and 0 as default, so index "2" and
         // size "20" pass 2 and 20 to searchUsersPaged.
         if (!TextUtils.isEmpty(index) && !TextUtils.isEmpty(size)) {
            users = ContactDao.searchUsersPaged(keyword, StringUtils.toIntOrDefault(index, 0), StringUtils.toIntOrDefault(size, 0));
         } else {
            users = ContactDao.searchUsers(keyword);
         }

         object.add("infolist", this.gson.toJsonTree(users));
         return object;
      } else {
         return null;
      }
   }

   /**
    * Static accessors for lastResult; setResult returns the value it stores so it can be used
    * inline.
    */
   public static JsonObject getResult(ContactQueryHandler handler) {
      return handler.lastResult;
   }

   public static JsonObject setResult(ContactQueryHandler handler, JsonObject result) {
      handler.lastResult = result;
      return result;
   }
}
