// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI. The sign-in service cannot be
// reached here, so every sign-in request ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Results of the platforms' own sign-in screens; none is ever started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Asks for the user's profile on platform: onStart, then onError (service not available). */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String reason = PlatformConfig.configs.containsKey(platform)
                ? "sign-in service not available" : "platform not configured";
        listener.onError(platform, 0, new IllegalStateException(platform + ": " + reason));
    }
}
