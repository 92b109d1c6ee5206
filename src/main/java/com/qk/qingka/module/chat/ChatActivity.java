/*
 * Runs a chat screen with one conversation partner, identified by uid: it loads stored messages in
 * pages of 20, shows them in a ListView through a ChatAdapter, and sends text, voice and photo
 * messages. Each outgoing message is saved locally through MessageSender, added to the in-memory
 * messages list and reflected in the conversation summary through ChatSummaryManager, then handed
 * to chatSession for delivery. Delivery results come back through the MessageListener callbacks,
 * which find the message by cmId and update its state. Uploads and downloads run on ThreadPoolUtil
 * threads and post list changes back with runOnUiThread. The activity registers itself as
 * chatSession.listener in onViewReady and clears that in releaseSession, and while resumed a
 * proximity sensor moves voice playback in and out of speaker mode.
 */
package com.qk.qingka.module.chat;

import android.content.Context;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.gift.GiftShopActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import unnamed.LiveCallback;
import unnamed.ChatAdapter;
import unnamed.MessageListener;
import unnamed.ChatMessage;
import unnamed.EmoticonItem;
import unnamed.EmoticonPanel;
import unnamed.LiveManager;
import unnamed.ChatSummary;
import unnamed.ChatSummaryManager;
import unnamed.WebRouter;
import unnamed.CallRecordReporter;
import unnamed.SessionRecord;
import unnamed.MediaPicker;
import unnamed.Logger;
import unnamed.TextFilter;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;
import unnamed.PermissionUtils;
import unnamed.EventLogger;
import unnamed.AudioFocusHelper;
import unnamed.VoicePlayer;
import unnamed.VoiceRecorder;
import unnamed.HistoryStore;
import unnamed.MessageSender;
import unnamed.ResponseParser;
import unnamed.UrlBuilder;
import unnamed.AvatarLoader;
import unnamed.TaskUtil;
import unnamed.UserInfoProvider;
import unnamed.MiscUtils;

public class ChatActivity extends MyActivity implements MessageListener, SensorEventListener {
	/**
	 * Shared instance from getInstance; this screen sets its listener and targetUid and sends
	 * every outgoing message through it.
	 */
	private CallRecordReporter chatSession = CallRecordReporter.getInstance();
	private final int initialFlag = 0;

	private Button modeButton, addButton;
	private TextView voiceButton;
	private EditText inputEdit;
	private View sendView, emoticonView, addView, usePromptView, voicePromptView;
	private TextView voicePromptText;
	private ImageView voicePromptIcon;
	private ListView listView;

	private EmoticonPanel emoticonPicker;

	private ChatAdapter adapter;
	/**
	 * Conversation partner id from the intent extra "uid"; a value of 0 is rejected in checkIntent
	 * and onNewIntent.
	 */
	private long uid;
	private String chatName;
	private String chatHead;
	private int chatType;
	private Bitmap defaultAvatar;

	private VoicePlayer voicePlayer;
	private VoiceRecorder voiceRecorder;
	private List<ChatMessage> messages;
	/**
	 * tms of the oldest loaded message, used as the cursor for loading older pages; 0 means no
	 * older messages remain and paging stops.
	 */
	private long oldestMsgTime;

	/**
	 * Panel state flags; the handlers below clear emoticonShown when they open the add panel and
	 * clear addShown when they open the emoticon panel.
	 */
	private boolean voiceMode;
	private boolean emoticonShown;
	private boolean addShown;

	/**
	 * Photo being sent: the camera output file from onClickPhoto, or the gallery copy made in
	 * onActivityResult; sendPhotoMessage reads it.
	 */
	private File photoFile;

	private boolean recording;//正在录音并准备发送
	/**
	 * True while lifting the finger would send the recording; it turns false when the finger moves
	 * above the voice button's top edge.
	 */
	private boolean sendOnRelease;
	private long recordStartTime;

	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private boolean speakerMode;

	/**
	 * Local picture key, e.g. uid 42 at 123456 ms gives "chatpic42123456"; onMessageSend treats a
	 * picUrl with this prefix as a picture that has not been uploaded yet.
	 */
	private String newPhotoName() {
		return "chatpic" + uid + System.currentTimeMillis();
	}

	/**
	 * Example: 42 gives "chat_42_", while 0 or a negative id gives "chat_"; the result is a prefix
	 * of every chatKey built for that uid.
	 */
	public static String chatKeyPrefix(long targetUid) {
		return "chat_" + (targetUid > 0 ? targetUid + "_" : "");
	}

	/**
	 * Example: uid 42 and clientId 1000 give "chat_42_1000"; this is the cache key for a message's
	 * voice file.
	 */
	private String chatKey(long clientId) {
		return "chat_" + uid + "_" + clientId;
	}

