/*
 * Shows one post's details in a single RecyclerView: a header row, the loaded comments, and a
 * load-more row. loadDetail fetches the post, binds the header and reloads comments from page 1.
 * loadComments appends pages of ten and decides whether the more row shows. Posting or deleting a
 * comment calls loadDetail again, so the comment count and the list are refreshed together. The
 * back key first closes the comment input.
 */
package cn.ixvonex.moment.module.home.fragment;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.holder.DynamicDetailCommentHolder;
import cn.ixvonex.moment.module.home.holder.DynamicDetailFooterHolder;
import cn.ixvonex.moment.module.home.holder.DynamicDetailHeaderHolder;
import cn.ixvonex.moment.module.home.holder.DynamicDetailMoreHolder;

import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情：头部、评论列表、加载更多评论和评论输入
 */
public class DetailFragment extends BaseFragment implements FragmentBackHandler,
        DynamicDetailMoreHolder.DynamicDetailMoreCallback, DynamicDetailFooterHolder.DynamicDetailFooterCallback {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_MORE = 2;
    /**
     * Page size for comment requests; it also sets how far each load-more step moves.
     */
    private static final int ROWS = 10;

    String dynamicId;
    DynamicPicture dynamic;
    List<DynamicComment> comments = new ArrayList<>();
    /**
     * Next page to request, kept as the page just loaded plus one; loadComments(1) resets it to 2.
     */
    int page = 1;

    RecyclerView list;
    DynamicDetailFooterHolder footer;
    DynamicDetailHeaderHolder headerHolder;
    DynamicDetailMoreHolder moreHolder;

    /**
     * 回复和添加标签的对话框由各 holder 从 Activity 取 FragmentManager
     */
    public static DetailFragment newInstance(FragmentManager fragmentManager, String dynamicId) {
        // The id travels in the arguments under the key dynamicId, which onCreateView reads back;
        // the fragmentManager parameter is not stored.
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putString("dynamicId", dynamicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_dynamic_detail, container, false);
        dynamicId = getArguments().getString("dynamicId");
        list = $(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        footer = $(R.id.footer);
        footer.setCallback(this);
        headerHolder = DynamicDetailHeaderHolder.create(getActivity(), dynamicId);
        // A single more-row holder is created here and handed back by onCreateViewHolder, which
        // works because that row appears at most once.
        moreHolder = new DynamicDetailMoreHolder(mLayoutInflater.inflate(R.layout.item_dynamic_detail_more, list, false), this);
        // The adapter is attached before the detail loads, and it reports zero rows until dynamic
        // is set.
        list.setAdapter(adapter);
        loadDetail();
        return mLayout;
    }

    @Override
    public ViewGroup getContnetView() {
        return (ViewGroup) mLayout;
    }

    /**
     * 动态详情，之后从第一页重新加载评论
     */
    private void loadDetail() {
        API.get(getActivity()).dynamicPictureDetail(dynamicId, UserSession.getUserId())
                .subscribe(new Callback<BaseResult<DynamicPicture>>() {
                    @Override
                    public void onSuccess(BaseResult<DynamicPicture> baseResult) {
                        // The header holder is bound directly here, not through onBindViewHolder.
                        dynamic = baseResult.getResult();
                        headerHolder.onBindView(dynamic);
                        // Comments are always reloaded from page 1 after the detail, so the list
                        // follows the fresh comment count.
                        loadComments(1);
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        getBaseActivity().toast(message);
                    }
                });
    }

    private void loadComments(final int page) {
        API.get(getActivity()).dynamicCommentList(dynamicId, page, ROWS)
                .subscribe(new Callback<BaseResult<List<DynamicComment>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DynamicComment>> baseResult) {
                        // Page 1 replaces the list; later pages append. This is why a reload after
                        // posting or deleting does not duplicate rows.
                        if (page == 1) {
                            comments.clear();
                        }
                        comments.addAll(baseResult.getResult());
                        // The parameter shadows the field, so the field is set through
                        // DetailFragment.this to the page after the one that just loaded.
                        DetailFragment.this.page = page + 1;
                        // For example, with 25 comments: after page 1 there are 15 left and the
                        // more row shows 15; after page 2 it shows 5; after page 3 the remainder
                        // is 0 and the row is hidden.
                        int remain = dynamic.getCommentnumber() - comments.size();
                        if (remain > 0) {
                            moreHolder.show(remain);
                        } else {
                            moreHolder.hide();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        getBaseActivity().toast(message);
                    }
                });
    }

    @Override
    public void onMore() {
        // Asks for the page after the last one loaded.
        loadComments(page);
    }

    @Override
    public void onSubmit(String content) {
        // Posting needs the owner id from the loaded post, so a submit made before the detail
        // arrives is ignored.
        if (dynamic == null) {
            return;
        }
        API.get(getActivity()).dynamicComment(UserSession.getUserId(), dynamicId, content, dynamic.getUserid(), UserSession.getUserFullName())
                .subscribe(new Callback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        footer.clearContent();
                        footer.clearFocus();
                        getBaseActivity().hideImm();
                        // Reloading the whole detail updates the comment count and brings in the
                        // new comment from page 1.
                        loadDetail();
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        getBaseActivity().toast(message);
                    }
                });
    }

    /**
     * 长按评论删除
     */
    private void deleteComment(final DynamicComment comment) {
        new AlertDialog.Builder(getActivity())
                .setTitle("操作提示")
                .setMessage("确认删除此评论?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request sends the stored token together with the user id and the
                        // comment id.
                        API.get(getActivity()).deleteCommentsById(LocalConfig.getToken(), UserSession.getUserId(), comment.getId())
                                .subscribe(new Callback<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult baseResult) {
                                        // Reloads from the top, so the count and the list drop the
                                        // deleted comment together.
                                        loadDetail();
                                    }

                                    @Override
                                    protected void onFailure(int httpCode, int userCode, String message) {
                                        getBaseActivity().toast(message);
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 正在输入评论时，返回键先收起输入
     */
    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the input has focus; returning false lets
        // the host handle it.
        if (footer != null && footer.hasFocus()) {
            footer.clearFocus();
            getBaseActivity().hideImm();
            return true;
        }
        return false;
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header, positions 1 to n are comments, and n+1 is the more row.
            // With 3 comments, position 4 is the more row because 4 > 3.
            return position == 0 ? TYPE_HEADER : position > comments.size() ? TYPE_MORE : TYPE_COMMENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header and more rows reuse their single holders; only comment rows get a new
            // holder each time.
            RecyclerViewHolder holder = viewType == TYPE_HEADER ? headerHolder
                    : viewType == TYPE_MORE ? moreHolder : createCommentHolder();
            // Each row is given full width and wrap-content height, whatever layout params its
            // view was inflated with.
            holder.getLayout().setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only comment rows are bound here; the header is bound in loadDetail and the more row
            // through show and hide. The minus 1 skips the header.
            if (holder instanceof DynamicDetailCommentHolder) {
                ((DynamicDetailCommentHolder) holder).onBindView(comments.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // 详情加载前不显示；头部 + 评论 + 加载更多
            return dynamic == null ? 0 : comments.size() + 2;
        }
    };

    /**
     * Builds a comment holder whose long press offers to delete the comment in that row.
     */
    private DynamicDetailCommentHolder createCommentHolder() {
        final DynamicDetailCommentHolder holder = DynamicDetailCommentHolder.create(getActivity(), dynamicId);
        holder.getLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The adapter position is read when the press happens, not when the holder is
                // created, so recycled holders still resolve the right comment after subtracting
                // the header.
                deleteComment(comments.get(holder.getAdapterPosition() - 1));
                return true;
            }
        });
        return holder;
    }
}
