/*
 * Lists the user's followed locations, passed in through the router cache, as tappable chips;
 * tapping a chip cancels following that location. The chip is removed from the layout first, then
 * the server call either drops the entry from myLocationList on success or puts the view back at
 * its list index on failure. The activity closes at once when the cache holds no list.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.UserLocation;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class UserLocationListActivity extends BaseActivity implements View.OnClickListener{
    TextView title;
    IconFontTextView back;
    FlowLayout user_location_list;
    /**
     * List taken from the router cache; entries are removed from it in place as cancels succeed,
     * and its order must match the layout's child order because layout indexes are taken from it.
     */
    List<UserLocation> myLocationList;

    List<TextView> locationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_location_list);

        // Unchecked cast: the cache entry is expected to be a List<UserLocation>.
        myLocationList = (List<UserLocation>)Router.getCache("key_user_location_list");

        // Without a list the views are never set up, and finish() ends the activity.
        if(myLocationList == null){
            finish();
        }else{
            initView();
            initData();
            initEvent();
        }
    }

    private void initView(){
        back = (IconFontTextView) $(R.id.back);
        title = (TextView) $(R.id.title);
        user_location_list = (FlowLayout) $(R.id.user_location_list);
    }

    private void initData(){
        title.setText("编辑标签");
        for(UserLocation item : myLocationList){
            // Each location gets its own inflated item layout, which is added whole; the inner
            // TextView carries the UserLocation tag and the click listener.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_text_item,null);
            final TextView location = (TextView) view.findViewById(R.id.text_item);
            location.setText(item.getPoiname());
            location.setTag(item);
            location.setOnClickListener(this);
            location.setBackgroundResource(R.drawable.corner_10_fill);
            locationList.add(location);
            user_location_list.addView(view);
        }
    }

    private void initEvent(){
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.text_item:
                cancelLocation(view);
                break;
        }
    }

    /**
     * Removes the chip before the server answers, then confirms the removal or puts the chip back
     * depending on the result.
     */
    private void cancelLocation(View view){
        final UserLocation data = (UserLocation) view.getTag();
        LogUtils.e("取消关注与位置：" + data.getAddress() + data.getPoiuid());
        if(myLocationList.contains(data)){
            final View v = view;
            // The layout index comes from the list index; for example, the third location is
            // removed as child 2. This holds because the list entry is removed only after success.
            user_location_list.removeViewAt(myLocationList.indexOf(data));
            String id = data.getPoiuid();
            if(!TextUtils.isEmpty(id)){
                API.get(getActivity()).cancleAttentionDynamicLocation(UserSession.getUserId(), id).subscribe(new Callback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Drops the entry by address once the server confirms, so the indexes of
                        // later entries shift down by one.
                        removeLocation(data.getAddress());
                        ToastUtils.show(UserLocationListActivity.this,"取消成功");
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        // indexOf still finds data here, because nothing was removed from the list
                        // on failure.
                        user_location_list.addView(v,myLocationList.indexOf(data));
                        ToastUtils.show(UserLocationListActivity.this,"取消失败");
                    }
                });
            }
        }
    }

    /**
     * Removes the first entry whose address equals the given string, and leaves the list unchanged
     * when none matches; each address checked must be non-null.
     */
    private void removeLocation(String id){
        int index = -1;
        for(int i = 0; i < myLocationList.size(); i++){
            if(myLocationList.get(i).getAddress().equals(id)){
                index = i;
                break;
            }
        }
        if(index > -1){
            myLocationList.remove(index);
        }
    }

}
