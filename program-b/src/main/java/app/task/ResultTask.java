package app.task;

import app.common.task.ResultListener;
import app.common.task.TaskExecutor;

import java.util.concurrent.Callable;

/**
 * 结果任务类
 * <p>
 * 支持生产数据并接收操作结果，通过回调接口
 * 处理异步任务的完成事件，简化任务执行和结果
 * 处理流程。
 * 
 */
public class ResultTask implements Callable, ResultListener {

    public TaskExecutor executor;

    /**
     * 数据生产者，用于生产数据
     */
    public Producer producer;

    /** 
     *回调对象，用于接收结果
     */
    public ResultCallback callback;

    public ResultTask() {
        TaskExecutor.ExecutorBuilder builder =  null;
        builder = builder.newBuilder();
        builder.setPoolSize(10);
        executor =  builder.build();
    }

    /**
     * 执行任务
     * <p>
     * 使用内部执行器执行异步任务，并通过提供的监听器处理结果。
     * 
     * @param task 要执行的异步任务
     * @param l 结果监听器，用于处理任务完成事件
     */
    public void execute(Callable task, ResultListener l) {
        // The executor reports the task's outcome to l, not to this object, unless this object is
        // passed as l.
        executor.execute(task, l);
    }

    /**
     * 执行数据生产
     * <p>
     * 调用生产者的get方法生产数据。
     * 
     * @return 生产的数据对象
     * @throws Exception 生产过程中可能抛出的异常
     */
    @Override
    public Object call() throws Exception {
        // With no producer the task succeeds with null, which the callback cannot tell apart from
        // a failure.
        if (producer != null) {
            return producer.get();
        }
        return null;
    }


    /**
     * 任务执行失败的回调方法
     * <p>
     * 当异步任务执行失败时，调用回调对象的accept方法，参数为null，
     * 用于通知调用者任务执行失败。
     * 
     * @param throwable 任务失败原因
     */
    @Override
    public void onFailed(Throwable throwable) {
        if (callback != null) {
            // Failure is reported to the callback as null; the throwable itself is not passed on.
            callback.accept(null);
        }
    }

    /**
     * 任务执行成功的回调方法
     * <p>
     * 当异步任务成功执行并产生结果时，调用回调对象的accept方法，
     * 将任务执行结果作为参数传递给回调处理。
     * 
     * @param o 任务执行结果对象
     */
    @Override
    public void onSuccess(Object o) {
        if (callback != null) {
            callback.accept(o);
        }
    }

}
