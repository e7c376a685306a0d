package com.quametro.www.router;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * #>Router注解
 *
 * 函数路由参数设计：
 * 1.scheme：方案
 * 2.host：主机
 * 3.path：路径字段，pathLevel：路径层级
 * 4.paramRequire：请求需要的必填参数
 * 5.paramOptional：其它非必填参数
 */
@Target({ElementType.FIELD, ElementType.METHOD}) // 可用在字段和方法上
@Retention(RetentionPolicy.RUNTIME) // 运行时有效
@Documented
public @interface RouterAnnotation {

    //1.限定：必须
    String scheme() default "";

    //2.限定：必须
    String host() default "";

    //3.限定：路径层级
    String path() default "";
    // Values are kept at runtime so they can be read by reflection; the priority default of 10
    // clears the -1 floor BaseRouterTable uses to pick a match.
    int pathLevel() default 1;//默认顶级

    //4.限定：必须
    String[] paramRequire() default {};//必须的参数

    //5.非限定：非必须，但是定义后在对应方法中可能会用到
    String[] paramOptional() default {};//不必须的参数

    //用于在多个路由项都匹配的情况下，选择优先级高的路由项
    //默认优先级为10
    int priority() default 10;

}
