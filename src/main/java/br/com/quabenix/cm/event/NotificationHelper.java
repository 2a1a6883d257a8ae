/*
 * Builds and posts the app's status-bar notifications, using the integer code of a
 * NotificationType as the notification id. Posting a type again replaces its earlier notification,
 * and cancelNotification removes it. Most public show methods read strings from resources and get
 * a PendingIntent that opens SignActivity with a synthesized back stack. They pass both to
 * createBuilder, adding a big-text style where there is an expanded message. The call-rating path
 * instead fills a custom RemoteViews layout whose five rating views each fire a broadcast. Every
 * path ends in postNotification, which hands the notification to the system NotificationManager.
 */
package br.com.quabenix.cm.event;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.application.SignActivity;
import br.com.quabenix.cm.model.Newsletter;

public class NotificationHelper {

    /**
     * Supplies resources, the notification service and the context for every PendingIntent built
     * here; it is kept for the helper's whole life.
     */
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds the broadcast fired when one rating view is tapped. The rating (1 to 5 from
     * sendCallRatingNotification) is also the request code, so the five views get five separate
     * PendingIntents instead of sharing one. FLAG_UPDATE_CURRENT makes each later call overwrite
     * those intents' extras with the newest subscription or SIM index.
     */
    private PendingIntent createRatingIntent(int rating, Long subscriptionId, Integer simIndex) {
        // No component is set, so the action string alone decides which registered receivers get
        // the broadcast.
        Intent intent = new Intent("br.com.quabenix.cm.receiver.CallRatingReceiver");
        intent.putExtra("rating", rating);

        // subscriptionId takes precedence. If both are null, the broadcast carries only the rating.
        if (subscriptionId != null) {
            intent.putExtra("subscription", subscriptionId);
        } else if (simIndex != null) {
            intent.putExtra("sim_index", simIndex);
        }

        return PendingIntent.getBroadcast(context, rating, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The request code is the "type" extra (0 without extras), so with FLAG_UPDATE_CURRENT a later
     * notification never replaces the extras of another type's pending intent that is still posted.
     */
    private PendingIntent createActivityIntent(Class activityClass, Bundle extras) {
        Intent activityIntent = new Intent(context, activityClass);
        if (extras != null) {
            activityIntent.putExtras(extras);
        }

        // addParentStack adds the activity's parents as declared in the manifest, so Back from
        // SignActivity goes up through them.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(activityClass);
        stackBuilder.addNextIntent(activityIntent);

        // Example: showPremiumInvite passes type 5, giving request code 5. The calls that pass
        // null all share request code 0.
        return stackBuilder.getPendingIntent(extras == null ? 0 : extras.getInt("type"), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Common base for every text notification: a fixed small icon, and auto-cancel, so a tap both
     * fires the content intent and removes the notification.
     */
    private NotificationCompat.Builder createBuilder(String title, String text, PendingIntent intent) {
        return new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notification_small_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setAutoCancel(true);
    }

    private void postNotification(NotificationType type, Notification notification) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the type code is the id, only the latest notification of each type stays posted;
        // NONE would post under -1.
        notificationManager.notify(type.getCode(), notification);
    }

    private void showNotification(String title, String text, NotificationType type, PendingIntent intent) {
        NotificationCompat.Builder builder = createBuilder(title, text, intent);

        postNotification(type, builder.build());
    }

    /**
     * Same as showNotification, but the BigTextStyle shows expandedText when the notification is
     * expanded, while text stays the collapsed line.
     */
    private void showExpandedNotification(String title, String text, String expandedText, NotificationType type,
                                           PendingIntent intent) {
        NotificationCompat.Builder builder = createBuilder(title, text, intent);
        NotificationCompat.BigTextStyle big = new NotificationCompat.BigTextStyle().bigText(expandedText);
        builder.setStyle(big);

        postNotification(type, builder.build());
    }

    /**
     * The title reuses the newsletter title string. The type code goes into the launch intent's
     * extras under "type", where the opened activity can read it.
     */
    public void showPremiumInvite() {
        Bundle extras = new Bundle();
        extras.putInt("type", NotificationType.PREMIUM_INVITE.getCode());

        String title = context.getString(R.string.news_notification_title);
        String text = context.getString(R.string.premium_notification_message);

        PendingIntent intent = createActivityIntent(SignActivity.class, extras);

        showNotification(title, text, NotificationType.PREMIUM_INVITE, intent);
    }

    public void showSignalDrop(int dropCount, String carrier) {
        String title = context.getString(R.string.bad_signal);

        // The argument order differs between the two strings: dropCount then carrier here, carrier
        // then dropCount below. Each order must match the placeholders in its string resource.
        String text = context.getString(R.string.signal_drop_notification_short_message, dropCount,carrier);
        String expandedText = context.getString(R.string.signal_drop_notification_long_message, carrier,dropCount);

        // No extras, so this intent shares request code 0 with showNewsletter, showSignalLow and
        // the call-rating content intent.
        PendingIntent intent = createActivityIntent(SignActivity.class, null);

        showExpandedNotification(title, text, expandedText, NotificationType.SIGNALS_DROP, intent);
    }

    /**
     * Removes whatever notification is posted under the type's code; if none is showing, nothing
     * happens.
     */
    public void cancelNotification(NotificationType type) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(type.getCode());
    }

    /**
     * The newsletter supplies both the collapsed and the expanded text; only the title comes from
     * resources.
     */
    public void showNewsletter(Newsletter newsletter) {
        String title = context.getString(R.string.news_notification_title);
        PendingIntent intent = createActivityIntent(SignActivity.class, null);

        showExpandedNotification(title, newsletter.getShortMessage(), newsletter.getLongMessage(), NotificationType.NEWSLETTER, intent);

    }

    public void showSignalLow(String network) {
        String title = context.getString(R.string.bad_signal);
        // The network name is formatted into both the long and the short message resources.
        String expandedText = context.getString(R.string.signal_low_notification_long_message, network);
        String text = context.getString(R.string.signal_low_notification_short_message, network);

        PendingIntent intent = createActivityIntent(SignActivity.class, null);

        showExpandedNotification(title, text, expandedText, NotificationType.SIGNALS_LOW, intent);
    }

    /**
     * Builds the notification directly rather than through createBuilder, so it can set a ticker,
     * the caller's custom content view and an explicit timestamp. The content title and text are
     * fixed literals, not resources.
     */
    public void showRemoteNotification(String ticker, RemoteViews contentView,
                                       NotificationType type, PendingIntent pendingIntent) {

        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(ticker)
                .setContent(contentView)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContentTitle("CrowdMobi")
                .setContentText("Avaliação de Ligação")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .build();

        postNotification(type, notification);
    }

    /**
     * Each of the five rating views fires its own broadcast holding its rating and the subscription
     * id or SIM index.
     */
    public void sendCallRatingNotification(String carrier, Long subscriptionId, Integer simIndex) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.call_notification);
        // RemoteViews holds no view reference, so the title is set by naming the view's setText
        // method, which is invoked on it when the layout is applied.
        contentView.setCharSequence(R.id.title, "setText",
                context.getString(R.string.call_rating_title, carrier));

        // Views rating01 to rating05 map to ratings 1 to 5, each with its own broadcast.
        contentView.setOnClickPendingIntent(R.id.rating01, createRatingIntent(1, subscriptionId, simIndex));
        contentView.setOnClickPendingIntent(R.id.rating02, createRatingIntent(2, subscriptionId, simIndex));
        contentView.setOnClickPendingIntent(R.id.rating03, createRatingIntent(3, subscriptionId, simIndex));
        contentView.setOnClickPendingIntent(R.id.rating04, createRatingIntent(4, subscriptionId, simIndex));
        contentView.setOnClickPendingIntent(R.id.rating05, createRatingIntent(5, subscriptionId, simIndex));

        // This second helper wraps the same context, the only state either one holds, so it builds
        // and posts exactly as this instance would.
        NotificationHelper helper = new NotificationHelper(context);
        PendingIntent contentIntent = helper.createActivityIntent(SignActivity.class, null);

        Log.i("NotificationHelper", "sendCallRatingNotification: " + contentIntent);
        helper.showRemoteNotification(
                context.getString(R.string.call_rating_notification_ticker),
                contentView, NotificationType.CALL_RATING, contentIntent);
    }

    /**
     * The same formatted text serves as both the collapsed and the expanded line. Type 1 in the
     * extras gives this launch intent its own request code.
     */
    public void showRequestMonitoring(String carrier) {
        Bundle extras = new Bundle();
        extras.putInt("type", NotificationType.REQUEST_MONITORING.getCode());

        String title = context.getString(R.string.request_monitoring_notification_title);
        String text = context.getString(R.string.request_monitoring_notifcation_text,carrier);

        PendingIntent intent = createActivityIntent(SignActivity.class, extras);
        showExpandedNotification(title, text, text, NotificationType.REQUEST_MONITORING, intent);
    }

}
