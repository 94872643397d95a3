/* Stand-in for ExoPlayer r1's AspectRatioFrameLayout, which is not served: a plain FrameLayout
 * that holds the video surface. */
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
