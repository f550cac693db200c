// Stand-in for the image-slider library's page transform choices; the value is only stored.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION,
    DEPTHTRANSFORMATION
}
