/*
 * Shows and posts comments on one program. checkIntent requires a program id and a target user id.
 * onViewReady replaces the shared ProgramManager comment list and loads the first page, and
 * onLoadMore appends to that same list. onClickSend posts either a top-level comment or a reply to
 * the comment the adapter has selected, then prepends the new comment locally. The emoticon panel
 * and the soft keyboard are toggled against each other through the emoticonVisible flag. Touches
 * above the input dismiss whichever of the two is showing. A purchase started from a list item
 * comes back through onActivityResult and sets the fan flags.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import unnamed.AppUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.DHFanBuyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.ArrayList;

import unnamed.EventLogger;
import unnamed.Comment;
import unnamed.CommentAdapter;
import unnamed.CommentSender;
import unnamed.ConfigManager;
import unnamed.CourseProgram;
import unnamed.EmoticonItem;
import unnamed.EmoticonPanel;
import unnamed.ItemClickListener;
import unnamed.ProgramManager;
import unnamed.ScreenUtil;
import unnamed.TaskUtil;
import unnamed.TextFilter;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MyInfo;
import unnamed.MiscUtils;

public class ProgramCommentActivity extends MyActivity implements ItemClickListener {

	private XListView commentList;
	private long programId, targetUserId;
	private TextView countText;
	private EditText commentInput;
	private View emoticonPanel;
	private EmoticonPanel emoticonPicker;
	/**
	 * Holds the intended panel state and flips immediately, even when the visibility change itself
	 * is posted 100 ms later, so back presses and touches read the new state.
	 */
	private boolean emoticonVisible;
	/**
	 * Comes from the "time" extra and is passed only with top-level comments; replies send 0
	 * instead.
	 */
	private int programTime;
	private boolean isDhFan;
	private CommentAdapter commentAdapter;
	/**
	 * A singleton whose comments list is shared: onViewReady replaces it, load-more and send
	 * mutate it, and the adapter receives it through setData.
	 */
	private ProgramManager commentManager = ProgramManager.getInstance();
	private final int buyRequestCode = 1;

	@Override
	public boolean checkIntent(Intent intent) {
		programId = intent.getLongExtra("id", 0);
		if (programId <= 0) {
			ToastUtil.show("节目id错误");
			finish();
			return false;
		} else {
			targetUserId = intent.getLongExtra("uid", 0);
			if (targetUserId == 0) {
				ToastUtil.show("情咖号错误");
				finish();
				return false;
			} else {
				programTime = intent.getIntExtra("time", 0);
				isDhFan = intent.getBooleanExtra("is_dhfan", false);
				return true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentLayout(R.layout.activity_program_comment);
	}

	@Override
	protected void initView() {
		showTitleMessage("评论");

		commentInput = (EditText) findViewById(R.id.et_comment);
		commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
				// Consuming Enter keeps the multi-line input from acting on the key; other editor
				// actions fall through to the default handling.
				if (e != null && e.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		commentInput.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					emoticonVisible = false;
					emoticonPanel.setVisibility(View.GONE);
					AppUtils.showKeyboard(commentInput);
				}
				// Returning false lets the EditText still handle the touch for cursor placement
				// and focus after the panel is hidden.
				return false;
			}
		});

		emoticonPanel = (View) findViewById(R.id.v_emoticon);
		emoticonPanel.setVisibility(View.GONE);
		countText = (TextView) findViewById(R.id.tv_count);
		commentList = (XListView) findViewById(R.id.xlistview);
		commentList.setPullRefreshEnable(false);
		commentList.setPullLoadEnable(false);
		commentList.setXListViewListener(new XListView.XListViewListener() {
			public void onLoadMore() {

				ThreadPoolUtil.execute(new Runnable() {
					public void run() {

						// Load-more success is judged by size: the list length is captured before
						// loadMoreComments, and no growth after a successful call means no more
						// pages, so paging is switched off.
						final int num = commentManager.comments.size();
						final boolean have = commentManager.loadMoreComments(programId);

						MiscUtils.runWithMinDuration500(this);

						uiHandler.post(new Runnable() {
							public void run() {
								if (have) {
									if (num == commentManager.comments.size()) {
										ToastUtil.show("无更多内容");
										commentList.setPullLoadEnable(false);
									} else {
										commentAdapter.setData(commentManager.comments);
										commentAdapter.notifyDataSetChanged();
									}
								}
								commentList.stopLoadMore();
							}
						});
					}
				});
			}

			public void onRefresh() {
			}
		});

		initEmoticonPicker();
	}

	private void initEmoticonPicker() {
		emoticonPicker = new EmoticonPanel(this, new EmoticonPanel.OnEmoticonClickListener() {

			@Override
			public void onEmoticonClick(EmoticonItem item) {
				if (item == null) {
					return;
				}
				if ("删除".equals(item.name)) {
					deleteEmoticon(commentInput);
				} else {
					if (item.resId > 0) {
						ImageSpan imageSpan = new ImageSpan(activity, item.resId);
						// The inserted text is the bracketed emoticon name covered by an
						// ImageSpan, so the input shows the image while getText keeps the
						// bracketed name for sending; an item with resId 0 or less inserts
						// nothing.
						String text = "[" + item.name + "]";
						SpannableString spannable = new SpannableString(text);
						spannable.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						commentInput.append(spannable);
					}
				}
			}
		});
		emoticonPicker.init();
	}

	/**
	 * Backspace for text that may contain emoticon spans. A selection is deleted as a whole.
	 * Otherwise, if the cursor sits right at the end of the last span returned by getSpans, the
	 * whole emoticon is removed; else one character before the cursor goes. Example: "ab[x]" with
	 * the span at 2..5 and the cursor at 5 deletes 2..5, while "ab" with the cursor at 2 deletes
	 * 1..2.
	 */
	private void deleteEmoticon(EditText inputView) {
		if (!TextUtils.isEmpty(inputView.getText().toString())) {
			Editable editable = inputView.getText();
			int length = inputView.getSelectionEnd();
			ImageSpan[] imageSpans = editable.getSpans(0, length, ImageSpan.class);
			int start = inputView.getSelectionStart();
			int end = inputView.getSelectionEnd();
			int imageStart = 0;
			int imageEnd = 0;
			if (imageSpans.length > 0) {
				ImageSpan imageSpan = imageSpans[imageSpans.length - 1];
				imageStart = inputView.getText().getSpanStart(imageSpan);// 获取最后一个图片的起始坐标
				imageEnd = inputView.getText().getSpanEnd(imageSpan);// 获取最后一个图片的结束坐标
			}
			if (start != end) {
				inputView.getText().delete(start, end);
			} else if (imageEnd == end) {// 判断前面是单个字符还是图片，图片的话则一次性删除
				inputView.getText().delete(imageStart, imageEnd);
			} else if (start > 0) {
				inputView.getText().delete(start - 1, end);// 普通字符一个个删除
			}
		}
	}

	@Override
	public void onItemClick(int type, final int position) {
		Intent intent = new Intent(activity, DHFanBuyActivity.class).putExtra("uid", targetUserId);
		startActivityForResult(intent, buyRequestCode);
	}

	@Override
	public void onClickBack(boolean upDown) {
		// Back unwinds one layer at a time: first a pending reply target is cleared, then an open
		// emoticon panel is closed, and only then does the activity finish.
		if (commentAdapter != null) {
			if (commentAdapter.getReplyComment() != null) {
				commentAdapter.clearReply();
				return;
			}
		}
		if (emoticonVisible) {
			emoticonVisible = false;
			emoticonPanel.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int[] outs = { 0, 0 };
			commentInput.getLocationInWindow(outs);
			// Dismissal applies only while the input's top sits more than 150dp above the screen
			// bottom, and only for a touch-down above the input. The event is always forwarded to
			// super, so the touched view still receives it.
			if (outs[1] < (ScreenUtil.screenHeight - ScreenUtil.dp2px(150))) {
				if (ev.getY() < outs[1]) {
					if (emoticonVisible) {
						emoticonVisible = false;
						uiHandler.postDelayed(new Runnable() {
							public void run() {
								emoticonPanel.setVisibility(View.GONE);
							}
						}, 100);
					} else {
						AppUtils.hideActivityKeyboard(this);
					}
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onViewReady() {

		// A fresh list is installed before loading so comments from a previously viewed program
		// are not shown or counted by onLoadMore.
		commentManager.comments = new ArrayList<Comment>();
		showLoadingMessage();

		ThreadPoolUtil.execute(new Runnable() {
			public void run() {

				if (commentManager.loadComments(programId)) {
					uiHandler.post(new Runnable() {
						public void run() {
							commentAdapter = new CommentAdapter(activity, ProgramCommentActivity.this, commentInput, countText,
									commentManager.programInfo, targetUserId);
							commentList.setAdapter(commentAdapter);
							countText.setText("已有" + commentManager.commentCount + "条评论");
							commentAdapter.setData(commentManager.comments);
							commentAdapter.notifyDataSetChanged();
							// Load-more is enabled only when the first page is non-empty; if
							// loadComments fails, no adapter is created and the list stays without
							// data.
							commentList.setPullLoadEnable(commentManager.comments.size() > 0);
						}
					});
				}
				dismissLoadingDialog();
			}
		});
	}

	public void onClickEmoticon(View view) {
		emoticonVisible = !emoticonVisible;
		if (emoticonVisible) {
			AppUtils.hideActivityKeyboard(this);
			// The panel appears 100 ms after the keyboard is asked to hide, so the two do not show
			// at the same moment.
			uiHandler.postDelayed(new Runnable() {
				public void run() {
					emoticonPanel.setVisibility(View.VISIBLE);
				}
			}, 100);
		} else {
			emoticonPanel.setVisibility(View.GONE);
			commentInput.requestFocus();
			AppUtils.showKeyboard(commentInput);
		}
	}

	public void onClickSend(View view) {

		if (commentInput.length() > 0) {
			String input = commentInput.getText().toString();
			// record receives the raw input, while the comment that is sent and shown locally uses
			// the text returned by findSensitiveWord.
			CommentSender.getInstance().record(1, programId, input, TextFilter.SENSITIVE_WORDS);
			final String firstFilterText = TextFilter.findSensitiveWord(input, TextFilter.SENSITIVE_WORDS, false);
			emoticonVisible = false;
			emoticonPanel.setVisibility(View.GONE);
			AppUtils.hideActivityKeyboard(activity);
			showLoadingMessage("正在发布...");
			ThreadPoolUtil.execute(new Runnable() {

				@Override
				public void run() {

					final Comment myComment = new Comment();
					myComment.content = firstFilterText;
					myComment.time = MiscUtils.getServerTime();
					myComment.uid = MyInfo.getUid();
					myComment.name = MyInfo.getProfile().name;
					myComment.head = MyInfo.getProfile().head;
					myComment.level = MyInfo.getProfile().level;
					myComment.tag = MyInfo.getProfile().tag;
					myComment.isDhFan = isDhFan;

					long cid = 0;
					// A reply is sent only when an adapter exists and has a selected reply target;
					// then the parent id is that comment's id and the time argument is 0.
					// Otherwise the parent is 0 and programTime is sent.
					if (commentAdapter == null || commentAdapter.getReplyComment() == null) {
						cid = commentManager.sendComment(programId, 0, programTime, firstFilterText, 0);
					} else {
						Comment reply = commentAdapter.getReplyComment();
						cid = commentManager.sendComment(programId, reply.id, 0, firstFilterText, 0);
						if (cid > 0) {
							myComment.replyName = reply.name;
							myComment.replyContent = reply.content;
						}
					}

					// A returned id above 0 means success. The count and list are updated on the
					// UI thread, and the new comment goes to index 0 so it appears first; the
					// scroll to the top waits 100 ms for the list to refresh.
					if (cid > 0) {
						myComment.id = cid;
						EventLogger.logEvent("ok_comment_sucess_from_comments");
						runOnUiThread(new Runnable() {
							public void run() {
								commentManager.commentCount++;
								countText.setText("已有" + commentManager.commentCount + "条评论");
								myComment.medal = MyInfo.medal;
								commentManager.comments.add(0, myComment);
								if (commentAdapter != null) {
									commentAdapter.clearReply();
									commentAdapter.notifyDataSetChanged();
								}
								uiHandler.postDelayed(new Runnable() {
									public void run() {
										commentList.setSelection(0);
									}
								}, 100);
							}
						});
					}
					dismissLoadingDialog();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful purchase is handled. The returned uid sets this screen's fan flag if
		// it matches the target user, and sets the current program's flag if it matches that
		// program's owner.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case buyRequestCode: {
			long uid = data.getLongExtra("uid", 0);
			if(uid>0){
				if(uid == targetUserId){
					isDhFan = true;
				}
				CourseProgram middle = ConfigManager.getInstance().currentProgram;
				if(middle.uid == uid){
					middle.isDhFan = true;
				}
			}
			break;
		}
		}
	}
}
