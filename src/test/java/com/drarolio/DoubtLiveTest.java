/*
 * Robolectric tests of the doubts flow and the live-class chat, driven through Phone taps and
 * commands. The doubt test seeds a current enrolment and asks a doubt through Add_doubt. It then
 * writes a reply row itself and checks the list and View_doubt. The chat test opens two Live_class
 * screens for one schedule and checks that a message reaches both, and that a closed screen
 * receives nothing more. until polls for about three seconds, settling Phone between polls, and
 * then fails with the current screen dump if its condition still does not hold.
 */
package com.drarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarolio.activities.Add_doubt;
import com.drarolio.adapter_class.Myadaptern;
import com.drarolio.beans.Upload;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.activities.Live_class;
import com.drarolio.activities.View_doubt;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Doubts (Doubt_frag -> Add_doubt / View_doubt) and the live class's chat (Live_class). */
@RunWith(RobolectricTestRunner.class)
public class DoubtLiveTest {

    /**
     * Device name passed at sign-in; the same for every test in the class.
     */
    private static final String DEVICE = "live-test-device";
    private Backend backend;
    private Context context;
    private String userId;
    private Phone phone;

    @Before
    public void signIn() throws Exception {
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        // The returned id is used for seeded rows, the doubt lookup and the expected watermark.
        userId = Phone.signIn("Ravi", DEVICE).get("id").getAsString();
        phone = new Phone();
    }

    @Test
    public void doubtAskedIsPendingThenItsReplyIsRead() throws Exception {
        // The enrolment runs from the day before the run to 29 days after it, so the run day
        // always falls inside it.
        JsonObject enrolment = new JsonObject();
        enrolment.addProperty("id", backend.store.newId());
        enrolment.addProperty("user_id", userId);
        enrolment.addProperty("product_id", "1");
        enrolment.addProperty("product_type_id", "101");
        enrolment.addProperty("start_date", LocalDate.now().minusDays(1).toString());
        enrolment.addProperty("end_date", LocalDate.now().plusDays(29).toString());
        // Writes to the store are made under its lock.
        synchronized (backend.store) {
            backend.store.table("enrolments").add(enrolment);
        }
        phone.open(new Intent(context, HomePageActivity.class), -1);
        phone.settle();
        phone.tap("My Course");
        // Waits for the enrolled course list to have rows before tapping the course by name.
        until(() -> count(R.id.studentDashboardRecycler) > 0);
        phone.tap("Market Basics");
        phone.tap("layout_doubt");
        // The doubts tab is ready once its loader card is gone.
        until(() -> phone.current().findViewById(R.id.loaderCard).getVisibility() == View.GONE);

        // Asked: the course allows 5 doubts (stubs/data/live.json).
        phone.tap("add_doubt");
        until(() -> phone.current() instanceof Add_doubt);
        assertEquals("Doubts left: 5", text(R.id.tv_doubts_left));
        phone.command("type et_question What is a stop loss?");
        phone.tap("btn_submit");
        // Submitting returns to HomePageActivity, and the app's confirmation toast follows.
        until(() -> phone.current() instanceof HomePageActivity);
        assertEquals("Your doubt has been sent", ShadowToast.getTextOfLatestToast());
        // Phone does not stop the screen under Add_doubt, so Doubt_frag's onStart refetch is not
        // run on return: the doubts tab is opened again.
        phone.command("back");
        phone.tap("layout_doubt");
        until(() -> count(R.id.recyclersdoubt) == 1);
        assertEquals("What is a stop loss?", text(R.id.testnamed));
        // A doubt with no reply shows Pending in the time field.
        assertEquals("Pending", text(R.id.time));
        // The date field shows today's date in ISO form yyyy-MM-dd, as LocalDate prints it.
        assertEquals(LocalDate.now().toString(), text(R.id.date));

        // A pending doubt says so.
        phone.tap("What is a stop loss?");
        assertEquals("Answer is Pending", ShadowToast.getTextOfLatestToast());

        // The teachers' side (not part of the app) replies; the list shows it answered.
        JsonObject reply = new JsonObject();
        reply.addProperty("id", backend.store.newId());
        // The reply is linked by the id of this user's doubt row, as the submission stored it.
        reply.addProperty("doubt_id", backend.store.find("doubts", "user_id", userId).get("id").getAsString());
        reply.addProperty("answers", "An order that sells once the price falls to a level you set.");
        // A fixed created_at, so the reply date shown on View_doubt can be compared exactly at the
        // end.
        reply.addProperty("created_at", "2024-06-01 11:00:00");
        synchronized (backend.store) {
            backend.store.table("doubt_replies").add(reply);
        }
        phone.command("back");
        phone.tap("layout_doubt");
        // Reopening the tab refetches, and the same single row now reads Answered.
        until(() -> count(R.id.recyclersdoubt) == 1 && "Answered".equals(text(R.id.time)));

        phone.tap("What is a stop loss?");
        until(() -> phone.current() instanceof View_doubt);
        assertEquals("What is a stop loss?", text(R.id.tv_question));
        assertEquals("An order that sells once the price falls to a level you set.", text(R.id.tv_answer));
        // View_doubt shows created_at exactly as stored.
        assertEquals("2024-06-01 11:00:00", text(R.id.tv_reply_date));
    }

