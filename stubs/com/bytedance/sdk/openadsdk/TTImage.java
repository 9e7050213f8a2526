/* Stand-in for the headline ad SDK's ad image description: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

/**
 * An image of a native ad: its size and URL. Valid when it has a URL and a size.
 */
public class TTImage {

    private final int mWidth;
    private final int mHeight;
    private final String mImageUrl;

    public TTImage(int width, int height, String imageUrl) {
        mWidth = width;
        mHeight = height;
        mImageUrl = imageUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mImageUrl) && mWidth > 0 && mHeight > 0;
    }
}
