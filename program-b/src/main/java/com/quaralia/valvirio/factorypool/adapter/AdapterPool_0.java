/*
 * Builds a new table on each call that maps adapter lookup names to adapter Class literals, and
 * hands it to whatever reads FactoryMapProvider instances. Nothing is kept between calls, so a
 * caller that edits the returned map changes only its own copy. Most keys equal the class's simple
 * name. A few keys are aliases, and two classes both named ParentOuAdapter, from different
 * packages, are kept apart by key.
 */
package com.quaralia.valvirio.factorypool.adapter;

import core.frame.factory.FactoryMapProvider;

import java.util.HashMap;

/**
 * Maps adapter lookup names to the classes registered for them. The key is the name callers ask
 * for, and it need not match the class's simple name. For example, "ParentOuAdapterOld" maps to
 * com.quaralia.app.widget.chooseperson.adapter.ParentOuAdapter, while "ParentOuAdapter" maps to the chooseperson
 * ParentOuAdapter.
 */
public class AdapterPool_0 implements FactoryMapProvider {
    /**
     * Returns a raw HashMap, so values come back typed as Object and a consumer must cast each one
     * to Class before using it. No key repeats below, so every entry survives; a repeated key
     * would silently replace the earlier class.
     */
    @Override
    public HashMap getMapInfo() {
        // The map is local to each call rather than a static field, so separate callers or threads
        // never share or see each other's changes.
        HashMap map = new HashMap<>();

        // Evaluating a class literal does not run the class's static initializers, so filling the
        // table sets up no adapter. Each named class must exist at compile time for this file to
        // build.
        map.put("ChatGroupExpandableAdapter", com.quaralia.app.adapter.ChatGroupExpandableAdapter.class);
        map.put("ChatGroupListAdapter", com.quaralia.app.adapter.ChatGroupListAdapter.class);
        map.put("ChatGroupPagerAdapter", com.quaralia.app.adapter.ChatGroupPagerAdapter.class);
        map.put("ContactGroupListAdapter", com.quaralia.app.adapter.ContactGroupListAdapter.class);
        map.put("ContactRecentUserAdapter", com.quaralia.app.adapter.ContactRecentUserAdapter.class);
        map.put("EditCardManagerAdapter", com.quaralia.app.adapter.EditCardManagerAdapter.class);
        map.put("FileManageAdapter", com.quaralia.app.adapter.FileManageAdapter.class);
        map.put("GroupExpandableAdapter", com.quaralia.app.adapter.GroupExpandableAdapter.class);
        map.put("IntroAdapter", com.quaralia.app.adapter.IntroAdapter.class);
        map.put("LoginAccountAdapter", com.quaralia.app.adapter.LoginAccountAdapter.class);
        map.put("MainContactPagerAdapter", com.quaralia.app.adapter.MainContactPagerAdapter.class);
        map.put("MainDrawerItemAdapter", com.quaralia.app.adapter.MainDrawerItemAdapter.class);
        map.put("MainMessageAdapter", com.quaralia.app.adapter.MainMessageAdapter.class);
        map.put("MainMessageTopAdapter", com.quaralia.app.adapter.MainMessageTopAdapter.class);
        map.put("MainPagerAdapter", com.quaralia.app.adapter.MainPagerAdapter.class);
        map.put("MainTabAdapter", com.quaralia.app.adapter.MainTabAdapter.class);
        map.put("MessageHistoryAdapter", com.quaralia.app.adapter.MessageHistoryAdapter.class);
        map.put("MessageTypeAdapter", com.quaralia.app.adapter.MessageTypeAdapter.class);
        map.put("OuAndUserAdapter", com.quaralia.app.adapter.OuAndUserAdapter.class);
        // Here the key and the simple name differ: ParentOuAdapterOld resolves to
        // com.quaralia.app.adapter.ParentOuAdapter, which leaves the plain ParentOuAdapter key
        // free for the chooseperson class further down.
        map.put("ParentOuAdapterOld", com.quaralia.app.adapter.ParentOuAdapter.class);
        map.put("SearchAdapter", com.quaralia.app.adapter.SearchAdapter.class);
        map.put("SearchModuleAdapter", com.quaralia.app.adapter.SearchModuleAdapter.class);
        map.put("DimensionAdapter", com.quaralia.app.v820.main.contact.address_book.address_book.DimensionAdapter.class);
        map.put("CommonContactAdapter", com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactAdapter.class);
        map.put("ContactGroupAdapter", com.quaralia.app.v820.main.contact.group.my_group.ContactGroupAdapter.class);
        map.put("NewChatGroupExpandableAdapter", com.quaralia.app.v820.main.contact.group.my_group_chat.NewChatGroupExpandableAdapter.class);
        map.put("ContactMineGroupCommonAdapter", com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonAdapter.class);
        map.put("NextDepartmenAdapter", com.quaralia.app.v820.main.contact.organizational.NextDepartmenAdapter.class);
        map.put("ChoiceGroupPopAdapter", com.quaralia.app.v820.main.contact.personnel_details.ChoiceGroupPopAdapter.class);
        map.put("PersonWorkDetailAdapter", com.quaralia.app.v820.main.contact.personnel_details.job_information.PersonWorkDetailAdapter.class);
        map.put("ContactPeopleDetailGroupAdapter", com.quaralia.app.v820.main.contact.personnel_details.personal_information.ContactPeopleDetailGroupAdapter.class);
        map.put("SwipeMessageListAdapter", com.quaralia.app.v820.main.message.SwipeMessageListAdapter.class);
        map.put("PartInfoAdapter", com.quaralia.app.v820.main.usercenter.setting.login_setting.PartInfoAdapter.class);
        map.put("GuideAdapter", com.quaralia.app.v820.openbox.guide.GuideAdapter.class);
        map.put("PermissionAdapter", com.quaralia.app.v820.openbox.privacy_auth.PermissionAdapter.class);
        map.put("OA_ContactSortAdapter", com.quaralia.app.v820.widget.contact.OA_ContactSortAdapter.class);
        map.put("ChooseBaseAdapter", com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter.class);
        map.put("ChooseChatGroupAdapter", com.quaralia.app.widget.chooseperson.adapter.ChooseChatGroupAdapter.class);
        map.put("ChooseGroupAdapter", com.quaralia.app.widget.chooseperson.adapter.ChooseGroupAdapter.class);
        map.put("ChooseOrderBaseAdapter", com.quaralia.app.widget.chooseperson.adapter.ChooseOrderBaseAdapter.class);
        map.put("ChooseOrderChatGroupAdapter", com.quaralia.app.widget.chooseperson.adapter.ChooseOrderChatGroupAdapter.class);
        map.put("ChooseOrderOuAdapter", com.quaralia.app.widget.chooseperson.adapter.ChooseOrderOuAdapter.class);
        map.put("ChooseOrderPersonAdapter", com.quaralia.app.widget.chooseperson.adapter.ChooseOrderPersonAdapter.class);
        map.put("ChoosePersonAdapter", com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter.class);
        // This pairs with the ParentOuAdapterOld entry. A HashMap holds one value per key, so the
        // two ParentOuAdapter classes need distinct keys for both to be reachable.
        map.put("ParentOuAdapter", com.quaralia.app.widget.chooseperson.adapter.ParentOuAdapter.class);
        map.put("RefactorMessageTopAdapter", com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter.class);
        map.put("RefactorSwipeMessageAdapter", com.quaralia.app.v820.main.message_refactor.adapter.RefactorSwipeMessageAdapter.class);

        // MineModuleAdapter and MainPagerAdapter are also keys in AdapterPool_1, bound there to
        // YBS classes; any single map that merges both pools can keep only one class for each of
        // those names.
        map.put("MineModuleAdapter",com.quaralia.app.adapter.MineModuleAdapter.class);

        // The two entries after this one use keys without their class's Wpl prefix:
        // LanguageSettingAdapter yields WplLanguageSettingAdapter and SwipeNoticeListAdapter
        // yields WplSwipeNoticeAdapter.
        map.put("FileOrderAdapter",com.quaralia.app.adapter.FileOrderAdapter.class);
        //语言
        map.put("LanguageSettingAdapter",com.quaralia.valvirio.features.setting.adapter.WplLanguageSettingAdapter.class);
        //通知公告
        map.put("SwipeNoticeListAdapter",com.quaralia.valvirio.features.notice.adapter.WplSwipeNoticeAdapter.class);
        return map;
    }

}
