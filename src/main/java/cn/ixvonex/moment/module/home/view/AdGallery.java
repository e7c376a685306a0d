/*
 * Shows banner images in a Gallery that advances by itself. start sets the banners and the
 * interval, installs an adapter that loads each image with Glide, and posts a self-repeating
 * runnable when there is more than one banner. Taps are passed to MyOnItemClickListener with the
 * position and the banner. Leaving the window stops the cycle.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.ixvonex.moment.component.network.netservice.model.Banner;
import cn.ixvonex.moment.config.WebConfig;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：start 后每隔 intervalMs 毫秒翻到下一张，点击回调当前的 Banner。
 */
public class AdGallery extends Gallery implements AdapterView.OnItemClickListener {
    /**
     * Replaced on each start call; the adapter, the click handler and the runnable all read this
     * same list.
     */
    private List<Banner> banners = new ArrayList<>();
    private MyOnItemClickListener myOnItemClickListener;
    private int interval;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps around at the end: with 3 banners, position 2 goes to (2 + 1) % 3 = 0. The
            // runnable is posted only when there are at least two banners, so the modulus is never
            // zero here.
            setSelection((getSelectedItemPosition() + 1) % banners.size(), true);
            // Reposts itself so the cycle continues until the callback is removed.
            postDelayed(this, interval);
        }
    };

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void start(final Context context, List<Banner> list, int intervalMs) {
        // A null list becomes an empty one, so the adapter and the click handler never see null; a
        // non-null list is used as given.
        banners = list == null ? new ArrayList<Banner>() : list;
        interval = intervalMs;
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public Object getItem(int position) {
                return banners.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused and only its image is reloaded; otherwise a new
                // ImageView is created.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
                image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String photo = banners.get(position).getPHOTOADDRESS();
                // Addresses that start with http are loaded as they are; anything else is passed
                // to WebConfig.getDynamicRawUrl first.
                Glide.with(context).load(photo != null && photo.startsWith("http") ? photo : WebConfig.getDynamicRawUrl(photo)).into(image);
                return image;
            }
        });
        // Clears any cycle from an earlier start, so calling start again does not run two timers
        // at once.
        removeCallbacks(next);
        if (banners.size() > 1) {
            postDelayed(next, interval);
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.myOnItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (myOnItemClickListener != null) {
            myOnItemClickListener.onItemClick(position, banners.get(position));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating post when the view leaves the window, so the runnable does not keep
        // running for a detached view.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex, Banner banner);
    }
}
