/*
 * Builds the reset-password screen with no extras and checks its toolbar: the title view shows the
 * screen's title string, an action bar is set, and pressing the navigation button finishes the
 * activity.
 */
package com.elvodor.omronconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elvodor.foresight.modules.views.resetpassword.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens' toolbar as BaseActivity sets it up: the reset-password screen (reached from
 * sign-in) shows its title in the toolbar's title view, and the toolbar's back arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenToolbarTest {

    @Test
    public void resetPasswordShowsItsTitleAndGoesBackFromTheToolbar() {
        ActivityController<ResetPasswordActivity> controller =
                Robolectric.buildActivity(ResetPasswordActivity.class).setup();
        ResetPasswordActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.tv_toolbar_title);
        assertEquals(activity.getString(R.string.reset_password_title), title.getText().toString());
        assertNotNull(activity.getSupportActionBar());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull("the back arrow is shown", toolbar.getNavigationIcon());
        // The back arrow is found by type rather than by id: every ImageButton child of the
        // toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // isFinishing turns true once finish() has been called, which is how the back press shows
        // here.
        assertTrue(activity.isFinishing());
    }
}
