/*
 * Shows a full-screen ZXing camera scanner. The first decoded barcode's text goes back to the
 * caller under "EXTRA_BARCODE_VALUE" with RESULT_OK, and then the activity finishes. The camera
 * runs only between onResume and onPause.
 */
package com.elvodor.foresight.modules.views.vitalsight.enrollment

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarCodeScannerActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {

    private var scannerView: ZXingScannerView? = null

    override fun handleResult(rawResult: Result) {
        returnBarcode(rawResult.text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = ZXingScannerView(this)
        setContentView(scannerView)
    }

    override fun onPause() {
        super.onPause()
        scannerView?.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // The handler is set again on each resume before the camera starts, so results are
        // delivered after returning to the activity.
        scannerView?.setResultHandler(this)
        scannerView?.startCamera()
    }

    private fun returnBarcode(s: String?) {
        val i = Intent()
        i.putExtra("EXTRA_BARCODE_VALUE", s)
        setResult(RESULT_OK, i)
        finish()
    }

}
