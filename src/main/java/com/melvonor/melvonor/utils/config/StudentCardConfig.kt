/*
 * Holds fixed settings for the student card: a single-endpoint list and display flags that choose
 * a barcode over a QR code, with colours not inverted. It also sets the CODE_128 format, the
 * header logo and the call that fetches the card.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.studentcard.StudentCardEndpoint
import com.melvonor.melvonor.endpoint.studentcard.adapter.model.StudentCardResponse
import com.melvonor.melvonor.login.utils.LoginTools
import com.google.zxing.BarcodeFormat
import retrofit2.Call

object StudentCardConfig {
    @JvmStatic
    fun getStudentCardEndpoint(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        endpoints.add(StudentCardEndpoint())

        return endpoints
    }

    fun invertColor(): Boolean {
        return false
    }

    fun displayQR(): Boolean {
        return false
    }

    fun displayBarcode(): Boolean {
        return true
    }

    fun setCallEndpoint(endpointInterface: EndpointInterface, context: Context?): Call<StudentCardResponse> {
        // The token is requested from LoginTools.getToken with idcard/generate as its second
        // argument.
        return endpointInterface.getStudentCardGenerate(LoginTools.getToken(context, "idcard/generate"))
    }

    fun setBarcodeFormat(): BarcodeFormat {
        return BarcodeFormat.CODE_128
    }

    fun setData(logo: AppCompatImageView?, context: Context?) {
        // A null logo makes this a no-op.
        logo?.setImageResource(R.drawable.logo_header)
    }

}
