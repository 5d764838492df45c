package com.belrebex.qoffice.biz.openaccount.data;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The service (public) accounts the user knows, kept by id in the user's preferences. No server
 * call lists them, so an account is known once {@link #refresh} stored it.
 */
public class OpenAccountManager {

    private static final String KEY_ACCOUNTS = "open_account_list";

    /**
     * Message type of a menu click sent to a service account.
     */
    private static final int TYPE_MENU = 3;

    private Map<String, OpenAccountVo> mAccounts;

    public synchronized OpenAccountVo getDetail(String id) {
        return accounts().get(id);
    }

    /**
     * Hands the known accounts among ids to the callback (an empty list when none is known).
     */
    public void getServiceAccount(List<String> ids, ApiCallback<List<OpenAccountVo>> apiCallback) {
        List<OpenAccountVo> result = new ArrayList<>();
        synchronized (this) {
            for (String id : ids) {
                OpenAccountVo vo = accounts().get(id);
                if (vo != null) {
                    result.add(vo);
                }
            }
        }
        apiCallback.onDataReceived(result);
    }

    /**
     * Sends the menu's content to the service account accountId as a single-chat message.
     */
    public void sendMenuMsg(String accountId, AccountMenu menu, final ApiCallback<Void> apiCallback) {
        ImMessage message = new ImMessage();
        message.setType(TYPE_MENU);
        message.setUserName(AccountManager.getInstance().getName());
        message.setMessage((menu.getActionContent() == null ? "" : menu.getActionContent()).getBytes(StandardCharsets.UTF_8));
        message.setExtdata(new byte[0]);
        SingleChatClient.get().async_sendMsg(accountId, 16, PackData.struct2String(message), false, false, "", new SendMsgCallback() {
            @Override
            protected void process(int ret) {
                if (ret == 0) {
                    apiCallback.onDataReceived(null);
                } else {
                    apiCallback.onException(ret, null);
                }
            }
        });
    }

    /**
     * Stores the account (replacing the one with the same id).
     */
    public synchronized void refresh(OpenAccountVo vo) {
        accounts().put(vo.id, vo);
        SharePrefsManager.getInstance().setBean(KEY_ACCOUNTS, new ArrayList<>(mAccounts.values()));
    }

    private Map<String, OpenAccountVo> accounts() {
        if (mAccounts == null) {
            mAccounts = new LinkedHashMap<>();
            List<OpenAccountVo> list = SharePrefsManager.getInstance().getBean(KEY_ACCOUNTS, new TypeToken<List<OpenAccountVo>>() {
            }.getType());
            if (list != null) {
                for (OpenAccountVo vo : list) {
                    mAccounts.put(vo.id, vo);
                }
            }
        }
        return mAccounts;
    }
}
