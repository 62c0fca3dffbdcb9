// Stand-in for the share SDK's image (the SDK is not served by any registry here).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
