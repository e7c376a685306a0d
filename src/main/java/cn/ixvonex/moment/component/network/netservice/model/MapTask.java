package cn.ixvonex.moment.component.network.netservice.model;

/**
 * Task marker returned by the uncalled queryUserTaskMapList. No member is read.
 */
public class MapTask {
}
