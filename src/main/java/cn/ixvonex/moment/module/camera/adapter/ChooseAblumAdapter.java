/*
 * Binds a list of albums to swipeable rows with a checkbox and keeps a single selection, tracked
 * in index_selected, where -1 means none. Tapping a row moves the selection, refreshes the old and
 * new rows, and posts the chosen album on RxBus so the dialog can remember it. Tapping the swipe
 * menu's close item sends the album id and current user id to the server. On success that row is
 * removed and index_selected is shifted to match.
 */
package cn.ixvonex.moment.module.camera.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.Ablum;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.module.function.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class ChooseAblumAdapter extends BaseQuickAdapter<Ablum, ChooseAblumAdapter.AblumViewHolder> {

    /**
     * The same list handed to the base adapter; selection flags are changed on its items in place.
     */
    private List<Ablum> data;
    /**
     * Row index of the selected album, or -1 when none is selected.
     */
    private int index_selected = -1;

    public ChooseAblumAdapter(List<Ablum> data) {
        super(R.layout.item_fragment_choose_ablum, data);
        this.data = data;

    }

    /**
     * Called by the base adapter for each row bind; the holder is given its current layout
     * position.
     */
    @Override
    protected void convert(AblumViewHolder ablumViewHolder, Ablum ablum) {

        LogUtils.e("Ablum:" + ablum.getTagname());
        ablumViewHolder.bindView(ablum, ablumViewHolder.getLayoutPosition());
    }

    /**
     * Makes the base adapter build AblumViewHolder, so each row gets its views and click listeners
     * wired in that constructor.
     */
    @Override
    protected AblumViewHolder createBaseViewHolder(View view) {
        return new AblumViewHolder(view);
    }


    public class AblumViewHolder extends BaseViewHolder implements View.OnClickListener {
        private SwipeMenuLayout item_choose_ablum_swipe;
        private LinearLayout item_choose_ablum_container;
        private TextView item_choose_ablum_title;
        private TextView item_choose_ablum_close;
        private CheckBox item_choose_ablum_checkbox;

        private Ablum ablum;
        private int position;

        /**
         * Only the container and the close item get listeners; the checkbox has none, and its
         * state is always set from the album.
         */
        public AblumViewHolder(View itemView) {
            super(itemView);
            item_choose_ablum_container = (LinearLayout) itemView.findViewById(R.id.item_choose_ablum_container);
            item_choose_ablum_swipe = (SwipeMenuLayout) itemView.findViewById(R.id.item_choose_ablum_swipe);
            item_choose_ablum_title = (TextView) itemView.findViewById(R.id.item_choose_ablum_title);
            item_choose_ablum_close = (TextView) itemView.findViewById(R.id.item_choose_ablum_close);
            item_choose_ablum_checkbox = (CheckBox) itemView.findViewById(R.id.item_choose_ablum_checkbox);
            item_choose_ablum_container.setOnClickListener(this);
            item_choose_ablum_close.setOnClickListener(this);
        }

        public void bindView(Ablum ablum, int position) {
            this.position = position;
            this.ablum = ablum;
            item_choose_ablum_title.setText(ablum.getTagname() + "(" + ablum.getPhotonum() + ")");
            // An album that already arrives selected sets index_selected, so a list with a
            // preselected item starts with that selection.
            if (ablum.isSelected()) {
                index_selected = position;
            }
            item_choose_ablum_checkbox.setChecked(ablum.isSelected());


        }

        @Override
        public void onClick(View v) {
            // Reads the live position instead of the one stored at bind time, which can be stale
            // after rows above were removed.
            position = getLayoutPosition();
            switch (v.getId()) {
                case R.id.item_choose_ablum_container:
                    item_choose_ablum_checkbox.setChecked(true);
                    // Tapping the already selected row does nothing more; otherwise the old row is
                    // cleared first, so at most one album stays flagged.
                    if (index_selected != position) {
                        if (index_selected > -1) {
                            ((Ablum) data.get(index_selected)).setSelected(false);
                            notifyItemChanged(index_selected);
                        }
                        index_selected = position;
                        ((Ablum) data.get(index_selected)).setSelected(true);
                        notifyItemChanged(index_selected);
                        //通知：改变fragment中的内容
                        RxBus.post(new RxEvent.FragmentChooseAblum((Ablum) data.get(index_selected)));
                    }
                    break;
                case R.id.item_choose_ablum_close:
                    // The swipe menu closes right away while the request runs; the row stays until
                    // the server replies.
                    closeStory(ablum.getId(), position);
                    item_choose_ablum_swipe.smoothClose();
                    break;
            }
        }

        /**
         * The album's row is looked up again and dropped only after the server reports success.
         */
        private void closeStory(String id, final int position) {
            // The album is captured now because this holder may be rebound to a different album
            // before the reply arrives.
            final Ablum target = ablum;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userid", UserSession.getUserId());
            jsonObject.addProperty("activityid", id);
            String jsonString = new Gson().toJson(jsonObject);
            API.get(getConvertView().getContext()).colseAlbumPicsById(jsonString).subscribe(new Callback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult listBaseResult) {
                    ToastUtils.show(getConvertView().getContext(), "已关闭");
                    // The row is looked up again by indexOf since rows may have moved meanwhile;
                    // if the album is no longer in the list, nothing is removed.
                    int current = data.indexOf(target);
                    if (current < 0) {
                        return;
                    }
                    // Keeps index_selected on the same album: with the selection at 3 and row 1
                    // removed, it becomes 2; removing the selected row clears it.
                    if (current < index_selected) {
                        index_selected--;
                    } else if (current == index_selected) {
                        index_selected = -1;
                    }
                    remove(current);
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    // userCode 20031 shows a specific message. Every other failure shows a generic one.
                    if (20031 == userCode) {
                        ToastUtils.show(getConvertView().getContext(), "非创建者不能删除当前故事");
                    } else {
                        ToastUtils.show(getConvertView().getContext(), "关闭失败");
                    }
                }
            });
        }
    }
}
