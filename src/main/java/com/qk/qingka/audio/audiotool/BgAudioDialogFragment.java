/*
 * Shows a bottom sheet that lists background audio entries in an edit-mode list and reports the
 * resulting list when it closes. newInstance puts the list into the arguments under "audios", and
 * readArguments reads it back. getRootView inflates the binding, and initView then wires the close
 * icon and the adapter, so both binding and audios must already be set when initView runs. When
 * the sheet is dismissed, the adapter's data is passed to the registered SelectionListener.
 */
package com.qk.qingka.audio.audiotool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.lib.common.base.BaseBottomSheetDialogFragment;
import com.qk.qingka.R;
import com.qk.qingka.databinding.FragmentAudiotoolBgAudioEditDialogBinding;
import com.qk.qingka.view.editmode.EditAdapter;
import com.qk.qingka.view.editmode.EditLayout;
import com.qk.qingka.view.editmode.EditViewHolder;

import java.util.ArrayList;

import unnamed.LogUtil;
import unnamed.RecyclerUtil;

public class BgAudioDialogFragment extends BaseBottomSheetDialogFragment {

    public final String TAG = "BgAudioDialogFragment";

    /**
     * Stores the list as a Serializable under the "audios" key, which is the same key
     * readArguments reads back.
     */
    public static BgAudioDialogFragment newInstance(ArrayList<AudioInfo> audios) {
        BgAudioDialogFragment bgAudioDialogFragment = new BgAudioDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("audios", audios);
        bgAudioDialogFragment.setArguments(bundle);
        return bgAudioDialogFragment;
    }

    @Override
    public void load() {

    }

    /**
     * Assigned in getRootView, and initView dereferences it straight away, so getRootView has to
     * run first.
     */
    public FragmentAudiotoolBgAudioEditDialogBinding binding;

    @Override
    public View getRootView() {
        binding = FragmentAudiotoolBgAudioEditDialogBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    public AudioEditAdapter adapter;
    public ArrayList<AudioInfo> audios;

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        adapter = new AudioEditAdapter(getContext(), audios);
        // Logs only the first entry's name, or "bg audio edit null" when the list is null or
        // empty.
        if (audios != null && audios.size() > 0)
            LogUtil.info(TAG, "bg audio edit: " + audios.get(0).name);
        else
            LogUtil.info(TAG, "bg audio edit null");
        binding.recyclerView.setAdapter(adapter);
        // Edit mode is switched on right after the adapter is attached, so rows render in their
        // edit state from the start.
        adapter.setEditMode(true);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public SelectionListener listener;

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener receives the adapter's data as it stands at dismiss time, before the base
        // class handles the dismissal; if no listener is set, nothing is reported.
        if (listener != null)
            listener.onSelected(adapter.getData());
        super.onDismiss(dialog);
    }

    @Override
    public void readArguments(Bundle bundle) {
        // Casts the value back to the list type that newInstance stored under the same key.
        audios = (ArrayList<AudioInfo>) bundle.getSerializable("audios");
    }


    /**
     * Receives the list left after editing; onDismiss is what calls it.
     */
    public interface SelectionListener {
        void onSelected(ArrayList<AudioInfo> list);
    }


    public static class AudioEditAdapter extends EditAdapter<AudioInfo> {

        public AudioEditAdapter(Context context, ArrayList<AudioInfo> list) {
            super(context, list);
        }

        /**
         * holder.content must be a TextView. The text is the title and artist joined by a hyphen,
         * so title "Rain" with artist "Ana" gives "Rain-Ana".
         */
        @Override
        @SuppressLint("SetTextI18n")
        public void bindItemView(EditViewHolder holder, int position) {
            ((TextView) holder.content).setText(data.get(position).getTitle() + "-" + data.get(position).getArtist());
        }

        @Override
        public EditViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself, while parent
            // still supplies the layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_tool_music_edit_layout, parent, false);
            return new AudioViewHolder(view);
        }

        /**
         * Maps the views of item_tool_music_edit_layout to the roles EditViewHolder asks for:
         * swipe layout, content, cover, delete controls, sort handle and sorting indicator.
         */
        public static class AudioViewHolder extends EditViewHolder {
            public AudioViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public EditLayout findSwipeLayout(View itemView) {
                return itemView.findViewById(R.id.container);
            }

            @Override
            public View findContent(View itemView) {
                return itemView.findViewById(2131296641);
            }

            @Override
            public ImageView findCover(View itemView) {
                return itemView.findViewById(R.id.imageCover);
            }

            @Override
            public View findPreDeleteView(View itemView) {
                return itemView.findViewById(2131298429);
            }

            @Override
            public View findSortView(View itemView) {
                return itemView.findViewById(2131296654);
            }

            @Override
            public View findSortingIndicator(View itemView) {
                return itemView.findViewById(2131299824);
            }

            @Override
            public View findDeleteView(View itemView) {
                return itemView.findViewById(2131296651);
            }
        }
    }
}
