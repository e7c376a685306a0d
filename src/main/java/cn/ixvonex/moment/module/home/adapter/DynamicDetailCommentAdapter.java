/*
 * Binds each DynamicComment into a row with the date, the text, the author's name and avatar, and
 * its replies listed underneath. Avatar, name, comment and reply get click listeners, and the
 * container gets a long-click listener. These feed BaseQuickAdapter's child-click callbacks, which
 * the adapter's owner handles. A comment without UserDetails gets none of this binding.
 */
package cn.ixvonex.moment.module.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.R.id;
import cn.ixvonex.moment.R.layout;
import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicCommentReply;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.home.holder.ReplyHolder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DynamicDetailCommentAdapter extends BaseQuickAdapter<DynamicComment,BaseViewHolder> {

    /**
     * Holds the Activity passed in, so Glide and ReplyHolder receive that Activity.
     */
    Activity mContext;

    public DynamicDetailCommentAdapter(Activity mContext, List<DynamicComment> data) {
        super(layout.item_dynamic_detail_comment_item, data);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final DynamicComment data) {

        UserDetails userDetails=data.getUserDetails();
        // With no UserDetails nothing is set, so the row's views keep whatever they held before.
        if (userDetails!=null){
            // Createdate is a string of seconds, scaled to milliseconds for formatting.
            // Long.parseLong throws on an empty or non-numeric value.
            holder.setText(id.date, DateUtils.getFullFormat(Long.parseLong(data.getCreatedate())*1000))
                    .setText(id.comment,data.getContent())
                    .setText(id.user_name,data.getUserDetails().getFullname())
                    .addOnClickListener(id.avatar)
                    .addOnClickListener(id.user_name)
                    .addOnClickListener(id.comment)
                    .addOnClickListener(id.reply)
                    .addOnLongClickListener(id.container);
            ImageView avatar= (ImageView) holder.getView(id.avatar);
            LinearLayout reply_list= (LinearLayout) holder.getView(R.id.reply_list);
            String avatarurl=data.getUserDetails().getHeadportrait();
            // An empty avatar path skips the load, and the ImageView keeps its current image.
            if (!TextUtils.isEmpty(avatarurl)){
                String  avatarUrl= WebConfig.getAvatarUrl(avatarurl);
                Glide.with(mContext).load(avatarUrl).crossFade().into(avatar);
            }
            // Rows are reused, so old reply views must be cleared first or replies from earlier
            // comments would pile up.
            reply_list.removeAllViews();
            for (DynamicCommentReply commentReply:data.getReplyList()){
                // Each ReplyHolder gets the parent comment as well as its own reply and supplies a
                // ready-built layout to append.
                reply_list.addView(new ReplyHolder(mContext,data,commentReply).getLayout());
            }
        }
    }
}
