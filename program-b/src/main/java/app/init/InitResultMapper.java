/*
 * Stateless shared two-argument RxJava combiner that casts its inputs to an Integer and a Boolean,
 * passes both to InitPresenterV8.selectInteger, and emits the Integer unchanged.
 */
package app.init;

import com.quaralia.app.v820.init.InitPresenterV8;

import io.reactivex.functions.BiFunction;

public final class InitResultMapper implements BiFunction {
    public static final InitResultMapper INSTANCE = new InitResultMapper();

    private InitResultMapper() {}

    @Override
    public final Object apply(Object obj, Object obj2) throws Exception {
        Integer num = (Integer) obj;
        InitPresenterV8.selectInteger(num, (Boolean) obj2);
        return num;
    }
}
