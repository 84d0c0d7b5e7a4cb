/*
 * Checks the app's Firebase messaging service under Robolectric. A received push message must
 * produce exactly one notification, with the pushed title and text, an existing channel, and a tap
 * action that opens LoginActivity. A new-token intent must store the token in the preferences that
 * the login upload reads. A second test round-trips a saved answer list through SessionUtil.
 */
package com.drarolio.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drarolio.activities.LoginActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

/** A pushed message, handed to the messaging service as Google Play services would, shows a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushedMessageShowsNotificationThatOpensTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        // On a phone, Firebase's start-up provider makes the default app from google-services settings.
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("drarolio").setApiKey("local").build());
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // A RECEIVE intent carrying a message id is handled as a delivered message. Its extras
        // other than the google.-prefixed keys become the message data, so title and message
        // arrive as data fields.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("google.message_id", "m-1");
        push.putExtra("title", "Live class today");
        push.putExtra("message", "Options basics at 6 pm");
        service.handleIntent(push);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, so the single message must not post twice.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Live class today", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Options basics at 6 pm", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Notifications on API 26 and later need a registered channel, so the channel the
        // notification names must exist.
        assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        assertEquals(LoginActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());

        // A NEW_TOKEN intent passes its token extra to the service's new-token handling. The token
        // must land under token_notification in mcq_masters, the value AuthTest compares with the
        // uploaded fcm_token.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-2"));
        assertEquals("push-token-2", context.getSharedPreferences("mcq_masters", 0).getString("token_notification", null));
    }

    @Test
    public void savedAnswersReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One answer with question 7 and option 21; reading it back must return option 21 on the
        // first entry.
        JSONArray answers = new JSONArray().put(new JSONObject().put("questionsID", "7").put("optionID", "21"));
        SessionUtil.saveAllClientListOffline(context, answers);
        assertEquals("21", SessionUtil.getAllClientListOffline(context).get(0).getOptionID());
    }
}
