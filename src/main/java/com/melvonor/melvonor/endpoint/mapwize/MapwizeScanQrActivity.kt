/*
 * Runs a camera QR scanner and turns a scanned Mapwize link into a map shown in another activity.
 * onResume builds the CodeScanner once, checks the camera permission and starts the preview, and
 * onPause releases the camera, so each resume starts it again. Decoded text goes from onDecoded to
 * readQrMaps, which asks the Mapwize API to parse it. A parsed venue then reaches loadUrlObject.
 * Because the scanner runs in single mode, every path that keeps this screen open must call
 * startPreview again; the requested flag and lastScan carry state between these callbacks.
 */
package com.melvonor.melvonor.endpoint.mapwize

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.kotlin.extension.isNotNullOrEmpty
import com.melvonor.melvonor.utils.config.Config
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ScanMode
import com.google.zxing.Result
import io.mapwize.mapwizesdk.api.ApiCallback
import io.mapwize.mapwizesdk.api.MapwizeApiFactory
import io.mapwize.mapwizesdk.api.ParsedUrlObject
import io.mapwize.mapwizesdk.map.MapOptions
import io.mapwize.mapwizeui.MapwizeFragment
import io.mapwize.mapwizeui.MapwizeFragmentUISettings
import java.util.Locale

/**
 * Scans a QR code, resolves it with the Mapwize API, opens the map in the current MelvonorActivity,
 * then finishes.
 */
class MapwizeScanQrActivity : AppCompatActivity(), DecodeCallback {

    /**
     * Container that the scanner layout is inflated into. It is hidden when the camera permission
     * is still missing after the first request.
     */
    private var frame: FrameLayout? = null
    private var scannerView: CodeScannerView? = null
    /**
     * Assigned only in initQrCodeReaderView, which onResume runs before the other members touch
     * it.
     */
    private lateinit var codeScanner: CodeScanner

