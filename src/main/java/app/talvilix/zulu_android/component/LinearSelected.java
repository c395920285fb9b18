/*
 * A FrameLayout with no behaviour of its own; its four constructors pass straight to the parent,
 * so it can be made in code or inflated from XML with or without a default style.
 */
package app.talvilix.zulu_android.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LinearSelected extends FrameLayout {


    public LinearSelected(Context context) {
        super(context);
    }

    public LinearSelected(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearSelected(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only usable on API 21 and later, where FrameLayout's four-argument constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearSelected(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
