/*
 * Shows short QMUI tip dialogs and dismisses them on a timer. showToast and showToastAtPosition
 * each build a dialog through ToastBuilder, place it with showAtPosition, and hand it to a
 * scheduleDismiss method. After 2000 ms that method clears the matching static field and dismisses
 * the dialog on a thread of the shared DelayDispatcher pool. Those static fields also act as
 * guards: while shortToast or positionedToast is set, a new request of that kind is ignored rather
 * than queued. dismissAll cancels whichever dialogs are held.
 */
package app.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Toast工具类
 * <p>
 * 用于创建和管理各种类型的Toast弹窗，支持居中显示、
 * 指定位置显示等方式，具有自动消失、避免重复显示
 * 等功能。
 * 
 */
public class ToastUtil {

    /**
     * 延迟调度器
     * <p>
     * 用于使提示框在指定时间后自动消失
     */
    public static class DelayDispatcher {
        /**
         * A scheduled pool of ten threads owned by each dispatcher; the timers that dismiss
         * dialogs run on it.
         */
        public ScheduledExecutorService executor;

        // 类加载时创建一个实例
        static {
            // This instance is discarded; the scheduler actually used is the single shared
            // instance held by ToastUtil.
            new DelayDispatcher();
        }

        public DelayDispatcher() {
            executor = Executors.newScheduledThreadPool(10, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("Delay-Task-Dispatcher");
                    thread.setPriority(Thread.MAX_PRIORITY);
                    return thread;
                }
            });
        }

        /**
         * 获取调度器线程池
         * 
         * @param dispatcher 延迟调度器实例
         * @return 调度器线程池
         */
        public static ScheduledExecutorService getExecutor (DelayDispatcher dispatcher) {
            return  dispatcher.executor;
        }

        /**
         * A delay of exactly 0 hands the runnable to executorService at once. Any other value,
         * including a negative one, goes through schedule first, which treats a negative delay as
         * zero. Either way the runnable ends up on executorService, not on the scheduling thread.
         */
        public void postDelayed(long delayMills, ExecutorService executorService, Runnable runnable) {
            if (delayMills == 0) {
                executorService.execute(runnable);
            } else {
                executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        executorService.execute(runnable);
                    }
                }, delayMills, TimeUnit.MILLISECONDS);
            }
        }

    }
    /**
     * Fallback coordinates {0, 0}, used by showToast and for any position array whose length is
     * not 2.
     */
    public final static int[] defaultPosition = new int[]{0,0};

    private static final DelayDispatcher sharedDispatcher = new DelayDispatcher();

    public static QMUITipDialog alertDialog;
    public static QMUITipDialog statusDialog;
    public static QMUITipDialog warningDialog;
    public static QMUITipDialog messageDialog;
    public static QMUITipDialog shortToast;
    public static QMUITipDialog positionedToast;

    /**
     * cancel leaves the static fields set, so shortToast and positionedToast still block new
     * toasts until their pending scheduled dismissal clears them.
     */
    public static void dismissAll(){
        if (alertDialog != null) alertDialog.cancel();
        if (warningDialog != null) warningDialog.cancel();
        if (shortToast != null) shortToast.cancel();
        if (positionedToast != null) positionedToast.cancel();
        if (statusDialog != null) statusDialog.cancel();
        if (messageDialog != null) messageDialog.cancel();
    }
    /**
     * 设置提示框参数并显示
     * <p>
     * 根据提供的位置信息设置Toast的显示位置并显示
     * 
     * @param toast 要显示的Toast对象
     * @param position 显示位置坐标，包含x和y坐标值
     */
    public static void showAtPosition(QMUITipDialog toast, int[] position) {

        Window window = toast.getWindow();
        // The window type here and the flags below are fixed constants applied before show. lp.x
        // and lp.y take position[0] and position[1].
        Objects.requireNonNull(toast.getWindow()).setType(8);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = position[0];
        lp.y = position[1];
        lp.flags = 40;
        window.setAttributes(lp);

        toast.show();
    }

    /**
     * 在中心位置延迟消失Toast
     * <p>
     * 使用共享的延迟调度器，在指定延迟后自动关闭该Toast，
     * 并清理引用以便下次显示
     * 
     * @param centerToast 要延迟消失的居中Toast对象
     * @param delay 延迟时间（毫秒）
     */
    public static void scheduleDismissCenter(QMUITipDialog centerToast, int delay) {

        DelayDispatcher scheduler = sharedDispatcher;
        // After delay ms a pool thread nulls shortToast and then dismisses the dialog, which lets
        // the next showToast create a new one.
        scheduler.postDelayed(delay, DelayDispatcher.getExecutor(scheduler) , new Runnable() {
            @Override
            public void run() {
                if (centerToast != null) {
                    shortToast = null;
                    centerToast.dismiss();
                }
            }

            
        });
    }
    /**
     * 在指定位置延迟消失Toast
     * <p>
     * 使用共享的延迟调度器，在指定延迟后自动关闭该Toast，
     * 并清理引用以便下次显示
     * 
     * @param bottomToast 要延迟消失的Toast对象
     * @param delay 延迟时间（毫秒）
     */
    public static void scheduleDismissBottom(QMUITipDialog bottomToast, int delay) {

        DelayDispatcher scheduler = sharedDispatcher;
        scheduler.postDelayed(delay, DelayDispatcher.getExecutor(scheduler) , new Runnable() {
            @Override
            public void run() {
                if (bottomToast != null) {
                    // Works like the centre version but clears positionedToast, the guard that
                    // showToastAtPosition checks.
                    positionedToast = null;
                    bottomToast.dismiss();
                }
            }

        });
    }


    /**
     * 显示居中Toast
     * <p>
     * 创建并显示一个居中的Toast弹窗，显示指定消息内容，
     * 2秒后自动消失，避免重复显示
     * 
     * @param context 上下文
     * @param message 要显示的消息内容
     */
    public static void showToast(Context context, String message) {

        // An empty or null message and a null context both return before any builder is made.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (context == null) {
            return;
        }
        ToastBuilder builder = new ToastBuilder(context);

        // While an earlier short toast is still held, this call shows nothing. For example, two
        // calls 500 ms apart show only the first message, and a call after 2000 ms shows again.
        if(shortToast == null) {
            builder.setIconType(3);
            builder.setTipWord(message);
            shortToast = builder.create();
            shortToast.setCanceledOnTouchOutside(true);
            showAtPosition(shortToast, defaultPosition);
            scheduleDismissCenter(shortToast, 2000);
        }


    }

    /**
     * 显示位置指定的Toast
     * <p>
     * 创建并显示一个在指定位置的Toast弹窗，显示指定消息内容，
     * 2秒后自动消失，避免重复显示
     * 
     * @param context 上下文
     * @param message 要显示的消息内容
     * @param cancelable 是否可以点击外部取消
     * @param position 显示位置坐标，包含x和y坐标值
     */
    public static void showToastAtPosition(Context context, String message, Boolean cancelable, int[] position) {

        if (TextUtils.isEmpty(message)) {
            return;
        }



        if (context == null) {
            return;
        }
        ToastBuilder builder = new ToastBuilder(context);

        if(positionedToast == null) {
            builder.setIconType(4);
            builder.setTipWord(message);
            positionedToast = builder.create();
            positionedToast.setCanceledOnTouchOutside(cancelable);
            int[] loc = position;

            // For example, {120, 300} is used as given, while {120} or {1, 2, 3} falls back to {0,
            // 0}.
            if (position.length != 2) {
                loc = defaultPosition;
            }
            showAtPosition(positionedToast , loc);
            scheduleDismissBottom(positionedToast, 2000);
        }
    }

    
    /**
     * 自定义的Toast构建器
     * <p>
     * 继承自d_2.a类，设置方法返回自身，支持链式调用
     */
    public static class ToastBuilder extends QMUITipDialog.Builder {

        public ToastBuilder(Context context) {
            super(context);
        }

        /**
         * Both overrides call the parent setter and return this builder, so calls can be chained
         * as on the base builder.
         */
        @Override
        public QMUITipDialog.Builder setIconType(int type) {
            super.setIconType(type);
            return this;
        }

        @Override
        public QMUITipDialog.Builder setTipWord(CharSequence message) {
            super.setTipWord(message);
            return this;
        }
    }

}
