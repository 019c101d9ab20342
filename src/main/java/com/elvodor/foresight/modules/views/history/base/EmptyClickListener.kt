/*
 * A shared no-op click listener; setting it makes a view consume clicks without acting on them.
 */
package com.elvodor.foresight.modules.views.history.base

import android.view.View

internal val emptyClickListener = View.OnClickListener { }
