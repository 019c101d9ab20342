/*
 * Spins a scaled ring bitmap on a SurfaceHolder until running turns false, then paints it once
 * unrotated and recycles the bitmap. RefreshSurfaceView changes running from the UI thread through
 * setRunning, and run reads it on each pass of its loop.
 */
package com.elvodor.foresight.global.view.surfaceview

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.SurfaceHolder
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.omronconnect.R

internal class SyncImageThread(
    private val surfaceHolder: SurfaceHolder,
    resources: Resources
) : Thread() {

    /**
     * Volatile so that a change made by setRunning on another thread is seen by the run loop.
     */
    @Volatile
    private var running = false
    private val edgeSize = resources.getDimensionPixelOffset(R.dimen.edge_size_home_menu_sync_image)
    private val edgeSizeHeight = resources.getDimensionPixelOffset(R.dimen.edge_size_home_menu_sync_image_height)
    private val padding = resources.getDimensionPixelOffset(R.dimen.edge_size_home_menu_sync_image_padding).toFloat()
    private val bitmap: Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.ring), edgeSize,edgeSizeHeight,false)
    private val matrix = Matrix()
    private val backgroundColor = ForesightApplication.accessor.appContext.getColor(R.color.toolbar_background)
    private var lastRotateTime = System.currentTimeMillis()
    fun isRunning():Boolean{
        return running
    }
    fun setRunning(run:Boolean){
        running = run
    }
    init {
        // Later rotations are prepended, so the bitmap is turned about its own centre first and
        // then shifted by padding on both axes.
        matrix.postTranslate(padding,padding)
    }

    @SuppressLint("ResourceType")
    override fun run() {
        while (running) {
            val _surface = surfaceHolder.surface
            // An invalid surface skips the frame and the loop retries straight away.
            if (!_surface.isValid) {
                continue
            }
            var canvas: Canvas? = null
            val currentTime = System.currentTimeMillis()
            // Adds at most one 6° step per interval longer than 30 ms, so a full turn takes 60
            // steps, about 60 × 31 ms ≈ 1.9 s at the fastest.
            if(currentTime - lastRotateTime > 30) {
                lastRotateTime = currentTime
                matrix.preRotate(6f, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
            }
            try {
                canvas = surfaceHolder.lockCanvas(null)
                canvas?.also {
                    synchronized(surfaceHolder) {
                        it.drawColor(backgroundColor)
                        it.drawBitmap(bitmap, matrix,null)
                    }
                }
            } finally {
                // Unlocks only a canvas that was actually locked; being in finally, it posts the
                // frame even if drawing throws.
                if (canvas != null )
                    surfaceHolder.unlockCanvasAndPost(canvas)

            }
        }
        // After the loop, draws a final still frame with no rotation at the padding offset. The
        // bitmap is recycled only if that frame was drawn, after which this thread can no longer
        // draw.
        if(!running){
            val _surface = surfaceHolder.surface
            if (_surface.isValid) {
                var canvas: Canvas? = null
                try {
                    canvas = surfaceHolder.lockCanvas(null)
                    canvas?.also {
                        synchronized(surfaceHolder) {
                            it.drawColor(backgroundColor)
                            it.drawBitmap(bitmap, padding,padding,null)
                        }
                    }
                } finally {
                    if (canvas != null  ) {
                        surfaceHolder.unlockCanvasAndPost(canvas)
                        bitmap.recycle()
                    }
                }
            }
        }
    }

}
