package cn.ixvonex.moment.application;

/**
 * 页面里使用的应用类名：即 MyApplication（instance、VideoPlaying 与各尺寸字段都在那里）。
 */
public class IxvoNexApplication extends MyApplication {
}
