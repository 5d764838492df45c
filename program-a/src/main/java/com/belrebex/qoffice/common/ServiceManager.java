/*
 * Process-wide registry: getInstance builds the single ServiceManager with double-checked locking.
 * Every getter and recycle are synchronized on that instance, so creating and dropping a manager
 * never interleave. Interface-typed fields are bound here to their concrete classes, for example
 * IFriendManager to FriendManager. recycle clears only the fields, so a caller still holding a
 * manager obtained earlier keeps using that old object. Code that must see the new one, like
 * TeamRemindDetailActivity, looks it up on each use.
 */
package com.belrebex.qoffice.common;

import com.belrebex.qoffice.biz.advert.data.CustomizeManager;
import com.belrebex.qoffice.biz.advert.data.impl.CustomizeManagerImpl;
import com.belrebex.qoffice.biz.appcenter.data.AppCenterManager;
import com.belrebex.qoffice.biz.collection.data.CollectionManager;
import com.belrebex.qoffice.biz.contacts.data.IContactManager;
import com.belrebex.qoffice.biz.contacts.data.IContactRelativeManager;
import com.belrebex.qoffice.biz.contacts.data.IFriendManager;
import com.belrebex.qoffice.biz.contacts.data.ISearchManager;
import com.belrebex.qoffice.biz.contacts.data.IUserStatusManager;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactManager;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactRelativeManager;
import com.belrebex.qoffice.biz.contacts.data.impl.SearchManager;
import com.belrebex.qoffice.biz.friends.data.impl.FriendManager;
import com.belrebex.qoffice.biz.im.data.IConversationManager;
import com.belrebex.qoffice.biz.im.data.IGroupManager;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManager;
import com.belrebex.qoffice.biz.im.data.impl.GroupManager;
import com.belrebex.qoffice.biz.login.data.ILoginManager;
import com.belrebex.qoffice.biz.login.data.impl.LoginManager;
import com.belrebex.qoffice.biz.redpacket.data.IRedPacketManager;
import com.belrebex.qoffice.biz.main.especially.EspeciallyMemberManager;
import com.belrebex.qoffice.biz.contacts.data.impl.FrequentContactsManager;
import com.belrebex.qoffice.biz.announcement.data.AnnouncementManager;
import com.belrebex.qoffice.biz.redpacket.data.impl.RedPacketManager;
import com.belrebex.qoffice.biz.meetingroom.source.RoomManager;
import com.belrebex.qoffice.biz.meetingroom.source.RoomManagerImpl;
import com.belrebex.qoffice.biz.openaccount.data.OpenAccountManager;
import com.belrebex.qoffice.biz.zhuanban.data.BaasOrgManager;
import com.belrebex.qoffice.biz.zhuanban.data.impl.BaasOrgManagerImpl;
import com.belrebex.qoffice.upgrade.UpgradeManager;
import com.belrebex.qoffice.userstatus.UserStatusManager;
import com.belrebex.qoffice.biz.clouddisk.data.FileManager;
import com.belrebex.qoffice.biz.clouddisk.data.FileManagerImpl;
import com.belrebex.qoffice.biz.wage.data.WageManager;
import com.belrebex.qoffice.biz.wage.data.impl.WageManagerImpl;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.data.impl.TeamScheduleManagerImpl;

/**
 * Hands out the data managers of the app. Each is made on first use and dropped by
 * {@link #recycle()} (on a login), so nothing cached for the previous user survives.
 */
public class ServiceManager {

    /**
     * volatile so a thread passing the unlocked null check sees a fully constructed instance.
     */
    private static volatile ServiceManager sInstance;

    private ILoginManager mLoginManager;
    private ISearchManager mSearchManager;
    private RoomManager mRoomManager;
    private BaasOrgManager mBaasOrgManager;
    private CustomizeManager mCustomizeManager;
    private UpgradeManager mUpgradeManager;
    private IContactManager mContactManager;
    private IConversationManager mConversationManager;
    private IGroupManager mGroupManager;
    private IFriendManager mFriendManager;
    private IUserStatusManager mUserStatusManager;
    private IContactRelativeManager mContactRelativeManager;
    private FileManager mFileManager;
    private TeamScheduleManager mTeamScheduleManager;
    private WageManager mWageManager;
    private OpenAccountManager mOpenAccountManager;
    private CollectionManager mCollectionManager;
    private AppCenterManager mAppCenterManager;
    private IRedPacketManager mRedPacketManager;
    private EspeciallyMemberManager mEspeciallyMemberManager;
    private FrequentContactsManager mFrequentContactsManager;
    private AnnouncementManager mAnnouncementManager;

    /**
     * Same lazy pattern as the managers, but locked on the class because no instance exists yet to
     * lock on.
     */
    public static ServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (ServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ServiceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every getter follows this pattern: under the instance lock, a null field gets a new object,
     * otherwise the stored one is returned. Two threads calling at once therefore receive the same
     * LoginManager, and after recycle the next call builds a new one.
     */
    public synchronized ILoginManager getLoginManager() {
        if (mLoginManager == null) {
            mLoginManager = new LoginManager();
        }
        return mLoginManager;
    }

    public synchronized ISearchManager getSearchManager() {
        if (mSearchManager == null) {
            mSearchManager = new SearchManager();
        }
        return mSearchManager;
    }

    public synchronized RoomManager getRoomManager() {
        if (mRoomManager == null) {
            mRoomManager = new RoomManagerImpl();
        }
        return mRoomManager;
    }

    public synchronized BaasOrgManager getBaasOrgManager() {
        if (mBaasOrgManager == null) {
            mBaasOrgManager = new BaasOrgManagerImpl();
        }
        return mBaasOrgManager;
    }

    public synchronized CustomizeManager getCustomizeManager() {
        if (mCustomizeManager == null) {
            mCustomizeManager = new CustomizeManagerImpl();
        }
        return mCustomizeManager;
    }

    public synchronized UpgradeManager getUpgradeManager() {
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager();
        }
        return mUpgradeManager;
    }

