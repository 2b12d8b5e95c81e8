/* Replacement for PageIndicatorView's animation types; the replacement view switches dots without animation. */
package com.rd.animation.type;

public enum AnimationType {
    WORM
}
