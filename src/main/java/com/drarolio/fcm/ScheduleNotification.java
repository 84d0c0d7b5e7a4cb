/*
 * Posts one heads-up notification under the fixed id 11, with notiID as the title and message as
 * the text, and replaces whatever was already shown under that id. The image at imageUrl is
 * fetched and decoded on the calling thread before the notification is built. A decoded bitmap
 * selects a big-picture layout; otherwise a big-text layout is used. The link url is saved to the
 * "DemoLDB" preferences under "URL", and tapping the notification starts myClass.
 */
package com.drarolio.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.NotificationCompat;

import com.drarolio.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ScheduleNotification {

    public static void setNotificationMessage(Context context, String notiID, String message, String imageUrl, String url, Class<?> myClass) {
        Notification notification;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification already showing under id 11; notify at the end reuses the same
        // id, so only one notification from this method is visible at a time.
        manager.cancel(11);
        Intent notificationIntent;
        notificationIntent = new Intent(context, myClass);

        URL url1 = null;
        Bitmap bmImg = null;
        // Any IOException, whether a malformed URL, a connection failure or a read error, lands in
        // the catch and leaves bmImg null. BitmapFactory.decodeStream also returns null when the
        // bytes are not a decodable image, so both cases fall through to the text style.
        try {
            url1 = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bmImg = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            // No image available: the text-only style is used below
        }


        // Request code 0 with FLAG_UPDATE_CURRENT maps every call to the same PendingIntent and
        // refreshes its Intent; FLAG_IMMUTABLE states the mutability that newer Android releases
        // require.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.tp_logo);

        SharedPreferences mpartner_intro;
        mpartner_intro = context.getSharedPreferences("DemoLDB", Context.MODE_PRIVATE);
        SharedPreferences.Editor mpartner_intro_editor = mpartner_intro.edit();
        // apply() writes asynchronously, so the value is visible at once through this preferences
        // object but may reach disk later; each call overwrites the previous URL.
        mpartner_intro_editor.putString("URL", url);
        mpartner_intro_editor.apply();


        // Notification channels exist from API 26 on; the id "drarolio" must match the one given
        // to the builder below, or the notification is not shown on those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("drarolio", "Notifications", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "drarolio").setColor(context.getResources()
                .getColor(R.color.colorAccent));

        // The branch follows the download result: a non-null bitmap is shown large with the
        // message as summary text, and the message also stays as the collapsed content text.
        if (bmImg != null) {
            // setWhen is called twice here and the later call with the current time wins, so this
            // layout shows the posting time, while the text-only branch keeps when at 0.
            notification = builder
                    .setSmallIcon(R.drawable.tp_logo)
                    .setTicker(notiID)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(notiID)
                    .setContentIntent(pIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setWhen(System.currentTimeMillis())
                    .setColor(context.getResources()
                            .getColor(R.color.colorAccent))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bmImg)
                            .setSummaryText(message))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentText(message)
                    .build();
        } else {

            // Text-only layout: BigTextStyle lets the full message expand beyond the single
            // collapsed line.
            notification = builder
                    .setSmallIcon(R.drawable.tp_logo)
                    .setTicker(notiID)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(notiID)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message))
                    .setContentIntent(pIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setSmallIcon(R.drawable.tp_logo)
                    .setColor(context.getResources()
                            .getColor(R.color.colorAccent))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentText(message)
                    .build();
        }

        manager.notify(11, notification);
    }

    /**
     * Builds "title content" with only the title colored in colorPrimary. For example, title
     * "Quiz" and content "starts" give "Quiz starts" with the span over indexes 0 to 4, so the
     * space and the content keep the default color.
     */
    private static Spannable formatInboxStyleLine(String title, String content, Context context) {
        Spannable line = new SpannableString(title + " " + content);
        Integer titleColor = context.getResources().getColor(R.color.colorPrimary);

        line.setSpan(
                // Span to set text color to some RGB value
                new ForegroundColorSpan(titleColor),
                // Start and end points
                0 /* start */,
                title.length() /* end */,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return line;
    }

    /**
     * Returns tp_logo on every SDK level, since both branches of the choice name the same
     * drawable.
     */
    private static int getNotificationIcon() {

        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.tp_logo : R.drawable.tp_logo;


    }

}
