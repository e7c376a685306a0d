/*
 * Adapts list-shaped results; create wraps a given list, and getList returns that same reference,
 * not a copy.
 */
package com.quametro.www.ptr.list;

import java.util.List;

public abstract class BaseListResult<Data> {

    public static <T> BaseListResult<T> create(final List<T> list) {
        return new BaseListResult<T>() {
            @Override
            public List<T> getList() {
                return list;
            }
        };
    }

    public abstract List<Data> getList();
}
