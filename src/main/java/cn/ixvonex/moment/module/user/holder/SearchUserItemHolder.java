/*
 * A search-result row that shows one user's avatar, name and a follow-state button. A tap on the
 * row opens that user's profile page. Taps on the follow button are not handled here. They go to
 * whatever listener the owner passes to setUserBtnClickListener, and the button's tag carries the
 * bound item.
 */
package cn.ixvonex.moment.module.user.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.UserItem;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;

import com.bumptech.glide.Glide;

public class SearchUserItemHolder extends RecyclerViewHolder {

    /**
     * Holds the item from the most recent bind; onClick reads it to find the user id.
     */
    UserItem data;
    View container;
    ImageView avatar;
    TextView userName, focusBtn;



    /**
     * Inflating with a null parent means the layout_ attributes on the root of item_user_list are
     * not applied.
     */
    public static SearchUserItemHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_list, null);
        return new SearchUserItemHolder(view);
    }

    public SearchUserItemHolder(View itemView) {
        super(itemView);
        container = $(R.id.user_item);
        avatar = (ImageView) $(R.id.avatar);
        userName = (TextView) $(R.id.user_name);
        focusBtn = (TextView) $(R.id.user_focus_btn);
        // Only the row container is routed to this holder's onClick, so the follow button does
        // nothing until setUserBtnClickListener is called.
        container.setOnClickListener(this);
    }

    public void onBindView(UserItem data) {
        this.data = data;
        // When isFans() is true the button shows the focus icon in focus_green; otherwise it shows
        // the unfocus icon in font_gray.
        focusBtn.setText(data.isFans() ? R.string.icon_focus : R.string.icon_unfocus);
        focusBtn.setTextColor(data.isFans() ? getContext().getResources().getColor(R.color.focus_green) : getContext()
                        .getResources().getColor(R.color.font_gray));
        focusBtn.setVisibility(View.VISIBLE);
        // The tag lets an outside click listener shared across rows tell which user the tapped
        // button belongs to.
        focusBtn.setTag(data);
        Glide.with(getContext()).load(WebConfig.getAvatarUrl(data.getHeadportrait())).crossFade().into(avatar);
        userName.setText(data.getFullname());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_item:
                Router.otherUser(getContext(), data.getUserid());
                break;
        }
    }


    /**
     * This replaces any listener set earlier, and it must be called on each holder that needs
     * follow handling.
     */
    public void setUserBtnClickListener(View.OnClickListener onClickListener) {
        focusBtn.setOnClickListener(onClickListener);
    }
}
