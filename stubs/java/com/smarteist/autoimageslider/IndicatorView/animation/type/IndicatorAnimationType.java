// Stand-in for the image-slider library's indicator animation choices; the value is only stored.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    NONE,
    WORM,
    FILL,
    SWAP
}
