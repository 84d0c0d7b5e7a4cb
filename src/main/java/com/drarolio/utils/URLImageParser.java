package com.drarolio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Html.fromHtml's image getter: an <img> first takes no room, its picture is fetched off the main
 * thread and, once loaded, drawn in place at the text view's width at most, and the view is laid
 * out again.
 */
public class URLImageParser implements Html.ImageGetter {
    private final TextView container;
    private final Context context;

    public URLImageParser(TextView container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable holder = new URLDrawable();
        new Thread(() -> {
            try (InputStream in = new URL(source).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    Drawable picture = new BitmapDrawable(context.getResources(), bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int room = container.getWidth();
                    if (room > 0 && width > room) {
                        height = height * room / width;
                        width = room;
                    }
                    picture.setBounds(0, 0, width, height);
                    holder.picture = picture;
                    holder.setBounds(0, 0, width, height);
                    container.setText(container.getText());
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return holder;
    }

    /** Stands in the text for the picture until it has loaded. */
    private static class URLDrawable extends BitmapDrawable {
        private Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
