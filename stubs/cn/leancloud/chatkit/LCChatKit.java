// Stand-in for LeanCloud ChatKit's cn.leancloud.chatkit.LCChatKit. There is no chat server here:
// open() opens a local AVIMClient (see there) for the id and answers at once.
package cn.leancloud.chatkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class LCChatKit {

    private static final LCChatKit instance = new LCChatKit();

    private LCChatProfileProvider profileProvider;
    private Context context;
    private String appId;
    private String appKey;
    private String currentUserId;

    private LCChatKit() {
    }

    public static LCChatKit getInstance() {
        return instance;
    }

    public void setProfileProvider(LCChatProfileProvider profileProvider) {
        this.profileProvider = profileProvider;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Opens the client of clientId; callback.done(client, null) follows on the main thread. */
    public void open(final String clientId, final AVIMClientCallback callback) {
        final AVIMClient client = AVIMClient.getInstance(clientId);
        currentUserId = clientId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(client, null);
            }
        });
    }

    /** The client last opened, or null. */
    public AVIMClient getClient() {
        return currentUserId == null ? null : AVIMClient.getInstance(currentUserId);
    }
}
