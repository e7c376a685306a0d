package cn.ixvonex.moment.component.network.netservice.model;

/**
 * 登录后配置的所有接口的返回值
 */
public class ReLogin {

}
