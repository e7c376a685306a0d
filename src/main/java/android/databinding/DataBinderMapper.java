/*
 * Maps data-binding layout ids and root-view tags to the binding classes for three layouts.
 * getLayoutId turns a root view's tag into a layout id, and getDataBinder then builds the binding
 * for that id. Unknown input gives 0 or null rather than an exception.
 */
package android.databinding;

import android.view.View;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.databinding.ActivityOtherUserBinding;
import cn.ixvonex.moment.databinding.FragmentUser;
import cn.ixvonex.moment.databinding.ItemUserInfoBinding;

/**
 * 数据绑定编译器本应生成的映射（运行库 1.3.1 的 DataBindingUtil 会实例化它）：每个绑定布局一个分支。
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    /**
     * Binds a single root view by layout id. Any id not listed here returns null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.item_user_info:
                return ItemUserInfoBinding.bind(view, component);
            case R.layout.activity_other_user:
                return ActivityOtherUserBinding.bind(view, component);
            case R.layout.fragment_user:
                return FragmentUser.bind(view, component);
            default:
                return null;
        }
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * A null or unlisted tag returns 0, which matches no case in getDataBinder.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            // Tags have the form layout/<name>_0, so layout/fragment_user_0 returns
            // R.layout.fragment_user.
            case "layout/item_user_info_0":
                return R.layout.item_user_info;
            case "layout/activity_other_user_0":
                return R.layout.activity_other_user;
            case "layout/fragment_user_0":
                return R.layout.fragment_user;
            default:
                return 0;
        }
    }

    String convertBrIdToString(int id) {
        // Id 1 maps to "user", id 0 to "_all", and any other id to null.
        return id == 1 ? "user" : id == 0 ? "_all" : null;
    }
}
