/*
 * Builds its view in code, a list over an empty-state text, and on every resume reloads RongIM's
 * conversation list with one title per row. A tap opens the chat at that row through
 * IMHelper.startChat.
 */
package com.prirerex.tourism.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list; a tap opens that chat.
 */
public class MsgFragment extends Fragment {
    /**
     * Kept in the same order as the adapter's rows, so a row position indexes straight into it.
     */
    List<Conversation> conversations = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        ListView listView = new ListView(getContext());
        TextView emptyView = new TextView(getContext());
        emptyView.setText("暂无消息");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(emptyView);
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // Reads the list at tap time, so it sees the one loaded by the latest onResume.
        listView.setOnItemClickListener((parent, view, position, id) -> IMHelper.startChat(getContext(),
                conversations.get(position).getTargetId(), conversations.get(position).getConversationTitle()));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so that coming back from a chat shows the current list; the
        // adapter is cleared and refilled in list order so row positions stay aligned.
        conversations = RongIM.getInstance().getConversationList();
        adapter.clear();
        for (Conversation conversation : conversations) {
            adapter.add(conversation.getConversationTitle());
        }
    }
}
