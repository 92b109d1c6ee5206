/*
 * Binds each AudioInfo row of an audio picker list in one of two modes fixed at construction.
 * Download mode shows server fields with download progress and state; the other mode shows local
 * title, artist and duration. Taps go through selectItem, which keeps a single checked row, clears
 * every row's play flag and reports an integer action code through the inherited onClickListener.
 * On each bind the checked row gets a new WaveformEditControl, and its waveform loads when decoded
 * frames exist. Partial rebinds use integer payloads, so progress, play, selection or decode
 * changes touch only the views they affect.
 */
package com.qk.qingka.audio.audiotool;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.audiotool.CustomCircleProgressBar;
import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.audiotool.addaudio.WaveformEditControl;
import com.qk.audiotool.addaudio.WaveformEditView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

import java.util.List;

import unnamed.ScreenUtil;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;

public class AudioListAdapter extends RecyclerViewAdapter<AudioInfo> {

    public Context context;

    /**
     * Chooses which fields fill the row text: name, author_name and time in download mode,
     * otherwise getTitle, getArtist and getDuration. It also gates the download button and the
     * download step in selectItem.
     */
    public boolean downloadMode = false;
    /**
     * When true, convert and the payload paths drive tvAdd from check and decode state; when
     * false, convert leaves tvAdd as the layout or an earlier bind left it.
     */
    public boolean editMode = false;

    /**
     * Read once in the constructor from the display metrics; loadWaveform subtracts a 30dp margin
     * from it to get the waveform width.
     */
    public int screenWidth;

