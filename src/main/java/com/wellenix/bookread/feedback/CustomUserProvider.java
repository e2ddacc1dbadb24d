/*
 * Gives the feedback chat its user profiles through one lazily created shared instance.
 * fetchProfiles makes one profile per requested id, uses the id as the display name, leaves the
 * avatar null, and answers through the callback before returning.
 */
package com.wellenix.bookread.feedback;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfileProvider;
import cn.leancloud.chatkit.LCChatProfilesCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Profiles of the feedback chat's users: each id is shown under its own name.
 */
public class CustomUserProvider implements LCChatProfileProvider {
    private static CustomUserProvider customUserProvider;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CustomUserProvider getInstance() {
        if (customUserProvider == null) {
            customUserProvider = new CustomUserProvider();
        }
        return customUserProvider;
    }

    @Override
    public void fetchProfiles(List<String> userIds, LCChatProfilesCallBack callBack) {
        List<LCChatKitUser> users = new ArrayList<>();
        for (String userId : userIds) {
            users.add(new LCChatKitUser(userId, userId, null));
        }
        // The error argument is always null; an empty id list gets an empty profile list.
        callBack.done(users, null);
    }
}
