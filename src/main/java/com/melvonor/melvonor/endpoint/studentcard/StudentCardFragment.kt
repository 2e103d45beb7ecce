/*
 * Shows a student card in a bottom sheet dialog. It fetches the card data from a remote endpoint,
 * fills an info grid, and draws a barcode and a time-limited QR code with a progress bar counting
 * down the QR's validity. Each resume calls callIdCardEndpoint. Its response either draws the
 * first codes or stores a new signature. refreshQR then draws the QR and animates the bar from 0
 * to 1000. Near the end the animation fetches again, and at 1000 it swaps in the new signature and
 * starts over. The bar's progress value doubles as a phase marker that the callback and the
 * animation both read.
 */
package com.melvonor.melvonor.endpoint.studentcard

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.studentcard.adapter.GridAdapter
import com.melvonor.melvonor.endpoint.studentcard.adapter.SimpleGridAdapter
import com.melvonor.melvonor.endpoint.studentcard.adapter.model.StudentCardResponse
import com.melvonor.melvonor.endpoint.studentcard.tools.BarcodeEncoder
import com.melvonor.melvonor.kotlin.extension.withRoundedCorner
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.AnchorSheetBehavior
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.StudentCardConfig
import com.melvonor.melvonor.utils.image.glide.GlideUtils
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.gson.GsonBuilder
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

import java.util.ArrayList
import java.util.EnumMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Bottom sheet fragment holding the card views and the QR countdown state shared between the
 * network callback and the progress animator.
 */
class StudentCardFragment : BottomSheetDialogFragment() {

    /**
     * Validity of the current QR in seconds; it becomes the animator duration after multiplying by
     * 1000, and a response without it leaves 0, a zero-length countdown.
     */
    private var expiresIn : Int = 0
    private var errorMsg : AppCompatTextView? = null
    private var refresh : MaterialButton? = null
    private var image : AppCompatImageView? = null
    private var roundedImageView : AppCompatImageView? = null
    private var constraintLayout : ConstraintLayout? = null
    private var behavior : AnchorSheetBehavior<FrameLayout>? = null
    private var userName : AppCompatTextView? = null
    private var qrcodeImg : AppCompatImageView? = null
    private var barcodeImg : AppCompatImageView? = null
    private var barcode : String? = null
    /**
     * Signature currently encoded in the QR image.
     */
    private var qrcode : String? = null
    /**
     * Signature fetched during a countdown, held until the bar reaches 1000; cleared when the
     * animation restarts at 0 and after displayQrcode swaps it in.
     */
    private var newQrcode : String? = null
    private var progressBar : ProgressBar? = null
    private var loader : ProgressBar? = null
    /**
     * Kept so onDestroyView can cancel the running countdown.
     */
    private var progressAnimator: ObjectAnimator? = null
    private var gridView: GridView? = null
    private var gridViewMor: GridView? = null
    private var cardView: CardView? = null
    /**
     * Whether the current countdown has already issued its refetch; reset each time refreshQR
     * starts, and read at 1000 to choose between swapping and showing an error.
     */
    private var refreshed = false

    /**
     * Picks the inverted or normal sheet style from the same config flag that onResume uses to
     * recolour the card.
     */
    override fun getTheme() = if (StudentCardConfig.invertColor()) R.style.BottomSheetDialogThemeInvert else R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet view only exists once the dialog is shown, so the behaviour is installed in
        // the show listener.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

            if(bottomSheet != null) {
                (bottomSheet.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = AnchorSheetBehavior<FrameLayout>()
                bottomSheet.requestLayout()

                val sheetBehavior = AnchorSheetBehavior.from(bottomSheet)
                // Starts the sheet in the anchored state instead of fully expanded, and 0.5f
                // sets where that anchor sits.
                sheetBehavior.state = AnchorSheetBehavior.STATE_ANCHOR
                sheetBehavior.anchorOffset = 0.5f
                sheetBehavior.setAnchorSheetCallback(object : AnchorSheetBehavior.AnchorSheetCallback {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Collapsing closes the whole dialog, not just the sheet.
                        if (newState == AnchorSheetBehavior.STATE_COLLAPSED) {
                            dialogInterface.dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) { }
                })

                // Stored for the tap toggle in onCreateView; it stays null until the dialog is
                // shown, so earlier taps do nothing.
                behavior = sheetBehavior
            }
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_student_card, container, false)

