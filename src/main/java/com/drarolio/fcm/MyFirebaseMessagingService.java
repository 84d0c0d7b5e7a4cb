package com.drarolio.fcm;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.drarolio.activities.LoginActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives pushed messages and shows each through ScheduleNotification; tapping it opens the app
 * at its start screen. A new push token is kept where LoginActivity's token upload reads it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        ScheduleNotification.setNotificationMessage(this, data.get("title"), data.get("message"),
                data.get("image"), data.get("url"), LoginActivity.class);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        SharedPreferences.Editor editor = getSharedPreferences(SessionUtil.MY_PRIPRENCE, MODE_PRIVATE).edit();
        editor.putString(SessionUtil.TOKEN, token);
        editor.apply();
    }
}
