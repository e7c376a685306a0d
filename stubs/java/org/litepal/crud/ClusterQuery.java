/*
 * Stand-in for LitePal 1.x's ClusterQuery (see org.litepal.LitePal): the conditions of a where
 * call, the first one the SQL condition and the others its ? values.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions);
    }
}
