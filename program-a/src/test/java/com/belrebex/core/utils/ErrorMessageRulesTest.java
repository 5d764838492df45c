/*
 * Feeds failures straight to ErrorCodeUtil and BaseErrorCodeHandler and records each code and
 * message their callbacks receive as code:msg text. The results are checked against the app's
 * string resources. The cases cover a server message, an empty message under the login and the
 * common handler, a lost network, a plain exception, and the logout code.
 */
package com.belrebex.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belrebex.base.core.BaseErrorCodeHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.component.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What a failed server call shows (the login and account jobs rest on it): the server's own
 * message first; without one, the login table's text for the code; the network and other errors
 * as code -1. The logout code ends the session whatever text comes with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorMessageRulesTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty and its indexes follow
     * the order of the calls.
     */
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() {
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theServersMessageWinsAndTheLoginTableFillsAnEmptyOne() {
        ErrorCodeUtil.handleLogin(new AceException(308, "账号或密码错误"), (code, msg) -> shown.add(code + ":" + msg));
        ErrorCodeUtil.handleLogin(new AceException(308, ""), (code, msg) -> shown.add(code + ":" + msg));
        // The same code-308 failure with an empty message gives the login table's text under
        // handleLogin, but the generic common_error under handleCommon.
        ErrorCodeUtil.handleCommon(new AceException(308, ""), (code, msg) -> shown.add(code + ":" + msg));
        assertEquals("308:账号或密码错误", shown.get(0));
        assertEquals("308:" + text(com.belrebex.base.R.string.LOGIN_PWD_ERROR), shown.get(1));
        assertEquals("308:" + text(com.belrebex.base.R.string.common_error), shown.get(2));
    }

    @Test
    public void aLostNetworkAndOtherFailuresCarryNoServerCode() {
        ErrorCodeUtil.handleLogin(new NetworkConnectionException(), (code, msg) -> shown.add(code + ":" + msg));
        // A plain exception reports -1 with common_error, dropping its own text.
        ErrorCodeUtil.handleLogin(new IllegalStateException("boom"), (code, msg) -> shown.add(code + ":" + msg));
        assertEquals("-1:" + text(com.belrebex.push.R.string.no_network), shown.get(0));
        assertEquals("-1:" + text(com.belrebex.base.R.string.common_error), shown.get(1));
    }

    @Test
    public void theLogoutCodeWithTheServersMessageStillEndsTheSession() {
        // The expected string shows that CODE_LOGOUT is 100, and that the server's text is
        // replaced by RET_DISCONN.
        BaseErrorCodeHandler.handleCommon(new AceException(BaseErrorCodeHandler.CODE_LOGOUT, "登录已失效"), (code, msg) -> shown.add(code + ":" + msg));
        assertEquals("100:" + text(com.belrebex.base.R.string.RET_DISCONN), shown.get(0));
    }
}
