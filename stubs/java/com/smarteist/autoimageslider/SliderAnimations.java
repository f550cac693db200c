// Stand-in for the image-slider library's page transform choices; the slider draws none.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
