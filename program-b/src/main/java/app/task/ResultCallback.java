package app.task;

/**
 * 结果回调接口
 * <p>
 * 定义一个接收操作结果的回调方法，用于处理异步
 * 任务完成后的结果回调。
 * 
 * @param <T> 结果类型参数
 */
public interface ResultCallback<T> {

	/**
	 * 接收操作结果的回调方法
	 * 
	 * @param t 操作结果对象
	 */
	void accept(T t);
}
