/*
 * Converts any Throwable into a numeric code and a message and hands both to a BiConsumer.
 * commonHandler registers a transform on an ErrorHandler that forwards each error to handleCommon.
 * The public Throwable overload sorts errors by type, and sends an AceException into the private
 * switch when it carries no message or has the logout code. Most messages come from string
 * resources reached through the ApplicationContext singleton. The logout code also triggers side
 * effects before its message is reported.
 */
package com.belrebex.base.core;

import android.text.TextUtils;

import com.annimon.stream.function.BiConsumer;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.R;
import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.component.ApplicationContext;
import com.belrebex.router.service.AccountService;

import org.greenrobot.greendao.DaoException;

/**
 * Maps failures to a numeric code and a user-facing message, always passed to a BiConsumer as
 * (code, message).
 */
public class BaseErrorCodeHandler {

    /**
     * The public overload never passes this code's own message through, so its disconnect and
     * re-login steps always run.
     */
    public static final int CODE_LOGOUT = 100;

    /**
     * The transform always returns true after calling the AceException overload, so every error
     * that reaches it gets a code and message.
     */
    public static ErrorHandler commonHandler() {
        ErrorHandler handler = new ErrorHandler();
        handler.addTransform((e, consumer) -> {
            BaseErrorCodeHandler.handleCommon(e, consumer);
            return true;
        });

        return handler;
    }

    /**
     * Each known code maps to a string resource; code 104 uses a fixed text, and any other code
     * falls back to the exception message or server_error when that is empty.
     */
    private static void handleCommon(AceException e, BiConsumer<Integer, String> consumer) {
        // Each case calls the consumer exactly once and then breaks. Without the break, the next
        // case would call the consumer a second time.
        switch (e.getCode()) {
            case CODE_LOGOUT:
                //注销
                ConnectHolder.get().shutdownConnect();
                //跳转主页重新登录
                AccountService accountService = Router.getService(AccountService.class, "app");
                accountService.quickLogin();
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.RET_DISCONN));
                break;
            case -80001:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.net_error));
                break;
            case -80002:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.ISALREADY_ADMIN_ERROR));
                break;
            case -90001:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string
                                .RET_TIMEOUT));
                break;
            case -90002:
                // Reports the same RET_DISCONN text as the logout case, but without the disconnect
                // and re-login steps.
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.RET_DISCONN));
                break;
            case -90003:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.RET_NOINTERFACE));
                break;
            case -90004:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.RET_NOMATHOD));
                break;
            case -90005:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.RET_NORESPONSE));
                break;
            case -90006:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.RET_INVALID));
                break;
            case -90007:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.RET_NOSERVER));
                break;
            case -90008:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.RET_FAILURE));
                break;
            case -90099:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string
                                .RET_UNKNOWN));
                break;
            case -90100:
                consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                        .getString(R
                                .string.RET_UNUSE));
                break;
            case 104:
                // The text is a literal here, not a string resource, so it stays the same in every
                // locale.
                consumer.accept(e.getCode(), "该功能已无法使用，请升级至最新版本");
                break;
            // The server's own message takes priority over the generic server_error text.
            default:
                // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to
                // server_error.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    consumer.accept(e.getCode(), e.getMessage());
                } else {
                    consumer.accept(e.getCode(), ApplicationContext.getInstance().getResources()
                            .getString
                                    (R.string.server_error));
                }
                break;
        }
    }

    /**
     * Any AceException with a non-empty message passes that message on unchanged, so the
     * code-specific strings only apply when it is empty; the logout code always takes its own
     * branch. Every other kind of throwable reports code -1.
     */
    public static void handleCommon(Throwable e, BiConsumer<Integer, String> consumer) {

        // Example: code -90001 with an empty message goes through the switch and yields
        // RET_TIMEOUT. The same code with message "x" yields "x". Code 100 with message "x" still
        // goes through the switch and runs the logout branch.
        if (e instanceof AceException) {
            AceException error = (AceException) e;
            if (!TextUtils.isEmpty(error.getMessage()) && error.getCode() != CODE_LOGOUT) {
                consumer.accept(error.getCode(), error.getMessage());
            } else {
                handleCommon(error, consumer);
            }
        } else if (e instanceof NetworkConnectionException) {
            consumer.accept(-1, ApplicationContext.getInstance().getResources().getString(R.string
                    .net_error));
        } else if (e instanceof DaoException) {
            // A greenDAO failure gets a fixed literal text and code -1, with no resource lookup.
            consumer.accept(-1, "数据库错误");
        } else {
            // Any other throwable, including unchecked runtime errors, ends here with code -1 and
            // the unknown_error text.
            consumer.accept(-1,  ApplicationContext.getInstance().getResources().getString(R
                    .string.unknown_error));
        }
    }
}
