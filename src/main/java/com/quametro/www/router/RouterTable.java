package com.quametro.www.router;

import android.content.Context;
import android.net.Uri;

/**
 * #>路由表
 */
public abstract class RouterTable {

    /**
     * 是否能匹配
     *
     * @param uri Uri
     * @return 是否能匹配
     */
    public abstract boolean isMatch(Uri uri);

    /**
     * 是否能匹配
     *
     * @param url Url
     * @return 是否能匹配
     */
    public boolean isMatch(String url) {
        // Uri.parse does not validate, so a malformed url reaches isMatch(Uri) unchanged.
        return isMatch(Uri.parse(url));
    }

    /**
     * 获取路由项
     *
     * @param context Context
     * @param uri     Uri
     * @return RouterTableItem
     */
    public abstract RouterTableItem getTableItem(Context context, Uri uri);
}
