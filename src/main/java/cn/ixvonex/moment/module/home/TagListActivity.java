/*
 * Lists every tag of one post, named by the param_id query parameter of the launching URI, and
 * lets the user toggle a praise on each tag. onCreate finishes at once if that id cannot be read;
 * otherwise it builds the views, loads the tags through updateTag and wires up the clicks. Each
 * tag view carries its DynamicTag as its view tag. Clicking a tag sends a praise or a cancel
 * request, and when that succeeds updateTag rebuilds every chip from the server.
 */
package cn.ixvonex.moment.module.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicTag;
import cn.ixvonex.moment.component.view.flowlayout.FlowLayout;
import cn.ixvonex.moment.module.function.UserSession;

import java.util.List;

/**
 * 所有标签
 */

public class TagListActivity extends BaseActivity implements View.OnClickListener {

    View backBtn;
    TextView title;
    FlowLayout tagList;

    String dynamicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is parsed before any layout is inflated, so a launch without a usable id
        // finishes without building the screen.
        if (!parseUri(getIntent().getData())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_tag_list);
        initView();
        initData();
        initEvent();
    }

    private boolean parseUri(Uri uri) {
        boolean result = false;
        // A launch with no data URI throws here on the null, as does an empty or unreadable id;
        // each case makes parseUri return false.
        try {
            dynamicId = uri.getQueryParameter("param_id");
            result = !TextUtils.isEmpty(dynamicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initView() {

        backBtn = $(R.id.back);
        title = (TextView) $(R.id.title);
        tagList = (FlowLayout) $(R.id.tag_list);
    }

    private void initData() {

        title.setText("所有标签");
        updateTag();
    }

    private void initEvent() {
        tagList.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    private void updateTag() {
        // Asks for up to 100 tags starting at 0. onSuccess removes every existing chip first, so
        // each reload replaces the chips instead of adding to them.
        API.get(getActivity()).dynamicPictureTags(UserSession.getUserId(), dynamicId, 0, 100)
                .subscribe(new Callback<BaseResult<List<DynamicTag>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DynamicTag>> listBaseResult) {
                        tagList.removeAllViews();
                        for (DynamicTag tag : listBaseResult.getResult()) {
                            View layout = mLayoutInflater.inflate(R.layout.item_tag, null);
                            TextView view = (TextView) layout.findViewById(R.id.tag);
                            view.setText(tag.getContent());
                            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                            params.bottomMargin = 10;
                            params.rightMargin = 10;
                            params.topMargin = 10;
                            params.leftMargin = 10;
                            // The model rides on the TextView so onClick can read the tag's id and
                            // current praise state without another lookup.
                            view.setTag(tag);
                            // Praised tags get the filled background; unpraised ones keep the
                            // background that item_tag's layout defines.
                            if (tag.ispraise())
                                view.setBackgroundResource(R.drawable.corner_5_fill);
                            tagList.addView(layout, params);
                            // The click listener goes on the inner view whose id is R.id.tag,
                            // which is the case onClick switches on, not on the inflated wrapper.
                            view.setOnClickListener(TagListActivity.this);
                        }
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        toast(message);
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tag:
                final DynamicTag tag = (DynamicTag) v.getTag();
                SuccessCallback<BaseResult> callback = new SuccessCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        updateTag();
                    }
                };
                // Toggles the praise: an unpraised tag is praised, a praised one is cancelled, and
                // either success reloads the list so the new state is shown.
                if (!tag.ispraise()) {
                    API.get(getActivity()).praiseDynamicTag(UserSession.getUserId(), tag.getId()).subscribe(callback);
                } else {
                    API.get(getActivity()).cancelDynamicTagPraise(UserSession.getUserId(), tag.getId()).subscribe(callback);
                }
                break;
        }
    }
}
