package app.route.func;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.pagerouter.annotation.Func;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.template.IFunc;

import app.display.locale.PageNavigator;
import app.scan.ScanHelper;
import kotlin.Unit;

/**
 * 扫一扫：打开扫码页，扫码结果交给 PageNavigator 处理
 */
@Func(path = "/func/scan")
public class ScanFunc implements IFunc {
    @Override
    public void invoke(Object source, AbsMate meta, Bundle param) {
        // A source that is no lifecycle owner (e.g. a view) hands the result over on the process's
        // lifecycle.
        final LifecycleOwner owner = source instanceof LifecycleOwner ? (LifecycleOwner) source : ProcessLifecycleOwner.get();
        ScanHelper.INSTANCE.startScan(true, null, result -> {
            PageNavigator.INSTANCE.handleScanResult(owner, result);
            return Unit.INSTANCE;
        });
    }
}
