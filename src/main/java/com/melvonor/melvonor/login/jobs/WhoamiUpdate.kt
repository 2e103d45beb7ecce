package com.melvonor.melvonor.login.jobs

import android.content.Context
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint
import com.melvonor.melvonor.endpoint.header.adapter.HeaderWhoamiModel
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import java.io.IOException

/**
 * Refreshes the signed-in user's profile from whoami.
 */
class WhoamiUpdate(private val context: Context) {

    /**
     * Reads whoami on the calling thread (never the main one) and saves the profile through
     * LoginTools. The answer also lands in the whoami cache, which the drawer header reads.
     * @return true when the profile was read and saved
     */
    fun updateWhoAmI(): Boolean {
        val service = NetworkUtils.service(context, HeaderWhoamiEndpoint.ENDPOINT_NAME)
        val model = try {
            service.getWhoami(LoginTools.getToken(context, HeaderWhoamiEndpoint.ENDPOINT_NAME)).execute().body()?.response
        } catch (e: IOException) {
            null
        } ?: return false
        save(model)
        return true
    }

    private fun save(model: HeaderWhoamiModel) {
        LoginTools.saveInfo(
            context, model.firstname, model.lastname, model.uid, model.email, model.picture,
            model.profile, HashSet(model.profiles ?: emptyList()), null
        )
        LoginTools.setLogin(context, model.login)
        LoginTools.setCampus(context, model.campus)
        LoginTools.setProgram(context, model.program)
        LoginTools.setPromotion(context, model.promotion)
        LoginTools.saveGroups(context, HashSet(model.groups ?: emptyList()))
    }
}
