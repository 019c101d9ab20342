/*
 * Hosts a SyncImageThread that draws a spinning ring, starting one when the surface is created and
 * stopping it when the surface is destroyed. The visible flag becomes each new thread's running
 * state: true makes it animate, while false makes it paint one still frame and exit.
 */
package com.elvodor.foresight.global.view.surfaceview

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

class RefreshSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    SurfaceView(context, attrs, defStyle),SurfaceHolder.Callback {

    private var visible: Boolean = false
    private var _thread: SyncImageThread? = null

    init {
        holder.addCallback(this)
    }

    private fun stopThread(){
        visible = false
        _thread?.setRunning(visible)
    }

    /**
     * Builds a fresh thread on every call, because a finished thread cannot restart and has
     * recycled its bitmap. Nothing starts while the surface is invalid.
     */
    private fun startThread(){
        val _holder = holder
        val _surface = _holder.surface
        if (_surface.isValid) {
            _thread = SyncImageThread(_holder, resources)
            _thread?.setRunning(visible)
            if (_thread?.state == Thread.State.NEW) {
                _thread?.start()
            }
        }
    }

    fun startDrawing(){
        // Returns early if an animating thread already exists, so repeated calls don't stack
        // threads.
        if(_thread?.isRunning() == true)
            return
        stopThread()
        visible = true
        startThread()
    }

    fun restartDrawing(){
        stopThread()
        startThread()

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        startThread()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) { }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopThread()
    }
}
