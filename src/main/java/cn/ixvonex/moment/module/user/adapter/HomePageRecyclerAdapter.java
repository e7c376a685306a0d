/*
 * Shows each HomePageDynamic of one group as a block with a city label, a non-scrolling vertical
 * album list and a four-column staggered grid of pictures. bindView sizes both nested lists to fit
 * their content exactly. It uses the same static cell sizes and the same per-four row count that
 * HomePageAdapter used when it sized the enclosing list. It then attaches fresh album and picture
 * adapters on each bind.
 */
package cn.ixvonex.moment.module.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.IxvoNexApplication;
import cn.ixvonex.moment.component.network.netservice.model.HomePageDynamic;
import cn.ixvonex.moment.module.home.view.NoCanSlideLinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

class HomePageRecyclerAdapter extends BaseQuickAdapter<HomePageDynamic, HomePageRecyclerAdapter.HomePageRecyclerViewHolder> {
    private int width;
    private List<HomePageDynamic> data;
    private Context context;

    /**
     * width is the row width from the outer holder; it becomes the width of both nested lists and
     * is forwarded to the picture adapter.
     */
    HomePageRecyclerAdapter(List<HomePageDynamic> data, int width, Context context) {
        super(R.layout.item_homepage_recycler_child, data);
        this.width = width;
        this.data = data;
        this.context = context;
    }

    @Override
    protected void convert(HomePageRecyclerViewHolder mHomePageRecyclerViewHolder, HomePageDynamic homePageDynamic) {
        mHomePageRecyclerViewHolder.bindView(homePageDynamic);
    }

    @Override
    protected HomePageRecyclerViewHolder createBaseViewHolder(View view) {
        // As in the outer adapter, the passed view is discarded and the child layout is inflated
        // with no parent.
        View asd = LayoutInflater.from(context).inflate(R.layout.item_homepage_recycler_child, null);
        return new HomePageRecyclerViewHolder(asd);
    }

    class HomePageRecyclerViewHolder extends BaseViewHolder {

        private RecyclerView item_homepage_recycler_child_recyclerview_album;
        private RecyclerView item_homepage_recycler_child_recyclerview_dynamic;
        private TextView item_homepage_recycler_child_city;

        HomePageRecyclerViewHolder(View view) {
            super(view);
            item_homepage_recycler_child_recyclerview_album = (RecyclerView) view.findViewById(R.id.item_homepage_recycler_child_recyclerview_album);
            item_homepage_recycler_child_recyclerview_dynamic = (RecyclerView) view.findViewById(R.id.item_homepage_recycler_child_recyclerview_dynamic);
            item_homepage_recycler_child_city = (TextView) view.findViewById(R.id.item_homepage_recycler_child_city);

            // The album list cannot scroll, so its height must be set explicitly in bindView.
            NoCanSlideLinearLayoutManager linearLayoutManager = new NoCanSlideLinearLayoutManager(getConvertView().getContext());
            linearLayoutManager.setOrientation(NoCanSlideLinearLayoutManager.VERTICAL);
            linearLayoutManager.setScrollEnabled(false);
            item_homepage_recycler_child_recyclerview_album.setLayoutManager(linearLayoutManager);

            // Four columns match dynamicWidth being a quarter of the width and the rows counted in
            // groups of four.
            item_homepage_recycler_child_recyclerview_dynamic.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        }

        void bindView(HomePageDynamic homePageDynamic) {
            if (homePageDynamic.getAlbumList() != null) {
                // One album cell height per album, e.g. 3 albums at 270 each give an 810 pixel
                // tall list.
                int albumHeight = IxvoNexApplication.albumHeight * homePageDynamic.getAlbumList().size();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, albumHeight);
                item_homepage_recycler_child_recyclerview_album.setLayoutParams(layoutParams);
            }
            if (homePageDynamic.getPicList() != null) {
                int dynamicHeight = 0;
                // Counts started rows of four: 8 pictures give 2 rows (540 at 270), while 9 give 3
                // rows.
                for (int i = 0; i < homePageDynamic.getPicList().size(); i++) {
                    if (i % 4 == 0) {
                        dynamicHeight += IxvoNexApplication.dynamicHeight;
                    }
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, dynamicHeight);
                item_homepage_recycler_child_recyclerview_dynamic.setLayoutParams(layoutParams);
            }

            item_homepage_recycler_child_city.setText(homePageDynamic.getCity());
            // Both adapters are recreated on every bind and share this adapter's context.
            HomePageRecyclerChildAlbumAdapter homePageRecyclerChildAlbumAdapter = new HomePageRecyclerChildAlbumAdapter(homePageDynamic.getAlbumList(), context);
            item_homepage_recycler_child_recyclerview_album.setAdapter(homePageRecyclerChildAlbumAdapter);

            // The entry's userid is passed on so each picture cell can compare it with the
            // signed-in user.
            HomePageRecyclerChildDynamicAdapter homePageRecyclerChildDynamicAdapter = new HomePageRecyclerChildDynamicAdapter(homePageDynamic.getPicList(), homePageDynamic.getUserid(), width, context);
            item_homepage_recycler_child_recyclerview_dynamic.setAdapter(homePageRecyclerChildDynamicAdapter);
        }


    }
}