        // Looks up every view once; the other methods use these nullable fields with safe calls.
        view?.let {
            roundedImageView = it.findViewById(R.id.picture_header)
            constraintLayout = it.findViewById(R.id.container_card)
            userName = it.findViewById(R.id.user_name)
            barcodeImg = it.findViewById(R.id.barcode)
            qrcodeImg = it.findViewById(R.id.qrcode)
            progressBar = it.findViewById(R.id.progressbar)
            loader = it.findViewById(R.id.loader_studentcard)
            errorMsg = it.findViewById(R.id.error_msg)
            refresh = it.findViewById(R.id.refresh)
            cardView = it.findViewById(R.id.card_student)
            gridView = it.findViewById(R.id.grid_info)
            gridViewMor = it.findViewById(R.id.grid_mor)
            image = it.findViewById(R.id.logo)

            // Toggles the sheet between its expanded and anchored states
            it.setOnClickListener {
                behavior?.let { b ->
                    when (b.state) {
                        AnchorSheetBehavior.STATE_EXPANDED -> b.state = AnchorSheetBehavior.STATE_ANCHOR
                        AnchorSheetBehavior.STATE_ANCHOR -> b.state = AnchorSheetBehavior.STATE_EXPANDED
                        else -> {
                        }
                    }
                }
            }
        }