    public AudioListAdapter(Context context, boolean downloadMode, boolean editMode) {
        super(context);
        this.context = context;
        this.downloadMode = downloadMode;
        this.editMode = editMode;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    public int getItemViewLayoutId(int viewType, AudioInfo data) {
        // Every row uses the same layout whatever the view type, so each view ID looked up below
        // exists in every holder.
        return R.layout.item_audio_label2;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AudioInfo info, final int position) {
        if (downloadMode) {
            holder.setTextValue(R.id.audioTitle, info.name);
            holder.setTextValue(R.id.audioDesc, info.author_name);
            holder.setTextValue(R.id.audioTime, TimeFormatter.formatDuration(info.time));
            // Hidden first, so only download states 0 and 1 bring the button back.
            holder.setVisible(R.id.downloadBtn, View.INVISIBLE);

            CustomCircleProgressBar progressBar = (CustomCircleProgressBar) holder.findView(R.id.progressBar);
            // Percent of bytes received: 30 of 120 gives 25. A zero total shows 0 instead of
            // dividing by zero.
            if (info.totalSize > 0)
                progressBar.setProgress((int) (info.curSize * 100f / info.totalSize));
            else
                progressBar.setProgress(0);

            // del_btn comes back only once the download is complete (state 2).
            holder.setVisible(R.id.del_btn, View.INVISIBLE);
            // States 0 and 1 show the same progress UI; any other value leaves the progress bar
            // visibility as it was.
            if (info.download_state == 0) {
                progressBar.setVisibility(View.VISIBLE);
                holder.findView(R.id.downloadBtn).setVisibility(View.VISIBLE);
            } else if (info.download_state == 1) {
                progressBar.setVisibility(View.VISIBLE);
                holder.findView(R.id.downloadBtn).setVisibility(View.VISIBLE);
            } else if (info.download_state == 2) {
                progressBar.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.del_btn, View.VISIBLE);
            }
            // The placeholder is set before the load call, so it shows until the cover image is in
            // place.
            ImageUtil.setPlaceholderResource(holder.findView(R.id.coverView), R.drawable.ic_default_cover);
            ImageUtil.loadSimple(holder.findView(R.id.coverView), info.cover);
        } else {
            holder.setTextValue(R.id.audioTitle, info.getTitle());
            holder.setTextValue(R.id.audioDesc, info.getArtist());
            holder.setTextValue(R.id.audioTime, TimeFormatter.formatDuration(info.getDuration()));
            holder.setVisible(R.id.del_btn, View.VISIBLE);
            ((SimpleDraweeView)holder.findView(R.id.coverView)).setActualImageResource(R.drawable.ic_default_cover);
        }
        // Decode state 1 shows the spinner and hides del_btn; states 0 and 2 hide the spinner.
        if (info.decode_state == 0) {
            holder.setVisible(R.id.progressBar2, View.GONE);
        } else if (info.decode_state == 1) {
            holder.setVisible(R.id.progressBar2, View.VISIBLE);
            holder.setVisible(R.id.del_btn, View.INVISIBLE);
        } else if (info.decode_state == 2) {
            holder.setVisible(R.id.progressBar2, View.GONE);
        }

        if (editMode) {
            // Add is offered only on the checked row, and only after decoding has finished
            // (decode_state 2).
            if (info.isChecked && info.decode_state == 2) {
                holder.setVisible(R.id.tvAdd, View.VISIBLE);
            } else {
                holder.setVisible(R.id.tvAdd, View.GONE);
            }
        }

        ((ImageView) holder.findView(R.id.mSelect)).setImageResource(info.isSelected ? R.drawable.bg_fill_ffffff_oval_level3 : R.drawable.bg_stroke_fffffff_oval_level3);

        // Only the checked row shows the waveform; each bind of that row makes a new controller
        // and attaches it to the view.
        if (info.isChecked) {
            WaveformEditControl ctrl = createWaveformController(position, (WaveformEditView) holder.findView(R.id.mWaveformEditView));
            loadWaveform(ctrl, position);
            holder.setVisible(R.id.mWaveformEditView, View.VISIBLE);
        } else {
            holder.setVisible((R.id.mWaveformEditView), View.GONE);
        }


        ((ImageView) holder.findView(R.id.playBtn)).setImageResource(info.isPlaying() ? R.drawable.ic_audio_play : R.drawable.ic_audio_pause);

        // Handlers keep the position and info captured at this bind. Tapping play on the checked
        // row reports code 1; on any other row the tap selects it first.
        holder.findView(R.id.playBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.isChecked) {
                    onClickListener(position, 1);
                } else {
                    selectItem(position, info);
                }
            }
        });

        // A tap on this view always selects the row.
        holder.findView(2131298954).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position, info);
            }
        });

        // del_btn reports code 3 only on the checked row; on any other row it selects the row.
        holder.findView(R.id.del_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.isChecked) {
                    onClickListener(position, 3);
                } else {
                    selectItem(position, info);
                }
            }
        });

        holder.findView(R.id.downloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position, info);
            }
        });
        // tvAdd reports code 5 without checking selection; convert shows it only on the checked,
        // decoded row in edit mode.
        holder.setClickListener(R.id.tvAdd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(position, 5);
            }
        });

    }

    /**
     * Creates a control bound to view and registers it with setCtrl, which lets payload 5 find it
     * again through getCtrl. When a callback fires, the listener looks the item up by position and
     * writes seek results into it.
     */
    public final WaveformEditControl createWaveformController(int position, WaveformEditView view) {
        WaveformEditControl ctrl = new WaveformEditControl(context, view);
        view.setCtrl(ctrl);
        ctrl.setEditListener(new WaveformEditControl.EditListener() {
            @Override
            public void onSeekStart(boolean auto, int progress) {
                // The seek progress is stored as the crop point before code 4 is reported, so
                // whoever receives the code can read cropMilliseconds.
                getItem(position).cropMilliseconds = progress;
                onClickListener(position, 4);
                // isOnTouch is false from seek start until onSeekEnd sets it back to true.
                getItem(position).isOnTouch = false;
            }

            @Override
            public void onSeekEnd() {
                getItem(position).isOnTouch = true;
            }
        });
        return ctrl;
    }

    /**
     * Decode states 0 and 2 both report code 0; state 1 shows a 'decoding, please wait' toast
     * instead; other values do nothing.
     */
    public final void handleDecodeClick(int position, AudioInfo info) {
        if (info.decode_state == 0) {
            onClickListener(position, 0);
        } else if (info.decode_state == 1) {
            ToastUtil.show("解码中请稍后...");
        } else if (info.decode_state == 2) {
            onClickListener(position, 0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, so this falls back to the two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        AudioInfo info = getItem(position);
        // Each payload must be an Integer or the cast throws. RecyclerView merges the payloads of
        // updates made before the next layout; they are applied in order.
        for (Object each : payloads) {
        int payload = (int) each;
        LogUtil.info(TAG, "onBindViewHolder " + position + " " + payload);
        // Each case updates only its own views: 1 decode state, 2 play icon, 3 download progress,
        // 4 selection icon, 5 playback position, 6 add button; other values are ignored.
        switch (payload) {
            case 1:
                LogUtil.info("添加音乐", "解码中 " + info.decode_state);
                // While decoding, del_btn is hidden with GONE, whereas convert uses INVISIBLE.
                if (info.decode_state == 1) {
                    holder.setVisible(R.id.progressBar2, View.VISIBLE);
                    holder.setVisible(R.id.del_btn, View.GONE);
                } else if (info.decode_state == 2) {
                    holder.setVisible(R.id.progressBar2, View.GONE);
                    holder.setVisible(R.id.del_btn, View.VISIBLE);
                    if (editMode) {
                        holder.setVisible(R.id.tvAdd, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tvAdd, View.INVISIBLE);
                    }
                }

                // In edit mode the selection icon is not refreshed here.
                if (!editMode) {
                    ((ImageView) holder.findView(R.id.mSelect)).setImageResource(info.isSelected ? R.drawable.bg_fill_ffffff_oval_level3 : R.drawable.bg_stroke_fffffff_oval_level3);
                }
                // Unlike convert, this builds a controller and shows the waveform whether or not
                // the row is checked.
                loadWaveform(createWaveformController(position, (WaveformEditView) holder.findView(R.id.mWaveformEditView)), position);
                holder.findView(R.id.mWaveformEditView).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((ImageView) holder.findView(R.id.playBtn)).setImageResource(
                        info.isPlaying() ? R.drawable.ic_audio_play : R.drawable.ic_audio_pause);
                break;
            case 5:
                LogUtil.info("添加音乐", "PAYLOADS_PLAYING " + info.getPlayMilliseconds());
                WaveformEditView waveformEditView = (WaveformEditView) holder.findView(R.id.mWaveformEditView);
                waveformEditView.getTime().setText(TimeFormatter.formatDuration(info.getPlayMilliseconds()));
                // A control exists only if convert or case 1 attached one to this view.
                if (waveformEditView.getCtrl() != null) {
                    waveformEditView.getCtrl().setPlayPosition(info.getPlayMilliseconds());
                }
                break;
            case 4:
                ((ImageView) holder.findView(R.id.mSelect)).setImageResource(info.isSelected ? R.drawable.bg_fill_ffffff_oval_level3 : R.drawable.bg_stroke_fffffff_oval_level3);
                break;
            case 3:
                // While downloading, the bar moves only when the total is known; an unknown total
                // keeps the previous value.
                if (info.download_state == 1) {
                    holder.findView(R.id.downloadBtn).setVisibility(View.VISIBLE);
                    CustomCircleProgressBar progressBar = (CustomCircleProgressBar) holder.findView(R.id.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                    LogUtil.info(TAG, "DownloadTest download " + info.getTitle() + " " + info.curSize + "/" + info.totalSize + " " + position + " [onBindViewHolder]");

                    if (info.totalSize > 0)
                        progressBar.setProgress((int) (info.curSize * 100f / info.totalSize));

                } else if (info.download_state == 2) {
                    holder.setVisible(R.id.downloadBtn, View.INVISIBLE);
                    holder.setVisible(R.id.progressBar, View.INVISIBLE);
                    // Once downloaded, edit mode offers Add and otherwise shows del_btn.
                    if (editMode) {
                        holder.setVisible(R.id.tvAdd, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.del_btn, View.VISIBLE);
                    }
                }
                break;
            case 6:
                // Follows isChecked alone, without the decode check that convert applies.
                holder.setVisible(R.id.tvAdd, info.isChecked ? View.VISIBLE : View.GONE);
                break;
        }
        }

    }

    /**
     * Makes info the single checked row and clears the play flag on every row. Selecting the row
     * that was already checked returns before any action code is reported and before the list is
     * refreshed.
     */
    public final void selectItem(int position, AudioInfo info) {
        boolean isChecked = info.isChecked;
        for (AudioInfo i : getDataList()) {
            i.isChecked = false;
            i.setPlaying(false);
        }

        info.isChecked = true;
        //已经选中了
        if (isChecked)
            return;

        // In download mode a row must be downloaded before it is decoded: state 0 reports code 2,
        // state 1 shows a 'downloading, please wait' toast, and state 2 goes on to the decode
        // step.
        if (downloadMode) {
            if (info.download_state == 0) {
                onClickListener(position, 2);
            } else if (info.download_state == 1) {
                ToastUtil.show("下载中请稍后...");

            } else if (info.download_state == 2) {
                handleDecodeClick(position, info);
            }
        } else {
            handleDecodeClick(position, info);
        }
        // Rebinds every row, so the previously checked row loses its waveform and its play icon is
        // redrawn.
        notifyDataSetChanged();
    }

    /**
     * Skips loading when the item has no audio or no decoded frames. Width example: a 1080 px
     * screen at density 3 gives 1080 - 90 = 990 px.
     */
    public final void loadWaveform(WaveformEditControl ctrl, int position) {
        if (getItem(position).getAudio() != null && getItem(position).getFrames() != null && getItem(position).getFrames().size() > 0)
            ctrl.setAudioData(getItem(position).getAudio(), screenWidth - ScreenUtil.dp2px(context, 30f));
    }

}
