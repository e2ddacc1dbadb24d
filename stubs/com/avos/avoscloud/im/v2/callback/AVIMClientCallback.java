// Stand-in for LeanCloud IM's com.avos.avoscloud.im.v2.callback.AVIMClientCallback.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMClientCallback {

    /** e is null when the client opened. */
    public abstract void done(AVIMClient client, AVIMException e);
}
