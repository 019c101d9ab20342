// Stand-in for AndroidSwipeLayout (com.daimajia.swipe:library): not served by the registry.
package com.daimajia.swipe;

/** What an adapter's item manager does for the rows it binds. */
public interface SwipeItemMangerInterface {
    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();
}
