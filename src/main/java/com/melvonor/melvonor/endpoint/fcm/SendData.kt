package com.melvonor.melvonor.endpoint.fcm

import android.content.Context
import com.melvonor.melvonor.login.utils.LoginTools
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging

/**
 * The device's push topics belong to its FCM token: a new token needs them subscribed again.
 * That registration stays pending until every subscription went through, and the jobs resend it.
 */
object SendData {
    private const val PREF_SEND = "PREF_FCM_SEND"
    private const val PENDING_TOKEN = "PENDING_TOKEN"
    private const val TOPIC_PREFIX = "android-marangoni-"
    private const val TOPIC_PROSPECT = "prospect"

    @JvmStatic
    fun setPendingToken(context: Context, token: String) {
        context.getSharedPreferences(PREF_SEND, Context.MODE_PRIVATE).edit().putString(PENDING_TOKEN, token).apply()
    }

    /**
     * Subscribes again to the topics of the user (groups and knowledge base), or to the prospect
     * topic when nobody is signed in, if a token is pending. A null context does nothing.
     */
    @JvmStatic
    fun reSendFcm(context: Context?) {
        context ?: return
        val pref = context.getSharedPreferences(PREF_SEND, Context.MODE_PRIVATE)
        val token = pref.getString(PENDING_TOKEN, null) ?: return

        val topics = if (LoginTools.isLogged(context)) {
            LoginTools.getGroups(context) + context.getSharedPreferences(LoginTools.PREF_FCM, Context.MODE_PRIVATE)
                .getStringSet(LoginTools.PREF_FCM_KNOWLEDGEBASE, null).orEmpty()
        } else {
            setOf(TOPIC_PROSPECT)
        }
        val messaging = FirebaseMessaging.getInstance()
        Tasks.whenAll(topics.map { messaging.subscribeToTopic(TOPIC_PREFIX + it) }).addOnSuccessListener {
            // A newer token arrived meanwhile stays pending.
            if (pref.getString(PENDING_TOKEN, null) == token) pref.edit().remove(PENDING_TOKEN).apply()
        }
    }
}