    /**
     * The contact manager is the only one that recycle asks to clean up before dropping it.
     */
    public synchronized IContactManager getContactManager() {
        if (mContactManager == null) {
            mContactManager = new ContactManager();
        }
        return mContactManager;
    }

    public synchronized IConversationManager getConversationManager() {
        if (mConversationManager == null) {
            mConversationManager = new ConversationManager();
        }
        return mConversationManager;
    }

    public synchronized IGroupManager getGroupManager() {
        if (mGroupManager == null) {
            mGroupManager = new GroupManager();
        }
        return mGroupManager;
    }

    public synchronized IFriendManager getFriendManager() {
        if (mFriendManager == null) {
            mFriendManager = new FriendManager();
        }
        return mFriendManager;
    }

    /**
     * IUserStatusManager is backed by UserStatusManager from the userstatus package.
     */
    public synchronized IUserStatusManager getUserStatusManager() {
        if (mUserStatusManager == null) {
            mUserStatusManager = new UserStatusManager();
        }
        return mUserStatusManager;
    }

    public synchronized IContactRelativeManager getContactRelativeManager() {
        if (mContactRelativeManager == null) {
            mContactRelativeManager = new ContactRelativeManager();
        }
        return mContactRelativeManager;
    }

    public synchronized OpenAccountManager getOpenAccountManager() {
        if (mOpenAccountManager == null) {
            mOpenAccountManager = new OpenAccountManager();
        }
        return mOpenAccountManager;
    }

    public synchronized CollectionManager getCollectionManager() {
        if (mCollectionManager == null) {
            mCollectionManager = new CollectionManager();
        }
        return mCollectionManager;
    }

    public synchronized AppCenterManager getAppCenterManager() {
        if (mAppCenterManager == null) {
            mAppCenterManager = new AppCenterManager();
        }
        return mAppCenterManager;
    }

    public synchronized FileManager getFileManager() {
        if (mFileManager == null) {
            mFileManager = new FileManagerImpl();
        }
        return mFileManager;
    }

    /**
     * The team schedule and reminder screens call this getter for each request instead of keeping
     * the result.
     */
    public synchronized TeamScheduleManager getTeamScheduleManager() {
        if (mTeamScheduleManager == null) {
            mTeamScheduleManager = new TeamScheduleManagerImpl();
        }
        return mTeamScheduleManager;
    }

    public synchronized WageManager getWageManager() {
        if (mWageManager == null) {
            mWageManager = new WageManagerImpl();
        }
        return mWageManager;
    }

    public synchronized IRedPacketManager getRedPacketManager() {
        if (mRedPacketManager == null) {
            mRedPacketManager = new RedPacketManager();
        }
        return mRedPacketManager;
    }

    public synchronized EspeciallyMemberManager getEspeciallyMemberManager() {
        if (mEspeciallyMemberManager == null) {
            mEspeciallyMemberManager = new EspeciallyMemberManager();
        }
        return mEspeciallyMemberManager;
    }

    public synchronized FrequentContactsManager getFrequentContactsManager() {
        if (mFrequentContactsManager == null) {
            mFrequentContactsManager = new FrequentContactsManager();
        }
        return mFrequentContactsManager;
    }

    public synchronized AnnouncementManager getAnnouncementManager() {
        if (mAnnouncementManager == null) {
            mAnnouncementManager = new AnnouncementManager();
        }
        return mAnnouncementManager;
    }

    /**
     * Drops every manager; the next call makes a fresh one.
     */
    public synchronized void recycle() {
        // Holding the instance lock means no getter can hand out a manager partway through the
        // clearing. Of these assignments, only the contact manager's has a required order.
        mLoginManager = null;
        mRedPacketManager = null;
        mEspeciallyMemberManager = null;
        mFrequentContactsManager = null;
        mAnnouncementManager = null;
        mSearchManager = null;
        mRoomManager = null;
        mBaasOrgManager = null;
        mCustomizeManager = null;
        mUpgradeManager = null;
        // The null check covers a contact manager that was never created; its recycle runs before
        // the reference is dropped.
        if (mContactManager != null) {
            mContactManager.recycle();
        }
        mContactManager = null;
        mConversationManager = null;
        mGroupManager = null;
        mFriendManager = null;
        mUserStatusManager = null;
        mContactRelativeManager = null;
        mFileManager = null;
        mTeamScheduleManager = null;
        mWageManager = null;
        mOpenAccountManager = null;
        mCollectionManager = null;
        mAppCenterManager = null;
        // Declared below this method but cleared here like the rest.
        mUserProficeCenterManager = null;
    }

    /**
     * Lazily created like the others and also cleared by recycle.
     */
    private UserProficeCenterManager mUserProficeCenterManager;

    public synchronized UserProficeCenterManager getUserProficeCenterManager() {
        if (mUserProficeCenterManager == null) {
            mUserProficeCenterManager = new UserProficeCenterManager();
        }
        return mUserProficeCenterManager;
    }
}
