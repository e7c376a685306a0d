/*
 * Tests the question features against a server started by Lists, with u1 logged in as 我 and two
 * more users, 提问者 and 回答者. Most tests write questions and answers straight into the server's
 * store, then drive the nearby list, a question's detail, the answer and reply dialogs, and the
 * question lists through the UI. Asking goes through the full flow: a regeocoded starting place, a
 * camera photo written to the activity's file, a picked POI posted on RxBus, and a submit whose
 * stored question and uploaded file are then read back. Each screen opened through Router is
 * obtained with Lists.opened before its rows are read.
 */
package cn.ixvonex.moment.module.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.example.gaodesdk.AMapManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.QuestionMap;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.home.Lists;
import cn.ixvonex.moment.module.question.view.QuestionListLayout;
import cn.ixvonex.moment.server.MomentServer;

/** J22-J29: asking, a question's detail, answering, adopting, replying, and the question lists. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    private MomentServer server;

    @Before
    public void setUp() throws Exception {
        AppTesting.resetFileProvider();
        server = Lists.start(); // u1 "我" logged in, at the fix
        Lists.user(server, "u2", "提问者");
        Lists.user(server, "u3", "回答者");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J22: a question with a photo at a picked place; it then shows nearby. */
    @Test
    public void asksAQuestionWithAPhotoAtAPlace() throws Exception {
        // A regeocode result holding one POI is handed to AMapManager as a finished search, which
        // gives the ask screen 天安门 as its starting place.
        RegeocodeAddress here = new RegeocodeAddress();
        here.setPois(Collections.singletonList(new PoiItem("p0", new LatLonPoint(Lists.LAT, Lists.LNG), "天安门", "")));
        AMapManager.getInstance().onRegeocodeSearched(new RegeocodeResult(null, here), 1000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity caller = Lists.caller();
        Router.questionAsk(caller);
        QuestionAskActivity ask = Lists.opened(caller);
        assertEquals("天安门", ((TextView) ask.findViewById(R.id.loc)).getText().toString());

        // Submitting before any text has been typed is refused with a toast.
        ask.findViewById(R.id.title_right).performClick();
        assertTrue(ShadowToast.showedToast("请输入内容"));

        ask.findViewById(R.id.add_camera).performClick();
        // The capture intent must carry an output URI. The image is written to the activity's
        // cameraFile before the result is delivered, because the result intent itself carries no
        // image.
        Intent camera = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writeImage(ask.cameraFile);
        shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        // the place picker's answer
        RegeocodeAddress place = new RegeocodeAddress();
        place.setPois(Collections.singletonList(new PoiItem("p1", new LatLonPoint(Lists.LAT, Lists.LNG), "故宫", "景山前街4号")));
        place.setDistrict("东城区");
        StreetNumber number = new StreetNumber();
        number.setStreet("景山前街");
        place.setStreetNumber(number);
        // An address with no POI is posted first and must be ignored, so only 故宫's place reaches
        // the form.
        RxBus.post(new RxEvent.LOCATION_ADDRESS(new RegeocodeAddress())); // a map point with no POI: ignored
        RxBus.post(new RxEvent.LOCATION_ADDRESS(place));
        ((EditText) ask.findViewById(R.id.ask)).setText("哪里有咖啡？");
        ask.findViewById(R.id.title_right).performClick();
        // The screen finishes once the question has been submitted.
        Lists.await(ask::isFinishing);

        // Only one question exists, so the first stored value is the one just asked.
        Map<String, Object> stored = server.store.questions.values().iterator().next();
        assertEquals("故宫", stored.get("poiname"));
        assertEquals("东城区", stored.get("district"));
        String photo = (String) stored.get("photo");
        // The stored photo path starts with DYNAMIC/, and the uploaded file is kept among the
        // server's files under /timepic/ followed by that path.
        assertTrue(photo.startsWith("DYNAMIC/"));
        assertTrue(server.store.files.containsKey("/timepic/" + photo));

        // The new question then shows in the nearby list, with its cover visible.
        RecyclerView nearby = nearby();
        assertEquals(1, nearby.getAdapter().getItemCount());
        assertNotNull(withText(nearby.getChildAt(0), "哪里有咖啡？"));
        assertEquals(View.VISIBLE, nearby.getChildAt(0).findViewById(R.id.cover).getVisibility());
    }

    /** J23: a nearby question's detail: the question above its answers. */
    @Test
    public void showsAQuestionWithItsAnswers() throws Exception {
        // Three rows are expected: the question, then a2 by u1, then a1, which is the reverse of
        // the order the answers were stored.
        question("q1", "u2", "哪里有咖啡？", "东城区");
        answer("a1", "q1", "u3", "街角那家");
        answer("a2", "q1", "u1", "楼下就有");
        RecyclerView list = Lists.rows(detail(), 3);
        assertNotNull(withText(list.getChildAt(0), "哪里有咖啡？"));
        assertNotNull(withText(list.getChildAt(1), "楼下就有"));
        assertNotNull(withText(list.getChildAt(2), "街角那家"));
    }

    /** J24: answering a question from its detail; the answer then shows there. */
    @Test
    public void answersAQuestion() throws Exception {
        question("q1", "u2", "哪里有咖啡？", "东城区");
        QuestionDetailActivity detail = detail();
        // Row 0 is the question itself. Its reply button opens the answer screen, whose reply
        // fragment holds the input dialog.
        Lists.rows(detail, 1).getChildAt(0).findViewById(R.id.reply).performClick();
        QuestionAnswerActivity answer = Lists.opened(detail);
        Dialog input = answer.replyFragment.getDialog();
        ((EditText) input.findViewById(R.id.content)).setText("街角那家");
        input.findViewById(R.id.submit).performClick();
        Lists.await(answer::isFinishing);

        RecyclerView list = Lists.rows(detail, 2);
        assertNotNull(withText(list.getChildAt(1), "街角那家"));
        // The stored answer's sender is the logged-in u1.
        assertEquals("u1", server.store.answers.get("q1").get(0).get("senduserid"));
    }

    /** J25: the asker adopts an answer, then takes the adoption back. */
    @Test
    public void adoptsAndUnadoptsAnAnswer() throws Exception {
        // u1 both asked q1 and is logged in, so tapping the answer row brings up the asker's
        // confirm dialog.
        question("q1", "u1", "哪里有咖啡？", "东城区");
        answer("a1", "q1", "u2", "街角那家");
        final RecyclerView list = Lists.rows(detail(), 2);
        // The first pass adopts the answer and the second takes it back, each confirmed with the
        // latest alert dialog's positive button.
        for (final boolean adopted : new boolean[]{true, false}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's refresh settles
            list.getChildAt(1).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each poll forces a measure and layout so the rebound row is read, and succeeds once
            // the adopt mark's visibility matches this pass.
            Lists.await(() -> {
                layout(list);
                return (list.getChildAt(1).findViewById(R.id.question_adopt).getVisibility() == View.VISIBLE) == adopted;
            });
            // The stored flag follows the UI: "1" after adopting, "0" after taking it back.
            assertEquals(adopted ? "1" : "0", server.store.answers.get("q1").get(0).get("adopted"));
        }
    }

    /** J26: a reply to an answer shows under it; replying to your own reply is refused. */
    @Test
    public void repliesToAnAnswer() throws Exception {
        question("q1", "u2", "哪里有咖啡？", "东城区");
        answer("a1", "q1", "u3", "街角那家");
        final RecyclerView list = Lists.rows(detail(), 2);
        list.getChildAt(1).findViewById(R.id.reply).performClick();
        // The reply dialog is waited for before any text is typed into it.
        Lists.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.content)).setText("谢谢");
        input.findViewById(R.id.submit).performClick();
        final ViewGroup replies = (ViewGroup) list.getChildAt(1).findViewById(R.id.reply_list);
        Lists.await(() -> replies.getChildCount() == 1);
        View reply = replies.getChildAt(0);
        // The reply reads from 我 (u1) to 回答者, the answer's author.
        assertEquals("我", ((TextView) reply.findViewById(R.id.from_user)).getText().toString());
        assertEquals("回答者", ((TextView) reply.findViewById(R.id.to_user)).getText().toString());
        assertEquals("谢谢", ((TextView) reply.findViewById(R.id.reply_content)).getText().toString());
        assertEquals(1, ((List<?>) server.store.answers.get("q1").get(0).get("replyList")).size());

        // Tapping your own reply to answer it is refused with a toast.
        reply.findViewById(R.id.reply_content).performClick();
        assertTrue(ShadowToast.showedToast("不能回复自己"));
    }

    /** J27, J28: the questions I joined (answered) and the questions I asked. */
    @Test
    public void listsMyQuestionsAndTheOnesIJoined() throws Exception {
        // u1 asked q1 and answered q2, and q3 involves neither, so each list holds exactly one
        // row.
        question("q1", "u1", "我的问题", "东城区");
        question("q2", "u2", "他的问题", "东城区");
        question("q3", "u3", "别人的问题", "东城区");
        answer("a1", "q2", "u1", "我的回答");
        Activity caller = Lists.caller();

        // questionList shows the questions u1 asked, and questionJoinList the ones u1 answered.
        Router.questionList(caller);
        RecyclerView mine = Lists.rows(Lists.<Activity>opened(caller), 1);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertNotNull(withText(mine.getChildAt(0), "我的问题"));

        Router.questionJoinList(caller);
        RecyclerView joined = Lists.rows(Lists.<Activity>opened(caller), 1);
        assertEquals(1, joined.getAdapter().getItemCount());
        assertNotNull(withText(joined.getChildAt(0), "他的问题"));
    }

    /** J29: the questions of one map group, fetched as the question map fetches its markers. */
    @Test
    public void listsTheQuestionsOfAMapGroup() throws Exception {
        question("q1", "u2", "东城的问题", "东城区");
        question("q2", "u3", "西城的问题", "西城区");
        final List<QuestionMap> groups = new ArrayList<>();
        // Fetches the map groups the way the question map does, grouped by district. Two districts
        // give two groups.
        API.get(RuntimeEnvironment.getApplication()).mapQuestion(Lists.LAT, Lists.LNG, 5, "u1", "all", "district")
                .subscribe(new SuccessCallback<BaseResult<List<QuestionMap>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<QuestionMap>> result) {
                        groups.addAll(result.getResult());
                    }
                });
        Lists.await(() -> groups.size() == 2);
        // The test does not rely on the order of the groups; the 东城区 group is picked by its
        // district.
        QuestionMap east = "东城区".equals(groups.get(0).getDistrict()) ? groups.get(0) : groups.get(1);
        assertEquals("1", east.getCount());

        Activity caller = Lists.caller();
        // The group is cached under KEY_MAP_QUESTION_MAP before the list opens, and the list then
        // shows only that district's question.
        Router.setCache(Router.KEY_MAP_QUESTION_MAP, east);
        Router.mapQuestionList(caller);
        RecyclerView list = Lists.rows(Lists.<Activity>opened(caller), 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(withText(list.getChildAt(0), "东城的问题"));
        assertNull(withText(list.getChildAt(0), "西城的问题"));
    }

    /** A question as insertAsk stores it, at the fix. */
    private void question(String id, String userid, String text, String district) {
        // All fields are strings except the user's details, placing the question at the fix's
        // coordinates with a fixed createdate.
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", id);
        q.put("userid", userid);
        q.put("questions", text);
        q.put("poiname", "故宫");
        q.put("latitude", String.valueOf(Lists.LAT));
        q.put("longitude", String.valueOf(Lists.LNG));
        q.put("province", "北京市");
        q.put("city", "北京市");
        q.put("district", district);
        q.put("street", "景山前街");
        q.put("userDetails", server.store.users.get(userid).getUserDetails());
        q.put("createdate", "1000000");
        server.store.questions.put(id, q);
    }

    /** An answer as insertAnswers stores it. */
    private void answer(String id, String askid, String userid, String text) {
        // Appends to the question's answer list, creating it on first use. Each new answer starts
        // unadopted, with empty picture and reply lists.
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("askid", askid);
        a.put("senduserid", userid);
        a.put("content", text);
        a.put("createdate", "1000001");
        a.put("adopted", "0");
        a.put("userDetails", server.store.users.get(userid).getUserDetails());
        a.put("picList", new ArrayList<>());
        a.put("replyList", new ArrayList<>());
        server.store.answers.computeIfAbsent(askid, k -> new ArrayList<>()).add(a);
    }

    /** The nearby question list (J21's list), loaded. */
    private static RecyclerView nearby() throws Exception {
        // Hosts a QuestionListLayout in a bare activity and refreshes it by hand, then returns the
        // list that Lists.rows gives for it.
        Activity host = Lists.caller();
        QuestionListLayout list = new QuestionListLayout(host);
        host.setContentView(list);
        list.manuallyRefresh();
        return Lists.rows(host, 1);
    }

    /** The detail of the first nearby question, opened by a tap on its row. */
    private static QuestionDetailActivity detail() throws Exception {
        // The detail is obtained from the host activity the tapped row belongs to.
        RecyclerView nearby = nearby();
        nearby.getChildAt(0).performClick();
        return Lists.opened((Activity) nearby.getContext());
    }

    /**
     * Forces an exact 480 by 800 px measure and layout, so rows changed by a rebind are laid out
     * before they are read.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * The same depth-first search as in the other tests: the first TextView with exactly this
     * text, otherwise null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void writeImage(File file) throws Exception {
        // Creates any missing parent folders, then writes a 40 by 40 ARGB bitmap as a JPEG at
        // quality 90.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
