package app.init;

import com.quaralia.app.v820.init.InitPresenterV8;

import e.a.a0.b;

public final class InitResultMapper implements b {
    public static final InitResultMapper INSTANCE = new InitResultMapper();

    private InitResultMapper() {}

    @Override
    public final Object a(Object obj, Object obj2) throws Exception {
        // Hands the integer and flag to the presenter and returns the integer unchanged as the
        // combined result.
        Integer num = (Integer) obj;
        InitPresenterV8.selectInteger(num, (Boolean) obj2);
        return num;
    }
}
