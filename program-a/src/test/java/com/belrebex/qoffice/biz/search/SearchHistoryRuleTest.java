/*
 * Checks the saved search history on SearchActivity itself, with no server, by reading the saved
 * lists back from SharePrefsManager. The test runs under a plain Application, so it sets
 * ApplicationContext and the organisation id itself before the screen is built. People are kept
 * under "search_user_history", and apps under "search_app_history" followed by the organisation
 * id.
 */
package com.belrebex.qoffice.biz.search;

import android.app.Application;
import android.content.Intent;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;
import com.belrebex.qoffice.biz.contacts.model.SearchHistoryVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Search history: what the search screen keeps of the people and apps opened from its results
 * (newest first, one entry each, trimmed to what the screen shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryRuleTest {

    private static List<String> names(String key) {
        // The list is stored as JSON, so Gson needs the TypeToken to rebuild it as a list of
        // SearchHistoryVO.
        List<SearchHistoryVO> saved = SharePrefsManager.getInstance().getBean(key, new TypeToken<List<SearchHistoryVO>>() {
        }.getType());
        // Only the names are kept, in stored order, which is what the assertions compare.
        List<String> names = new ArrayList<>();
        for (SearchHistoryVO vo : saved) {
            names.add(vo.getName());
        }
        return names;
    }

    private static UserVo user(long uid, String name) {
        // Only uid and name are set; the history entry needs nothing else.
        UserVo user = new UserVo();
        user.uid = uid;
        user.name = name;
        return user;
    }

    private static FunctionDetail app(int appId, String name) {
        FunctionDetail app = new FunctionDetail();
        app.setAppId(appId);
        app.setAppName(name);
        return app;
    }

    @Test
    public void anEntryOpenedAgainMovesToTheFrontAndTheListIsTrimmed() {
        // Under a plain Application the app's own start-up code does not run, so the context is
        // set here.
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        // Org id 1001 makes the app history key "search_app_history1001".
        AccountManager.getInstance().setCurrentOrgId(1001);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();

        activity.saveSearchUser(user(1, "Ann"));
        activity.saveSearchUser(user(2, "Bob"));
        // Ann is saved a second time after Bob: she moves to the front and is not listed twice,
        // giving Ann, Bob.
        activity.saveSearchUser(user(1, "Ann"));
        assertEquals(Arrays.asList("Ann", "Bob"), names("search_user_history"));

        activity.saveSearchApp(app(11, "请假"));
        activity.saveSearchApp(app(12, "报销"));
        activity.saveSearchApp(app(13, "考勤"));
        // After the call with 2, only the two newest apps are left, 考勤 then 报销, and 请假 is dropped.
        activity.saveSearchApp(2);
        assertEquals(Arrays.asList("考勤", "报销"), names("search_app_history1001"));
    }
}
