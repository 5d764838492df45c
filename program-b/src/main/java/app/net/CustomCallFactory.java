/*
 * Download file strategy that overrides createProcessStream to build a MultiPointOutputStream for
 * each task from the task, its breakpoint info and the given DownloadStore.
 */
package app.net;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.file.MultiPointOutputStream;
import com.liulishuo.okdownload.core.file.MultiPointOutputStream;
import com.liulishuo.okdownload.core.file.ProcessFileStrategy;

public class CustomCallFactory extends ProcessFileStrategy {
    @Override
    public MultiPointOutputStream createProcessStream(DownloadTask downloadTask, BreakpointInfo downloadInfo, com.liulishuo.okdownload.core.breakpoint.DownloadStore eventListener) {
        return new MultiPointOutputStream(downloadTask, downloadInfo, eventListener);
    }

}