    /**
     * Set once the permission dialog has been shown. Later checks in this instance then hide the
     * frame instead of asking again.
     */
    private var requested: Boolean = false
    /**
     * Text of the last accepted code, which onDecoded compares against to skip repeats.
     */
    private var lastScan = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.row_mapwize_scan)
        setTitle(R.string.menu_scan)
        initView()
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // initQrCodeReaderView inflates only while scannerView is null, so repeated resumes reuse
        // the same scanner.
        runOnUiThread {
            //Create scan view
            initQrCodeReaderView()
            // From API 23 the camera permission is granted at run time, so it is checked before
            // the preview starts. Older versions take the branch without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //has permission scan the qr code
                if (ContextCompat.checkSelfPermission(this.applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    frame?.visibility = View.VISIBLE
                    codeScanner.startPreview()
                } else {
                    //Need permission
                    checkCameraPermission()
                }
            } else {
                //less than M version just scan qrcode
                scannerView?.run {
                    codeScanner.startPreview()
                    scannerView?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onPause() {
        // Frees the camera whenever the activity leaves the foreground; onResume starts the
        // preview again.
        codeScanner.releaseResources()
        super.onPause()
    }

    override fun onSupportNavigateUp(): Boolean {
        val intent = Intent()
        // Both the result code and the "result" extra are 10.
        intent.putExtra("result", 10)
        setResult(10, intent)
        finish()
        return true
    }

    /**
     * On the first denial it shows the system dialog. Any later call while the permission is still
     * denied only hides the frame instead of asking again.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!requested) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.CAMERA),
                        MY_PERMISSIONS_REQUEST_CAMERA)
                requested = true
            } else {
                frame?.visibility = View.GONE
            }
        } else {
            frame?.visibility = View.VISIBLE
            codeScanner.startPreview()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CAMERA -> {
                // If request is cancelled, the result arrays are empty.
                val permission = grantResults.getOrNull(0)
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    // Only a grant that this re-check confirms returns early with the preview
                    // running.
                    if (ContextCompat.checkSelfPermission(this.applicationContext,
                                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        scannerView?.run {
                            visibility = View.VISIBLE
                            codeScanner.startPreview()
                        }
                        return
                    }
                }
            }
        }
        // A refused or cancelled request, and any other request code, leave through onBackPressed.
        onBackPressed()
    }

    private fun initQrCodeReaderView() {
        if (scannerView == null) {
            // With attachToRoot true, inflate returns the root, so findViewById searches frame for
            // the scanner view.
            layoutInflater.inflate(R.layout.row_scanner_mapwize, frame, true)?.run {
                val view = findViewById<CodeScannerView>(R.id.scanner)
                codeScanner = CodeScanner(applicationContext, view)
                codeScanner.camera = CodeScanner.CAMERA_BACK
                codeScanner.formats = CodeScanner.ALL_FORMATS
                codeScanner.autoFocusMode = AutoFocusMode.SAFE
                // SINGLE mode stops the preview after one decode, which is why readQrMaps and
                // onDecoded call startPreview to scan again.
                codeScanner.scanMode = ScanMode.SINGLE
                codeScanner.isAutoFocusEnabled = true
                codeScanner.isFlashEnabled = false
                // The activity itself receives decoded results through onDecoded.
                codeScanner.decodeCallback = this@MapwizeScanQrActivity
                scannerView = view
            }
        }
    }

    private fun initView() {
        frame = findViewById(R.id.frame_scanner)
    }

    /**
     * Only a code that resolves to a venue opens the map. Otherwise a toast is shown and the
     * scanner screen stays open, its preview started again for the next code.
     */
    private fun readQrMaps(url: String, activity: MapwizeScanQrActivity) {
        // UI work in both callbacks is wrapped in runOnUiThread rather than assuming which thread
        // they arrive on.
        MapwizeApiFactory.getApi().getParsedUrlObject(url, object : ApiCallback<ParsedUrlObject> {
            override fun onSuccess(parsedUrlObject: ParsedUrlObject) {
                if (parsedUrlObject.venue != null) {
                    loadUrlObject(parsedUrlObject, activity)
                } else {
                    activity.runOnUiThread {
                        Toast.makeText(activity, R.string.invalide_scan, Toast.LENGTH_SHORT).show()
                        codeScanner.startPreview()
                    }
                }
            }

            override fun onFailure(throwable: Throwable) {
                activity.runOnUiThread {
                    Toast.makeText(activity, R.string.invalide_scan, Toast.LENGTH_SHORT).show()
                    codeScanner.startPreview()
                }
            }
        })
    }

    private fun loadUrlObject(parsedUrlObject: ParsedUrlObject,context:AppCompatActivity) {
        // The application must be a Config and its currentActivity an MelvonorActivity, or these
        // casts throw.
        val globalApp = context.applicationContext as Config
        val activity:MelvonorActivity = globalApp.currentActivity as MelvonorActivity
        // The map language comes from the "language" preference and defaults to the device
        // language; a stored "fr", for example, gives a French map.
        val locale = Locale(PreferenceManager.getDefaultSharedPreferences(activity).getString("language", Locale.getDefault().language))
        context.runOnUiThread {
            val mapOptions = MapOptions.Builder()
                .restrictContentToVenueId(parsedUrlObject.venue.id)
                .centerOnVenue(parsedUrlObject.venue.id)
                .language(locale.language)
            // A parsed place re-centres the map on that place, while the content stays restricted
            // to the venue.
            parsedUrlObject.place?.let { place ->
                mapOptions.centerOnPlace(place.id)
            }
            val fragmentUiSettings = MapwizeFragmentUISettings.Builder()
                .menuButtonHidden(true)
                .followUserButtonHidden(false)
                .build()

            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val mapFragment = MapwizeFragment.newInstance(mapOptions.build(), fragmentUiSettings)
            // The fragment is stored on MelvonorActivity and also placed in its mapwize_view
            // container.
            activity.mapwizeFragment = mapFragment
            fragmentTransaction.replace(R.id.mapwize_view, mapFragment)
            // MelvonorActivity sits behind this screen, where its state may already be saved.
            // commitAllowingStateLoss does not throw in that case, as commit would.
            fragmentTransaction.commitAllowingStateLoss()
            // Finishing this screen returns the user to MelvonorActivity, now showing the map.
            context.finish()
        }
    }

    override fun onDecoded(result: Result) {
        val url = result.text
        // lastScan is updated before the asynchronous lookup. After a failed lookup, the same code
        // stays ignored until a different one is scanned; the single scan mode stopped the
        // preview, so it starts again for that one.
        if (url.isNotNullOrEmpty() && lastScan != url) {
            url?.let {
                lastScan = it
            }
            // The non-null assertion relies on the isNotNullOrEmpty check above having ruled out
            // null.
            readQrMaps(url!!,this)
        } else {
            // Empty or repeated text restarts the preview so the single-shot scanner keeps
            // scanning.
            runOnUiThread { codeScanner.startPreview() }
        }
    }

    companion object {
        private const val TAG = "MapwizeScanQrActivity"
        /**
         * Request code shared by requestPermissions and the matching when branch in
         * onRequestPermissionsResult.
         */
        private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
    }
}
