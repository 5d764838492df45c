/*
 * Synchronizes the local contact store with the server as a chain of asynchronous steps. startSync
 * marks a run active, picks full or incremental mode and calls startPluginSync, which starts the
 * OU step. Each HTTP response is handled on a ResultTask, and that task's success listener starts
 * the next step through dispatchSyncStep. A full run fetches every OU (step 1) and then pages
 * through all users (step 0); an incremental run fetches OU changes (step 3) and then user changes
 * (step 2) since lastSyncTime. The syncing flag, pageIndex and fullSync live on the instance, and
 * every failure path clears syncing and reports to the single callback.
 */
package contact.sync;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.contact.bean.UserDetailBean;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.ConfigStore;
import app.common2.DateUtils;
import app.component.manager.ComponentManager;
import app.contact.db.ContactDao;
import app.core.network.callback.ResponseCallback;
import app.org.api.OrgRequests;
import app.service2.ServiceLocator;
import app.task.ResultTask;
import app.common.task.ResultListener;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ContactSyncManager {
   /**
    * Page number requested by startUserSync, starting at 1; reset to 1 when a run starts,
    * completes or fails in the user step.
    */
   public int pageIndex = 1;
   /**
    * Page length for the full user download; a page with at least this many users triggers another
    * request.
    */
   public int pageSize = 500;
   /**
    * Guards against overlapping runs: startSync refuses while it is set, and every terminal path
    * clears it.
    */
   public boolean syncing = false;
   /**
    * Time of the last completed run, persisted under key_lastSynTime; an empty value forces a full
    * run, otherwise it is sent with the incremental requests.
    */
   public String lastSyncTime;
   /**
    * Business REST URL at the last completed run; a different current URL forces a full run.
    */
   public String lastSyncUrl;
   /**
    * Chooses the step chain; cleared only when a run completes, so a failed full run stays full on
    * the next start.
    */
   public boolean fullSync = false;
   /**
    * Last call made by each start method, kept so a repeated start can cancel it first.
    */
   public Call<ResponseBody> groupSyncCall;
   public Call<ResponseBody> recentSyncCall;
   public Call<ResponseBody> ouSyncCall;
   public Call<ResponseBody> userSyncCall;
   /**
    * Single listener, told onResponse(null) on completion or onFailure when any step fails.
    */
   public ResponseCallback callback;
   public Gson gson;
   /**
    * Each response handler lazily creates its own ResultTask and reuses it for later responses.
    */
   public ResultTask ouTask;
   public ResultTask userTask;

   public ContactSyncManager() {
      // Restores the persisted state that startSync uses to choose between full and incremental
      // runs.
      this.lastSyncTime = ConfigStore.instance.getString("key_lastSynTime");
      this.lastSyncUrl = ConfigStore.instance.getString("key_lastSynURL");
      this.gson = new Gson();
   }

   // With the ccim plugin enabled, the ccim sequence id replaces the sequence id
   public final void copySequenceIds(JsonObject response, String key) {
      // Rewrites the array elements in place, so it must run before Gson parses the array;
      // non-object elements and those without a non-null ccworksequenceid stay unchanged.
      ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
      if (provider.pluginEnable("ccim") && response.get(key) instanceof JsonArray) {
         JsonArray jsonArray = (JsonArray)response.get(key);

         for(int i = 0; i < jsonArray.size(); ++i) {
            if (jsonArray.get(i) instanceof JsonObject) {
               JsonObject tempObject = jsonArray.get(i).getAsJsonObject();
               if (tempObject.has("ccworksequenceid") && !tempObject.get("ccworksequenceid").isJsonNull()) {
                  tempObject.addProperty("sequenceid", tempObject.get("ccworksequenceid").getAsString());
               }
            }
         }
      }

   }

   /**
    * Step numbers: 0 user page, 1 all OUs, 2 user changes, 3 OU changes; any other value does
    * nothing.
    */
   public final void dispatchSyncStep(Context context, int step) {
      switch(step) {
      case 0:
         this.startUserSync(context);
         break;
      case 1:
         this.startOuSync(context);
         break;
      case 2:
         this.startRecentSync(context);
         break;
      case 3:
         this.startGroupSync(context);
      }

   }

   public void handleOuResponse(final Context context, final JsonObject object) {
      if (this.ouTask == null) {
         this.ouTask = new ResultTask();
      }

      this.ouTask.execute(new Callable<Boolean>() {
         @Override
         public Boolean call() throws Exception {
            List oulist;
            // An oulist array is a full snapshot: ContactDao.clearAllContacts runs before the OUs
            // are saved, and users are written afterwards by step 0.
            if (object.has("oulist") && object.get("oulist") instanceof JsonArray) {
               ContactDao.clearAllContacts();
               oulist = (List)ContactSyncManager.this.gson.fromJson(object.get("oulist").getAsJsonArray(), (new TypeToken<List<OUBean>>() {
               }).getType());
               ContactDao.saveOus(oulist, null, null);
               return true;
            } else {
               // Otherwise all three delta arrays are required; a missing key or a parse failure
               // makes the step fail.
               if (object.has("add") && object.has("update") && object.has("delete")) {
                  try {
                     oulist = (List)ContactSyncManager.this.gson.fromJson(object.get("add").getAsJsonArray(), (new TypeToken<List<OUBean>>() {
                     }).getType());
                     List updatelist = (List)ContactSyncManager.this.gson.fromJson(object.get("update").getAsJsonArray(), (new TypeToken<List<OUBean>>() {
                     }).getType());
                     List deletelist = (List)ContactSyncManager.this.gson.fromJson(object.get("delete").getAsJsonArray(), (new TypeToken<List<OUBean>>() {
                     }).getType());
                     ContactDao.saveOus(oulist, updatelist, deletelist);
                  } catch (Exception e) {
                     e.printStackTrace();
                     return false;
                  }

                  return true;
               } else {
                  return false;
               }
            }
         }
      }, new ResultListener<Boolean>() {
         @Override
         public void onSuccess(Boolean flag) {
            if (flag) {
               // The mode, not the response shape, picks the next step: full goes to the paged
               // user download, incremental to user changes.
               ContactSyncManager.this.dispatchSyncStep(context, ContactSyncManager.this.fullSync ? 0 : 2);
            } else {
               ContactSyncManager.this.syncing = false;
               if (ContactSyncManager.this.callback != null) {
                  ContactSyncManager.this.callback.onFailure(-1, "部门信息异常", null);
               }
            }

         }

         @Override
         public void onFailed(Throwable throwable) {
            // Exceptions from the background task take the same path as a false result.
            this.onSuccess(false);
         }
      });
   }

   public void handleUserResponse(final Context context, final JsonObject object) {
      if (this.userTask == null) {
         this.userTask = new ResultTask();
      }

      this.userTask.execute(new Callable<Integer>() {
         @Override
         public Integer call() throws Exception {
            // 1 = finished, 0 = next page requested, -1 = failed
            int ret = 1;
            List addlist;
            List updatelist;
            // A userlist response is one page of the full user download.
            if (object.has("userlist")) {
               if (object.get("userlist") instanceof JsonArray) {
                  ContactSyncManager.this.copySequenceIds(object, "userlist");
                  addlist = (List)ContactSyncManager.this.gson.fromJson(object.get("userlist").getAsJsonArray(), (new TypeToken<List<UserDetailBean>>() {
                  }).getType());
                  ContactDao.saveUsers(addlist, null, null);
                  // With pageSize 500, a page of 500 moves pageIndex from 1 to 2 and requests the
                  // next page, while a page of 320 leaves ret at 1 and ends the run; a last page
                  // of exactly 500 costs one more request.
                  if (addlist.size() >= ContactSyncManager.this.pageSize) {
                     ContactSyncManager manager = ContactSyncManager.this;
                     manager.pageIndex++;
                     ContactSyncManager.this.dispatchSyncStep(context, 0);
                     // 0 makes the listener do nothing, since the next page's request is already
                     // started.
                     ret = 0;
                  }
               }
            } else if (object.has("add") && object.has("update") && object.has("delete")) {
               try {
                  // Sequence ids are copied in all three delta arrays before parsing, so the beans
                  // carry the replaced id.
                  ContactSyncManager.this.copySequenceIds(object, "add");
                  ContactSyncManager.this.copySequenceIds(object, "update");
                  ContactSyncManager.this.copySequenceIds(object, "delete");
                  addlist = (List)ContactSyncManager.this.gson.fromJson(object.get("add").getAsJsonArray(), (new TypeToken<List<UserDetailBean>>() {
                  }).getType());
                  updatelist = (List)ContactSyncManager.this.gson.fromJson(object.get("update").getAsJsonArray(), (new TypeToken<List<UserDetailBean>>() {
                  }).getType());
                  List deletelist = (List)ContactSyncManager.this.gson.fromJson(object.get("delete").getAsJsonArray(), (new TypeToken<List<UserDetailBean>>() {
                  }).getType());
                  ContactDao.saveUsers(addlist, updatelist, deletelist);
               } catch (Exception e) {
                  e.printStackTrace();
                  ret = -1;
               }
            }

            // A response with neither shape, or a userlist that is not an array, also returns 1
            // and completes the run.
            return ret;
         }
      }, new ResultListener<Integer>() {
         @Override
         public void onSuccess(Integer num) {
            // Completion clears the run state, records time and URL for the next incremental run,
            // then notifies the callback with a null body.
            if (num == 1) {
               ContactSyncManager.this.syncing = false;
               ContactSyncManager.this.pageIndex = 1;
               ContactSyncManager.this.fullSync = false;
               ContactSyncManager.this.saveSyncState();
               if (ContactSyncManager.this.callback != null) {
                  ContactSyncManager.this.callback.onResponse(null);
               }
            } else if (num == -1) {
               ContactSyncManager.this.syncing = false;
               ContactSyncManager.this.pageIndex = 1;
               if (ContactSyncManager.this.callback != null) {
                  ContactSyncManager.this.callback.onFailure(-1, "人员信息异常", null);
               }
            }

         }

         @Override
         public void onFailed(Throwable throwable) {
            this.onSuccess(-1);
         }
      });
   }

   public boolean isSyncing() {
      return this.syncing;
   }

   public void setCallback(ResponseCallback callback) {
      this.callback = callback;
   }

   /**
    * The mode can only change between runs; a call during a run is ignored.
    */
   public void setFullSync(boolean fullSync) {
      if (!this.syncing) {
         this.fullSync = fullSync;
      }

   }

   /**
    * Step 3: builds the call from OrgRequests.makeSameOu with lastSyncTime; a null call ends the
    * run as a failure, as in every start method.
    */
   public void startGroupSync(Context context) {
      if (this.groupSyncCall != null) {
         this.groupSyncCall.cancel();
      }

      this.groupSyncCall = OrgRequests.makeSameOu(this.lastSyncTime);
      if (this.groupSyncCall == null) {
         this.syncing = false;
         if (this.callback != null) {
            this.callback.onFailure(-1, "同步失败", null);
         }
      } else {
         this.executeOuRequest(context, this.groupSyncCall);
      }

   }

   /**
    * Step 1: requests the full OU list, whose response carries oulist.
    */
   public void startOuSync(Context context) {
      if (this.ouSyncCall != null) {
         this.ouSyncCall.cancel();
      }

      this.ouSyncCall = OrgRequests.getAllOuList();
      if (this.ouSyncCall == null) {
         this.syncing = false;
         if (this.callback != null) {
            this.callback.onFailure(-1, "同步失败", null);
         }
      } else {
         this.executeOuRequest(context, this.ouSyncCall);
      }

   }

   /**
    * Step 2: builds the call from OrgRequests.makeSameUser with lastSyncTime and routes the
    * response to handleUserResponse.
    */
   public void startRecentSync(Context context) {
      if (this.recentSyncCall != null) {
         this.recentSyncCall.cancel();
      }

      this.recentSyncCall = OrgRequests.makeSameUser(this.lastSyncTime);
      if (this.recentSyncCall == null) {
         this.syncing = false;
         if (this.callback != null) {
            this.callback.onFailure(-1, "同步失败", null);
         }
      } else {
         this.executeUserRequest(context, this.recentSyncCall);
      }

   }

   public void startSync(Context context) {
      if (this.syncing) {
         if (this.callback != null) {
            this.callback.onFailure(-1, "正在同步...", null);
         }
      } else {
         this.syncing = true;
         // Full sync when requested, never synced before, or the server address changed
         this.fullSync = this.fullSync || TextUtils.isEmpty(this.lastSyncTime) || !this.lastSyncUrl.equals(ServiceLocator.getService(ICommonInfoProvider.class).getBusinessRestUrl());
         this.pageIndex = 1;
         this.startPluginSync(context);
      }

   }

   /**
    * Step 0: requests page pageIndex of pageSize users; handleUserResponse starts it again for
    * each full page.
    */
   public void startUserSync(Context context) {
      if (this.userSyncCall != null) {
         this.userSyncCall.cancel();
      }

      this.userSyncCall = OrgRequests.getAllUserListPage(this.pageIndex, this.pageSize);
      if (this.userSyncCall == null) {
         this.syncing = false;
         if (this.callback != null) {
            this.callback.onFailure(-1, "同步失败", null);
         }
      } else {
         this.executeUserRequest(context, this.userSyncCall);
      }

   }

   /**
    * Runs after a completed run; the stored values decide the next run's mode in startSync.
    */
   public final void saveSyncState() {
      this.lastSyncTime = DateUtils.now();
      this.lastSyncUrl = ServiceLocator.getService(ICommonInfoProvider.class).getBusinessRestUrl();
      ConfigStore.instance.putString("key_lastSynTime", this.lastSyncTime);
      ConfigStore.instance.putString("key_lastSynURL", this.lastSyncUrl);
   }

   public final void startPluginSync(Context context) {
      // The OU step is started first; the plugin group sync then runs alongside it, with fastmsg
      // taking precedence over qim and at most one called.
      this.dispatchSyncStep(context, this.fullSync ? 1 : 3);
      String pluginName = null;
      ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
      if (provider.pluginEnable("fastmsg")) {
         pluginName = "fastmsg";
      } else if (provider.pluginEnable("qim")) {
         pluginName = "qim";
      }

      if (pluginName != null) {
         ComponentManager.getInstance().callAction(context, pluginName, "provider", "synGroups", null);
      }

   }

   /**
    * Passes a clone of the call to SimpleRequest, while executeUserRequest passes the stored call
    * itself; a failed request clears syncing and forwards code, message and error body.
    */
   public final void executeOuRequest(final Context context, Call<ResponseBody> callable) {
      (new SimpleRequest(context, callable.clone(), new ResponseCallback<JsonObject>() {
         @Override
         public void onFailure(int code, String message, JsonObject error) {
            ContactSyncManager.this.syncing = false;
            if (ContactSyncManager.this.callback != null) {
               ContactSyncManager.this.callback.onFailure(code, message, error);
            }

         }

         @Override
         public void onResponse(JsonObject jsonObject) {
            ContactSyncManager.this.handleOuResponse(context, jsonObject);
         }
      })).call();
   }

   /**
    * Same as executeOuRequest, but successful responses go to handleUserResponse.
    */
   public final void executeUserRequest(final Context context, Call<ResponseBody> callable) {
      (new SimpleRequest(context, callable, new ResponseCallback<JsonObject>() {
         @Override
         public void onFailure(int code, String message, JsonObject error) {
            ContactSyncManager.this.syncing = false;
            if (ContactSyncManager.this.callback != null) {
               ContactSyncManager.this.callback.onFailure(code, message, error);
            }

         }

         @Override
         public void onResponse(JsonObject jsonObject) {
            ContactSyncManager.this.handleUserResponse(context, jsonObject);
         }
      })).call();
   }

   /**
    * Static wrappers over the instance's fields and methods; setSyncing and setPageIndex return
    * the value they assign.
    */
   public static Gson getGson(ContactSyncManager manager) {
      return manager.gson;
   }

   public static boolean isFullSync(ContactSyncManager manager) {
      return manager.fullSync;
   }

   public static void dispatchSync(ContactSyncManager manager, Context context, int step) {
      manager.dispatchSyncStep(context, step);
   }

   public static boolean setSyncing(ContactSyncManager manager, boolean syncing) {
      return manager.syncing = syncing;
   }

   public static ResponseCallback getCallback(ContactSyncManager manager) {
      return manager.callback;
   }

   public static void copySequenceIdsFor(ContactSyncManager manager, JsonObject response, String key) {
      manager.copySequenceIds(response, key);
   }

   public static int getPageSize(ContactSyncManager manager) {
      return manager.pageSize;
   }

   public static int setPageIndex(ContactSyncManager manager, int pageIndex) {
      return manager.pageIndex = pageIndex;
   }

   /**
    * Post-increment: returns the current index and then advances it, so 3 is returned and 4 is
    * left.
    */
   public static int nextPageIndex(ContactSyncManager manager) {
      return manager.pageIndex++;
   }

   /**
    * Persists time and URL only; syncing, pageIndex and fullSync are left as they are.
    */
   public static void finishSync(ContactSyncManager manager) {
      manager.saveSyncState();
   }
}