    @Test
    public void chatMessageShowsInTheClassAndInASecondScreenOfTheRoom() throws Exception {
        // The extras a live-schedule row hands over, studio id and link URL-safe Base64 as Live_class reads them.
        JsonObject schedule = backend.store.find("live_schedules", "id", "201");
        // Both extras are encoded with encode(), the schedule id is passed as is.
        Intent intent = new Intent(context, Live_class.class)
                .putExtra("schedule_id", "201")
                .putExtra("studio_id", encode(schedule.get("studio_id").getAsString()))
                .putExtra("studio_embed_link", encode(schedule.get("std_embed_video").getAsString()));
        Live_class first = phone.open(intent, -1);
        // The same intent opened twice gives two screens joined to the same room; first ends up
        // covered by second.
        Live_class second = phone.open(intent, -1);
        phone.settle();
        // the covered class keeps its video
        assertEquals(100000001, (int) ReflectionHelpers.getField(first.findViewById(R.id.vimeoPlayer), "videoId"));
        // The watermark is the user's name, an underscore and the user id, e.g. Ravi_42 for id 42.
        assertEquals("Ravi_" + userId, text(R.id.tvWaterMark));
        // The top screen's WebView loaded the stored embed link unchanged, so the encoded extra
        // came back whole.
        assertEquals(schedule.get("std_embed_video").getAsString(),
                shadowOf((WebView) second.findViewById(R.id.webview)).getLastLoadedUrl());

        phone.command("type messageArea When does the session end?");
        phone.tap("sendButton");
        // The input is cleared after sending.
        assertEquals("", text(R.id.messageArea));
        RecyclerView chat = second.findViewById(R.id.recyclerView);
        // The message reaches the list through the app's own delivery, so the test polls for it.
        until(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 1);
        chat.measure(0, 0);
        // Measured and laid out by hand at 1080 by 1000, so getChildAt(0) has a row to read.
        chat.layout(0, 0, 1080, 1000);
        View row = chat.getChildAt(0);
        assertEquals("When does the session end?", ((TextView) row.findViewById(R.id.usertext)).getText().toString());
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The send time is 12-hour with seconds, e.g. "02:05:09 PM".
        assertTrue(((TextView) row.findViewById(R.id.sender_time)).getText().toString()
                .matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));

        RecyclerView other = first.findViewById(R.id.recyclerView);
        // The covered first screen received the same message.
        assertEquals(1, other.getAdapter().getItemCount());

        // a closed screen of the room is told no more
        phone.command("back");
        phone.command("type messageArea Thank you");
        phone.tap("sendButton");
        until(() -> other.getAdapter().getItemCount() == 2);
        // second was closed by back, so its list stays at one row while first's reaches two.
        assertEquals(1, chat.getAdapter().getItemCount());

        // a row that showed a text shows an image message's picture instead
        RecyclerView.Adapter adapter = new Myadaptern(context, Arrays.asList(new Upload(userId, "Hello", "10:00:00 AM", "Ravi"),
                new Upload(userId, "", "10:01:00 AM", "Ravi")));
        // One holder is bound twice, first to a text row and then to a row with empty text, to
        // check that the text view is hidden and the image shown for the second.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(chat, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.usertext).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.userimage).getVisibility());
    }

    private static String encode(String text) {
        // URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks; getBytes
        // uses the platform charset.
        return Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        // 60 polls of 50 ms, about 3 s, with Phone settled after each pause.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            phone.settle();
        }
        // Fails with the screen dump as its message when the condition still does not hold.
        assertTrue(phone.screen(), condition.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    private int count(int recyclerId) {
        RecyclerView list = phone.current().findViewById(recyclerId);
        // 0 when the current screen has no such list or the list has no adapter yet, so until can
        // poll while the screen is still being built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
