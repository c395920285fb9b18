/*
 * Restyles the Twitter SDK login button as a bare image. Every constructor runs `init`, which
 * removes the SDK's icon, text and padding and uses an app icon as the whole background.
 */
package app.talvilix.zulu_android.component;

import android.content.Context;
import android.util.AttributeSet;

import app.talvilix.zulu_android.R;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class TwitterLoginButtonCustom extends TwitterLoginButton {

    public TwitterLoginButtonCustom(Context context) {
        super(context);
        init();
    }
    public TwitterLoginButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TwitterLoginButtonCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init(){
        // Skipped in the layout editor preview, so the designer still renders the stock button.
        if(!isInEditMode()){
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setBackgroundResource(R.mipmap.ico_twitter);
            setText("");
            setPadding(0, 0, 0, 0);
        }
    }
}
