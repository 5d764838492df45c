package app.service.api2

/**
 * 业务接入方如果要使用ServiceLocator机制设置Service
 *
 * 需要添加资源文件META-INF/services/<本接口的全路径>，
 * 内容为业务方实现类的全路径
 */
interface Service2
