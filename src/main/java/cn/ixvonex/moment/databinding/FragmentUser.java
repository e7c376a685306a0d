/*
 * Holds references to the fragment_user layout's views and forwards a User to the nested
 * item_user_info binding, which displays it. The constructor maps the tree into 13 slots and calls
 * invalidateAll, which marks both this and the nested binding dirty. setUser stores the user and
 * sets bit 0x1. executeBindings takes and clears the bits under the lock, hands the user to
 * userInfo when bit 0x1 or 0x2 was set, and then runs userInfo's pending bindings. The static
 * inflate and bind overloads all reach the constructor; bind first checks the root's layout tag.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.model.User;

public class FragmentUser extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final ImageButton searchUser;
    @NonNull
    public final RelativeLayout userComment;
    @NonNull
    public final TextView userCommentDot;
    @NonNull
    public final RelativeLayout userFootprint;
    @NonNull
    public final TextView userFootprintHint;
    @NonNull
    public final ToggleButton userFootprintToggle;
    @NonNull
    public final ItemUserInfoBinding userInfo;
    @NonNull
    public final RelativeLayout userIntegral;
    @NonNull
    public final TextView userIntegralCount;
    @NonNull
    public final RelativeLayout userNotification;
    @NonNull
    public final TextView userNotificationDot;
    private User mUser;
    
    /**
     * Starts with all bits set (-1); the constructor's invalidateAll narrows it to 0x2 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 1 is the LinearLayout that contains the item_user_info include, whose binding
        // object lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[] {"item_user_info"}, new int[] {2}, new int[] {R.layout.item_user_info});
        // Views found by id fill slots 3 to 12; each slot index here must match a cast in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_user, 3);
        sViewsWithIds.put(R.id.user_notification, 4);
        sViewsWithIds.put(R.id.user_notification_dot, 5);
        sViewsWithIds.put(R.id.user_comment, 6);
        sViewsWithIds.put(R.id.user_comment_dot, 7);
        sViewsWithIds.put(R.id.user_footprint, 8);
        sViewsWithIds.put(R.id.user_footprint_hint, 9);
        sViewsWithIds.put(R.id.user_footprint_toggle, 10);
        sViewsWithIds.put(R.id.user_integral, 11);
        sViewsWithIds.put(R.id.user_integral_count, 12);
    }

    public FragmentUser(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 13 is the slot count also given to sIncludes; adding a mapped view means raising
        // both together.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.searchUser = (ImageButton) bindings[3];
        this.userComment = (RelativeLayout) bindings[6];
        this.userCommentDot = (TextView) bindings[7];
        this.userFootprint = (RelativeLayout) bindings[8];
        this.userFootprintHint = (TextView) bindings[9];
        this.userFootprintToggle = (ToggleButton) bindings[10];
        this.userInfo = (ItemUserInfoBinding) bindings[2];
        this.userIntegral = (RelativeLayout) bindings[11];
        this.userIntegralCount = (TextView) bindings[12];
        this.userNotification = (RelativeLayout) bindings[4];
        this.userNotificationDot = (TextView) bindings[5];
        setRootTag(root);
        // After this call a rebind is scheduled, and the first pass forwards a null user because
        // setUser has not run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
        }
        // Marks the nested binding dirty as well, so its own executeBindings rebinds its views.
        userInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, counts as pending.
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
            // Variable id 1 maps to setUser; a non-User object passed under that id fails the cast
            // with ClassCastException.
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
            // The bit is set under the lock because executeBindings reads and clears the flags
            // under the same lock.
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
            // Example: flags of 0x1 after setUser are copied out and reset to 0 here; 0x1 & 0x3 =
            // 0x1, so userInfo.setUser runs.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        User user = mUser;

        if ((dirtyFlags & 0x3L) != 0) {
                userInfo.setUser(user);
        }
        // Called even when no bit was set, so pending changes inside userInfo still bind during
        // this pass.
        userInfo.executePendingBindings();
    }

    @NonNull
    public static FragmentUser inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUser inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUser)DataBindingUtil.<FragmentUser>inflate(inflater, R.layout.fragment_user, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentUser inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUser inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent; bind then verifies the "layout/fragment_user_0" tag.
        return bind(inflater.inflate(R.layout.fragment_user, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentUser bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUser bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException.
        if (!"layout/fragment_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUser(bindingComponent, view);
    }
}
