/*
 * Chat screen with one peer, whose id comes from the "userId" intent extra. Messages are not kept
 * between refreshes: refresh reloads the whole conversation from the chat client and the adapter
 * reads the messages field, so sending, receiving and resuming all end in refresh. The activity
 * listens for incoming messages only while it is resumed, adding itself in onResume and removing
 * itself in onPause.
 */
package com.dornelor.app.garb.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.dornelor.app.garb.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天：与客服账号（userId）的对话
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMMessageListener {
	private String userId;
	private ListView chat_listview;
	private EditText chat_edit;
	/**
	 * Replaced whole by refresh; ChatAdapter reads it directly.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private ChatAdapter adapter = new ChatAdapter();

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
		title.setText(getResources().getString(R.string.chat_title));
		titleBar.setCenterView(title);
		View view = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(view);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		chat_listview = (ListView) findViewById(R.id.chat_listview);
		chat_edit = (EditText) findViewById(R.id.chat_edit);
		chat_listview.setAdapter(adapter);
		findViewById(R.id.chat_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Messages that arrive while the screen is paused are not pushed here, but the refresh
		// below picks them up on return.
		EMClient.getInstance().chatManager().addMessageListener(this);
		refresh();
	}

	@Override
	protected void onPause() {
		EMClient.getInstance().chatManager().removeMessageListener(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Blank or whitespace-only input sends nothing.
		String text = chat_edit.getText().toString().trim();
		if (text.equals("")) {
			return;
		}
		EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
		chat_edit.setText("");
		refresh();
	}

	@Override
	public void onMessageReceived(List<EMMessage> list) {
		// Posted to the UI thread because refresh touches views.
		runOnUiThread(new Runnable() {
			public void run() {
				refresh();
			}
		});
	}

	private void refresh() {
		messages = EMClient.getInstance().chatManager().getConversation(userId).getAllMessages();
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message, which is last in the list.
		chat_listview.setSelection(messages.size() - 1);
	}

	/**
	 * Each row's LinearLayout is pushed right for messages this user sent and left for received
	 * ones, with a different bubble background; the body is read as a text body.
	 */
	class ChatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and gravity and background are set on every call so a
			// reused row does not keep the previous message's side.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat, parent, false);
			}
			EMMessage message = messages.get(position);
			boolean sent = message.direct() == EMMessage.Direct.SEND;
			((LinearLayout) convertView).setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
			TextView text = (TextView) convertView.findViewById(R.id.chat_text);
			text.setText(((EMTextMessageBody) message.getBody()).getMessage());
			text.setBackgroundResource(sent ? R.color.chat_bubble_send : R.color.white);
			return convertView;
		}
	}
}
