// Stand-in for the image-slider library's indicator animation choices; the slider draws none.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    SWAP
}
