/*
 * Holds the activity_other_user layout's views and passes a User into the included item_user_info
 * binding, which shows it. The constructor maps the view tree into six slots, then invalidateAll
 * marks everything dirty and schedules a rebind. setUser stores the user and sets a dirty bit.
 * executeBindings later reads and clears the bits under the lock, forwards the user to userInfo
 * and makes userInfo bind at once. Every static inflate and bind overload ends in the constructor,
 * after bind checks the root view's layout tag.
 */
package cn.ixvonex.moment.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.model.User;

public class ActivityOtherUserBinding extends ViewDataBinding {
    /**
     * Tells mapBindings that slot 1 holds an include of item_user_info, whose binding object goes
     * into slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final RelativeLayout userFootprint;
    @NonNull
    public final TextView userFootprintHint;
    @NonNull
    public final ItemUserInfoBinding userInfo;
    @NonNull
    public final TextView userMessage;
    private User mUser;
    
    /**
     * Bit 0x1 means the user changed and bit 0x2 means a full invalidate; starting at -1 sets
     * every bit, so hasPendingBindings reports true even before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[] {"item_user_info"}, new int[] {2}, new int[] {R.layout.item_user_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_footprint, 3);
        sViewsWithIds.put(R.id.user_footprint_hint, 4);
        sViewsWithIds.put(R.id.user_message, 5);
    }

    public ActivityOtherUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six matches the slot count given to sIncludes: slots 0 and 1 are the two LinearLayouts,
        // 2 the included binding, and 3 to 5 the id-mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.userFootprint = (RelativeLayout) bindings[3];
        this.userFootprintHint = (TextView) bindings[4];
        this.userInfo = (ItemUserInfoBinding) bindings[2];
        this.userMessage = (TextView) bindings[5];
        setRootTag(root);
        // Sets the flags to 0x2 and requests a rebind, so the first pass runs with mUser still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
        }
        userInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (userInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Id 1 is the only variable accepted; any other id returns false and changes nothing.
            case 1 :
                setUser((User) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Nullable
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setUser that lands during
            // this pass sets a fresh bit and is bound on the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        User user = mUser;

        // Either a new user (0x1) or a full invalidate (0x2) forwards mUser, which may be null.
        if ((dirtyFlags & 0x3L) != 0) {
                userInfo.setUser(user);
        }
        // Runs the included binding's pass now, so its views show the user by the end of this
        // call.
        userInfo.executePendingBindings();
    }

    @NonNull
    public static ActivityOtherUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOtherUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityOtherUserBinding)DataBindingUtil.<ActivityOtherUserBinding>inflate(inflater, R.layout.activity_other_user, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityOtherUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOtherUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_other_user, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityOtherUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOtherUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or with no tag, fails here with a
        // RuntimeException naming the tag it carried.
        if (!"layout/activity_other_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOtherUserBinding(bindingComponent, view);
    }
}
