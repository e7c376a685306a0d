/*
 * Shows a pull-to-refresh list of recommended video posts, fetched twenty at a time, and
 * auto-plays a video once scrolling stops and its player is fully on screen. onCreate wires up the
 * list, the scroll listener and the refresh listener, then starts a pull-down refresh that calls
 * queryUserDynamicByTagsKeyWord. The request callback either replaces or appends to
 * dynamicPictureList, which is the same list the adapter renders; isPullUpOrDownToRefreshTag
 * decides which. onScroll stores visibleCount, and autoPlayVideo reads it when scrolling goes
 * idle. The player that is playing is kept in the application-wide VideoPlaying field, and onPause
 * and onDestroy check it to pause or release playback.
 */
package cn.ixvonex.moment.module.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.IxvoNexApplication;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.adapter.VideoListAdapter;

import com.lee.pullrefresh.ui.PullListView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoryDetailActivityToo extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listView;

    /**
     * Scroll snapshot kept by onScroll; visibleCount bounds the loop in autoPlayVideo, and
     * firstVisible is only logged there.
     */
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Owned by this activity and handed to VideoListAdapter, so in-place changes followed by
     * notifyDataSetChanged are what the list shows; its size also drives paging on pull-up.
     */
    private List<DynamicPicture> dynamicPictureList = new ArrayList();

    private PullToRefreshListView pullToRefreshListView = null;

    VideoListAdapter videoListAdapter = null;

    /**
     * 1 after a pull-down request and -1 after a pull-up request; onSuccess reads it to decide
     * between replacing the list and appending the new page.
     */
    private int isPullUpOrDownToRefreshTag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_detail_too);
        ((TextView) findViewById(R.id.title)).setText("视频");
        IconFontTextView backIconFontTextView = (IconFontTextView) findViewById(R.id.back);
        backIconFontTextView.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        videoListAdapter = new VideoListAdapter(this, dynamicPictureList);
        listView.setAdapter(videoListAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        //滚动停止
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        // Only the idle state triggers playback, so players are not started or
                        // released while a finger drag or a fling is still moving the rows.
                        autoPlayVideo(view);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        Log.e("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                        //手指按住滚动
                        break;

                    case SCROLL_STATE_FLING:
                        Log.e("videoTest", "SCROLL_STATE_FLING");
                        //惯性滚动
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Only records the counts; the actual play/release decision waits for the idle
                // scroll state.
                if (firstVisible != firstVisibleItem) {
                    firstVisible = firstVisibleItem;
                }
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;

            }
        });
        pullToRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<PullListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<PullListView> refreshView) {
                        // A pull-down always asks for page "1" with 20 rows, so the result
                        // replaces whatever pages were loaded before.
                        queryUserDynamicByTagsKeyWord("VIDEO", "RECOMMENDED", UserSession.getUserId(), "1", "20", LocalConfig.getToken(), UserSession.getUserId());
                        isPullUpOrDownToRefreshTag = 1;
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<PullListView> refreshView) {
                        // Pages hold 20 rows, so a size that is not a multiple of 20 means the
                        // last page came back short and there is nothing more; for example, 47
                        // items gives 47 % 20 = 7, so the gesture is completed without a request.
                        // With 40 items the next page is 40 / 20 + 1 = 3, and an empty list asks
                        // for page 1.
                        if (dynamicPictureList.size() % 20 != 0) {
                            pullToRefreshListView.onPullUpRefreshComplete();
                            return;
                        }
                        queryUserDynamicByTagsKeyWord("VIDEO", "RECOMMENDED", UserSession.getUserId(), String.valueOf(dynamicPictureList.size() / 20 + 1), "20", LocalConfig.getToken(), UserSession.getUserId());
                        isPullUpOrDownToRefreshTag = -1;
                    }
                });

        // Gives the refresh header a timestamp before the first load finishes.
        setLastUpdateTime();

        // The first fill goes through the same pull-down path as a manual refresh, so the tag, the
        // clearing and the header reset all behave the same.
        pullToRefreshListView.doPullRefreshing(true, 500);
    }


    private void queryUserDynamicByTagsKeyWord(String dynamicType, String keyword, String myuserid, String page, String rows
            , String server_token, String userid) {
        // Both callbacks end the pull-down and the pull-up states together, because the request
        // does not record which gesture is pending.
        API.get(this)
                .queryUserDynamicByTagsKeyWordV2(dynamicType, keyword, myuserid, page, rows, server_token, userid)
                .subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        ToastUtils.show(StoryDetailActivityToo.this, "加载数据失败 ");
                        pullToRefreshListView.onPullDownRefreshComplete();
                        pullToRefreshListView.onPullUpRefreshComplete();
                        setLastUpdateTime();
                    }

                    @Override
                    public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                        // Pull-down replaces the list; pull-up keeps the loaded rows and appends
                        // the next page after them.
                        if (isPullUpOrDownToRefreshTag == 1)
                            dynamicPictureList.clear();
                        dynamicPictureList.addAll(listBaseResult.getResult());
                        videoListAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onPullDownRefreshComplete();
                        pullToRefreshListView.onPullUpRefreshComplete();
                        setLastUpdateTime();
                    }
                });
    }


    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        pullToRefreshListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time gives an empty label instead of a formatted epoch date; setLastUpdateTime
        // always passes the current time.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    //自动播放完全可见的视频，没有则释放所有视频
    void autoPlayVideo(AbsListView view) {

        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount);

        // getChildAt indexes the rows currently on screen, starting at the first visible one, so i
        // runs over the visible rows only. The method stops at the first row whose player is fully
        // visible.
        for (int i = 0; i < visibleCount; i++) {
            /**
             * 判断view是否为空、是否包含视频的view
             */
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.videoplayer) != null) {

                JCVideoPlayerStandard videoPlayerStandard1 = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoplayer);

                Rect rect = new Rect();

                // getLocalVisibleRect fills rect with the part of the player that is on screen, in
                // the player's own coordinates. The player counts as fully visible only when top
                // is 0 and bottom equals its height. For a 600 px player with 100 px cut off at
                // the top, rect.top is 100, so the row is skipped.
                videoPlayerStandard1.getLocalVisibleRect(rect);

                int videoheight3 = videoPlayerStandard1.getHeight();
                Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight3 + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);
                if (rect.top != 0) {
                    continue;
                }
                if (rect.bottom != videoheight3) {
                    continue;
                }
                /**
                 * 完全可见的视频播放完成或出错时，重新开启播放
                 */
                if (videoPlayerStandard1.currentState == JCVideoPlayer.CURRENT_STATE_AUTO_COMPLETE
                        || videoPlayerStandard1.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) {
                    Log.e("videoTest", videoPlayerStandard1.currentState + "======================performClick======================");
                    //PerformClick模拟按钮点击事件
                    videoPlayerStandard1.startButton.performClick();
                    IxvoNexApplication.instance.VideoPlaying = videoPlayerStandard1;
                }

                return;
            }
        }
        // Reached only when no visible row holds a fully visible player. All players are released
        // and the shared reference is cleared, so onPause and onDestroy have nothing to act on.
        Log.e("videoTest", "======================releaseAllVideos=====================");
        JCVideoPlayer.releaseAllVideos();
        IxvoNexApplication.instance.VideoPlaying = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("videoTest", "======================onResume=====================");
        if (IxvoNexApplication.instance.VideoPlaying != null) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (IxvoNexApplication.instance.VideoPlaying != null) {
            Log.e("videoTest", "======================onPause=====================");
            if (IxvoNexApplication.instance.VideoPlaying.currentState == 2) {
                IxvoNexApplication.instance.VideoPlaying.startButton.performClick();
            } else if (IxvoNexApplication.instance.VideoPlaying.currentState == 0) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases playback if any player is recorded, but clears the application-wide reference
        // only when that player was created in this activity, so a player owned by another screen
        // stays recorded.
        if (IxvoNexApplication.instance.VideoPlaying != null)
            JCVideoPlayer.releaseAllVideos();
        if (IxvoNexApplication.instance.VideoPlaying != null
                && IxvoNexApplication.instance.VideoPlaying.getContext() == this)
            IxvoNexApplication.instance.VideoPlaying = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Joins every loaded post id in list order with "@SPLIT@" and no trailing separator; for
        // ids a, b and c this gives "a@SPLIT@b@SPLIT@c". Router.dynamicDetail receives that string
        // and the clicked post's id.
        DynamicPicture dynamicPicture = (DynamicPicture) parent.getItemAtPosition(position);
        StringBuilder stringBuilder = new StringBuilder();
        DynamicPicture picture;
        for (int i = 0; i < dynamicPictureList.size(); i++) {
            picture = dynamicPictureList.get(i);
            if (i < dynamicPictureList.size() - 1) {
                stringBuilder.append(picture.getId() + "@SPLIT@");
            } else {
                stringBuilder.append(picture.getId());
            }
        }
        LogUtils.e(stringBuilder.toString());
        Router.dynamicDetail(this, stringBuilder.toString(), dynamicPicture.getId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
