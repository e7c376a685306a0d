/*
 * Route entry that pairs a priority with a RouterAction and runs the action as its RouterFunction;
 * BaseRouterTable picks the item with the highest priority.
 */
package com.quametro.www.router;

import android.content.Context;
import android.net.Uri;

/*
    返回带Action的路由项，而不自己实现具体函数
 */
public class RouterTableItem implements RouterFunction {

    private RouterAction action;
    private int priority;//优先级

    public RouterTableItem(int priority, RouterAction action) {
        this.priority = priority;
        this.action = action;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public RouterAction getAction() {
        return action;
    }

    public void setAction(RouterAction action) {
        this.action = action;
    }

    @Override
    public RouterResponse request(Context context, Uri uri) {
        try {
            action.call(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
            return RouterResponse.FAILURE_EXEC_ACTION;
        }
        return RouterResponse.SUCCESS;
    }
}
