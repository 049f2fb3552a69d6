/*
 * Stand-in for the CardStackView library, which no registry serves: the frame that holds one
 * card of the stack. Written for Elneno from its callers; this is not the real library.
 * It holds the adapter's view for the card in a content frame, and above it an overlay frame
 * (empty, alpha 0) that the callers fade in while a card is thrown.
 */
package com.yuyakaido.android.cardstackview.internal.internal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CardContainerView extends FrameLayout {

    private final FrameLayout contentContainer;
    private final FrameLayout overlayContainer;

    public CardContainerView(Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        overlayContainer = new FrameLayout(context);
        overlayContainer.setAlpha(0f);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The frame holding the card's own view (the adapter's view); used by CardStackView. */
    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    /** The frame drawn above the card, transparent until someone changes its alpha. */
    public ViewGroup getOverlayContainer() {
        return overlayContainer;
    }
}
