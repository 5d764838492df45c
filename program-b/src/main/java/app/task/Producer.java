package app.task;

/**
 * 生产者接口
 * <p>
 * 定义一个简单的获取数据的方法，用于生产数据。
 * 
 * @param <T> 生产的数据类型
 */
public interface Producer<T> {
    /**
     * 获取数据
     * 
     * @return 生产的数据对象
     */
    Object get();
}
