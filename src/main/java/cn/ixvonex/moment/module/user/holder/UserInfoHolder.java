/*
 * Binds a user's profile into the item_user_info layout and handles taps on it. A caller builds
 * the holder around a new or existing binding, then fills it through update and the three list
 * methods. update stores the User that every click branch reads, so it must run before any
 * registered view can be tapped. All taps arrive at the single onClick, which switches on view id
 * to do one of three things: open another screen, cache the interest list for the editor, or send
 * a follow or unfollow request. Those requests flip the user's fan flag and refresh the button
 * label when they succeed.
 */
package cn.ixvonex.moment.module.user.holder;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.netservice.model.UserExtend;
import cn.ixvonex.moment.component.network.netservice.model.UserInterest;
import cn.ixvonex.moment.component.network.netservice.model.UserLocation;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.databinding.ItemUserInfoBinding;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;

import java.util.List;

public class UserInfoHolder implements View.OnClickListener {
    ItemUserInfoBinding binding;

    ImageView avatar;
    /**
     * Three fixed slots for dynamic thumbnails and their place titles, filled in init from the
     * binding's numbered views; updateUserDynamicList indexes them 0 to 2.
     */
    ImageView[] dynamicItem = new ImageView[3];
    TextView[] dynamicTitle = new TextView[3];
    User user;
    /**
     * Kept from the last updateInterestList call and handed to the interest editor through the
     * router cache; stays null if that method was never called.
     */
    List<UserInterest> interestList;
    List<UserLocation> locationList;
    public String token = "YOUR_RONG_TOKEN";
    public boolean tokenState;

    public UserInfoHolder(Context context) {
        // Inflated with no parent and attachToRoot false, so the caller must add getRoot() to a
        // container itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_user_info, null, false);
        init();
    }

    public UserInfoHolder(ItemUserInfoBinding binding) {
        this.binding = binding;
        init();
    }

    /**
     * Registers only the listeners that do not depend on which user is shown; update registers the
     * rest.
     */
    private void init() {
        dynamicItem[0] = binding.userDynamic1;
        dynamicItem[1] = binding.userDynamic2;
        dynamicItem[2] = binding.userDynamic3;
        dynamicTitle[0] = binding.userDynamicTitle1;
        dynamicTitle[1] = binding.userDynamicTitle2;
        dynamicTitle[2] = binding.userDynamicTitle3;

        binding.userInterestEdit.setOnClickListener(this);
        binding.userFocusContainer.setOnClickListener(this);
        binding.userFollowContainer.setOnClickListener(this);
    }

    public View getRoot() {
        return binding.getRoot();
    }

    /**
     * Inflation, image loads and navigation all use the root view's context, so the holder keeps
     * no Context field of its own.
     */
    private Context getContext() {
        return binding.getRoot().getContext();
    }

    public void update(User user) {
        this.user = user;
        UserDetails details = user.getUserDetails();
        UserExtend extend = user.getUserExtend();

        binding.setUser(user);

        // Looked up by id on every update call instead of being read from a binding field.
        avatar = (ImageView) binding.getRoot().findViewById(R.id.avatar);

        Glide.with(getContext()).load(WebConfig.getAvatarUrl(details.getHeadportrait())).crossFade().into(avatar);

        binding.userSex.setImageResource(user.getUserDetails().isMale() ? R.drawable.icon_male2 : R.drawable.icon_female2);
        // Appending an empty string passes a String, so setText shows the number instead of
        // treating the int as a resource id.
        binding.userAge.setText(DateUtils.getAge(user.getUserDetails().getBirthday()) + "");
        binding.userFocusCount.setText(extend.getFollownumber() + "");
        binding.userFansCount.setText(extend.getFansnumber() + "");

        // True only when the shown user is the signed-in user; that case hides the follow button
        // and shows the arrow and interest editor, and other users get the reverse.
        boolean isMe = UserSession.getUserId().equals(user.getId());

        binding.userAddFocus.setVisibility(isMe ? View.GONE : View.VISIBLE);
        binding.userAddFocus.setOnClickListener(this);
        binding.iconRight.setVisibility(isMe ? View.VISIBLE : View.GONE);
        updateFocus();

        binding.userSummaryContainer.setOnClickListener(this);
        binding.userDynamicContainer.setOnClickListener(this);

        binding.textItem.setText(isMe ? "我的兴趣" : "TA的兴趣");
        binding.userInterestEdit.setVisibility(isMe ? View.VISIBLE : View.GONE);
    }

