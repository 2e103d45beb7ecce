package com.melvonor.melvonor.endpoint.fcm

import android.app.PendingIntent
import android.content.Intent
import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.fcm.dashboard.FcmDashboardEndpoint
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.notification.NotificationModel
import com.melvonor.melvonor.utils.wrapper.FcmWrapper
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.text.DateFormat
import java.util.Date

/**
 * Receives the push messages: each is stored for the messages tab, notified (its notification
 * opens it in DialogActivity) and shown at once if the dashboard is on screen.
 */
class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val sent = if (remoteMessage.sentTime > 0) remoteMessage.sentTime else System.currentTimeMillis()
        val message = FcmObject(
            title = remoteMessage.notification?.title ?: remoteMessage.data["title"],
            body = remoteMessage.notification?.body ?: remoteMessage.data["body"],
            date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(sent)),
            type = remoteMessage.data["type"],
            data = HashMap(remoteMessage.data))
        FcmDashboardEndpoint.addFcm(applicationContext, message)

        // One id per message, so that each notification keeps its own intent.
        val id = (remoteMessage.messageId ?: sent.toString()).hashCode()
        val intent = Intent(this, DialogActivity::class.java).putExtra(FcmWrapper.extraKey, message)
        val pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        NotificationHelper(this).sendNotification(NotificationModel()
            .setPendingIntent(pendingIntent)
            .setChannelId(getString(R.string.action_messaging))
            .setChannelName(getString(R.string.action_messaging))
            .setId(id)
            .setDrawable(R.drawable.ic_email_black_24dp)
            .setTitle(message.title)
            .setContent(message.body)
            .setType(FcmWrapper.extraKey))

        PublicActivityWrapper().refreshLayoutReceived(applicationContext)
    }

    /**
     * The topics belong to the token: a new one is kept pending until SendData subscribed them
     * again.
     */
    override fun onNewToken(token: String) {
        SendData.setPendingToken(applicationContext, token)
        SendData.reSendFcm(applicationContext)
    }
}
