/*
 * Stand-in for the CardStackView library, which no registry serves: the direction a card
 * leaves the stack in. Written for Elneno from its callers; this is not the real library.
 * The callers compare toString() with "Left", "Right", "Top" and "Bottom", so the constant
 * names are exactly those.
 */
package com.yuyakaido.android.cardstackview.internal;

public enum SwipeDirection {
    Left,
    Right,
    Top,
    Bottom
}
