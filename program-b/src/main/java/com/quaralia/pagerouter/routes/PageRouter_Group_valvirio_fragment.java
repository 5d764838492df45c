/*
 * Registers the fragment-type routes of the "fragment" group. loadInto puts one RouteMeta per path
 * into the atlas map the caller passes in. Each RouteMeta is built from RouteType.FRAGMENT, the
 * fragment class, the same path string as its key, and the group name "fragment".
 * PageRouter_Root_valvirio places this class in the "fragment" group list, so a caller that walks
 * that list and invokes loadInto fills the atlas from here. The class keeps no state, and paths
 * are plain case-sensitive map keys.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import app.choose.fragment.ChooseChatGroupFragment;
import app.choose.fragment.ChooseGroupFragment;
import app.choose.fragment.ChooseMainFragment;
import app.choose.fragment.ChoosePersonFragment;
import app.contact.main.ContactMainFragment;
import app.contact.main.dimension.NewContactFragment;
import app.contact.usual.CommonContactFragment;
import app.contacts.holder.groupnav.ContactMineGroupCommonFragment;
import app.fragment.ChatDeviceFragment;
import app.fragment.ChatGroupListFragment;
import app.fragment.ContactFragment;
import app.fragment.GroupFragment;
import app.fragment.MainContactFragment;
import app.fragment.MainMessageFragment;
import app.fragment.MainMineFragment;
import app.fragment.MainModuleFragment;
import app.fragment.MainStatusFragment;
import app.fragment.OfflineChatGroupFragment;
import app.fragment.OfflineContactTabFragment;
import app.fragment.RecentMessageHistoryFragment;
import app.group.adapter.contact.PersonWorkDetailFragment;
import app.group.adapter.text.PersonalInfoFragment;
import app.message.im.MessageImFragment;
import app.message.im2.ImMessageFragment;
import app.message.notice.MessageNoticeFragment;
import app.message.refactor.SeparateMessageFragment;
import app.msg.notice.NoticeFragment;
import app.sendto.SendToMainFragment;
import app.usercenter.ui.UserCenterFragment;

import java.util.Map;

public class PageRouter_Group_valvirio_fragment implements IRouteGroup {
  /**
   * Adds 29 entries with Map.put, so an entry already in the atlas under the same path is
   * replaced, not merged. Calling it twice leaves the same keys, only with fresh RouteMeta
   * objects. Every entry passes its key again as the path and "fragment" as the group, and a new
   * entry that follows this pattern stays consistent with the rest.
   */
  @Override
  public void loadInto(Map<String, AbsMate> atlas) {
    // The key segment is "m820contact" while the class is ContactMainFragment; lookups must use
    // the key string exactly as written.
    atlas.put("/fragment/m820contact", RouteMeta.build(RouteType.FRAGMENT, ContactMainFragment.class, "/fragment/m820contact", "fragment"));
    atlas.put("/fragment/newContactFragment", RouteMeta.build(RouteType.FRAGMENT, NewContactFragment.class, "/fragment/newContactFragment", "fragment"));
    atlas.put("/fragment/commonContactFragment", RouteMeta.build(RouteType.FRAGMENT, CommonContactFragment.class, "/fragment/commonContactFragment", "fragment"));
    atlas.put("/fragment/contactMineGroupCommonFragment", RouteMeta.build(RouteType.FRAGMENT, ContactMineGroupCommonFragment.class, "/fragment/contactMineGroupCommonFragment", "fragment"));
    atlas.put("/fragment/personWorkDetailFragment", RouteMeta.build(RouteType.FRAGMENT, PersonWorkDetailFragment.class, "/fragment/personWorkDetailFragment", "fragment"));
    atlas.put("/fragment/personalInfoFragment", RouteMeta.build(RouteType.FRAGMENT, PersonalInfoFragment.class, "/fragment/personalInfoFragment", "fragment"));
    atlas.put("/fragment/chatdevice", RouteMeta.build(RouteType.FRAGMENT, ChatDeviceFragment.class, "/fragment/chatdevice", "fragment"));
    atlas.put("/fragment/chatgrouplist", RouteMeta.build(RouteType.FRAGMENT, ChatGroupListFragment.class, "/fragment/chatgrouplist", "fragment"));
    atlas.put("/fragment/contact", RouteMeta.build(RouteType.FRAGMENT, ContactFragment.class, "/fragment/contact", "fragment"));
    atlas.put("/fragment/group", RouteMeta.build(RouteType.FRAGMENT, GroupFragment.class, "/fragment/group", "fragment"));
    atlas.put("/fragment/maincontact", RouteMeta.build(RouteType.FRAGMENT, MainContactFragment.class, "/fragment/maincontact", "fragment"));
    atlas.put("/fragment/mainmessage", RouteMeta.build(RouteType.FRAGMENT, MainMessageFragment.class, "/fragment/mainmessage", "fragment"));
    // PageRouter_Group_yiyang_fragment writes this key too. The valvirio and yiyang roots each
    // append their own group to the "fragment" list, so that list's order follows the order in
    // which the roots run.
    atlas.put("/fragment/mainmodule", RouteMeta.build(RouteType.FRAGMENT, MainModuleFragment.class, "/fragment/mainmodule", "fragment"));
    atlas.put("/fragment/mainstatus", RouteMeta.build(RouteType.FRAGMENT, MainStatusFragment.class, "/fragment/mainstatus", "fragment"));
    // Key and class name differ here (messagehistory2 for RecentMessageHistoryFragment), so
    // searching for the class name will not find this path.
    atlas.put("/fragment/messagehistory2", RouteMeta.build(RouteType.FRAGMENT, RecentMessageHistoryFragment.class, "/fragment/messagehistory2", "fragment"));
    atlas.put("/fragment/offlinechatgroup", RouteMeta.build(RouteType.FRAGMENT, OfflineChatGroupFragment.class, "/fragment/offlinechatgroup", "fragment"));
    atlas.put("/fragment/offlinecontacttab", RouteMeta.build(RouteType.FRAGMENT, OfflineContactTabFragment.class, "/fragment/offlinecontacttab", "fragment"));
    atlas.put("/fragment/choosechatgroup", RouteMeta.build(RouteType.FRAGMENT, ChooseChatGroupFragment.class, "/fragment/choosechatgroup", "fragment"));
    atlas.put("/fragment/choosegroup", RouteMeta.build(RouteType.FRAGMENT, ChooseGroupFragment.class, "/fragment/choosegroup", "fragment"));
    atlas.put("/fragment/choosemain", RouteMeta.build(RouteType.FRAGMENT, ChooseMainFragment.class, "/fragment/choosemain", "fragment"));
    atlas.put("/fragment/chooseperson", RouteMeta.build(RouteType.FRAGMENT, ChoosePersonFragment.class, "/fragment/chooseperson", "fragment"));
    atlas.put("/fragment/sendtomain", RouteMeta.build(RouteType.FRAGMENT, SendToMainFragment.class, "/fragment/sendtomain", "fragment"));
    // The msg_notice and msg_im keys map to the classes from app.message.notice and
    // app.message.im. The refactor_ keys further down map to NoticeFragment and ImMessageFragment
    // from other packages, so each key reaches exactly one class.
    atlas.put("/fragment/msg_notice", RouteMeta.build(RouteType.FRAGMENT, MessageNoticeFragment.class, "/fragment/msg_notice", "fragment"));
    atlas.put("/fragment/msg_im", RouteMeta.build(RouteType.FRAGMENT, MessageImFragment.class, "/fragment/msg_im", "fragment"));
    atlas.put("/fragment/usercenter", RouteMeta.build(RouteType.FRAGMENT, UserCenterFragment.class, "/fragment/usercenter", "fragment"));
    atlas.put("/fragment/refactor_msg_im", RouteMeta.build(RouteType.FRAGMENT, ImMessageFragment.class, "/fragment/refactor_msg_im", "fragment"));
    // Unlike most keys in this group this one is camel-cased, and since keys match as exact
    // strings, "/fragment/separatemessage" would not find it.
    atlas.put("/fragment/separateMessage", RouteMeta.build(RouteType.FRAGMENT, SeparateMessageFragment.class, "/fragment/separateMessage", "fragment"));
    atlas.put("/fragment/refactor_msg_notice", RouteMeta.build(RouteType.FRAGMENT, NoticeFragment.class, "/fragment/refactor_msg_notice", "fragment"));
    // The "mainsetting" path resolves to MainMineFragment, so a caller that navigates by this key
    // gets that fragment.
    atlas.put("/fragment/mainsetting", RouteMeta.build(RouteType.FRAGMENT, MainMineFragment.class, "/fragment/mainsetting", "fragment"));
  }
}
