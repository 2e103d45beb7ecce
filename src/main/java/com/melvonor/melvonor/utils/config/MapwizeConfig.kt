package com.melvonor.melvonor.utils.config

/**
 * QR display is fixed off here, and no runtime setting changes it.
 */
object MapwizeConfig {

    /**
     * Display or not the Qr Code on Mapwize
     */
    val enableQr = false

}
