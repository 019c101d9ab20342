// Stand-in for AndroidSwipeLayout (com.daimajia.swipe:library): not served by the registry.
package com.daimajia.swipe.implments;

import android.view.View;
import com.daimajia.swipe.SwipeItemMangerInterface;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import java.util.HashSet;
import java.util.Set;

/** Keeps one row of the adapter open at a time (single mode) and remembers which rows are open. */
public class SwipeItemRecyclerMangerImpl implements SwipeItemMangerInterface {
    private final RecyclerSwipeAdapter<?> adapter;
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bind(View view, int position) {
        SwipeLayout layout = view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) {
            return;
        }
        if (shownLayouts.add(layout)) {
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    // Always closes the other rows; the library does this only in single mode and
                    // also offers a multiple mode.
                    closeAllExcept(swipeLayout);
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {
                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {
                }
            });
        }
        // A recycled row comes back closed.
        if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
            // The library reopens a row whose position it recorded as open; this stub keeps no
            // positions.
            layout.close(false);
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : shownLayouts) {
            if (shown != layout && shown.getOpenStatus() != SwipeLayout.Status.Close) {
                shown.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        for (SwipeLayout shown : shownLayouts) {
            shown.close();
        }
    }
}
