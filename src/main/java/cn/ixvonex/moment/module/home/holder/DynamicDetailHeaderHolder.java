/*
 * Binds one dynamic picture to the header row of a detail list and handles every tap on it: the
 * poster's profile, follow state, cover image, weather, place, date, praise state with the list of
 * praising users, and the picture's tags. onBindView stores the DynamicPicture in data and fills
 * the views, and the update methods and onClick handlers read that field, so onBindView must run
 * before any of them. Each action sends a request through API and changes the local flags on data
 * only inside the success callback. A successful action then calls the matching update method to
 * redraw, and the praise and tag updates also reload their lists from the server. All click
 * listeners point back to this holder, and onClick chooses the action by the tapped view's id.
 */
package cn.ixvonex.moment.module.home.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.DynamicTag;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.fragment.DynamicDetailAddTagDialogFragment;

import com.bumptech.glide.Glide;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Header holder for one dynamic picture; the same instance is the click listener for its own views
 * and for every chip it adds to the praise and tag lists.
 */
public class DynamicDetailHeaderHolder extends RecyclerViewHolder {
    ImageView avatar;
    TextView userName, userSignature;
    ImageButton focus;
    ImageView cover;
    TextView weather;

    ImageView zan;
    View delete;
    TextView zanCount;
    View locationContainer;
    ImageView iconMap;
    TextView location;
    ImageButton locationFocus;
    TextView date;
    FlowLayout zanList;
    FlowLayout tagList;

    /**
     * Set by onBindView and changed in place by the success callbacks, for example by setIsfans or
     * setPraisenumber, so the icons can be redrawn without binding again.
     */
    DynamicPicture data;
    /**
     * Created on the first addTag call and reused for every later one.
     */
    DynamicDetailAddTagDialogFragment addTagDialogFragment;
    /**
     * Id passed in at construction; the tag requests and the tag-list route use it, while the
     * praise, delete and praise-user requests use data.getId().
     */
    String dynamicId;

