/*
 * RxJava mapping step that takes a message list and asks the presenter to sort it by date and time
 * when the presenter's mode is 3 or 0. In every mode it passes the same list object downstream.
 */
package app.im.message;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * 消息列表处理器
 * 将消息列表交给 presenter 处理后原样返回
 */
public final class MessageListProcessor implements Function {
    public final MessagePresenter presenter;
    
    public MessageListProcessor(MessagePresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public final Object apply(Object o) {
        MessagePresenter presenter = this.presenter;
        ArrayList list = (ArrayList) o;
        if (presenter.getMode() == 3 || presenter.getMode() == 0) {
            presenter.sortByDateTime(list);
        }
        return list;
    }
}
