package com.melvonor.melvonor.utils.wrapper

object FcmWrapper {

    /**
     * Key of the push messages: intent extra and badge.
     */
    const val extraKey = "fcm"
}
