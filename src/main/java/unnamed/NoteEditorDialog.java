/*
 * Dialog for editing a live note's text and choosing one of its sticker styles. onCreate sets up
 * the window, then initViews finds the preselected style, binds the style list, wires the text
 * counter and preview, and hooks the commit button. selectedNote is the shared choice: set by the
 * first scan and by each tap in the list, and read by the preview and by commit. loadBackground
 * shows a default bubble at once and swaps in the style's nine-patch image when it arrives.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.adapter.LiveStickersAdapter;
import com.qk.live.bean.LiveNoteBean;

import java.util.List;

public class NoteEditorDialog extends BaseDialog {
    private TextView commitButton;
    private RecyclerView stickerList;
    private LiveStickersAdapter stickerAdapter;
    private BaseActivity activity;
    private LiveNoteBean note;
    private EditText contentInput;
    private TextView countView;
    private TextView previewView;
    private View previewBase;
    private LiveNoteBean.LiveNoteClassBean selectedNote;
    /**
     * Stays null when no note is given; the preview and list then start with nothing selected.
     */
    private List<LiveNoteBean.LiveNoteClassBean> noteList = null;
    /**
     * Counts background requests; each load remembers its number so a late result can tell it is
     * stale.
     */
    private int backgroundLoadId;

    public NoteEditorDialog(Activity activity, boolean isShowDialog, int themeResID, LiveNoteBean note) {
        super(activity, isShowDialog, themeResID);
        this.note = note;
        if (note != null) {
            this.noteList = note.noteList;
        }
        this.activity = (BaseActivity) activity;
    }

    private void initViews() {
        stickerList = findViewById(R.id.rcv_note);
        contentInput = findViewById(R.id.et_content);
        countView = findViewById(R.id.tv_num);
        commitButton = findViewById(R.id.tv_commit);
        previewView = findViewById(R.id.tv_note);
        previewBase = findViewById(R.id.v_note_base);


        if (noteList != null && noteList.size() > 0) {
            // No break, so if several entries have selectStatus 1 the last one wins.
            for (int i = 0; i < noteList.size(); i++) {
                if (noteList.get(i).selectStatus == 1) {
                    selectedNote = noteList.get(i);
                }
            }
        }


        if (selectedNote != null) {
            // Color.parseColor throws IllegalArgumentException on text it cannot parse, so
            // contentColor must be a valid color string.
            previewView.setTextColor(Color.parseColor(selectedNote.contentColor));
            loadBackground(previewBase, selectedNote.image2x);
        }

        RecyclerUtil.createVerticalLinear(stickerList, true);
        stickerAdapter = new LiveStickersAdapter(activity, new StringResultCallback() {
            @Override
            public void result(String data) {
                if (noteList != null && noteList.size() > 0) {
                    // data is the tapped position as text; parseInt throws on anything else.
                    int index = Integer.parseInt(data);
                    // Exactly the tapped entry is marked 1 and the rest 0. Example: index 2 of 4
                    // gives 0,0,1,0. An index outside the list clears every mark but leaves
                    // selectedNote at its old value.
                    for (int i = 0; i < noteList.size(); i++) {
                        if (index == i) {
                            noteList.get(i).selectStatus = 1;
                            selectedNote = noteList.get(i);
                        } else {
                            noteList.get(i).selectStatus = 0;
                        }
                    }

                    if (selectedNote != null) {
                        previewView.setTextColor(Color.parseColor(selectedNote.contentColor));
                        loadBackground(previewBase, selectedNote.image2x);
                    }

                    stickerAdapter.notifyDataSetChanged();
                }
            }
        });
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.loadData(noteList);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = contentInput.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    countView.setText(s.length() + "/15");
                } else {
                    countView.setText("0/15");
                }
                // When empty, the preview holds the placeholder text but turns INVISIBLE, which
                // keeps its space in the layout.
                previewView.setText(TextUtils.isEmpty(content) ? "我" : content);
                previewView.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // Runs after the watcher is added, so setting the stored note text also sets the counter
        // and preview.
        contentInput.setText(note != null ? note.note : null);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = contentInput.getText().toString();
                // Checks run in this order: empty text first, then a missing style, each ending
                // with a toast and no request.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("贴纸内容不能为空");
                    return;
                }

                if (selectedNote == null) {
                    ToastUtil.show("请选择要替换的贴纸");
                    return;
                }

                // Sends the typed text with the selected style's noteId; loadOK treats the result
                // as a Boolean and cancels the dialog only on true.
                new HttpLoadHelper(activity, "提交中...") {
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().updateVFlag(content, selectedNote.noteId);
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        if ((Boolean) data)
                            NoteEditorDialog.this.cancel();
                    }
                };
            }
        });
        // Runs after the watcher set the preview, so the stored note text is written last; with no
        // note it clears the placeholder.
        previewView.setText(note != null ? note.note : null);
    }

    private void loadBackground(final View view, final String url) {
        //获取NinePatch的chunk
        try {
            // The default bubble goes up at once, so a failed or non nine-patch load leaves it in
            // place.
            view.setBackgroundResource(R.drawable.live_bg_msg);
            // Example: selecting style A takes id 1, then B takes id 2; if A's image arrives after
            // that, its loadId 1 no longer matches and it is dropped.
            final int loadId = ++backgroundLoadId;
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = ImageUtil.getBitmap(url);
                        if (bitmap != null) {
                            // Only bitmaps carrying a valid nine-patch chunk are used; the chunk
                            // supplies the stretch areas for the drawable built below.
                            if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                                // View changes must happen on the UI thread, so the result is
                                // posted there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Only the most recently requested image may replace the background.
                                            if (loadId != backgroundLoadId) {
                                                return;
                                            }
                                            view.setBackground(new NinePatchDrawable(activity.getResources(), bitmap, bitmap.getNinePatchChunk(),
                                                    new Rect(), null));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogUtil.error(className, "setPop e3:" + e.getMessage());
                                        }
                                    }
                                });
                            } else {
                                //加载背景气泡非9patch图片
                                LogUtil.info(className, "setPop load no 9");
                            }
                        } else {
                            LogUtil.info(className, "setPop load fail");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures are logged with a distinct label per stage: e1 for scheduling,
                        // e2 for the fetch, e3 for building the drawable.
                        LogUtil.error(className, "setPop e2:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(className, "setPop e1:" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
    }
}
