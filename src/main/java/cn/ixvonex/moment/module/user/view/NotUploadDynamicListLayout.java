/*
 * Shows locally saved dynamics whose isupload column is "0" as a three-column image grid and lets
 * the user retry uploading any of them. Refresh and load-more both run the same LitePal query and
 * pass the whole result to the callback, and the pager is not used. Tapping an item opens a
 * confirmation dialog that hands the item to DynamicInsertHelper. After a successful upload, the
 * matching rows are deleted by image path and the list refreshes itself, so the query no longer
 * returns them.
 */
package cn.ixvonex.moment.module.user.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.helper.DynamicInsertHelper;
import cn.ixvonex.moment.component.network.netservice.model.NotUploadDynamic;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.module.function.BaseListLayout;

import com.bumptech.glide.Glide;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class NotUploadDynamicListLayout extends BaseListLayout<NotUploadDynamic> {
    /**
     * Built from the constructor's context and reused by onAdapterCreateView for every item view.
     */
    private LayoutInflater mLayoutInflater;

    private GridLayoutManager layoutManager;

    public NotUploadDynamicListLayout(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        // init runs after super so that mRecyclerView and the item animator already exist when it
        // touches them.
        init();
    }

    public NotUploadDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        init();
    }

    public NotUploadDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
        init();
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager(RecyclerView recyclerView) {
        // A span count of 3 puts three item views in each row.
        layoutManager = new GridLayoutManager(getContext(), 3);
        return layoutManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout_dynamic_hot;
    }

    private void init() {
        // Clears any padding the base layout set, so the grid reaches the edges.
        mRecyclerView.setPadding(0, 0, 0, 0);
        //关闭条目变化动画，避免RecyclerView刷新时闪烁
        RecyclerView.ItemAnimator animator = getRecyclerView().getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    protected void getData(PtrPager pager, PtrListLayoutCallback<BaseListResult<NotUploadDynamic>> callback) {
        // LitePal fills the placeholder with "0" and returns every NotUploadDynamic row whose
        // isupload column matches, in one query.
        List<NotUploadDynamic> list = DataSupport.where("isupload = ?", "0").find(NotUploadDynamic.class);
        // If find returns null, the callback gets neither success nor failure.
        if (list != null) {
            callback.onSuccess(BaseListResult.create(list));
        }
    }

    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<NotUploadDynamic>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<NotUploadDynamic>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<NotUploadDynamic> adapter) {
        View view = mLayoutInflater.inflate(R.layout.item_dynamic_hot, null);
        return new MyDynamicItemHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<NotUploadDynamic> adapter) {
        ((MyDynamicItemHolder) holder).onBindView(adapter.getDataItem(position));
    }

    /**
     * Keeps the item it last bound, so a click acts on the dynamic this row currently shows.
     */
    public class MyDynamicItemHolder extends RecyclerViewHolder {
        private ImageView image;
        private View container;
        private NotUploadDynamic data;

        public MyDynamicItemHolder(View itemView) {
            super(itemView);
            image = $(R.id.item_dynamic_hot_image);
            container = $(R.id.item_dynamic_hot_container);
            // Clicks on the container reach the onClick override below.
            container.setOnClickListener(this);
        }

        public void onBindView(NotUploadDynamic data) {
            this.data = data;
            // Loads the image from its local file path rather than a URL, with Glide's cross-fade.
            Glide.with(getContext()).load(new File(data.getImagepath())).crossFade().into(image);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_dynamic_hot_container:
                    // A click before any item has been bound does nothing.
                    if (data != null) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
                        // The dialog ignores back and outside touches and closes only through its
                        // two buttons.
                        mBuilder.setCancelable(false);
                        mBuilder.setMessage("是否上传当前动态");
                        mBuilder.setPositiveButton("上传", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog closes before the upload starts, and the result is
                                // reported only by the callbacks below.
                                DynamicInsertHelper.processNotUpload(getContext(), data, new DynamicInsertHelper.NotUploadCallBack() {
                                    @Override
                                    public void onFailure() {
                                        ToastUtils.show(getContext(), "上传失败");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.show(getContext(), "上传成功");
                                        // Deletes every row with this image path, so duplicate
                                        // rows for the same image go too.
                                        DataSupport.deleteAll(NotUploadDynamic.class, "imagepath = ?", data.getImagepath());
                                        // Reloads through getData; since the rows are gone, the
                                        // uploaded item leaves the grid.
                                        manuallyRefresh();
                                    }
                                });

                            }
                        });
                        // A null listener means this button only closes the dialog.
                        mBuilder.setNeutralButton("取消", null);
                        mBuilder.create().show();
                    }
                    break;
            }
        }

    }
}