    /**
     * The label tracks the isfans flag, which the follow and unfollow callbacks change, so user
     * must already be set when this runs.
     */
    private void updateFocus() {
        binding.userAddFocus.setText(user.isfans() ? "已关注" : "+关注");
    }

    public void updateLocationList(List<UserLocation> userLocationList) {
        locationList = userLocationList;
        // Old rows are removed first so that repeated calls replace the list instead of appending
        // to it.
        binding.userPositionList.removeAllViews();
        for (UserLocation userLocation : userLocationList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_user_location, null);
            TextView location = (TextView) view.findViewById(R.id.user_location);
            location.setText(userLocation.getPoiname());
            // The UserLocation rides on the view tag so onClick can read its poiuid and name back
            // from the tapped view.
            location.setTag(userLocation);
            location.setOnClickListener(this);
            binding.userPositionList.addView(view);
        }
        // An empty list hides the whole location section.
        binding.userPositionList.setVisibility(userLocationList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public void updateInterestList(List<UserInterest> userInterestList) {
        interestList = userInterestList;
        binding.userInterestList.removeAllViews();
        for (UserInterest userLocation : userInterestList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_text_item, null);
            TextView interest = (TextView) view.findViewById(R.id.text_item);
            interest.setText(userLocation.getInterestname());
            binding.userInterestList.addView(view);
        }
    }

    public void updateUserDynamicList(List<DynamicPicture> userDynamicList) {
        int index = 0;
        for (DynamicPicture dynamicPicture : userDynamicList) {
            // Only the first three entries are shown. With five entries, slots 0, 1 and 2 are
            // filled and the loop stops once index reaches 3.
            if (index > 2) {
                break;
            }
            // Each thumbnail comes from the first element of the entry's picture list, so every
            // entry needs at least one picture.
            Glide.with(getContext()).load(WebConfig.getDynamicThumbnailUrl(((PictureInfo) dynamicPicture.getPicList().get(0)).getUrl())).crossFade().into(dynamicItem[index]);
            dynamicTitle[index].setText(dynamicPicture.getPoiname());
            index++;
        }
        // index ends equal to the number of slots filled, so an empty list leaves it at 0 and
        // hides the section.
        binding.userDynamicContainer.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_summary_container:
                // The details editor opens only for the signed-in user's own profile; a tap on
                // someone else's summary does nothing.
                if (user.getId().equals(UserSession.getUserId())) {
                    Router.pageLocal(getContext(), "cn.ixvonex.moment.module.user.UserDetailActivity");
                }
                break;
            case R.id.user_add_focus:
                // The follow or unfollow request runs only once loginRequired reports a successful
                // login.
                UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {

                    @Override
                    public void loginSuccess() {
                        // The current flag picks follow or unfollow. The flag and label change
                        // only inside onSuccess, so the label keeps its old text until the server
                        // call succeeds.
                        if (!user.isfans()) {
                            API.get(getContext()).attentionUser(user.getId(), UserSession.getUserId(), UserSession.getUserFullName()).subscribe(new SuccessCallback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    user.setIsfans(true);
                                    updateFocus();
                                }
                            });
                        } else {
                            API.get(getContext()).cancelAttentionUser(user.getId(), UserSession.getUserId()).subscribe(new SuccessCallback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    user.setIsfans(false);
                                    updateFocus();
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.user_focus_container:
                // Own profile opens the signed-in user's list; any other profile passes that
                // user's id to the matching screen.
                if (UserSession.isMe(user)) {
                    Router.myFocus(getContext());
                } else {
                    Router.otherFocus(getContext(), user.getId());
                }
                break;
            case R.id.user_follow_container:
                if (UserSession.isMe(user)) {
                    Router.myFans(getContext());
                } else {
                    Router.otherFans(getContext(), user.getId());
                }
                break;
            case R.id.user_interest_edit:
                // The list is put in the router cache under this key before navigating, so the
                // interest screen can read it there.
                Router.setCache("key_user_interest_list", interestList);
                Router.interestList(getContext());
                break;
            case R.id.user_dynamic_container:
                Router.userDynamicList(getContext(), user.getId(), "");
                break;
            case R.id.user_location:
                // The tag was set in updateLocationList, so only location rows built there reach
                // this branch.
                UserLocation userLocation = (UserLocation) v.getTag();
                // 地点页的缓存读作 UserInterest，这里按 poiuid/name 附加参数打开
                getContext().startActivity(new Intent().setClassName(getContext(), "cn.ixvonex.moment.module.user.AddressDynamicListActivity")
                        .putExtra("poiuid", userLocation.getPoiuid()).putExtra("name", userLocation.getPoiname()));
                break;
        }
    }
}
