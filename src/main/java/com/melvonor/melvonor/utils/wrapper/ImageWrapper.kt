/*
 * Sets the dark logo on an image view and turns a picture URL string into a GlideUrl.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.melvonor.melvonor.R
import com.bumptech.glide.load.model.GlideUrl

class ImageWrapper {
    fun getLogo(context: Context?, logo: AppCompatImageView) {
        logo.setImageResource(R.drawable.logo_dark)
        logo.setPadding(0, 0, 0, 0)
    }
  companion object {
    fun getPicture(context: Context?, picture: String?): GlideUrl? {
        // Null or empty strings give null, so no GlideUrl is built for a missing picture.
        return if(null == picture || picture == "")
            null
        else{
            GlideUrl(picture)
        }
    }
  }

}