	/**
	 * With isDelay, the last row is selected again at 100, 200 and 300 ms after the call, so the
	 * list ends at the bottom while the keyboard or a panel is still changing the layout.
	 */
	private void scrollToBottom(boolean isDelay) {
		if (listView == null || adapter == null) return;
		listView.setSelection(adapter.getCount() - 1);
		if (isDelay) uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listView != null && adapter != null) listView.setSelection(adapter.getCount() - 1);

				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (listView != null && adapter != null) listView.setSelection(adapter.getCount() - 1);

						uiHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (listView != null && adapter != null) listView.setSelection(adapter.getCount() - 1);
							}
						}, 100);
					}
				}, 100);
			}
		}, 100);
	}

	/**
	 * With removeMessage, rewrites this uid's session record from the last message still in the
	 * list and pushes it as the summary under id 10001; an empty list falls back to the other
	 * mode. Without it, when this uid has stored messages, the summary under 10001 is rebuilt from
	 * the latest session or removed when none exists. chatSession gets mode 2 or 1 to match.
	 */
	private void updateSessionSummary(boolean removeMessage) {
		SessionRecord session;
		if (removeMessage) {
			session = MessageSender.getSession(uid);
			if (session == null) return;
			if (messages.size() == 0) { updateSessionSummary(false); return; }
			ChatMessage m = messages.get(messages.size() - 1);
			// Voice messages (type 6) show a fixed voice label instead of their content, which is
			// the audio URL.
			session.lastContent = m.type == 6 ? "[语音]" : m.content;
			session.lastTime = m.tms;
			session.lastExtra = m.extra;
			MessageSender.saveSession(session);
			UserInfoProvider server = HistoryStore.getUser(10001);
			ChatSummary summary = new ChatSummary(10001, 1, session.lastTime, server.name, server.headUrl, session.lastContent, session.lastExtra);
			ChatSummaryManager.getInstance().update(summary);
			chatSession.setMode(2);
		} else {
			// Nothing to update when this uid has no stored messages.
			if (MessageSender.countMessages(uid) <= 0) return;
			session = MessageSender.getLatestSession();
			if (session == null) {
				ChatSummaryManager.getInstance().remove(10001);
			} else {
				UserInfoProvider server = HistoryStore.getUser(10001);
				ChatSummary summary = new ChatSummary(10001, 1, session.lastTime, server.name, server.headUrl, session.lastContent, session.lastExtra);
				ChatSummaryManager.getInstance().update(summary);
			}
			chatSession.setMode(1);
		}
	}

	/**
	 * Synchronized and guarded by recording, so a second call (e.g. onPause after ACTION_UP) does
	 * nothing. It sends only when send is set, a file exists, at least 500 ms passed and the
	 * network is up. On the upload path the recorder is released only if no URL comes back; every
	 * other path releases it at the end.
	 */
	private synchronized void stopVoiceRecording(boolean send) {
		if (recording) {
			recording = false;
			voiceButton.setText("按住说话");
			voiceButton.setBackgroundResource(R.drawable.btn_chat_voice);

			voicePromptView.setVisibility(View.GONE);

			voiceRecorder.stopRecording();
			if (send) {
				// Example: a press released 300 ms after recording started is rejected as too
				// short and nothing is uploaded.
				if (voiceRecorder.filePath == null || System.currentTimeMillis() - recordStartTime < 500) {
					ToastUtil.show("录制时间太短");
				} else if (AppUtils.isNetworkAvailable(activity, true)) {
					ThreadPoolUtil.execute(new Runnable() {
						@Override
						public void run() {
							// Upload runs on a worker thread; the "url" field of the response
							// becomes the message content.
							final String url = ResponseParser.parse(UrlBuilder.build(5, voiceRecorder.filePath, "chat.amr")).optString("url");
							if (!TextUtils.isEmpty(url)) {
								// The current time in ms serves as cmId and also builds
								// chatKey(cmId), the same key onClickVoice later looks up with
								// getCachedFile.
								final long cmId = System.currentTimeMillis();
								final int duration = TaskUtil.duration(url);

								voiceRecorder.setKey(chatKey(cmId));

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Type 6 is a voice message whose content is the uploaded
										// URL and which carries the measured duration.
										final ChatMessage message = new ChatMessage(uid, chatType, 0, cmId, 6, 0, true, url, "", "", duration, "", "");
										message.cmId = cmId;
										messages.add(message);
										adapter.notifyDataSetChanged();

										scrollToBottom(false);
										MessageSender.saveMessage(message);

										ChatSummary summary = new ChatSummary(uid, chatType, message.tms, chatName, chatHead, "[语音]", "");
										ChatSummaryManager.getInstance().update(summary);
										chatSession.refresh();
										updateSessionSummary(false);

										// Delivery starts only after the message is stored and the
										// summaries are updated.
										chatSession.sendMessage(message);
									}
								});
							} else {
								ToastUtil.show("语音上传失败");
								voiceRecorder.release();
							}
						}
					});
					// Skips the release below, because the upload thread still needs the
					// recorder's file.
					return;
				}
			}
			voiceRecorder.release();
		}
	}

	/**
	 * Called from the UI thread after the camera returns, and from worker threads after waiting
	 * for the camera or copying a gallery picture. The image is compressed at quality 75, and
	 * results of 1024 bytes or less are rejected. The message is stored and shown with a local key
	 * at once, and the upload and send follow on a worker thread.
	 */
	private void sendPhotoMessage(final boolean saveMemory) {
		try {
			final File photoFile = ChatActivity.this.photoFile;
			if (!ImageUtil.compressImageFile(photoFile, 75)) return;
			if (photoFile.length() <= 1024) {
				ToastUtil.show("照片质量太差，请重新上传");
				return;
			}
			// Both keys start with "chatpic": the camera path makes a new name, and the only
			// caller passing false is the gallery path, whose copy is already named by
			// newPhotoName.
			final String key = saveMemory ? newPhotoName() : photoFile.getName();

			final long time = MiscUtils.getServerTime();
			final ChatMessage message = new ChatMessage(uid, chatType, 0, time, 2, 0, true, "[图片]", key, "", 0, "", "");
			MessageSender.saveMessage(message);
			ChatSummary summary = new ChatSummary(uid, chatType, message.tms, chatName, chatHead, "[图片]", "");
			ChatSummaryManager.getInstance().update(summary);
			updateSessionSummary(false);

			// The decoded bitmap is cached under the local key so the list can draw the picture
			// before the upload finishes.
			final Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath());
			AvatarLoader.putBitmap(activity, key, true, bitmap);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					messages.add(message);
					adapter.notifyDataSetChanged();
					scrollToBottom(false);
				}
			});

			// On the worker the bitmap is saved to files for camera shots and the picture is
			// uploaded. On success the message gets the server URL in the store and caches and is
			// then sent. An empty URL or any exception instead marks the message failed (state -1)
			// in the store and, through onMsgFailed, in the list.
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (saveMemory) ImageUtil.saveBitmapToFiles(activity, key, bitmap);

						boolean failed = false;
						try {
							final String response = UrlBuilder.build(4, photoFile, "chat.jpg");
							try {
								// The temp file is deleted right after the upload attempt, whether
								// it succeeded or not.
								if (photoFile != null) photoFile.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
							String url = null;
							if (ResponseParser.isSuccess(response, false)) url = ResponseParser.parse(response).optString("url");
							if (TextUtils.isEmpty(url)) {
								failed = true;
							} else {
								message.picUrl = url;
								MessageSender.updateMessageUrl(message.cmId, url);

								AvatarLoader.putBitmap(activity, url, true, bitmap);
								ImageUtil.getSavedBitmap(activity, url);

								try {
									chatSession.sendMessage(message);
									EventLogger.logEvent("ok_sendpicture_sucess_from_chat");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							failed = true;
						}

						if (failed) {
							MessageSender.updateMessageStatus(message.cmId, 0, -1, null);
							// The list is updated only while this activity is registered as
							// chatSession.listener; after releaseSession only the stored state
							// changes.
							if (chatSession.listener != null) {
								try {
									onMsgFailed(message.cmId, null);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (recording) {
					int seconds = (int) (System.currentTimeMillis() - recordStartTime) / 1000;
					if (seconds < 60) uiHandler.sendEmptyMessageDelayed(0, 1000);
					else stopVoiceRecording(true);
				}
				break;
		}
	}

	@Override
	public void onMessageReceived(final ChatMessage message) {
		// Messages for other conversations are ignored; list changes are made on the UI thread.
		if (message.conversationUid != uid) return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					messages.add(message);
					adapter.notifyDataSetChanged();
					scrollToBottom(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onMsgFailed(final long cmId, final String notice) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					for (ChatMessage m : messages) {
						if (m.cmId == cmId) {
							m.state = -1;
							m.notice = notice;

							adapter.notifyDataSetChanged();
							Logger.log(tag, "onMsgFailed cmId:" + cmId);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onMsgComplete(final long cmId, final String notice) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					for (ChatMessage m: messages) {
						if (m.cmId == cmId) {
							m.state = 1;
							m.notice = notice;

							adapter.notifyDataSetChanged();
							Logger.log(tag, "onMsgComplete cmId:" + cmId);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onMessageSend(final ChatMessage message) {
		final String url = message.picUrl;
		if (url.startsWith("chatpic")) {
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					boolean result = false;
					boolean uploaded = false;

					try {
						final Bitmap bitmap = AvatarLoader.loadBitmap(activity, url, false);
						if (bitmap != null) {
							final File photoFile = ImageUtil.saveTempFile(url, bitmap);

							// With no temp file, the storage-full toast is shown and result stays
							// false, so the message is also marked failed below.
							if (photoFile == null) {
								ToastUtil.show("存储空间不足");
							} else if (ImageUtil.compressImageFile(photoFile, 75) && photoFile.length() > 1024) {
								final String response = UrlBuilder.build(4, photoFile, "chat.jpg");
								try {
									if (photoFile != null) photoFile.delete();
								} catch (Exception e) {
									e.printStackTrace();
								}

								String newUrl;
								if (ResponseParser.isSuccess(response, false)
										&& !TextUtils.isEmpty(newUrl = ResponseParser.parse(response).optString("url"))) {
									message.picUrl = newUrl;
									MessageSender.updateMessageUrl(message.cmId, newUrl);

									AvatarLoader.putBitmap(activity, newUrl, true, bitmap);
									ImageUtil.getSavedBitmap(activity, newUrl);

									uploaded = true;
									chatSession.sendMessage(message);
									result = true;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// If the upload succeeded and only sendMessage threw, the message is not
						// marked failed, because its picture is already on the server.
						result = uploaded;
					}

					if (!result) {
						MessageSender.updateMessageStatus(message.cmId, 0, -1, null);

						if (chatSession.listener != null) {
							try {
								onMsgFailed(message.cmId, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
			return;
		}
		chatSession.sendMessage(message);
	}

	@Override
	public void onMessageDeleted(ChatMessage message) {
		try {
			MessageSender.deleteMessage(message.msgId, message.cmId);
			messages.remove(message);
			adapter.notifyDataSetChanged();
			if (message.type == 6) VoicePlayer.deleteCache(chatKey(message.cmId));

			if (MessageSender.getSession(uid) == null) {
				ChatSummary summary;
				if (messages.size() > 0) {
					ChatMessage m = messages.get(messages.size() - 1);
					summary = new ChatSummary(uid, chatType, m.tms, chatName, chatHead, m.type == 6 ? "[语音]" : m.content, m.extra);
				} else summary = new ChatSummary(uid, chatType, 0, chatName, chatHead, "", "");
				ChatSummaryManager.getInstance().update(summary);
			} else updateSessionSummary(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickLive(int position) {
		ChatMessage msg = (ChatMessage) adapter.getItem(position);
		TaskUtil.enterLive((MyActivity) this, msg.conversationUid, (LiveCallback) null);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		float distance = event.values[0];
		if (speakerMode) {
			if (distance != 0 || adapter.playingIndex == -1) return;
			Logger.log(tag, "听筒模式");
			AudioFocusHelper.requestFocus(this);
			speakerMode = false;
			voicePlayer.stop();
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onClickVoice(adapter.playingIndex, true);
				}
			}, 1600);
		} else {
			if (!(distance > 0)) return;
			Logger.log(tag, "扬声模式");
			AudioFocusHelper.setSpeakerOn(this, true);
			speakerMode = true;
		}
	}

	@Override
	public boolean checkIntent(Intent intent) {
		uid = intent.getLongExtra("uid", 0);
		if (uid == 0) {
			ToastUtil.show("情咖号错误");
			finish(); return false;
		}
		chatType = intent.getIntExtra("type", 0);
		chatName = intent.getStringExtra("name");
		if (TextUtils.isEmpty(chatName)) {
			ToastUtil.show("昵称错误");
			finish(); return false;
		}
		if (uid != 10000) chatHead = intent.getStringExtra("head");
		return true;
	}

	@Override
	public void initView() {
		setTopBar(chatName, chatType == 0 ? R.drawable.btn_chat_more : 0);

		usePromptView = findViewById(R.id.v_use_prompt);
		usePromptView.setVisibility(View.GONE);

		//ListView监听
		listView = (ListView) findViewById(R.id.lv_list);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) hideKeyboardPanels();
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Paging starts only when the first row is fully visible at the top and the cursor
				// is nonzero.
				if (firstVisibleItem != 0 || oldestMsgTime <= 0 || listView.getChildAt(0).getTop() < 0) return;//滑到顶部
				// Asks for up to 21 messages older than the cursor; a full 21 means more may
				// exist.
				List<ChatMessage> newMessages = MessageSender.loadMessages(uid, oldestMsgTime, 21);
				if (newMessages.size() <= 0) {
					oldestMsgTime = 0;
					return;
				}
				// Example: 21 returned means index 0 is dropped, the cursor becomes the tms of the
				// new index 0 and 20 are prepended; the dropped one comes back on the next load.
				// Fewer than 21 are all prepended and the cursor becomes 0.
				if (newMessages.size() == 21) {
					newMessages.remove(0);
					oldestMsgTime = newMessages.get(0).tms;
				} else oldestMsgTime = 0;
				// Marks the page boundary for the adapter.
				newMessages.get(0).firstInPage = true;
				messages.addAll(0, newMessages);
				adapter.notifyDataSetChanged();
				// Selecting the number of prepended rows keeps the message that was at the top in
				// place instead of jumping to the new top.
				listView.setSelection(newMessages.size());
			}

		});

		//输入法
		modeButton = (Button) findViewById(R.id.btn_mode);
		modeButton.setBackgroundResource(R.drawable.btn_chat_mode_voice);
		modeButton.setVisibility(chatType == 0 ? View.VISIBLE : View.GONE);

		findViewById(R.id.v_help).setVisibility(uid == 10000 ? View.VISIBLE : View.GONE);

		voiceButton = (TextView) findViewById(R.id.tv_voice);
		voiceButton.setVisibility(View.GONE);
		// Stops any playing voice, starts the recorder and sets recording and sendOnRelease;
		// message 0 starts the one-second tick. Returning false lets the touch listener keep
		// receiving the gesture.
		voiceButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (voicePlayer != null) {
					voicePlayer.stop();
					if (adapter != null) {
						adapter.playingIndex = -1;
						adapter.notifyDataSetChanged();
					}
				}

				if (!voiceRecorder.startRecording()) {
					ToastUtil.show("无法录音，请检查存储空间是否正常");
					return false;
				}
				recording = true;
				sendOnRelease = true;
				scrollToBottom(false);
				voiceButton.setText("松开发送");
				voiceButton.setBackgroundResource(R.drawable.shape_chat_voice_p);

				voicePromptText.setText("手指上滑，取消发送");
				voicePromptIcon.setImageResource(R.drawable.anim_voice_volum);
				((AnimationDrawable) voicePromptIcon.getDrawable()).start();
				voicePromptView.setVisibility(View.VISIBLE);

				recordStartTime = System.currentTimeMillis();
				uiHandler.sendEmptyMessage(0);
				return false;
			}
		});
		voiceButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!recording) return false;
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						// A negative y means the finger is above the button's top edge, which
						// switches to cancel mode; the views change only when the mode flips.
						boolean sendNew = event.getY() >= 0;
						if (sendOnRelease == sendNew) break;
						if ((sendOnRelease = sendNew)) {

							voiceButton.setText("松开发送");
							voicePromptIcon.setImageResource(R.drawable.anim_voice_volum);
							((AnimationDrawable) voicePromptIcon.getDrawable()).start();
							voicePromptText.setText("手指上滑，取消发送");
						} else {

							voiceButton.setText("松开手指，取消发送");
							voicePromptIcon.setImageResource(R.drawable.ic_voice_prompt);
							voicePromptText.setText("松开手指，取消发送");
						}
						break;
					// Releasing at or below the top edge sends, and releasing above it discards
					// the recording.
					case MotionEvent.ACTION_UP: stopVoiceRecording(event.getY() >= 0); break;
				}
				return false;
			}
		});

		inputEdit = (EditText) findViewById(R.id.et_msg);
		inputEdit.setVisibility(View.VISIBLE);
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					addButton.setVisibility(View.VISIBLE);
					sendView.setVisibility(View.GONE);
				} else {
					sendView.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
				}

				if (usePromptView.getVisibility() == View.VISIBLE) {
					usePromptView.setVisibility(View.GONE);
					((TextView) findViewById(R.id.tv_title)).setText(chatName);
				}
			}
		});
		inputEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the input closes both panels, picks send or add by text length, opens
				// the keyboard and scrolls once the layout has changed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					emoticonShown = false;
					emoticonView.setVisibility(View.GONE);

					addShown = false;
					addView.setVisibility(View.GONE);

					if (inputEdit.length() > 0) {
						sendView.setVisibility(View.VISIBLE);
						addButton.setVisibility(View.GONE);
					} else {
						addButton.setVisibility(View.VISIBLE);
						sendView.setVisibility(View.GONE);
					}

					AppUtils.showKeyboard(v);
					scrollToBottom(true);
				}
				return false;
			}
		});

		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setVisibility(View.VISIBLE);

		sendView = findViewById(R.id.v_send);
		sendView.setVisibility(View.GONE);

		emoticonView = findViewById(R.id.v_emoticon);
		emoticonView.setVisibility(View.GONE);

		addView = findViewById(R.id.v_add);
		addView.setVisibility(View.GONE);

		voicePromptView = findViewById(R.id.v_voice_prompt);
		voicePromptView.setVisibility(View.GONE);

		voicePromptIcon = (ImageView) findViewById(R.id.iv_voice_prompt);
		voicePromptText = (TextView) findViewById(R.id.tv_voice_prompt);
	}

	@Override
	public void onViewReady() {
		// Audio permission is requested here so that switching to voice later can proceed without
		// a prompt.
		PermissionUtils.requestRecordAudioPermission(this, 0, true);//提前请求语音权限

		try {
			// Only uid 10000 gets the bundled default avatar.
			if (uid == 10000) defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_qk);
			// First page works like the paging in onScroll: 21 results drop the oldest and set the
			// cursor. Fewer results leave the cursor at its current value, which starts at 0, and
			// an empty result shows the usage prompt with a different title.
			messages = MessageSender.loadMessages(uid, 0, 21);

			if (messages.size() == 0) {
				((TextView) findViewById(R.id.tv_title)).setText("使用须知");
				usePromptView.setVisibility(View.VISIBLE);
			} else if (messages.size() == 21) {
				messages.remove(0);
				oldestMsgTime = messages.get(0).tms;
			}
			adapter = new ChatAdapter(this, this, UserInfoProvider.of(uid), chatName, defaultAvatar, chatHead);
			adapter.setMessages(messages);
			listView.setAdapter(adapter);
			scrollToBottom(false);

			// Registration makes delivery callbacks reach this screen; any failure during setup
			// finishes the activity.
			chatSession.listener = this;
			chatSession.targetUid = uid;
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void releaseSession() {
		chatSession.listener = null;
		chatSession.targetUid = 0;
	}


	@Override
	public void onClickBack(boolean byKeyEvent) {
		if (emoticonShown) {
			emoticonShown = false;
			emoticonView.setVisibility(View.GONE);
		} else if (addShown) {
			addShown = false;
			addView.setVisibility(View.GONE);
		} else finish();
	}

	@Override
	public void hideKeyboardPanels() {
		if (emoticonShown) {
			emoticonShown = false;
			emoticonView.setVisibility(View.GONE);
		} else if (addShown) {
			addShown = false;
			addView.setVisibility(View.GONE);
		} else {
			AppUtils.hideActivityKeyboard(this);
		}
	}

	/**
	 * A selection is deleted whole. If the caret sits at the end of the last image span before it,
	 * the whole span goes, e.g. "ab[smile]" with the caret at 9 deletes 2..9. Otherwise one
	 * character before the caret goes. With no spans spanEnd stays 0, so a caret at 0 deletes an
	 * empty range.
	 */
	private void deleteLastChar(EditText input) {
		if (!TextUtils.isEmpty(input.getText().toString())) {
			// 可以继续删除
			// 这里要判断EditText是否包含表情，如果包含，就删除整个表情；如果不包含，就删除最后一个字符
			Editable text = input.getText();
			int end = input.getSelectionEnd();
			int preSize = 0;
			ImageSpan[] spans = text.getSpans(0, end, ImageSpan.class);
			int start = input.getSelectionStart();
			end = input.getSelectionEnd();
			int spanEnd = 0;
			if (spans.length > 0) {
				ImageSpan img = spans[spans.length - 1];
				// 最后一个表情Span开始出现的位置
				preSize = input.getText().getSpanStart(img) ;
				// 最后一个表情Span结束的位置
				spanEnd = input.getText().getSpanEnd(img);
			}

			if (start != end) {
				input.getText().delete(start, end);
			} else if (spanEnd == end) {
				input.getText().delete(preSize, spanEnd);
			} else if (start > 0) {
				input.getText().delete(start - 1, end);
			}
		}
	}

	private void initEmoticonPicker() {
		emoticonPicker = new EmoticonPanel(this, new EmoticonPanel.Callback() {
			@Override
			public void onEmoticonSelected(EmoticonItem emoticon) {
				if (emoticon == null) return;
				if ("删除".equals(emoticon.name)) deleteLastChar(inputEdit);
				else if (emoticon.resId > 0) {
					ImageSpan span = new ImageSpan(activity, emoticon.resId);
					String faceText = "[" + emoticon.name + "]";
					SpannableString spannable = new SpannableString(faceText);
					spannable.setSpan(span, 0, faceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					inputEdit.append(spannable);
				}
			}
		});
		emoticonPicker.show();
	}

	//点击按钮回调 ↓
	public void onClickMode(View v) {//语音输入or键盘输入
		if (!voiceMode
				&& v != null && !PermissionUtils.requestRecordAudioPermission(this, 0, false))
			return;

		if (!voiceMode && LiveManager.getInstance().isLiving()) {
			ToastUtil.show("直播中无法语音");
			return;
		}

		voiceMode = !voiceMode;
		emoticonShown = false;
		emoticonView.setVisibility(View.GONE);
		addShown = false;
		addView.setVisibility(View.GONE);

		if (voiceMode) {
			AppUtils.hideActivityKeyboard(this);
			modeButton.setBackgroundResource(R.drawable.btn_chat_mode_edit);
			voiceButton.setText("按住说话");
			voiceButton.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.GONE);
			sendView.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		} else {
			modeButton.setBackgroundResource(R.drawable.btn_chat_mode_voice);
			inputEdit.setVisibility(View.VISIBLE);
			AppUtils.showKeyboard(inputEdit);
			voiceButton.setVisibility(View.GONE);

			if (inputEdit.length() > 0) {
				sendView.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
			} else {
				addButton.setVisibility(View.VISIBLE);
				sendView.setVisibility(View.GONE);
			}

			scrollToBottom(true);
		}
	}

	public void onClickAdd(View v) {//打开更多功能面板
		// Opening the panel leaves voice mode and hides the keyboard, and the panel appears 100 ms
		// later once the keyboard is down. Closing it restores the send/add button and the
		// keyboard.
		addShown = !addShown;
		emoticonShown = false;
		emoticonView.setVisibility(View.GONE);

		if (addShown) {
			if (voiceMode) {
				voiceMode = false;
				modeButton.setBackgroundResource(R.drawable.btn_chat_mode_voice);
				voiceButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.VISIBLE);
				sendView.setVisibility(View.GONE);
			}
			AppUtils.hideActivityKeyboard(this);
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					addView.setVisibility(View.VISIBLE);
					scrollToBottom(true);
				}
			}, 100);
		} else {
			if (inputEdit.length() > 0) {
				sendView.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
			} else {
				addButton.setVisibility(View.VISIBLE);
				sendView.setVisibility(View.GONE);
			}
			addView.setVisibility(View.GONE);
			AppUtils.showKeyboard(inputEdit);
			scrollToBottom(true);
		}
		adapter.notifyDataSetChanged();
	}

	public void onClickEmoticon(View v) {//打开表情界面
		// Toggles the emoticon panel and always leaves voice mode, with the same 100 ms delay as
		// onClickAdd before showing the panel.
		emoticonShown = !emoticonShown;
		if (voiceMode) {
			voiceMode = false;
			modeButton.setBackgroundResource(R.drawable.btn_chat_mode_voice);
			voiceButton.setVisibility(View.GONE);

			inputEdit.setVisibility(View.VISIBLE);
			if (inputEdit.length() > 0) {
				sendView.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
			} else {
				addButton.setVisibility(View.VISIBLE);
				sendView.setVisibility(View.GONE);
			}
		}

		addShown = false;
		addView.setVisibility(View.GONE);

		if (emoticonShown) {
			AppUtils.hideActivityKeyboard(this);
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					emoticonView.setVisibility(View.VISIBLE);
					scrollToBottom(true);
				}
			}, 100);
		} else {
			emoticonView.setVisibility(View.GONE);
			AppUtils.showKeyboard(inputEdit);
			scrollToBottom(true);
		}
	}

	public void onClickSend(View v) {//消息发送
		String content = inputEdit.getText().toString();
		if (TextUtils.isEmpty(content)) return;

		// normal is true when findSensitiveWord finds nothing.
		final boolean normal = TextFilter.findSensitiveWord(content, TextFilter.SENSITIVE_WORDS, false) == null;

		// The input is cleared before the message is built; content already holds the text.
		inputEdit.setText("");
		// Type 1 is text. Flagged text is stored and shown with the status argument 2 and the
		// replacement text, but only normal text is passed to chatSession.
		final ChatMessage message = new ChatMessage(uid, chatType, 0, MiscUtils.getServerTime(),
												    1,
												    normal ? 0 : 2,
												    true, content, "", "", 0,
											        normal ? "" : TextFilter.REPLACEMENT, "");
		messages.add(message);
		adapter.notifyDataSetChanged();
		scrollToBottom(true);

		MessageSender.saveMessage(message);

		ChatSummary summary = new ChatSummary(uid, chatType, message.tms, chatName, chatHead, content, "");
		ChatSummaryManager.getInstance().update(summary);
		chatSession.refresh();
		updateSessionSummary(false);

		if (normal) chatSession.sendMessage(message);
	}

	public void onClickAlbum(View v) {//打开系统相册
		MediaPicker.launch(activity, 2);
	}

	public void onClickPhoto(View v) {
		try {
			// Any earlier temp file is deleted, and a fresh one becomes the camera output, handled
			// later as request code 1 in onActivityResult.
			if (photoFile != null) { photoFile.delete(); photoFile = null; }

			photoFile = MediaPicker.createTempFile();
			if (photoFile != null) MediaPicker.launch(activity, 1, Uri.fromFile(photoFile));
			else ToastUtil.show("无法创建文件，请检查SD卡");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickCall(View v) {
		EventLogger.logEvent("click_record_chat_callapply");
		if (uid == 10000) { ToastUtil.show("暂无官方热线服务"); return; }
		// Playback is stopped and the playing marker cleared before the call starts.
		if (voicePlayer != null) {
			voicePlayer.stop();
			if (adapter != null) {
				adapter.playingIndex = -1;
				adapter.notifyDataSetChanged();
			}
		}
		TaskUtil.startCall(activity, uid);
	}

	public void onClickGift(View v) {
		if (uid == 10000) { ToastUtil.show("暂不支持给官方送礼"); return; }
		startActivity(new Intent(this, GiftShopActivity.class).putExtra("uid", uid).putExtra("name", chatName)
				.putExtra("head", chatHead));
	}

	public void onClickHelp(View v) {
		WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.page("app/question/index.html"), "常见问题");
	}


	@Override
	public void onClickTopRight(View v) {
		Intent intent = new Intent(this, ChatMoreActivity.class);
		intent.putExtra("type", chatType);
		intent.putExtra("uid", uid);
		intent.putExtra("name", chatName);
		intent.putExtra("head", chatHead);
		
		startActivity(intent);
	}

	public void onClickUsePrompt(View v) {
		((TextView) findViewById(R.id.tv_title)).setText(chatName);

		usePromptView.setVisibility(View.GONE);
	}

	@Override
	public synchronized void onClickVoice(final int position, boolean action) {
		if (voicePlayer == null || voiceRecorder == null || adapter == null) return;
		try {
			voicePlayer.stop();
			if (action) {
				final ChatMessage item = (ChatMessage) adapter.getItem(position);
				final File f = voicePlayer.getCachedFile(chatKey(item.cmId));
				if (f != null) {
					voicePlayer.play(f.getPath(), new VoicePlayer.Callback() {
						@Override
						public void onPlayFinished(boolean success, int progress, int max) {
							try {
								if (position == adapter.playingIndex) {
									adapter.playingIndex = -1;
									adapter.notifyDataSetChanged();
									if (!success) ToastUtil.show("语音播放失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						try {
							final File f2 = voicePlayer.download(item.content, chatKey(item.cmId));
							if (position == adapter.playingIndex) {
								if (f2 != null) {
									voicePlayer.play(f2.getPath(), new VoicePlayer.Callback() {
										@Override
										public void onPlayFinished(boolean success, int progress, int max) {
											try {
												if (position == adapter.playingIndex) {
													adapter.playingIndex = -1;
													adapter.notifyDataSetChanged();
													if (!success) ToastUtil.show("语音播放失败");
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											adapter.playingIndex = -1;
											adapter.notifyDataSetChanged();
										}
									});
									ToastUtil.show("语音加载失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_chat);

		voicePlayer = new VoicePlayer();
		// The 60 000 ms limit matches the 60-second cap in handleUiMessage.
		voiceRecorder = new VoiceRecorder("chat_" + uid, 1000 * 60);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		initEmoticonPicker();//初始化表情布局
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Speaker on at resume, and the proximity listener is registered here and unregistered in
		// onPause.
		ChatSummaryManager.getInstance().setCurrentUid(uid);

		AudioFocusHelper.setAudioMode(this, false);
		AudioFocusHelper.setSpeakerOn(this, true);
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		// Playback stops and an active recording is discarded without sending before the speaker
		// is turned off and the sensor released.
		if (voicePlayer != null) {
			voicePlayer.stop();
			if (adapter != null) {
				adapter.playingIndex = -1;
				adapter.notifyDataSetChanged();
			}
		}

		stopVoiceRecording(false);

		AudioFocusHelper.setSpeakerOn(this, false);
		sensorManager.unregisterListener(this);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (voiceRecorder != null) voiceRecorder.release();
		super.onDestroy();
	}

	@Override
	public void clearMessages() {
		try {
			messages.clear();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		long uid = intent.getLongExtra("uid", 0);
		if (uid == 0) { ToastUtil.show("情咖号错误"); finish(); return; }
		if (uid == this.uid) return;

		this.uid = uid;
		chatType = intent.getIntExtra("type", 0);
		chatName = intent.getStringExtra("name");
		if (TextUtils.isEmpty(chatName)) { ToastUtil.show("昵称错误"); finish(); return; }
		if (this.uid != 10000) chatHead = intent.getStringExtra("head");

		initView();
		inputEdit.setText("");
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
			case 1:
				// An empty file may still be being written, so a worker polls every 100 ms behind
				// a loading dialog.
				if (photoFile.length() > 0) {
					sendPhotoMessage(true);
				} else {
					showLoadingMessage("请稍候...");
					ThreadPoolUtil.execute(new Runnable() {
						@Override
						public void run() {
							int count = 0;
							// count++ < 100 allows at most 100 sleeps, about 10 seconds, before
							// the save-failed toast.
							while (count++ < 100 && photoFile.length() <= 0) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							dismissLoadingDialog();
							if (photoFile.length() > 0) sendPhotoMessage(true);
							else ToastUtil.show("保存照片失败");
						}
					});
				}
				break;
			case 2:
				// The gallery path is copied into the app's files dir under a newPhotoName key and
				// then sent with saveMemory false; a failed copy deletes the partial file.
				final String path = data == null ? null : data.getStringExtra("url");
				if (TextUtils.isEmpty(path)) { ToastUtil.show("获取图片失败，请重试"); return; }
				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						try {
							if (!TextUtils.isEmpty(path)) {
								try {
									photoFile = ImageUtil.getFileInFilesDir(activity, newPhotoName());
									ImageUtil.copyStreamToFile(photoFile, new FileInputStream(new File(path)));
								} catch (IOException e) {
									e.printStackTrace();
									if (photoFile != null) {
										//noinspection ResultOfMethodCallIgnored
										photoFile.delete();
										photoFile = null;
									}
								}
							}
							if (photoFile != null) sendPhotoMessage(false);
							else ToastUtil.show("获取图片失败，请重试");
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show("无法创建文件，请检查SD卡");
						}
					}
				});
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				if (PermissionUtils.allGranted(grantResults)) MediaPicker.launch(activity, 1, Uri.fromFile(photoFile));
				break;
			case 3:
				if (PermissionUtils.allGranted(grantResults)) MediaPicker.launch(activity, 2);
				break;
			case 5:
				if (PermissionUtils.allGranted(grantResults)) onClickMode(null);
				break;
		}
	}
}
