// Stand-in for LeanCloud IM's com.avos.avoscloud.im.v2.AVIMClient. There is no chat server here:
// a client is one id in this process, and the messages it sends to each peer are kept in memory
// for as long as the app runs.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {

    private static final Map<String, AVIMClient> clients = new HashMap<>();

    private final String clientId;
    private final Map<String, List<String>> messages = new HashMap<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    /** The one client of clientId, created on first use. */
    public static AVIMClient getInstance(String clientId) {
        synchronized (clients) {
            AVIMClient client = clients.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                clients.put(clientId, client);
            }
            return client;
        }
    }

    public String getClientId() {
        return clientId;
    }

    /** Keeps text as the next message of this client's conversation with peerId. */
    public synchronized void sendMessage(String peerId, String text) {
        List<String> list = messages.get(peerId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(peerId, list);
        }
        list.add(text);
    }

    /** The messages sent to peerId so far, oldest first (a copy). */
    public synchronized List<String> getMessages(String peerId) {
        List<String> list = messages.get(peerId);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }
}
