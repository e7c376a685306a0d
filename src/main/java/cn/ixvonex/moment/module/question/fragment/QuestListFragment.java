/*
 * Shows questions either on a map or as a list, with a button to switch between them and three
 * buttons that open asking or history screens once the user is logged in. Map markers are rebuilt
 * from the server whenever the camera stops moving or the view is switched. refreshMarkers sends
 * the camera target and a radius derived from the map, then on success destroys every old marker
 * and adds one marker per returned QuestionMap. markerMap ties each marker to its QuestionMap, so
 * tapping a marker can hand that group on through Router's cache. An RxBus subscription to ASK
 * events reloads the list; it is kept so onDestroy can release it.
 */
package cn.ixvonex.moment.module.question.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.Question;
import cn.ixvonex.moment.component.network.netservice.model.QuestionMap;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.fragment.MapFragment;
import cn.ixvonex.moment.module.function.util.AmapUtil;
import cn.ixvonex.moment.module.question.view.QuestionListLayout;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class QuestListFragment extends MapFragment {
    ImageButton switchBtn;
    TextView ask;
    TextView questionList;
    TextView questionJoinList;
    QuestionListLayout mListLayout;
    View listContainer;

    /**
     * Keyed by the Marker object that aMap.addMarker returns, and cleared and refilled on each
     * successful refresh, so it holds only the markers currently drawn.
     */
    Map<Marker, QuestionMap> markerMap = new HashMap<>();
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void initView(View layout, Bundle savedInstanceState) {
        switchBtn = (ImageButton) layout.findViewById(R.id.button_switch);
        listContainer = $(R.id.listContainer);
        mListLayout = (QuestionListLayout) $(R.id.list);
        // The list loads as soon as the view is built, whether or not the map is ever shown.
        mListLayout.manuallyRefresh();

        ask = (TextView) $(R.id.i_ask);
        questionList = (TextView) $(R.id.i_history_ask);
        questionJoinList = (TextView) $(R.id.i_history_occupy);
    }

    @Override
    protected void initEvent() {
        switchBtn.setOnClickListener(this);
        ask.setOnClickListener(this);
        questionList.setOnClickListener(this);
        questionJoinList.setOnClickListener(this);
        // Each RxEvent.ASK posted on the bus reloads the list so that a newly asked question
        // appears; the Subscription is stored so onDestroy can end it.
        subscription = RxBus.toObservable(RxEvent.ASK.class)
                .subscribe(new Action1<RxEvent.ASK>() {
                    @Override
                    public void call(RxEvent.ASK ask) {
                        mListLayout.manuallyRefresh();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_switch:
                // isListVisible is the state before the tap, and every line below flips it. For
                // example, if the list is showing, the container becomes GONE, the icon becomes
                // icon_list (to switch back) and mapView becomes VISIBLE.
                boolean isListVisible = listContainer.getVisibility() == View.VISIBLE;
                listContainer.setVisibility(isListVisible ? View.GONE : View.VISIBLE);
                switchBtn.setImageResource(isListVisible ? R.drawable.icon_list : R.drawable.icon_map);
                mapView.setVisibility(isListVisible ? View.VISIBLE : View.GONE);
                // The camera moves to the user's location only when the map is being revealed and
                // hasInitMyLocation is still false.
                if (isListVisible && !hasInitMyLocation) {
                    tryCameraCurrent();
                }
                // Markers are requested on every toggle, in both directions, around the current
                // camera target.
                refreshMarkers(aMap.getCameraPosition().target);
                break;
            case R.id.i_ask:
                // Each of the three actions runs only inside loginSuccess, so the route opens
                // after login.
                UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        Router.questionAsk(getContext());
                    }
                });
                break;
            case R.id.i_history_ask:
                UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        Router.questionList(getContext());
                    }
                });
                break;
            case R.id.i_history_occupy:
                UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        Router.questionJoinList(getContext());
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the fragment resumes.
        getBaseActivity().hideImm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initEvent never ran and no subscription exists.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        // onCameraChange does nothing, so dragging the map sends no requests; markers reload only
        // once the camera settles.
        refreshMarkers(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tapped marker's QuestionMap is put in Router's cache under "key_map_question_map"
        // before the screen opens. Returning true tells the map that the click has been handled.
        QuestionMap questionMap = markerMap.get(marker);
        Router.setCache("key_map_question_map", questionMap);
        Router.mapQuestionList(getContext());
        return true;
    }

    private void refreshMarkers(LatLng latLng) {
        refreshMarkers(latLng.latitude, latLng.longitude);
    }

    private void refreshMarkers(final double lat, final double lng) {
        // The request carries the centre, a radius that AmapUtil derives from the current map, the
        // session user id, "all" and a group name taken from the map. onFailure is empty, so on
        // failure the old markers stay.
        API.get(getContext())
                .mapQuestion(lat, lng, AmapUtil.getMapRadius(aMap), UserSession.getUserId(), "all",
                        AmapUtil.getGroupName(aMap))
                .subscribe(new Callback<BaseResult<List<QuestionMap>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<QuestionMap>> baseResult) {
                        // Old markers are removed only after a successful response, so the map is
                        // never left empty while a request is pending.
                        for (Map.Entry<Marker, QuestionMap> markerEntry : markerMap.entrySet()) {
                            Marker marker = markerEntry.getKey();
                            marker.destroy();
                        }
                        markerMap.clear();
                        for (QuestionMap dynamic : baseResult.getResult()) {
                            dynamicToMarker(dynamic);
                        }
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {

                    }
                });
    }

    private void dynamicToMarker(QuestionMap questionMap) {
        // Only the first Question in the group sets the marker position, so the list must not be
        // empty. The coordinates arrive as strings, and Double.parseDouble throws on text that is
        // not numeric.
        Question data = questionMap.getList().get(0);
        View markerLayout = LayoutInflater.from(getContext()).inflate(R.layout.item_question_map, null);
        LatLng latLng = new LatLng(Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude()));

        TextView count = (TextView) markerLayout.findViewById(R.id.count);
        count.setText(questionMap.getCount());
        // The inflated layout, count included, is rendered into a bitmap, so the text becomes part
        // of the icon image rather than a live view.
        BitmapDescriptor bmp = BitmapDescriptorFactory.fromView(markerLayout);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bmp);
        Marker marker = aMap.addMarker(markerOptions);
        markerMap.put(marker, questionMap);
        aMap.invalidate();
    }
}
