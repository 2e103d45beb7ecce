/*
 * Carries the pieces of one notification for NotificationHelper: the tap intent, channel id and
 * name, notification id, icon resource, title, body text, and two more strings, object and type.
 * The defaults are not stored. getChannelId, getChannelName and getTitle take a Context and
 * resolve the default each time their field is still null, so passing null to a setter brings the
 * default back. Both channel getters fall back to the same string, action_messaging, and the title
 * falls back to app_name.
 */
package com.melvonor.melvonor.utils.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.melvonor.melvonor.R;

/**
 * What NotificationHelper posts. Setters return the model, so a notification is built in one
 * chain. Channel and title fall back to resource defaults when unset.
 */
public class NotificationModel {

    private PendingIntent pendingIntent;
    private String channelId;
    private String channelName;
    /**
     * Defaults to 0 when setId is never called, as does drawable when setDrawable is not.
     */
    private int id;
    private int drawable;
    private String title;
    private String content;
    private String object;
    private String type;
    /**
     * The Countly event recorded when the notification is posted; empty for none.
     */
    private final String recordCountly = "";

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public NotificationModel setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        return this;
    }

    public String getChannelId(Context context) {
        // Only null triggers the fallback; any non-null string is returned as given.
        return channelId != null ? channelId : context.getString(R.string.action_messaging);
    }

    public NotificationModel setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getChannelName(Context context) {
        return channelName != null ? channelName : context.getString(R.string.action_messaging);
    }

    public NotificationModel setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public int getId() {
        return id;
    }

    public NotificationModel setId(int id) {
        this.id = id;
        return this;
    }

    public int getDrawable() {
        return drawable;
    }

    public NotificationModel setDrawable(int drawable) {
        this.drawable = drawable;
        return this;
    }

    public String getTitle(Context context) {
        return title != null ? title : context.getString(R.string.app_name);
    }

    public NotificationModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public NotificationModel setContent(String content) {
        this.content = content;
        return this;
    }

    public NotificationModel setObject(String object) {
        this.object = object;
        return this;
    }

    public NotificationModel setType(String type) {
        this.type = type;
        return this;
    }

    public String getRecordCountly() {
        return recordCountly;
    }
}
