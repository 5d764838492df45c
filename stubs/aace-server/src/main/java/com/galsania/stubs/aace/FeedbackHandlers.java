// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Pack.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * User feedback (LzFeedback): getProblemTypes() -> (list<ProblemTypeVO {name}>, msg) gives the
 * types a user picks from; addFeedback(type, content, contact, list<string> pictures) -> (msg) takes a
 * logged-in user's feedback when its type is one of them and it says something (it goes no further here).
 */
final class FeedbackHandlers {
    /** The feedback has no known type or no content. */
    static final int INVALID_FEEDBACK = 360;
    static final List<String> TYPES = Arrays.asList("功能异常", "使用体验", "产品建议", "其他问题");

    private FeedbackHandlers() {
    }

    static void register(AaceServer server) {
        server.handle("LzFeedback", "getProblemTypes", (c, a) -> {
            List<Struct> types = new ArrayList<>();
            for (String type : TYPES) {
                types.add(new Struct().str(type));
            }
            return Pack.reply(0, new Struct().list(Type.T, types).str(""));
        });
        server.handle("LzFeedback", "addFeedback", (c, a) -> {
            if (c.uid == null) {
                return LoginService.msg(Errors.USERID_EMPTY, "请先登录");
            }
            if (!TYPES.contains(a.str(0)) || a.str(1).trim().isEmpty()) {
                return LoginService.msg(INVALID_FEEDBACK, "请选择问题类型并填写反馈内容");
            }
            return LoginService.msg(0, "感谢您的反馈");
        });
    }
}
