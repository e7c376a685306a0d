package cn.ixvonex.moment.component.network.netservice.model;

/**
 * Column setting returned by the deprecated, uncalled queryColumnList. No member is read.
 */
public class Column {
}
