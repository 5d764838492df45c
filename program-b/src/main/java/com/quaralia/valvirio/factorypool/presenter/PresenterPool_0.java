/*
 * Builds a new map on each call from presenter lookup names to presenter Class literals, for
 * whatever reads FactoryMapProvider instances. Every key here equals the simple name of its class,
 * so a caller can find a presenter by its class name alone. The classes come from app.presenter,
 * the v820 screen packages and the chooseperson and sendto widgets, but all share one flat key
 * space. Nothing is cached, so each returned map is independent.
 */
package com.quaralia.valvirio.factorypool.presenter;

import core.frame.factory.FactoryMapProvider;

import java.util.HashMap;

public class PresenterPool_0 implements FactoryMapProvider {
    /**
     * Returns a raw HashMap whose values are Class objects typed as Object, so callers cast before
     * use. No key repeats here, and HashMap keeps no insertion order, so the order of the put
     * calls has no effect on lookups.
     */
    @Override
    public HashMap getMapInfo() {
        // The map is local to each call, so the method holds no shared state and concurrent
        // callers get separate maps.
        HashMap map = new HashMap<>();

        // A class literal does not initialize its class, so no presenter static code runs while
        // the table is filled. Each class must still exist at compile time.
        map.put("ChangeEnvPresenter", com.quaralia.app.presenter.ChangeEnvPresenter.class);
        map.put("ChatGroupPresenter", com.quaralia.app.presenter.ChatGroupPresenter.class);
        map.put("ComingCallPresenter", com.quaralia.app.presenter.ComingCallPresenter.class);
        map.put("ContactPresenter", com.quaralia.app.presenter.ContactPresenter.class);
        map.put("DownloadPresenter", com.quaralia.app.presenter.DownloadPresenter.class);
        map.put("EditCardPresenter", com.quaralia.app.presenter.EditCardPresenter.class);
        map.put("FileManagePresenter", com.quaralia.app.presenter.FileManagePresenter.class);
        map.put("GroupPresenter", com.quaralia.app.presenter.GroupPresenter.class);
        map.put("InitStatusPresenter", com.quaralia.app.presenter.InitStatusPresenter.class);
        map.put("LoginAccountPresenter", com.quaralia.app.presenter.LoginAccountPresenter.class);
        map.put("LoginDeviceCheckPresenter", com.quaralia.app.presenter.LoginDeviceCheckPresenter.class);
        map.put("LoginDeviceCodePresenter", com.quaralia.app.presenter.LoginDeviceCodePresenter.class);
        map.put("LoginPasswordPresenter", com.quaralia.app.presenter.LoginPasswordPresenter.class);
        map.put("LoginPresenter", com.quaralia.app.presenter.LoginPresenter.class);
        map.put("LoginSetNewPwdPresenter", com.quaralia.app.presenter.LoginSetNewPwdPresenter.class);
        map.put("LoginSmsValidatePresenter", com.quaralia.app.presenter.LoginSmsValidatePresenter.class);
        map.put("MainMessagePresenter", com.quaralia.app.presenter.MainMessagePresenter.class);
        map.put("MainMinePresenter", com.quaralia.app.presenter.MainMinePresenter.class);
        map.put("MainModulePresenter", com.quaralia.app.presenter.MainModulePresenter.class);
        map.put("MainStatusPresenter", com.quaralia.app.presenter.MainStatusPresenter.class);
        // MessageHistory2Presenter and MessageHistoryPresenter are distinct keys bound to distinct
        // classes; asking for one never falls back to the other.
        map.put("MessageHistory2Presenter", com.quaralia.app.presenter.MessageHistory2Presenter.class);
        map.put("MessageHistoryPresenter", com.quaralia.app.presenter.MessageHistoryPresenter.class);
        map.put("MessageSetPresenter", com.quaralia.app.presenter.MessageSetPresenter.class);
        map.put("NotificationSettingPresenter", com.quaralia.app.presenter.NotificationSettingPresenter.class);
        map.put("OfflineContactPresenter", com.quaralia.app.presenter.OfflineContactPresenter.class);
        map.put("OtherSettingPresenter", com.quaralia.app.presenter.OtherSettingPresenter.class);
        map.put("PersonalInfoEditPresenter", com.quaralia.app.presenter.PersonalInfoEditPresenter.class);
        map.put("PersonalInfoPresenter", com.quaralia.app.presenter.PersonalInfoPresenter.class);
        map.put("SearchPresenter", com.quaralia.app.presenter.SearchPresenter.class);
        map.put("SecuritySettingPresenter", com.quaralia.app.presenter.SecuritySettingPresenter.class);
        // MainPresenter is also a key in PresenterPool_1, bound there to YBSMainPresenter, so one
        // merged map can hold only one of the two classes for this name.
        map.put("MainPresenter", com.quaralia.app.presenter.MainPresenter.class);
        map.put("ContactDetailPresenter", com.quaralia.app.presenter.ContactDetailPresenter.class);
        map.put("MainContactPresenter", com.quaralia.app.presenter.MainContactPresenter.class);
        // The key keeps the V8 suffix of the class name. String keys match by equals, so a lookup
        // must spell InitPresenterV8 exactly, case included.
        map.put("InitPresenterV8", com.quaralia.app.v820.init.InitPresenterV8.class);
        map.put("NewContactPresenter", com.quaralia.app.v820.main.contact.address_book.address_book.NewContactPresenter.class);
        map.put("CommonContactPresenter", com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactPresenter.class);
        map.put("ContactMyGroupDisplayPresenter", com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayPresenter.class);
        map.put("ContactMyGroupPresenter", com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupPresenter.class);
        map.put("ContactMineGroupCommonPresenter", com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonPresenter.class);
        map.put("NextDepartmentPresenter", com.quaralia.app.v820.main.contact.organizational.NextDepartmentPresenter.class);
        map.put("ContactPeopleDetailPresenter", com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailPresenter.class);
        map.put("GuidePresenter", com.quaralia.app.v820.openbox.guide.GuidePresenter.class);
        // The chooseperson presenters register under plain names like the rest, so a new widget
        // presenter must not reuse any app or v820 key.
        map.put("ChooseGroupModulePresenter", com.quaralia.app.widget.chooseperson.presenter.ChooseGroupModulePresenter.class);
        map.put("ChooseMainModulePresenter", com.quaralia.app.widget.chooseperson.presenter.ChooseMainModulePresenter.class);
        map.put("ChoosePersonModulePresenter", com.quaralia.app.widget.chooseperson.presenter.ChoosePersonModulePresenter.class);
        map.put("ChoosePersonPresenter", com.quaralia.app.widget.chooseperson.presenter.ChoosePersonPresenter.class);
        map.put("SendToPresenter", com.quaralia.app.widget.sendto.SendToPresenter.class);
        map.put("SetPasswordPresenter", com.quaralia.app.v820.main.set_password.SetPasswordPresenter.class);
        map.put("MessageCenterPresenter", com.quaralia.app.v820.main.message.MessageCenterPresenter.class);
        // ForgetPwdInputPresenter lives in app.presenter even though it is listed last; where an
        // entry sits in the method has no effect on the map.
        map.put("ForgetPwdInputPresenter", com.quaralia.app.presenter.ForgetPwdInputPresenter.class);

        return map;
    }

}
