/*
 * Stand-in for the Android-Image-Cropper library, which no registry serves: only the option
 * type the app passes to the crop screen builder (CropImage.activity(uri).setGuidelines(...)).
 * Written for Elneno from its caller (ChatActivity); this is not the real library, and there is
 * no cropping view here.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    /** When the crop window shows its guide lines. The stand-in crop screen shows none. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    private CropImageView() {
    }
}
