/*
 * Builds the home screen as a vertical list of sections, five or six depending on whether
 * followed-user dynamics are present. Each section is a titled row holding its own nested
 * RecyclerView fed from one list in the shared HomeContent. getItemViewType turns a row position
 * into a section number. onCreateViewHolder wires the nested list for that section, and
 * onBindViewHolder sets the title and the code that the row's "more" icon passes to
 * Router.homeMore. The lists are read when holders are created, so HomeContent must be filled
 * before the adapter is attached.
 */
package cn.ixvonex.moment.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R.id;
import cn.ixvonex.moment.R.layout;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.HomeContent;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.home.view.NoCanSlideLinearLayoutManager;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class HomeContentAdapter extends RecyclerView.Adapter<HomeContentAdapter.ViewHolder> {

    /**
     * The single content object every section reads; it is set only in the constructor.
     */
    private HomeContent mContent;
    private LayoutInflater mInflater;
    private Context context;


    public HomeContentAdapter(Context context, HomeContent homeContent) {
        mInflater = LayoutInflater.from(context);
        this.mContent = homeContent;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null followed-dynamics list drops section 1, leaving 5 rows instead of 6.
        return mContent.getConcerneduserdynamic() == null ? 5 : 6;
    }

    /**
     * Each section is its own view type, so a holder's inner list, set once at creation, is only
     * bound at its own section's position. Without followed-user dynamics section 1 is skipped.
     */
    @Override
    public int getItemViewType(int position) {
        // Example with no followed dynamics: position 0 stays 0, position 1 becomes 2, and
        // position 4 becomes 5, so sections 0, 2, 3, 4 and 5 are shown.
        return mContent.getConcerneduserdynamic() == null && position > 0 ? position + 1 : position;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // The row layout is inflated without a parent. The nested RecyclerView and title are then
        // looked up inside it for the per-section setup.
        View view = mInflater.inflate(layout.item_home_recycle, null);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(id.item_home_recyclerview);
        TextView title = (TextView) view.findViewById(id.item_home_title);

        // A fresh horizontal manager is made per holder because one LayoutManager can belong to
        // only one RecyclerView. Sections 3 and 5 replace it with their own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        switch (viewType) {
            case 0:
                // The title is set here and again in onBindView, so both switches must keep the
                // same section numbering.
                title.setText("城市故事");
                mRecyclerView.setLayoutManager(linearLayoutManager);
                OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
                mRecyclerView.setAdapter(new CityStoryAdapter(mContent.getCitylist()));
                mRecyclerView.setHasFixedSize(true);
                break;
            case 1:
                title.setText("我关注的");
                mRecyclerView.setLayoutManager(linearLayoutManager);
                OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
                // The followed-dynamics list is only read here when it is non-null, because
                // getItemViewType never yields 1 otherwise.
                mRecyclerView.setAdapter(new RecommendDynamicAdapter(mContent.getConcerneduserdynamic()));
                mRecyclerView.setHasFixedSize(true);
                break;
            case 2:
                title.setText("推荐图片");
                mRecyclerView.setLayoutManager(linearLayoutManager);
                OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
                mRecyclerView.setAdapter(new RecommendDynamicAdapter(mContent.getHotdynamiclist()));
                mRecyclerView.setHasFixedSize(true);
                break;
            case 3:
                title.setText("推荐用户");
                // A two-row staggered grid that scrolls sideways, so recommended users sit in two
                // stacked lines.
                mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
                mRecyclerView.setAdapter(new RecommendUserAdapter(mContent.getRecommenduserlist()));
                mRecyclerView.setHasFixedSize(true);
                break;
            case 4:
                title.setText("热门故事");
                mRecyclerView.setLayoutManager(linearLayoutManager);
                OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
                mRecyclerView.setAdapter(new HotStoryAdapter(mContent.getHotmodularlist()));
                mRecyclerView.setHasFixedSize(true);
                break;
            case 5:
                title.setText("最新故事");
                List<Story> datas = mContent.getNewmodularlist();
                int width = PhoneUtils.getScreenWidth(mRecyclerView.getContext());
                int margin = PixelUtils.dp2px(16, mRecyclerView.getContext());
                // Example: on a 1080 px screen where 16 dp is 48 px, the width becomes 1080 - 96 =
                // 984.
                width = width - margin * 2;
                ViewGroup.LayoutParams mParams = mRecyclerView.getLayoutParams();
                // The list is given a height of half that width per story, enough for every story
                // without inner scrolling. For example, 10 stories at 984 px give 4920 px.
                int height = (width / 2) * datas.size();
                mParams.height = height;
                mRecyclerView.setLayoutParams(mParams);
                NoCanSlideLinearLayoutManager mNoCanSlideLinearLayoutManager = new NoCanSlideLinearLayoutManager(mRecyclerView.getContext());
                mNoCanSlideLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // Inner scrolling is switched off so vertical drags move the outer home list
                // instead.
                mNoCanSlideLinearLayoutManager.setScrollEnabled(false);
                mRecyclerView.setLayoutManager(mNoCanSlideLinearLayoutManager);
                mRecyclerView.setAdapter(new NewStoryAdapter(mContent.getNewmodularlist()));
                mRecyclerView.setHasFixedSize(true);
                break;

        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The section number, not the raw position, is passed, so onBindView's switch lines up
        // with onCreateViewHolder's.
        viewHolder.onBindView(getItemViewType(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTitle;
        private IconFontTextView mIconFontTextView;
        /**
         * Set in onBindView and read in onClick. It holds the last bound section's value, so the
         * icon always opens that section's page.
         */
        private int code;

        private ViewHolder(View itemView) {
            super(itemView);
            mIconFontTextView = (IconFontTextView) itemView.findViewById(id.item_home_more);
            mTitle = (TextView) itemView.findViewById(id.item_home_title);
            // The holder is the listener for its own "more" icon, which is the only view it
            // registers.
            mIconFontTextView.setOnClickListener(this);

        }

        /**
         * Takes the section, as getItemViewType gives it for the row.
         */
        public void onBindView(int position) {
            // Example: without followed dynamics, row 1 binds section 2, showing its title and
            // storing 2006 as the code.
            switch (position) {
                case 0:
                    mTitle.setText("城市故事");
                    code = 2003;
                    break;
                case 1:
                    mTitle.setText("我关注的");
                    code = 2008;
                    break;
                case 2:
                    mTitle.setText("推荐图片");
                    code = 2006;
                    break;
                case 3:
                    mTitle.setText("推荐用户");
                    code = 2007;
                    break;
                case 4:
                    mTitle.setText("热门故事");
                    code = 2004;
                    break;
                case 5:
                    mTitle.setText("最新故事");
                    code = 2005;
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the "more" icon is routed. Any other view id falls through with no action.
                case id.item_home_more:
                    Router.homeMore(context, code);
                    break;
            }
        }
    }


}
