/*
 * Routed fragment with one tappable row (llComputer) that asks the IM plugin component to open a
 * chat page for the signed-in user. startChat builds a parameter map from the common info
 * provider's user info plus the fixed method and usertype values, and sends it to the plugin's
 * "provider" component as an "openNewPage" action. A failure shows its message through the page
 * frame; a success does nothing further here. The layout and the click listener are set up in
 * initView.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.component.manager.ComponentManager;
import app.image.util.ViewBackground;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.ui.fragment.BaseFragment;
import app.ui.binding2.ChatDeviceFragmentBinding;
import app.util.ImPluginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天设备选择
 */
@Route(path = "/fragment/chatdevice")
public class ChatDeviceFragment extends BaseFragment {

    public ChatDeviceFragmentBinding binding;

    public static ChatDeviceFragment newInstance() {
        return (ChatDeviceFragment) PageRouter.getsInstance().build("/fragment/chatdevice")
                .withInt("pageStyle", -1)
                .navigation();
    }

    public static void startChat(PageFrame pageFrame) {
        // The plugin type doubles as the component path, so whichever IM plugin is active decides
        // which component receives the call.
        String pagePath = ImPluginManager.getInstance().getPluginType();
        Map<String, String> keymap = new HashMap<>();
        keymap.put("method", "goChatting");
        keymap.put("sequenceid", ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("sequenceid"));
        keymap.put("name", ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("displayname"));
        keymap.put("usertype", "7");
        // Only the failure path has an effect: onResponse is empty, and onFailure passes errorMsg
        // to the same pageFrame the caller supplied.
        ComponentManager.getInstance().callActionWithParams(pageFrame.getActivity(), pagePath, "provider", "openNewPage", keymap, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                pageFrame.showError(errorMsg);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        // View is inflated here rather than in onCreateView, so binding is null before this
        // callback.
        binding = ChatDeviceFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        ViewBackground.clearText(pageFrame);
        setListeners();
    }

    public void setListeners() {
        // The lambda reads the pageFrame field when the click happens, not when the listener is
        // set.
        binding.llComputer.setOnClickListener(view -> startChat(pageFrame));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment's reference to the page frame once the fragment is destroyed.
        if (pageFrame != null) {
            pageFrame = null;
        }
    }
}
