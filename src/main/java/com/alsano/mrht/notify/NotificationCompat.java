/*
 * Wraps the support-library notification builder so that every notification it builds lands on one
 * app-wide channel where the system has channels. The Builder constructor makes sure the channel
 * exists, and each setter only forwards to the support builder and returns this for chaining.
 * build() then moves the channel id onto the finished notification. Before Android O nothing about
 * channels is touched, and the support builder's result is returned as is.
 */
package com.alsano.mrht.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

/**
 * Builds the app's notifications, on the app's own channel where the system has channels.
 */
public final class NotificationCompat {

    /**
     * The one channel id, used both when the channel is created in the constructor and when it is
     * stamped onto the notification in build().
     */
    private static final String CHANNEL_ID = "mrht";

    /**
     * Only the nested Builder is meant to be used, so the outer class is never instantiated.
     */
    private NotificationCompat() {
    }

    public static class Builder {

        /**
         * Kept because build() needs a Context for Notification.Builder.recoverBuilder.
         */
        private final Context context;

        private final android.support.v4.app.NotificationCompat.Builder builder;

        public Builder(Context context) {
            this.context = context;
            // Channels exist only from Android O on, and there a notification without a channel is
            // not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // This runs on every new Builder, but creating a channel whose id already exists
                // does not add a second one. The channel is named after the app's label and gets
                // default importance, which on O and later governs sound and priority in place of
                // setPriority and setDefaults.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new android.support.v4.app.NotificationCompat.Builder(context);
        }

        public Builder setIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Notification build() {
            Notification notification = builder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The support builder was made without a channel id, so on O and later the
                // notification is rebuilt through a platform builder recovered from it, and the
                // channel id is set there.
                notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL_ID).build();
            }
            return notification;
        }
    }
}
