// Stand-in for LeanCloud ChatKit's cn.leancloud.chatkit.LCChatProfileProvider: where the chat
// gets the profiles (name, avatar) of user ids.
package cn.leancloud.chatkit;

import java.util.List;

public interface LCChatProfileProvider {

    void fetchProfiles(List<String> userIdList, LCChatProfilesCallBack profilesCallBack);
}
