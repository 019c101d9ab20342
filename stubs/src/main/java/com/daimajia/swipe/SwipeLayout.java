// Stand-in for AndroidSwipeLayout (com.daimajia.swipe:library): not served by the registry.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A row whose last child is the surface and whose other children are the views under it. The
 * surface shows on top; a horizontal drag (or {@link #open()}) slides it aside to show the view
 * added for that edge, by default the first child, on the right.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status { Middle, Open, Close }

    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Top, Right, Bottom }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /** Told after each layout and each settled move, so a caller can act on the new state. */
    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> onLayoutListeners = new ArrayList<>();
    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private Status status = Status.Close;
    private float downX;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        onLayoutListeners.add(listener);
    }

    private void notifyLayout() {
        for (OnLayout listener : new ArrayList<>(onLayoutListeners)) {
            listener.onLayout(this);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    /**
     * Only the Right edge, or else the first child, is ever revealed here; a view added for Left,
     * Top or Bottom is stored but never slid to, unlike the library, which opens on all four
     * edges.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        dragEdges.put(dragEdge, child);
        if (child.getParent() == null) {
            addView(child, 0);
        }
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getRevealedView() {
        View view = dragEdges.get(DragEdge.Right);
        if (view == null && getChildCount() > 1) {
            view = getChildAt(0);
        }
        return view;
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        // The smooth argument is ignored: the surface jumps to the open offset at once, while the
        // library animates the slide when smooth is true.
        moveTo(revealWidth(), true);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        // Likewise ignores smooth and snaps shut at once, where the library animates.
        moveTo(0, true);
    }

    public void toggle(boolean smooth) {
        if (status == Status.Open) {
            close(smooth);
        } else if (status == Status.Close) {
            open(smooth);
        }
    }

    private int revealWidth() {
        View revealed = getRevealedView();
        return revealed == null ? 0 : revealed.getWidth();
    }

    private float offset() {
        View surface = getSurfaceView();
        return surface == null ? 0 : -surface.getTranslationX();
    }

    /** Slides the surface left by offset pixels and tells the listeners what changed. */
    private void moveTo(float target, boolean settle) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int width = revealWidth();
        float clamped = Math.max(0, Math.min(width, target));
        Status before = status;
        if (before == Status.Close && clamped > 0) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onStartOpen(this);
            }
        } else if (before == Status.Open && clamped < width) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onStartClose(this);
            }
        }
        surface.setTranslationX(-clamped);
        View revealed = getRevealedView();
        if (revealed != null && showMode == ShowMode.PullOut) {
            revealed.setTranslationX(width - clamped);
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onUpdate(this, (int) -clamped, 0);
        }
        if (!settle) {
            status = Status.Middle;
            return;
        }
        status = clamped > 0 && clamped >= width ? Status.Open : Status.Close;
        if (status != before) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                if (status == Status.Open) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
        notifyLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View revealed = getRevealedView();
        if (revealed != null) {
            // The revealed view sits at the right edge, under the surface.
            int width = revealed.getMeasuredWidth();
            int parentWidth = right - left;
            revealed.layout(parentWidth - width, 0, parentWidth, revealed.getMeasuredHeight());
            float current = offset();
            if (showMode == ShowMode.PullOut) {
                revealed.setTranslationX(width - current);
            }
        }
        notifyLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getRevealedView() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = offset();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getRevealedView() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = offset();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(startOffset + downX - event.getX(), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                    // Velocities are always reported as zero here, whereas the library passes the
                    // drag's measured release velocities.
                    listener.onHandRelease(this, 0f, 0f);
                }
                boolean wasDragging = dragging || status == Status.Middle;
                dragging = false;
                if (wasDragging) {
                    moveTo(offset() > revealWidth() / 2f ? revealWidth() : 0, true);
                } else {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