        return view
    }

    /**
     * Runs on every resume, so each return to the sheet refreshes the name, picture and colours,
     * reattaches the refresh listener and triggers a new fetch.
     */
    override fun onResume() {
        super.onResume()

        if (!isAdded) {
            return
        }

        userName?.text = "${LoginTools.getFirstname(requireContext())} ${LoginTools.getLastname(requireContext())}"
        StudentCardConfig.setData(image, requireContext())

        if (StudentCardConfig.invertColor()) {
            errorMsg?.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
            cardView?.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAppThemePrimary))
        }

        roundedImageView?.run {
            // Loads the login picture as a circle, passing profile_default and a 2 dp white
            // border.
            GlideUtils(requireContext().applicationContext, LoginTools.getPicture(requireContext())).loadCircleImage(this, R.drawable.profile_default, Tools.dpToPx(resources, 2f).toInt(), Color.WHITE)
        }

        // When offline, the button only hides the loader without calling the endpoint, so the
        // offline message set by callIdCardEndpoint stays on screen.
        refresh?.setOnClickListener {
            if (NetworkUtils.isOnline(requireContext())) {
                loader?.visibility = View.VISIBLE
                callIdCardEndpoint(requireContext())
            } else {
                loader?.visibility = View.GONE
            }
        }

        callIdCardEndpoint(requireContext())
    }

    /**
     * Builds a request for the card and routes its result either into the first display or into
     * the pending refresh signature.
     */
    private fun callIdCardEndpoint(context: Context) {
        // With no animator running, this 0 makes onResponse take the first-load branch. A running
        // countdown writes its own value into progress on every frame.
        progressBar?.progress = 0

        // Offline, the request is still enqueued after showing the message, and onFailure later
        // sets the same error state.
        if(!NetworkUtils.isOnline(requireContext())) {
            refresh?.visibility = View.VISIBLE
            errorMsg?.visibility = View.VISIBLE
            errorMsg?.text = getString(R.string.student_card_internet)
        } else {
            errorMsg?.visibility = View.GONE
            refresh?.visibility = View.GONE
        }

        // The loader appears only while the QR image is still invisible, which is the state before
        // a first successful draw.
        if (qrcodeImg?.visibility == View.INVISIBLE && NetworkUtils.isOnline(requireContext())) {
            loader?.visibility = View.VISIBLE
        }

        // A new Retrofit instance is built on each call, with the base URL looked up by
        // ENDPOINT_NAME and a client without caching.
        val retrofit = Retrofit.Builder()
            .baseUrl(EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(NetworkUtils.noCacheClient(context.applicationContext))
            .build()

        val endpointInterface = retrofit.create(EndpointInterface::class.java)

        val call = StudentCardConfig.setCallEndpoint(endpointInterface, context)

        call.enqueue(object : Callback<StudentCardResponse> {
            // Callbacks can arrive after the fragment is detached, hence the isAdded guard before
            // touching resources; the message depends on connectivity at failure time.
            override fun onFailure(call: Call<StudentCardResponse>, t: Throwable) {
                if (!isAdded) {
                    return
                }

                val errorMessageID = if (NetworkUtils.isOnline(context)) R.string.student_card_error else R.string.student_card_internet
                displayErrorIf(true, getString(errorMessageID))
            }

            override fun onResponse(call: Call<StudentCardResponse>, response: Response<StudentCardResponse>) {
                if (!isAdded) {
                    return
                }
                
                // A failed status only turns into an error when a code is enabled; a successful
                // one shows the QR and bar again and hides the error.
                if (StudentCardConfig.displayBarcode() || StudentCardConfig.displayQR()) {
                    val errorMessageID = if (NetworkUtils.isOnline(context)) R.string.student_card_error else R.string.student_card_internet
                    displayErrorIf(!response.isSuccessful, getString(errorMessageID))
                }

                // A missing body or inner response leaves every view as it was.
                response.body()?.response?.let { res ->
                    val info: ArrayList<Any> = arrayListOf()
                    val titles: ArrayList<String> = arrayListOf()
                    res.attributes?.num?.let { num ->
                        if (num.isNotNullOrBlank()) {
                            info.add(num)
                            titles.add(getString(R.string.student_num))
                        }
                    }
                    res.attributes?.bir?.let { bir ->
                        if (bir.isNotNullOrBlank()) {
                            info.add(bir)
                            titles.add(getString(R.string.student_bir))
                        }
                    }
                    res.attributes?.exp?.let { exp ->
                        if (exp.isNotNullOrBlank()) {
                            info.add(exp)
                            titles.add(getString(R.string.student_exp))
                        }
                    }
                    res.attributes?.yea?.let { yea ->
                        if (yea.isNotNullOrBlank()) {
                            info.add(yea)
                            titles.add(getString(R.string.student_yea))
                        }
                    }
                    
                    gridView?.adapter = GridAdapter(info, titles, context, false)
                    // An absent mor list gives an empty grid rather than leaving the old adapter.
                    gridViewMor?.adapter = SimpleGridAdapter(res.attributes?.mor ?: arrayListOf(), context)

                    // First-load branch: the codes are drawn straight from this response.
                    if (progressBar?.progress == 0) {
                        barcode = res.barcode
                        qrcode = res.signature
                        expiresIn = res.expiresIn ?: 0

                        if (setVisibilityOfQrCode(qrcode)) {
                            setupQrcode()
                        }

                        // The non-blank check here is what makes the !! on barcode below hold.
                        if (barcode.isNullOrBlank()) {
                            barcodeImg?.visibility = View.GONE
                        } else {
                            barcodeImg?.visibility = View.VISIBLE
                            setupBarcode(barcode!!)
                        }
                    } else {
                        // Refresh branch: the new signature waits in newQrcode, and expiresIn
                        // already applies to the next countdown.
                        newQrcode = res.signature
                        expiresIn = res.expiresIn ?: 0

                        // A refresh arriving after the bar reached 1000 is shown at once. refreshQR
                        // returns early unless progress is 0 or 1000, so a refresh arriving
                        // mid-countdown does not restart the bar.
                        if (progressBar?.progress == 1000) {
                            qrcode = newQrcode
                        }
                        if (setVisibilityOfQrCode(qrcode)) {
                            setupQrcode()
                        }
                    }
                }
            }
        })
    }

    /**
     * True shows the error and refresh button and hides the QR, bar and loader; false does the
     * reverse but leaves the loader as it is.
     */
    private fun displayErrorIf(statement: Boolean, message: String) {
        if (statement) {
            qrcodeImg?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            loader?.visibility = View.GONE
            refresh?.visibility = View.VISIBLE
            errorMsg?.visibility = View.VISIBLE
            errorMsg?.text = message
        } else {
            qrcodeImg?.visibility = View.VISIBLE
            progressBar?.visibility = View.VISIBLE
            refresh?.visibility = View.GONE
            errorMsg?.visibility = View.GONE
        }
    }

    /**
     * Returns whether a QR should be drawn, which needs both the config flag and a non-blank
     * signature, and shows or hides the QR views to match.
     */
    private fun setVisibilityOfQrCode(qrcode: String?): Boolean {
        return if (StudentCardConfig.displayQR() && !qrcode.isNullOrBlank()) {
            qrcodeImg?.visibility = View.VISIBLE
            progressBar?.visibility = View.VISIBLE
            true
        } else {
            qrcodeImg?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            loader?.visibility = View.GONE
            false
        }
    }

    /**
     * Posting defers drawing until the image view has gone through its pending layout.
     */
    private fun setupQrcode() {
        if (!isAdded) return
        qrcodeImg?.let { image -> image.post { refreshQR() } }
    }

    /**
     * Draws the current signature and starts a new countdown whose end triggers the swap to the
     * next one.
     */
    private fun refreshQR(){
        if (progressBar?.progress != 0 && progressBar?.progress != 1000) {
            return
        }

        // Called from a posted runnable, so this already runs on the UI thread and the image is
        // set before the animator starts.
        @Suppress("DEPRECATION")
        activity?.runOnUiThread {
            loader?.visibility = View.GONE

            val hintMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            // Keeps a one-module quiet zone around the QR.
            hintMap[EncodeHintType.MARGIN] = 1

            try {
                val displayMetrics = context?.resources?.displayMetrics
                displayMetrics?.heightPixels?.let { height ->
                    val factor = if (height < 1500) 2.5f else 2.2f
                    qrcodeImg?.run {
                        val matrix = MultiFormatWriter().encode(qrcode, BarcodeFormat.QR_CODE, (height / factor).toInt(), (height / factor).toInt(), hintMap)
                        matrix?.let {
                            qrcodeImg?.setImageBitmap(BarcodeEncoder().createBitmap(it, false).withRoundedCorner(requireContext()))
                        }
                    }
                }
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }

        refreshed = false

        progressBar?.let {
            // A null interpolator makes the animation linear. With expiresIn of 60 the duration is
            // 60000 ms, so progress 925 comes about 55.5 s in.
            val animator = ObjectAnimator.ofInt(it, "progress", 0, 1000)
            animator.interpolator = null
            animator.duration = expiresIn * 1000L
            animator.removeAllListeners()
            animator.addUpdateListener { valueAnimator ->
                val currentValue = valueAnimator.getAnimatedValue("progress")

                // Clearing at 0 drops any signature left over from the previous countdown.
                if (currentValue == 0) {
                    newQrcode = null
                } else if (currentValue is Int && currentValue in 925..999 && !refreshed) {
                    if (isAdded && NetworkUtils.isOnline(requireContext())) {
                        refreshed = true
                        callIdCardEndpoint(requireContext())
                    }
                } else if (currentValue == 1000 && isAdded) {
                    if (refreshed) {
                        displayQrcode()
                    } else {
                        val errorMessageID = if (NetworkUtils.isOnline(context)) R.string.student_card_error else R.string.student_card_internet
                        displayErrorIf(true, getString(errorMessageID))
                    }
                }
            }

            animator.start()
            progressAnimator = animator
        }
    }

    override fun onDestroyView() {
        // The countdown ends with the sheet, not at its expiry.
        progressAnimator?.cancel()
        super.onDestroyView()
    }

    /**
     * If the refetch has answered, resetting progress to 0 lets refreshQR pass its guard and
     * redraw. Otherwise the loader waits for onResponse, which at 1000 copies newQrcode into
     * qrcode and redraws.
     */
    private fun displayQrcode() {
        if (newQrcode != null) {
            progressBar?.progress = 0
            qrcode = newQrcode
            newQrcode = null
            refreshQR()
        } else {
            loader?.visibility = View.VISIBLE
        }
    }

    /**
     * Posting lets the encoder use the view's measured width and height as the bitmap size, with
     * no margin and the format chosen by config.
     */
    private fun setupBarcode(barcode: String) {
        barcodeImg?.visibility = if(StudentCardConfig.displayBarcode()) View.VISIBLE else View.GONE

        if (!isAdded) return

        barcodeImg?.post {
            val hintMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            hintMap[EncodeHintType.MARGIN] = 0

            try {
                barcodeImg?.run {
                    val matrix = MultiFormatWriter().encode(barcode, StudentCardConfig.setBarcodeFormat(), width, height, hintMap)
                    matrix?.let {
                        barcodeImg?.setImageBitmap(BarcodeEncoder().createBitmap(it, true))
                    }
                }
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Key that EndpointWrapper uses to look up this fragment's base URL.
         */
        const val ENDPOINT_NAME = "studentCard"
        private const val TAG = "StudentCardFragment"

        @JvmStatic
        fun newInstance() = StudentCardFragment()
    }

}
