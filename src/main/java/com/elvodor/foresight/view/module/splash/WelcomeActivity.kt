/*
 * Shows a paged welcome carousel with an indicator and advances it automatically on a timer until
 * the screen is destroyed. A page-change callback keeps currentPage in step with the pager and
 * switches between the skip link and the begin button. Either control opens SignInActivity with
 * the email from the view model and closes this screen.
 */
package com.elvodor.foresight.view.module.splash

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.omronconnect.R

import java.util.Timer
import java.util.TimerTask


import nb.ActivityWelcomeBinding

import com.elvodor.foresight.global.utils.ResourceStrings
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class WelcomeActivity :  BaseActivity() {

    private lateinit var binding: ActivityWelcomeBinding
    private lateinit var welcomeViewModel: WelcomeViewModel
    var currentPage = 0
    private var autoScrollTimer: Timer? = null

    private fun setupViewPager() {
        val adapter = WelcomePagerAdapter(this)
        binding.viewPager.adapter = adapter
        binding.indicator.setViewPager(binding.viewPager)
    }

    private fun setupTitle() {
        binding.titleView.text =
            ResourceStrings.getString(resources, R.string.device_selection_title)
        // Skip starts hidden. The page callback shows it once a position other than 2 is selected.
        ViewUtils.hide(binding.skipView)
    }

    private fun setupClickListeners() {
        binding.skipView.setOnClickListener {view: View -> skipToSignIn(view) }
        binding.beginButton.setOnClickListener {view: View -> beginToSignIn(view) }
    }

    private fun skipToSignIn(view: View) {
        // Both handlers build the same sign-in intent and then finish, so this screen does not
        // stay on the back stack.
        prepareActivityLaunch()
        val intent = Intent(this, SignInActivity::class.java)
        intent.putExtra("EMAIL", welcomeViewModel.getEmail())
        startActivity(intent, null)
        finish()
    }

    private fun beginToSignIn(view: View) {
        prepareActivityLaunch()
        val intent = Intent(this, SignInActivity::class.java)
        intent.putExtra("EMAIL", welcomeViewModel.getEmail())
        startActivity(intent, null)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        welcomeViewModel = ViewModelProvider(this).get(WelcomeViewModel::class.java)

        setupTitle()
        setupViewPager()
        setupClickListeners()
        // The callback is registered before auto-scroll starts, so pages the timer selects also
        // run the button switch.
        setupPageListener()
        startAutoScroll()

    }

    private fun startAutoScroll() {
        val timer = Timer()
        autoScrollTimer = timer
        // Ticks run on the Timer's own thread, so the pager is touched only inside runOnUiThread.
        // The first tick comes after 300 ms, then one every 1500 ms.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // The post-increment passes the current value, then advances the counter,
                    // which wraps at 3. With no other writes, the pager visits positions 0, 1, 2,
                    // 0 and so on. A swipe moves currentPage through onPageSelected.
                    if (currentPage == 3) {
                        currentPage = 0
                    }
                    binding.viewPager.setCurrentItem(currentPage++, true)
                }
            }
        }, 300, 1500)
    }

    override fun onDestroy() {
        // Cancelling stops further ticks from touching the binding after the screen is gone.
        autoScrollTimer?.cancel()
        autoScrollTimer = null
        super.onDestroy()
    }

    private fun setupPageListener() {
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                // Position 2 shows the begin button and hides skip; every other position does the
                // reverse.
                if (position ==2) {
                    ViewUtils2.show(binding.beginButton)
                    ViewUtils2.hide(binding.skipView)
                } else {
                    ViewUtils2.hide(binding.beginButton)
                    ViewUtils2.show(binding.skipView)
                }
                super.onPageSelected(position)
            }
        })
    }
}
