/*
 * Binds one post of a two-column feed to its card: a cover picture sized to the column, the
 * author, weather, coordinates, title, time, altitude, view count, reward total and mood. Taps on
 * the avatar, cover and title open other screens through Router. A tap on the reward button sends
 * a normal reward through a PayHolder. Pressing and holding that button starts a one-second Timer;
 * on the fifth tick it asks for login and sends the large reward. The same tick count stops the
 * click that follows such a hold from also sending a normal reward. Successful rewards come back
 * through onSuccess, which adds them to the shown total.
 */
package cn.ixvonex.moment.module.function.binding;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.helper.SpringHelper;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.pay.holder.PayHolder;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DynamicItemHolder extends RecyclerViewHolder implements PayHolder.OnDaShangSuccessListener {
    private ImageView cover;
    private ImageView avatar;
    private TextView weather;
    private View titleContainer;
    private TextView title;
    private TextView date;
    private RelativeLayout mood_container;
    private TextView et_mood;
    private TextView latLnt;
    private TextView see;
    /**
     * Active only while the reward button is held; it is cleared on release, and before a new hold
     * starts.
     */
    Timer mTimer;
    private TextView amount;
    private ImageView dashang;
    private TextView elevation;
    private TextView name;

    private DynamicPicture data;
    private int position;
    /**
     * Gap in pixels between and around the two columns, used to split the screen width into cards.
     */
    private int space;
    private UpdateListener updateListener;

    private int ind = 0;
    private DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Running reward total for the bound post; onSuccess adds each new reward to it.
     */
    private double money;

    private PayHolder holder;
    /**
     * Timer ticks during the current hold; the timer thread writes it and onClick reads it.
     */
    int count=0;
    public DynamicItemHolder(View itemView) {
        super(itemView);
        holder = new PayHolder(getBaseActivity());
        space = itemView.getResources().getDimensionPixelSize(R.dimen.home_list_padding);

        cover = (ImageView) $(R.id.cover);

        avatar = (ImageView) $(R.id.avatar);
        weather = (TextView) $(R.id.weather);
        titleContainer = $(R.id.container_title);
        title = (TextView) $(R.id.title);
        date = (TextView) $(R.id.date);
        latLnt = (TextView) $(R.id.latlnt);
        see = (TextView) $(R.id.see);
        amount = (TextView) $(R.id.amount);
        dashang = (ImageView) $(R.id.dashang);
        elevation = (TextView) $(R.id.elevation);
        name = (TextView) $(R.id.name);
        mood_container = (RelativeLayout) $(R.id.mood_container);
        et_mood = (TextView) $(R.id.et_mood);

        cover.setOnClickListener(this);
        avatar.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
        date.setOnClickListener(this);
        dashang.setOnClickListener(this);
        holder.setOnDaShangSuccessListener(this);
        dashang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moreDashang();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        break;
                }

                // Returning false leaves the event to normal click handling, so a release still
                // reaches onClick.
                return false;
            }
        });
    }

    // Holding the reward button for five ticks triggers the large reward
    private void moreDashang() {
        // A timer left from an earlier hold is stopped first, so only one timer counts at a time.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        count = 0;
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                count++;
                if(count==5){
                    // The timer thread must not touch the UI, so the login check and the large
                    // reward run on the main thread. The timer keeps ticking, but count equals 5
                    // only once per hold.
                    Observable.just(null).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                                @Override
                                public void loginSuccess() {
                                    if(data!=null){
                                        holder.tuhao(data.getUserid(), data.getId());
                                    }
                                }
                            });
                        }
                    });
                }

            }
        };
        // The first tick runs at once, so count reaches 5 after about four seconds of holding,
        // with ticks at 0, 1, 2, 3 and 4 s.
        mTimer.schedule(mTimerTask, 0, 1000);
    }


    public void onBindView(int position, final DynamicPicture data, UpdateListener listener) {
        this.position = position;
        this.data = data;
        this.updateListener = listener;
        // Only the first picture of the post is shown, so the post must have at least one.
        PictureInfo pictureInfo = data.getPicList().get(0);

        // Two cards and three gaps fill the screen width; for example, 1080 px with a 20 px gap
        // gives (1080 - 60) / 2 = 510 px.
        int width = (PhoneUtils.getWidthPixels() - space * 3) / 2;
        int height;
        try {
            // Height keeps the picture's aspect ratio, and multiplying before dividing keeps
            // integer precision. For example, a picture 800 wide and 600 high at 510 px gives 600
            // * 510 / 800 = 382.
            height = Integer.parseInt(pictureInfo.getHeight()) * width / Integer.parseInt(pictureInfo.getWidth());
        } catch (Exception e) {
            // Falls back to float parsing when the stored sizes are not whole numbers, such as
            // "600.0".
            height = (int) (width * Float.parseFloat(pictureInfo.getHeight()) / Float.parseFloat(pictureInfo.getWidth()));
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        params.height = height;
        cover.setLayoutParams(params);

        // Only a six-character string gets the # prefix and becomes the placeholder color;
        // anything else leaves the cover transparent.
        if (!TextUtils.isEmpty(pictureInfo.getRgb()) && pictureInfo.getRgb().length() == 6) {
            cover.setBackgroundColor(Color.parseColor("#" + pictureInfo.getRgb()));
        } else {
            cover.setBackgroundColor(Color.TRANSPARENT);
        }

        String imageUrl = WebConfig.getDynamicCoverUrl(pictureInfo.getUrl());
        // A cover URL that does not start with http is not requested at all.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            Glide.with(getContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(cover);
        }


        // 头像和名字
        UserDetails userDetails = data.getUserDetails();
        // Holders are reused for other rows, so the previous avatar request and name are cleared
        // before the new ones are set.
        Glide.clear(avatar);
        avatar.setImageResource(R.drawable.icon_avatar_default);
        name.setText("");
        if (userDetails != null) {
            if (!TextUtils.isEmpty(userDetails.getHeadportrait())) {
                Glide.with(getContext()).load(WebConfig.getAvatarUrl(userDetails.getHeadportrait()))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(avatar);
            }
            if (!TextUtils.isEmpty(userDetails.getFullname())) {
                name.setText(userDetails.getFullname());
            }
        }


        // 天气信息
        if (!TextUtils.isEmpty(data.getWeather())) {
            weather.setText(data.getWeather() + "  " + data.getTemperature() + "℃  PM2.5 " + data.getPmvalue());

        } else {
            weather.setText("");
        }

        // 经纬度信息
        latLnt.setText("经纬度: " + "E:" + (int) Double.parseDouble(TextUtils.isEmpty(data.getLongitude()) ? "0" : data.getLongitude())
                + " N:" + (int) Double.parseDouble(TextUtils.isEmpty(data.getLatitude()) ? "0" : data.getLatitude()));

        // 标题
        title.setText(data.getCity() + data.getPoiname());

        //时间
        date.setText(DateUtils.getFullFormat(Long.parseLong(data.getUploadtime()) * 1000));

        // 海拔
        elevation.setText("海拔: " + format.format(Double.parseDouble(TextUtils.isEmpty(data.getAltitude()) ? "0" : data.getAltitude())) + "m");

        // 浏览量
        see.setText(data.getBrowsingnumber());

        //打赏金额
        if (data.getUserDynameicExtends() != null) {
            // Kept in money so onSuccess can add to it; for example, a stored 3.5 plus a reward of
            // 1 shows "4.50".
            money = Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum());
            amount.setText(format.format(money));

            if (!TextUtils.isEmpty(data.getUserDynameicExtends().getUsermood())) {
                mood_container.setVisibility(View.VISIBLE);
                et_mood.setText(data.getUserDynameicExtends().getUsermood());
            } else {
                mood_container.setVisibility(View.GONE);
            }
        } else {
            // Resetting to zero keeps a reused holder from adding new rewards to the previous
            // post's total.
            money = 0;
            amount.setText("");
            mood_container.setVisibility(View.GONE);
        }


    }


    @Override
    public void onPause() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // The user object is handed over through the Router cache before the other user's
                // screen opens.
                Router.setCache("key_user_detail", data.getUserDetails());
                Router.otherUser(getContext(), data.getUserid());
                break;
            case R.id.cover:
                Router.dynamicDetail(getContext(), data.getId());
                break;
            case R.id.container_title:
                Router.setCache("key_map_dynamic_picture", data);
                Router.mapDynamic(getContext());
                break;
            case R.id.dashang:
                // A hold that already sent the large reward does not also send a normal one.
                if (count >= 5) {
                    count = 0;
                    break;
                }
                SpringHelper.springBack(dashang);
                holder.normal(data.getUserid(), data.getId());
                break;
        }
    }

    @Override
    public void onSuccess(double reward) {
        ToastUtils.show(getContext(), "打赏成功");
        LogUtils.e("money"+money);
        // Adds the reward to the running total and shows the sum with two decimals.
        amount.setText(format.format(money += reward));
    }
}
