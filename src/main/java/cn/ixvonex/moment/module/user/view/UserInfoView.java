/*
 * A composite profile view that inflates one user-info layout into itself and keeps references to
 * its children: avatar, name, sex icon, signature, a focus button, focus and follow counts,
 * interest and position flow lists, and three image-and-title pairs. Every constructor calls init
 * once the superclass is set up, so these references are filled however the view is created.
 */
package cn.ixvonex.moment.module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;

import org.apmem.tools.layouts.FlowLayout;

public class UserInfoView extends LinearLayout implements View.OnClickListener {

    ImageView avatar;
    TextView userName;
    ImageView userSex;
    TextView userSignature;
    TextView userAddFocus;
    ImageView iconRight;

    /**
     * Kept as a plain View because only the container's id lookup is needed, not a specific widget
     * type.
     */
    View focusContainer;
    TextView focusCount;

    View followContainer;
    TextView followCount;

    FlowLayout userInterestList;
    TextView   userInterestEdit;

    ImageView dynamicImg1;
    TextView  dynamicTitle1;

    ImageView dynamicImg2;
    TextView  dynamicTitle2;

    ImageView dynamicImg3;
    TextView  dynamicTitle3;

    FlowLayout positionList;

    public UserInfoView(Context context) {
        super(context);
        init();

    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true the inflated views become children of this layout, so the
        // findViewById calls below can find them; run before inflating, each lookup would return
        // null.
        LayoutInflater.from(getContext()).inflate(R.layout.item_user_info, this, true);

        // Each cast must match the view type the layout declares for that id, or a
        // ClassCastException is thrown here.
        avatar = (ImageView) findViewById(R.id.avatar);
        userName = (TextView) findViewById(R.id.user_name);
        userSex = (ImageView) findViewById(R.id.user_sex);
        userSignature = (TextView) findViewById(R.id.user_signature);
        userAddFocus = (TextView) findViewById(R.id.user_add_focus);
        iconRight = (ImageView) findViewById(R.id.icon_right);

        focusContainer = findViewById(R.id.user_focus_container);
        focusCount = (TextView) findViewById(R.id.user_focus_count);

        followContainer = findViewById(R.id.user_follow_container);
        // This field is bound to the user_fans_count id, not a follow-named id.
        followCount = (TextView) findViewById(R.id.user_fans_count);

        userInterestList = (FlowLayout) findViewById(R.id.user_interest_list);
        userInterestEdit = (TextView) findViewById(R.id.user_interest_edit);

        // Three fixed slots, each pairing an image with the title under the same number.
        dynamicImg1 = (ImageView) findViewById(R.id.user_dynamic_1);
        dynamicTitle1 = (TextView) findViewById(R.id.user_dynamic_title_1);

        dynamicImg2 = (ImageView) findViewById(R.id.user_dynamic_2);
        dynamicTitle2 = (TextView) findViewById(R.id.user_dynamic_title_2);

        dynamicImg3 = (ImageView) findViewById(R.id.user_dynamic_3);
        dynamicTitle3 = (TextView) findViewById(R.id.user_dynamic_title_3);

        positionList = (FlowLayout) findViewById(R.id.user_position_list);
    }

    @Override
    public void onClick(View v) {

    }

}
