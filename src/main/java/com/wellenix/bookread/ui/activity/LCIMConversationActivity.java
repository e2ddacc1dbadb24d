/*
 * A feedback chat screen with one peer. The peer id comes from the intent, and the client comes
 * from LCChatKit. The client's stored messages for that peer fill a plain text list. Sending trims
 * the input and skips it if it is empty; otherwise the text goes to the client and is appended to
 * the shown list.
 */
package com.wellenix.bookread.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BookBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈的会话页：标题是对方的ID，下面是已发送的消息、输入框和发送按钮
 */
public class LCIMConversationActivity extends BookBaseActivity {
    private String peerId;
    private AVIMClient client;
    /**
     * This list backs the ArrayAdapter directly, so adding to it and calling notifyDataSetChanged
     * updates the screen.
     */
    private List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText inputView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lcim_conversation;
    }

    @Override
    protected void initViews() {
        peerId = getIntent().getStringExtra(LCIMConstants.PEER_ID);
        client = LCChatKit.getInstance().getClient();
        ((TextView) findViewById(R.id.conversation_title)).setText(peerId);
        messages.addAll(client.getMessages(peerId));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        ((ListView) findViewById(R.id.conversation_list)).setAdapter(adapter);
        inputView = findViewById(R.id.conversation_input);
        findViewById(R.id.conversation_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void sendMessage() {
        String text = inputView.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and leaves the box unchanged.
        if (TextUtils.isEmpty(text)) return;
        client.sendMessage(peerId, text);
        // The text is shown locally right after the send call, without waiting for any delivery
        // result.
        messages.add(text);
        adapter.notifyDataSetChanged();
        inputView.setText("");
    }
}
