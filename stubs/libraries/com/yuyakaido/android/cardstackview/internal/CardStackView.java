/*
 * Stand-in for the CardStackView library, which no registry serves: a stack of swipeable cards.
 * Written for Elneno from its callers (MainActivity, MainActivityNew, LikeMeActivityNew); this
 * is not the real library.
 *
 * What it does:
 * - shows the adapter's views for positions topIndex .. topIndex + visibleCount - 1, each in a
 *   CardContainerView, the top card drawn last (on top); it listens to the adapter and rebuilds
 *   the cards on every data change, keeping topIndex; setAdapter starts again at 0;
 * - a finger drag moves the top card (onCardDragging); on release past a quarter of the width
 *   the card is swiped Left or Right, otherwise it goes back (onCardMovedToOrigin); a tap calls
 *   onCardClicked(topIndex) and performClick();
 * - swipe(direction, cardAnimation, overlayAnimation) swipes the top card at once; the two
 *   animations the callers pass are not run (the card views are reused for the next cards).
 * A swipe advances topIndex first and then calls onCardSwiped, so inside onCardSwiped
 * getTopIndex() is the index of the new top card. Nothing calls onCardReversed (no reverse).
 */
package com.yuyakaido.android.cardstackview.internal;

import android.animation.AnimatorSet;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.yuyakaido.android.cardstackview.internal.internal.CardContainerView;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends FrameLayout {

    /** Told what happens to the top card. */
    public interface CardEventListener {
        /** The top card is being dragged; each value is the offset over the view size, -1..1. */
        void onCardDragging(float percentX, float percentY);

        /** The top card left the stack; getTopIndex() already points at the next card. */
        void onCardSwiped(SwipeDirection direction);

        /** A swiped card came back (never called by this stand-in). */
        void onCardReversed();

        /** A dragged card was let go before the threshold and went back. */
        void onCardMovedToOrigin();

        /** The top card, at this adapter position, was tapped. */
        void onCardClicked(int index);
    }

    private final List<CardContainerView> containers = new ArrayList<>(); // 0 is the top card
    private final List<Integer> boundTypes = new ArrayList<>(); // view type shown in each frame
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindCards();
        }

        @Override
        public void onInvalidated() {
            bindCards();
        }
    };

    private ArrayAdapter<?> adapter;
    private CardEventListener listener;
    private int visibleCount = 3;
    private int topIndex = 0;

    private float downX;
    private float downY;
    private boolean dragging;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        createContainers();
    }

    public void setCardEventListener(CardEventListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        topIndex = 0;
        createContainers();
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(1, visibleCount);
        createContainers();
    }

    public int getTopIndex() {
        return topIndex;
    }

    /** The frame of the top card; it exists (empty and hidden) even when there is no card. */
    public CardContainerView getTopView() {
        return containers.get(0);
    }

    /** Swipes the top card now, if there is one. The animations are not run. */
    public void swipe(SwipeDirection direction, AnimatorSet cardAnimation, AnimatorSet overlayAnimation) {
        finishSwipe(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                // take the gesture from a child (a clickable card view) once it becomes a drag
                return hasTopCard() && movedPastSlop(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && hasTopCard() && movedPastSlop(event)) {
                    dragging = true;
                }
                if (dragging) {
                    drag(event.getX() - downX, event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    float dx = event.getX() - downX;
                    if (Math.abs(dx) > swipeThreshold()) {
                        finishSwipe(dx > 0 ? SwipeDirection.Right : SwipeDirection.Left);
                    } else {
                        moveToOrigin();
                    }
                } else {
                    performClick();
                    if (hasTopCard() && listener != null) {
                        listener.onCardClicked(topIndex);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moveToOrigin();
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        dragging = false;
    }

    private boolean movedPastSlop(MotionEvent event) {
        return Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
    }

    private float swipeThreshold() {
        return getWidth() > 0 ? getWidth() / 4f : 100 * getResources().getDisplayMetrics().density;
    }

    private void drag(float dx, float dy) {
        float width = getWidth() > 0 ? getWidth() : swipeThreshold() * 4;
        float height = getHeight() > 0 ? getHeight() : width;
        float percentX = Math.max(-1f, Math.min(1f, dx / width));
        float percentY = Math.max(-1f, Math.min(1f, dy / height));
        CardContainerView top = getTopView();
        top.setTranslationX(dx);
        top.setTranslationY(dy);
        top.setRotation(percentX * 20f);
        top.getOverlayContainer().setAlpha(Math.abs(percentX));
        if (listener != null) {
            listener.onCardDragging(percentX, percentY);
        }
    }

    private void moveToOrigin() {
        resetPosition(getTopView());
        if (listener != null) {
            listener.onCardMovedToOrigin();
        }
    }

    private void finishSwipe(SwipeDirection direction) {
        if (!hasTopCard()) {
            return;
        }
        topIndex++;
        bindCards();
        if (listener != null) {
            listener.onCardSwiped(direction);
        }
    }

    private boolean hasTopCard() {
        return adapter != null && topIndex < adapter.getCount();
    }

    /** Makes visibleCount fresh, empty frames (the top one added last) and fills them. */
    private void createContainers() {
        removeAllViews();
        containers.clear();
        boundTypes.clear();
        for (int i = 0; i < visibleCount; i++) {
            containers.add(new CardContainerView(getContext()));
            boundTypes.add(null);
        }
        for (int i = visibleCount - 1; i >= 0; i--) {
            addView(containers.get(i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        bindCards();
    }

    /** Puts the adapter's view for position topIndex + i into frame i, hiding frames past the end. */
    private void bindCards() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < containers.size(); i++) {
            CardContainerView container = containers.get(i);
            resetPosition(container);
            ViewGroup content = container.getContentContainer();
            View old = content.getChildCount() > 0 ? content.getChildAt(0) : null;
            int position = topIndex + i;
            if (position >= count) {
                content.removeAllViews();
                boundTypes.set(i, null);
                container.setVisibility(View.GONE);
                continue;
            }
            int type = adapter.getItemViewType(position);
            View convert = (old != null && Integer.valueOf(type).equals(boundTypes.get(i))) ? old : null;
            View view = adapter.getView(position, convert, content);
            boundTypes.set(i, type);
            if (view != old) {
                content.removeAllViews();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                content.addView(view);
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    private static void resetPosition(CardContainerView container) {
        container.setTranslationX(0f);
        container.setTranslationY(0f);
        container.setRotation(0f);
        container.getOverlayContainer().setAlpha(0f);
    }
}
