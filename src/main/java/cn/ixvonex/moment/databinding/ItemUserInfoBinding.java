/*
 * Holds references to the item_user_info layout's views and writes a User's full name and
 * signature into the userName and userSignature text views. There are no included layouts: the
 * constructor maps the tree into 27 slots, where slots 0 to 2 are the root and the two bound text
 * views, and 3 to 26 are views located by id. setUser stores the user and sets dirty bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings clears the bits under the lock and, if either was
 * set, reads the details through a null-checked chain and sets both texts. The activity and
 * fragment bindings above drive it through setUser and executePendingBindings.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.ResizeImageView;

import org.apmem.tools.layouts.FlowLayout;

public class ItemUserInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final ImageView iconRight;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView textItem;
    @NonNull
    public final TextView userAddFocus;
    @NonNull
    public final TextView userAge;
    @NonNull
    public final ResizeImageView userDynamic1;
    @NonNull
    public final ResizeImageView userDynamic2;
    @NonNull
    public final ResizeImageView userDynamic3;
    @NonNull
    public final LinearLayout userDynamicContainer;
    @NonNull
    public final TextView userDynamicDate1;
    @NonNull
    public final TextView userDynamicDate2;
    @NonNull
    public final TextView userDynamicDate3;
    @NonNull
    public final TextView userDynamicTitle1;
    @NonNull
    public final TextView userDynamicTitle2;
    @NonNull
    public final TextView userDynamicTitle3;
    @NonNull
    public final TextView userFansCount;
    @NonNull
    public final LinearLayout userFocusContainer;
    @NonNull
    public final TextView userFocusCount;
    @NonNull
    public final LinearLayout userFollowContainer;
    @NonNull
    public final TextView userInterestEdit;
    @NonNull
    public final FlowLayout userInterestList;
    @NonNull
    public final TextView userName;
    @NonNull
    public final FlowLayout userPositionList;
    @NonNull
    public final ImageView userSex;
    @NonNull
    public final TextView userSignature;
    @NonNull
    public final LinearLayout userSummaryContainer;
    private User mUser;
    
    /**
     * -1 sets every bit; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        // No layouts are included, so mapBindings receives null and fills slots only from the
        // root, tagged views and the id map.
        sIncludes = null;
        // Ids for slots 3 to 26; slots 0 to 2, the root and the two text views, are not in this
        // map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_summary_container, 3);
        sViewsWithIds.put(R.id.avatar, 4);
        sViewsWithIds.put(R.id.user_sex, 5);
        sViewsWithIds.put(R.id.user_age, 6);
        sViewsWithIds.put(R.id.icon_right, 7);
        sViewsWithIds.put(R.id.user_add_focus, 8);
        sViewsWithIds.put(R.id.user_focus_container, 9);
        sViewsWithIds.put(R.id.user_focus_count, 10);
        sViewsWithIds.put(R.id.user_follow_container, 11);
        sViewsWithIds.put(R.id.user_fans_count, 12);
        sViewsWithIds.put(R.id.text_item, 13);
        sViewsWithIds.put(R.id.user_interest_list, 14);
        sViewsWithIds.put(R.id.user_interest_edit, 15);
        sViewsWithIds.put(R.id.user_dynamic_container, 16);
        sViewsWithIds.put(R.id.user_dynamic_1, 17);
        sViewsWithIds.put(R.id.user_dynamic_title_1, 18);
        sViewsWithIds.put(R.id.user_dynamic_date_1, 19);
        sViewsWithIds.put(R.id.user_dynamic_2, 20);
        sViewsWithIds.put(R.id.user_dynamic_title_2, 21);
        sViewsWithIds.put(R.id.user_dynamic_date_2, 22);
        sViewsWithIds.put(R.id.user_dynamic_3, 23);
        sViewsWithIds.put(R.id.user_dynamic_title_3, 24);
        sViewsWithIds.put(R.id.user_dynamic_date_3, 25);
        sViewsWithIds.put(R.id.user_position_list, 26);
    }

    public ItemUserInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 27 is one more than the highest slot index, 26.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[4];
        this.iconRight = (ImageView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root, userName and userSignature had their slot-marking tags cleared here, leaving
        // their tags null after mapping.
        this.mboundView0.setTag(null);
        this.textItem = (TextView) bindings[13];
        this.userAddFocus = (TextView) bindings[8];
        this.userAge = (TextView) bindings[6];
        this.userDynamic1 = (ResizeImageView) bindings[17];
        this.userDynamic2 = (ResizeImageView) bindings[20];
        this.userDynamic3 = (ResizeImageView) bindings[23];
        this.userDynamicContainer = (LinearLayout) bindings[16];
        this.userDynamicDate1 = (TextView) bindings[19];
        this.userDynamicDate2 = (TextView) bindings[22];
        this.userDynamicDate3 = (TextView) bindings[25];
        this.userDynamicTitle1 = (TextView) bindings[18];
        this.userDynamicTitle2 = (TextView) bindings[21];
        this.userDynamicTitle3 = (TextView) bindings[24];
        this.userFansCount = (TextView) bindings[12];
        this.userFocusContainer = (LinearLayout) bindings[9];
        this.userFocusCount = (TextView) bindings[10];
        this.userFollowContainer = (LinearLayout) bindings[11];
        this.userInterestEdit = (TextView) bindings[15];
        this.userInterestList = (FlowLayout) bindings[14];
        this.userName = (TextView) bindings[1];
        this.userName.setTag(null);
        this.userPositionList = (FlowLayout) bindings[26];
        this.userSex = (ImageView) bindings[5];
        this.userSignature = (TextView) bindings[2];
        this.userSignature.setTag(null);
        this.userSummaryContainer = (LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
        }
        // There is no nested binding to cascade to, so only this binding's flags change.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no nested bindings, only this binding's own flags decide.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                // Only id 1 is accepted; an object that is not a User passed under it throws
                // ClassCastException.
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
            // The lock keeps this update from racing with executeBindings, which swaps the flags
            // out under the same lock.
            mDirtyFlags |= 0x1L;
        }
        // Only requests a rebind; the texts change when executeBindings runs, not inside this
        // call.
        super.requestRebind();
    }
    @Nullable
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so no observed field change ever marks this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags while still holding the lock means a setUser arriving mid-pass
            // leaves a fresh 0x1 and triggers another pass.
            mDirtyFlags = 0;
        }
        User user = mUser;
        UserDetails userUserDetails = null;
        java.lang.String userUserDetailsFullname = null;
        java.lang.String userUserDetailsSignature = null;

        // Either bit 0x1 (new user) or 0x2 (invalidate) triggers the read; other bits alone would
        // skip it.
        if ((dirtyFlags & 0x3L) != 0) {

                // Each level is checked for null: a null user, or a user without details, leaves
                // both strings null.
                if (user != null) {
                    // read user.userDetails
                    userUserDetails = user.getUserDetails();
                }

                if (userUserDetails != null) {
                    // read user.userDetails.fullname
                    userUserDetailsFullname = userUserDetails.getFullname();
                    // read user.userDetails.signature
                    userUserDetailsSignature = userUserDetails.getSignature();
                }
        }
        // Example: after invalidateAll with no user set, flags 0x2 & 0x3 = 0x2, both strings stay
        // null, and setText(null) shows empty text in both views.
        if ((dirtyFlags & 0x3L) != 0) {
                this.userName.setText(userUserDetailsFullname);
                this.userSignature.setText(userUserDetailsSignature);
        }
    }

    @NonNull
    public static ItemUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the given parent, which attaches the inflated view to
        // it when attachToRoot is true.
        return (ItemUserInfoBinding)DataBindingUtil.<ItemUserInfoBinding>inflate(inflater, R.layout.item_user_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the result is not attached anywhere; bind then checks the
        // root's tag.
        return bind(inflater.inflate(R.layout.item_user_info, null, false), bindingComponent);
    }
    @NonNull
    public static ItemUserInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of item_user_info carries "layout/item_user_info_0"; any other tag throws a
        // RuntimeException.
        if (!"layout/item_user_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemUserInfoBinding(bindingComponent, view);
    }
}
