/*
 * Renders the outer rows of a home page, where each row holds one group of HomePageDynamic
 * entries. A row shows the year and month taken from the group's first entry. Below that it hosts
 * a nested vertical list, driven by HomePageRecyclerAdapter, that cannot scroll. Because that
 * inner list never scrolls, bindView computes its full pixel height up front from album counts,
 * picture counts and fixed dp gaps. The holder constructor also writes the shared cell sizes onto
 * static fields of IxvoNexApplication, which the child adapters read, so a holder must exist
 * before any child cell is laid out.
 */
package cn.ixvonex.moment.module.user.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.IxvoNexApplication;
import cn.ixvonex.moment.component.network.netservice.model.HomePageDynamic;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.module.home.view.NoCanSlideLinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends BaseQuickAdapter<ArrayList<HomePageDynamic>, HomePageAdapter.HomePageHolder> {

    private Context context;


    /**
     * Each inner list in data becomes one row; the row layout id is also handed to the base
     * adapter.
     */
    public HomePageAdapter(List<ArrayList<HomePageDynamic>> data, Context context) {
        super(R.layout.item_homepage_recycler, data);
        this.context = context;
    }

    @Override
    protected void convert(HomePageHolder homePageHolder, ArrayList<HomePageDynamic> homePageDynamic) {
        homePageHolder.bindView(homePageDynamic, homePageHolder.getLayoutPosition());
    }

    @Override
    protected HomePageHolder createBaseViewHolder(View view) {
        // The view passed in is ignored and the row layout is inflated again with the stored
        // context; with a null parent the root's layout_ attributes are not applied.
        View asd = LayoutInflater.from(context).inflate(R.layout.item_homepage_recycler, null);
        return new HomePageHolder(asd);
    }

    class HomePageHolder extends BaseViewHolder {

        private TextView item_homepage_month;
        private TextView item_homepage_year;
        private RecyclerView item_homepage_recycler;
        private int width;

        HomePageHolder(View view) {
            super(view);

            item_homepage_month = (TextView) view.findViewById(R.id.item_homepage_month);
            item_homepage_year = (TextView) view.findViewById(R.id.item_homepage_year);

            item_homepage_recycler = (RecyclerView) view.findViewById(R.id.item_homepage_recycler);
            // Scrolling is turned off so only the outer list scrolls, which is why bindView must
            // set an explicit height that fits every child.
            NoCanSlideLinearLayoutManager linearLayoutManager = new NoCanSlideLinearLayoutManager(getConvertView().getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            linearLayoutManager.setScrollEnabled(false);
            item_homepage_recycler.setLayoutManager(linearLayoutManager);

            // Album cells take the full root width and a quarter of it in height, and picture
            // cells are squares of a quarter width; for a rootwidth of 1080 that gives albums
            // 1080×270 and pictures 270×270.
            width = IxvoNexApplication.rootwidth;
            IxvoNexApplication.albumWidth = width;
            IxvoNexApplication.dynamicWidth = width / 4;
            IxvoNexApplication.dynamicHeight = IxvoNexApplication.dynamicWidth;
            IxvoNexApplication.albumHeight = IxvoNexApplication.dynamicWidth;
        }

        void bindView(ArrayList<HomePageDynamic> data, int position) {
            //加载首页的数据
            //最先获取最外层容器的大小
            int height = 0;
            if (data != null) {
                for (HomePageDynamic homePageDynamic : data) {
                    //第一步先计算所有相册的高度
                    if (homePageDynamic.getAlbumList() != null) {
                        // Each album adds one full album cell height, since the album list stacks
                        // one album per line.
                        height += IxvoNexApplication.albumHeight * homePageDynamic.getAlbumList().size();
                    }
                    //第二步计算所有动态的高度
                    if (homePageDynamic.getPicList() != null) {
                        // Adds one picture row height for every started group of four pictures,
                        // i.e. the ceiling of count/4; 5 pictures hit i = 0 and 4, giving 2 rows,
                        // or 540 at a 270 cell.
                        for (int i = 0; i < homePageDynamic.getPicList().size(); i++) {
                            if (i % 4 == 0) {
                                height += IxvoNexApplication.dynamicHeight;
                            }
                        }
                    }
                }
                // A fixed 23dp per entry in the group is added, then 40dp once for the row even
                // when data is null; one entry with 2 albums and 5 pictures at width 1080 gives
                // 540 + 540 + 23dp + 40dp.
                height += data.size() * PixelUtils.dp2px(23.0F, getConvertView().getContext());
            }
            height += PixelUtils.dp2px(40.0F, getConvertView().getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            item_homepage_recycler.setLayoutParams(params);

            assert data != null;
            // The group must be non-empty, and its first upload time must contain a '-' with the
            // year before it and the month after it.
            String time = data.get(0).getUploadtime();
            item_homepage_year.setText(time.split("-")[0]);
            item_homepage_month.setText(time.split("-")[1]);

            // A new child adapter is built on each bind, given the width captured in the
            // constructor so the child lists match the sizes used above.
            HomePageRecyclerAdapter mHomePageRecyclerAdapter = new HomePageRecyclerAdapter(data, width, getConvertView().getContext());
            item_homepage_recycler.setAdapter(mHomePageRecyclerAdapter);
        }
    }
}
