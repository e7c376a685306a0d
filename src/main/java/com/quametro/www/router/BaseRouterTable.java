/*
 * Holds registered RouterTables and resolves a uri to the highest-priority item that any of them
 * returns. Resolution falls back to fixed RouterFunctionImpl entries when nothing matches or when
 * a table throws.
 */
package com.quametro.www.router;

import android.content.Context;
import android.net.Uri;

import com.quametro.www.router.impl.RouterFunctionImpl;

import java.util.ArrayList;
import java.util.List;

public class BaseRouterTable {

    private List<RouterTable> routerTableList = new ArrayList<>();

    public BaseRouterTable() {
    }

    protected RouterFunction parse(Context context, Uri uri) {
        RouterFunction routerTableItem;
        try {
            routerTableItem = getRouterTableItem(context, uri);
            if (routerTableItem == null) {
                routerTableItem = RouterFunctionImpl.EMPTY_FAILURE_PARSE_NO_ROUTE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            routerTableItem = RouterFunctionImpl.EMPTY_FAILURE_PARSE;
        }
        return routerTableItem;
    }

    public void register(RouterTable routerTable) {
        // Duplicates are allowed; unRegister removes one occurrence per call.
        routerTableList.add(routerTable);
    }

    public void unRegister(RouterTable routerTable) {
        routerTableList.remove(routerTable);
    }

    public boolean isMatch(String url) {
        return isMatch(Uri.parse(url));
    }

    public boolean isMatch(Uri uri) {
        // Ignores priority and returns true as soon as any table matches.
        for (RouterTable routerTable : routerTableList) {
            if (routerTable.isMatch(uri)) {
                return true;
            }
        }
        return false;
    }

    private RouterTableItem getRouterTableItem(Context context, Uri uri) {
        RouterTableItem destTableItem = null;
        int priority = -1;
        for (RouterTable routerTable : routerTableList) {
            RouterTableItem tableItem = routerTable.getTableItem(context, uri);
            // The comparison is strictly greater, so on a tie the earlier registered table wins,
            // and items with priority -1 or lower are never chosen; e.g. priorities 10, 20, 20
            // pick the first 20.
            if (tableItem != null && tableItem.getPriority() > priority) {
                priority = tableItem.getPriority();
                destTableItem = tableItem;
            }
        }
        if (priority == -1) {
            destTableItem = null;
        }
        return destTableItem;
    }

}
