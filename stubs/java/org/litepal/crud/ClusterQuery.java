// Stand-in for LitePal 1.x (not served): only the members this app calls.
package org.litepal.crud;

import java.util.List;

/** A query built by DataSupport.order(..): order and limit go into the SQL as in LitePal. */
public class ClusterQuery {
    String mOrderBy;
    String mLimit;

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, mOrderBy, mLimit);
    }
}
