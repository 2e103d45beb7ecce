/*
 * Builds and posts notifications from a NotificationModel, using the primary color, default
 * notification sound and vibration pattern resolved once in init. sendNotification checks the
 * user's notification preference and may record a Countly event. It then calls prepareChannel on
 * Android O and later, or prepareForPreOreo before that. Each of those replaces the shared
 * notificationBuilder field, which sendNotification fills and posts. sendDialogNotification wraps
 * a Serializable payload in an intent for DialogActivity and passes it to sendNotification.
 */
package com.melvonor.melvonor.utils.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.OpenUDIDAdapter
import java.io.Serializable

class NotificationHelper(base: Context) : ContextWrapper(base) {

    @Transient
    var notificationBuilder: Notification.Builder? = null

    /**
     * The two literals differ, so the condition is false and the pattern is a 500 ms wait followed
     * by 500 ms of vibration.
     */
    @Transient
    private val vibrationPattern =
        if ("production" == "debug") longArrayOf(1500, 1500, 1500) else longArrayOf(500, 500)

    @Transient
    private val color: Int

    @Transient
    private val ringtone: Uri

    @Transient
    private val notificationManager: NotificationManager

    @Transient
    private val audioAttributes: AudioAttributes

    /**
     * The theme must be applied before colorPrimary is resolved, because that attribute is read
     * from this context's theme; the cast throws ClassCastException unless the application class
     * is a Config.
     */
    init {
        (applicationContext as Config).applyTheme(this)
        color = ContextCompat.getColor(this, Tools.colorAttribute(this, R.attr.colorPrimary))
        ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        audioAttributes =
            AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_NOTIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
    }

    /**
     * Does nothing when the notification check box preference is off; a missing preference counts
     * as on. Posting under an id that is already shown replaces that notification.
     */
    fun sendNotification(data: NotificationModel) {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.check_box_notif), true)) {
            // An empty recordCountly means no analytics event; otherwise Countly is set up if
            // needed, then the event named by it is recorded.
            if (data.recordCountly.isNotEmpty()) {

                if (Countly.sharedInstance() == null) {
                    val countlyId = CountlyWrapper().getCountlyId(applicationContext)
                    try {
                        var openUDIDIni = false
                        // The device id is the OpenUDID when it is non-empty, otherwise the UUID
                        // from ContextUtils; an IllegalStateException from init is printed and
                        // swallowed.
                        if (OpenUDIDAdapter.getOpenUDID() != null) {
                            val openUDID = OpenUDIDAdapter.getOpenUDID()
                            if (openUDID != null && openUDID.isNotEmpty()) {
                                Countly.sharedInstance().init(CountlyConfig(this, countlyId, "https://dashboards.campus-app.example").setLoggingEnabled(false).setDeviceId(OpenUDIDAdapter.getOpenUDID()))
                                openUDIDIni = true
                            }
                        }
                        if (!openUDIDIni) Countly.sharedInstance().init(CountlyConfig(this, countlyId, "https://dashboards.campus-app.example").setLoggingEnabled(false).setDeviceId(ContextUtils(this).getUuid()))
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }

                // Covers a Countly instance that exists but is not yet initialized, again using
                // the ContextUtils UUID as device id.
                if (!Countly.sharedInstance().isInitialized) {
                    val countlyId = CountlyWrapper().getCountlyId(applicationContext)
                    Countly.sharedInstance().init(this, "https://dashboards.campus-app.example", countlyId, ContextUtils(this).getUuid())
                }

                Countly.sharedInstance().events().recordEvent(data.recordCountly)
            }
            // Both branches assign a new builder, so the null check below passes and each call
            // starts from fresh settings rather than from those of the previous notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                prepareChannel(data.getChannelId(this), data.getChannelName(this))
            else
                prepareForPreOreo()

            if (notificationBuilder != null) {
                with(notificationBuilder!!) {
                    setSmallIcon(data.drawable)
                    setContentTitle(data.getTitle(this@NotificationHelper))
                    setContentText(data.content)
                    setAutoCancel(true)
                    setContentIntent(data.pendingIntent)
                        .setStyle(Notification.BigTextStyle())
                    setCategory(Notification.CATEGORY_EVENT)
                    notificationManager.notify(data.id, build())
                }
            }
        }
    }

    /**
     * Posts a notification of the channel `channel` that opens `update` in DialogActivity, as its
     * extra `type`. Each id keeps its own intent.
     */
    fun sendDialogNotification(id: Int, type: String, update: Serializable, channel: String, drawable: Int, title: String, content: String) {
        val intent = Intent(this, DialogActivity::class.java).putExtra(type, update)
        // channel serves as both the channel id and the visible channel name. The payload is also
        // kept as JSON next to its type, the same pair of values that notificationCenterDialog
        // takes.
        sendNotification(NotificationModel()
            .setPendingIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setChannelId(channel)
            .setChannelName(channel)
            .setId(id)
            .setDrawable(drawable)
            .setTitle(title)
            .setContent(content)
            .setObject(Gson().toJson(update))
            .setType(type))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun prepareChannel(channelId: String, channelName: String) {
        notificationBuilder = Notification.Builder(this, channelId).setColor(color)
        // Creating a channel that already exists is allowed, but Android keeps most settings of
        // the existing channel. Changes to lights, vibration or sound here therefore do not reach
        // channels created earlier.
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        channel.enableLights(true)
        channel.lightColor = color
        channel.enableVibration(true)
        channel.vibrationPattern = vibrationPattern
        channel.setSound(ringtone, channel.audioAttributes)
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notificationManager.createNotificationChannel(channel)
    }

    private fun prepareForPreOreo() {
        // Before Android O the sound, lights, priority and vibration are set on the builder
        // itself; the light is on for 1000 ms and off for 5000 ms.
        notificationBuilder = Notification.Builder(this).setDefaults(Notification.DEFAULT_SOUND)
                .setLights(color, 1000, 5000)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setVibrate(vibrationPattern)
                .setColor(color)
                .setSound(ringtone, AudioManager.STREAM_NOTIFICATION)
    }

    // Ids 0..3 are reserved for the default notifications, so the others are shifted past them.
    fun cancelNotification(id: Int) = notificationManager.cancel(id + 4)
    /**
     * j++ passes the old value, so ids 0, 1, 2 and 3 are cancelled and the loop stops once j
     * reaches 4.
     */
    fun cancelDefaultNotification() {
        var j = 0
        while (j < 4) notificationManager.cancel(j++)
    }

    companion object {
        private const val TAG: String = "NotificationHelper"
    }
}
