// Stand-in for LeanCloud ChatKit's cn.leancloud.chatkit.utils.LCIMConstants: Intent extra keys.
package cn.leancloud.chatkit.utils;

public class LCIMConstants {

    /** The user id to chat with. */
    public static final String PEER_ID = "peer_id";

    public static final String CONVERSATION_ID = "conversation_id";
}