    /**
     * Inflates the header layout with a null parent and wraps it, passing dynamicId through to the
     * constructor.
     */
    public static DynamicDetailHeaderHolder create(Context context, String dynamicId) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_detail_header, null);
        return new DynamicDetailHeaderHolder(view, dynamicId);
    }

    public DynamicDetailHeaderHolder(View itemView, String dynamicId) {
        super(itemView);
        this.dynamicId = dynamicId;
        avatar = $(R.id.avatar);
        userName = $(R.id.user_name);
        userSignature = $(R.id.user_signature);
        focus = $(R.id.focus);
        cover = $(R.id.cover);
        weather = $(R.id.weather);
        zan = $(R.id.zan);
        delete = $(R.id.delete);
        zanCount = $(R.id.zan_count);
        locationContainer = $(R.id.item_dynamic_loc);
        iconMap = $(R.id.icon_map);
        location = $(R.id.location);
        locationFocus = $(R.id.location_focus);
        date = $(R.id.date);
        zanList = $(R.id.zan_list);
        tagList = $(R.id.tag_list);
    }

    /**
     * Fills every header view from data and registers this holder as their click listener, then
     * calls the follow, location and praise updates and starts the praise-user and tag requests.
     */
    public void onBindView(final DynamicPicture data) {
        this.data = data;
        /*头像*/
        String avatarUrl = WebConfig.getAvatarUrl(data.getUserDetails().getHeadportrait());
        Glide.with(getContext()).load(avatarUrl).crossFade().into(avatar);
        locationContainer.setOnClickListener(this);
        avatar.setOnClickListener(this);
        UserDetails userDetails = data.getUserDetails();
        userName.setText(userDetails.getFullname());
        userName.setOnClickListener(this);
        userSignature.setText(userDetails.getSignature());
        userSignature.setOnClickListener(this);
        focus.setOnClickListener(this);
        updateFocus();
        // The delete control shows only when the picture's owner id equals the logged-in user's
        // id; equals is called on data.getUserid(), so that value must not be null.
        delete.setVisibility(data.getUserid().equals(UserSession.getUserId()) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);

        /*图片*/
        String coverUrl = WebConfig.getDynamicCoverUrl(data.getPicList().get(0).getUrl());
        Glide.with(getContext()).load(coverUrl).crossFade().into(cover);
        cover.setOnClickListener(this);

        /*天气*/
        weather.setText(data.getWeather() + "/" + data.getTemperature() + "℃");

        /*地理位置*/
        location.setText(data.getCity() + data.getPoiname());

        /*日期*/
        date.setText(DateUtils.getFullFormat(Long.parseLong(data.getUploadtime()) * 1000));

        locationFocus.setOnClickListener(this);
        updateLocationFocus();
        updateZan();
        zan.setOnClickListener(this);
        updateTag();
    }

    /**
     * Inside the anonymous callbacks "this" is the callback object, so they call this method to
     * register the holder itself as the click listener on views they create.
     */
    private DynamicDetailHeaderHolder getThis() {
        return this;
    }

    /**
     * Filled icon when data says the user already follows the poster, add icon otherwise.
     */
    public void updateFocus() {
        focus.setImageResource(data.isfans() ? R.drawable.icon_focused : R.drawable.icon_focus_add);
    }

    /**
     * Uses data.isfollow(), the flag the location_focus handler flips after its requests succeed.
     */
    public void updateLocationFocus() {
        locationFocus.setImageResource(data.isfollow() ? R.drawable.icon_liked : R.drawable.icon_like);
    }

    /**
     * Redraws the praise icon and count at once from data, then asynchronously rebuilds the row of
     * praising users.
     */
    public void updateZan() {
        zan.setImageResource(data.ispraise() ? R.drawable.icon_zan_down : R.drawable.icon_zan_up);
        zanCount.setText(data.getPraisenumber() + "");
        /*赞用户列表*/
        API.get(getContext()).dynamicPraiseUsers(data.getId(), 0, 20).subscribe(new SuccessCallback<BaseResult<List<UserDetails>>>() {
            @Override
            public void onSuccess(BaseResult<List<UserDetails>> baseResult) {
                // Cleared first so that calls after each praise or unpraise replace the avatars
                // instead of adding to them.
                zanList.removeAllViews();
                for (UserDetails userDetails : baseResult.getResult()) {
                    ViewGroup avatarContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_avatar, null);
                    ImageView avatar = (ImageView) avatarContainer.findViewById(R.id.avatar);
                    String avatarUrl = WebConfig.getAvatarUrl(userDetails.getHeadportrait());
                    Glide.with(getContext()).load(avatarUrl).crossFade().into(avatar);
                    zanList.addView(avatarContainer);
                    // The avatar's user travels as the container's view tag; the avatar_container
                    // case in onClick reads it back to open that profile.
                    avatarContainer.setTag(userDetails);
                    avatarContainer.setOnClickListener(getThis());
                }
            }
        });
    }

    /**
     * Requests the tags for dynamicId with the arguments 0 and 20 and, on success, rebuilds
     * tagList: one chip per tag, then an add chip, then a "more" button if there was at least one
     * tag.
     */
    public void updateTag() {
        API.get(getContext()).dynamicPictureTags(UserSession.getUserId(), dynamicId, 0, 20).subscribe(new SuccessCallback<BaseResult<List<DynamicTag>>>() {
            @Override
            public void onSuccess(BaseResult<List<DynamicTag>> listBaseResult) {
                tagList.removeAllViews();
                tagList.requestFocus();
                for (DynamicTag tag : listBaseResult.getResult()) {
                    View itemTag = LayoutInflater.from(getContext()).inflate(R.layout.item_tag, null);
                    TextView textView = (TextView) itemTag.findViewById(R.id.tag);
                    textView.setText(tag.getContent());
                    // Each chip's TextView keeps its DynamicTag as the view tag; onClick under
                    // R.id.tag reads it to choose between praising, unpraising and adding.
                    textView.setTag(tag);
                    // Tags the user has praised get the filled background; the others keep the
                    // layout's default.
                    if (tag.ispraise()) {
                        textView.setBackgroundResource(R.drawable.corner_5_fill);
                    }
                    tagList.addView(itemTag);
                    textView.setOnClickListener(getThis());
                }
                // The add chip is inflated from the same item_tag layout, so its TextView shares
                // the R.id.tag id with the real tags.
                View addTag = LayoutInflater.from(getContext()).inflate(R.layout.item_tag, null);
                TextView addTagText = (TextView) addTag.findViewById(R.id.tag);
                addTagText.setText("+添加标签");
                // A null view tag is what marks this chip as the add chip: when onClick gets null
                // under R.id.tag, it calls addTag.
                addTagText.setTag(null);
                tagList.addView(addTag);
                addTagText.setOnClickListener(getThis());
                // With 3 tags the row is three tag chips, the add chip and the more_round button;
                // with 0 tags it holds only the add chip.
                if (listBaseResult.getResult().size() > 0) {
                    View moreRound = LayoutInflater.from(getContext()).inflate(R.layout.item_more_round, null);
                    tagList.addView(moreRound);
                    moreRound.setOnClickListener(getThis());
                }
            }
        });
    }

    /**
     * Shows the add-tag dialog, focuses its text field as soon as it exists, and on submit creates
     * the tag on the server and reloads the tag row.
     */
    private void addTag() {
        if (addTagDialogFragment == null) {
            addTagDialogFragment = new DynamicDetailAddTagDialogFragment();
        }
        // The dialog's EditText exists only after show() has built its view. This runnable
        // re-posts itself every 200 ms until getEditText() returns non-null, then focuses the field
        // and forces the soft keyboard up.
        tagList.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditText editText = addTagDialogFragment.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                    editText.callOnClick();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                } else {
                    tagList.postDelayed(this, 200);
                }
            }
        }, 200);
        // The context is cast to Activity to reach its FragmentManager, so this holder must be
        // created with an Activity context.
        FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
        addTagDialogFragment.show(fragmentManager, new DynamicDetailAddTagDialogFragment.AddTagCallback() {
            @Override
            public void onSubmit(String content) {
                ((BaseActivity) getContext()).hideImm();
                // Sends the new tag's text with the current user's id and name and the picture
                // owner's id and name; on success the tags are reloaded and the keyboard is hidden
                // once more.
                API.get(getContext()).createDynamicTag(UserSession.getUserId(), dynamicId, content,
                        data.getUserid(), data.getUserDetails().getFullname(), UserSession.getUserFullName()).subscribe(new SuccessCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        updateTag();
                        getBaseActivity().hideImm();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Every view in the header, plus the chips created in updateZan and updateTag, sends its
        // taps here, and the view's id picks the branch.
        switch (v.getId()) {
            case R.id.item_dynamic_loc:
                // The picture is placed in the Router cache under "key_map_dynamic_picture" before
                // the map screen opens.
                Router.setCache("key_map_dynamic_picture", data);
                Router.mapDynamic(getContext());
                break;
            case R.id.avatar:
            case R.id.user_name:
            case R.id.user_signature:
                Router.otherUser(getContext(), data.getUserid());
                break;
            case R.id.focus:
                // Runs only after loginRequired reports success; the follow flag on data changes
                // only after the server replies with success, and then the icon is redrawn.
                UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        if (!data.isfans()) {
                            API.get(getContext()).attentionUser(data.getUserid(), UserSession.getUserId(), UserSession.getUserFullName()).subscribe(new SuccessCallback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    data.setIsfans(true);
                                    updateFocus();
                                }
                            });
                        } else {
                            API.get(getContext()).cancelAttentionUser(data.getUserid(), UserSession.getUserId()).subscribe(new SuccessCallback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    data.setIsfans(false);
                                    updateFocus();
                                }
                            });
                        }
                    }
                });
                break;
            // Reached from the praising-user avatars built in updateZan, which keep their
            // UserDetails as the view tag.
            case R.id.avatar_container:
                UserDetails userDetails = (UserDetails) v.getTag();
                Router.otherUser(getContext(), userDetails.getUserid());
                break;
            case R.id.zan:
                // The decision reads data.ispraise() as it stands now; the RxBus event with the
                // new state is posted right when the request is sent, while the icon and count
                // change only in zan or zanCancel on success.
                UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        if (data.ispraise()) {
                            zanCancel();
                            RxBus.post(new RxEvent.ZAN(data.getId(), false));
                        } else {
                            zan();
                            RxBus.post(new RxEvent.ZAN(data.getId(), true));
                        }
                    }
                });
                break;
            case R.id.location_focus:
                UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        // The loading dialog is dismissed in each onSuccess and onFailure below.
                        getBaseActivity().showLoading("正在加载");
                        if (data.isfollow()) {
                            // Unfollowing a place sends only the user id and the place name.
                            API.get(getContext()).cancleAttentionDynamicLocation(UserSession.getUserId(), data.getPoiname()).subscribe(new Callback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    data.setIsfollow(false);
                                    updateLocationFocus();
                                    getBaseActivity().dismissLoading();
                                }

                                @Override
                                protected void onFailure(int httpCode, int userCode, String message) {
                                    getBaseActivity().dismissLoading();
                                    ToastUtils.show(getContext(), message);
                                }
                            });
                        } else {
                            // Following sends the full location record; longitude and latitude are
                            // parsed as doubles first, so a non-numeric string throws before any
                            // request is sent and the loading dialog shown above stays up.
                            API.get(getContext()).attentionDynamicLocation(UserSession.getUserId(), Double.parseDouble(data.getLongitude()),
                                    Double.parseDouble(data.getLatitude()), data.getPoiuid(), data.getPoiname(), data.getPoiphone(), data.getPoipostcode(), data.getPoiepoitype(), data.getPoiaddress(), data.getProvince(), data.getCity(),
                                    data.getDistrict(), data.getStreet(), data.getStreetnum(), data.getAddress(), data.getBusinesscircle()).subscribe(new Callback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    data.setIsfollow(true);
                                    updateLocationFocus();
                                    getBaseActivity().dismissLoading();
                                }

                                @Override
                                protected void onFailure(int httpCode, int userCode, String message) {
                                    getBaseActivity().dismissLoading();
                                    ToastUtils.show(getContext(), message);
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.more_round:
                // Opens the full tag list for dynamicId, the id given to the constructor.
                Router.tagList(getContext(), dynamicId);
                break;
            case R.id.delete:
                // Deletion waits for the user to confirm; the cancel button only closes the
                // dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle("操作提示")
                        .setMessage("确认删除此动态图片?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                API.get(getContext()).deleteDynamicPicture(data.getId()).subscribe(new Callback<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult baseResult) {
                                        ToastUtils.show(getContext(), "删除动态成功");
                                        ((Activity) getContext()).finish();
                                        RxBus.post(RxEvent.dynamicDelete);
                                    }

                                    @Override
                                    protected void onFailure(int httpCode, int userCode, String message) {
                                        ToastUtils.show(getContext(), message);
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                break;
            case R.id.tag:
                UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        // A null view tag means the add chip from updateTag was tapped; any other
                        // value is a real tag, whose praise state chooses between praise and
                        // unpraise.
                        DynamicTag tag = (DynamicTag) v.getTag();
                        if (tag == null) {
                            addTag();
                        } else {
                            // Both praise directions share this callback, which reloads the whole
                            // tag row so that background and state come from the server.
                            SuccessCallback<BaseResult> callback = new SuccessCallback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    updateTag();
                                }
                            };
                            if (!tag.ispraise()) {
                                API.get(getContext()).praiseDynamicTag(UserSession.getUserId(), tag.getId()).subscribe(callback);
                            } else {
                                API.get(getContext()).cancelDynamicTagPraise(UserSession.getUserId(), tag.getId()).subscribe(callback);
                            }
                        }
                    }
                });
                break;
            case R.id.cover:
                // The raw and the cover URL are derived from the first picture's URL and cached
                // under their keys before the photo viewer opens.
                String url = data.getPicList().get(0).getUrl();
                String coverUrl = WebConfig.getDynamicCoverUrl(url);
                Router.setCache("key_img_raw", WebConfig.getDynamicRawUrl(url));
                Router.setCache("key_img_thumb", coverUrl);
                Router.photoView(getContext());
                break;
        }
    }

    /**
     * 动态图片点赞
     */
    private void zan() {
        // Sends the current user's id and name with the picture id and the owner's id.
        API.get(getContext()).dynamicPicturePraise(UserSession.getUserId(),
                UserSession.getUserFullName(),
                data.getId(), data.getUserid()).subscribe(new Callback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                data.setIspraise(true);
                // The count is raised locally instead of being fetched again: 4 becomes 5, and
                // updateZan then shows it and reloads the praising users.
                data.setPraisenumber(data.getPraisenumber() + 1);
                updateZan();
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                ToastUtils.show(getContext(), message);
            }
        });
    }

    /**
     * 取消动态图片点赞
     */
    private void zanCancel() {
        API.get(getContext()).dynamicPictureCanclePraise(UserSession.getUserId(), data.getId()).subscribe(new Callback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                data.setIspraise(false);
                // Lowered locally by one, for example 5 becomes 4, after the server confirms; no
                // check keeps it from going below zero.
                data.setPraisenumber(data.getPraisenumber() - 1);
                updateZan();
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                ToastUtils.show(getContext(), message);
            }
        });
    }
}
