/*
 * Queries the device's shared audio media through a loader tied to the given fragment. It keeps
 * only rows flagged as music whose file path ends in ".mp3", and passes the list to the registered
 * callback. The callback is read only when results arrive, so it must be set before the load
 * finishes. The loader with id 0 is destroyed after each delivery, so a later loadAudioFiles call
 * builds a new loader and queries again.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.qk.audiotool.addaudio.AudioInfo;

import java.util.ArrayList;
import java.util.List;

public class AudioScanner {
    /**
     * Columns are read back by name in onLoadFinished. Any column used there must stay listed
     * here, or getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public String[] projection = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.DATA
    };
    public Fragment fragment;
    /**
     * If this is still null when results arrive, the list is dropped without notice.
     */
    public ScanCallback callback;

    public AudioScanner(Fragment fragment) {
        this.fragment = fragment;
    }

    public void loadAudioFiles() {
        // The manager follows the fragment's lifecycle, and onCreateLoader takes its context from
        // fragment.getActivity(), so the fragment must be attached.
        final LoaderManager manager = LoaderManager.getInstance(fragment);
        // While a loader with id 0 exists and has not been destroyed, initLoader reuses it and
        // does not call onCreateLoader again.
        manager.initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // The MIME type mapped to the "mp3" extension is the only selection argument, so
                // only rows whose MIME_TYPE equals it exactly match.
                String mp3ExtensionFromMimeType = mime.getMimeTypeFromExtension("mp3");
                mime.getMimeTypeFromExtension("wav");
                // Newest files come first, ordered by DATE_ADDED descending.
                return new CursorLoader(fragment.getActivity(),
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        MediaStore.Audio.Media.MIME_TYPE + "=? ",
                        new String[]{mp3ExtensionFromMimeType},
                        MediaStore.Audio.Media.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                List<AudioInfo> list = new ArrayList<>();
                // A null or empty cursor takes the else branch, which still delivers an empty
                // list, so the caller gets a call instead of silence.
                if (null != data && data.getCount() > 0) {
                    while (data.moveToNext()) {
                        // Rows not marked as music are skipped before any other column is read.
                        int isMusic = data.getInt(data.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC));
                        if (isMusic == 0) {
                            continue;
                        }
                        AudioInfo audio = new AudioInfo();
                        audio.setId(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                        audio.setAlbumId(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
                        audio.setTitle(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                        audio.setArtist(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                        audio.setDuration(data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                        audio.setSize(data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                        audio.setMimeType(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)));
                        audio.setPath(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                        LogUtil.info("audiodev", "info.path " + audio.getPath());
                        // This second filter sits on top of the MIME query and is case-sensitive,
                        // so "song.mp3" is kept but "song.MP3" or an empty path is dropped.
                        if (!TextUtils.isEmpty(audio.getPath()) && audio.getPath().endsWith(".mp3")) {
                            list.add(audio);
                        }
                    }
                    if (null != callback) {
                        callback.onAudioLoaded(list);
                    }
                    // Destroying the loader here lets the next loadAudioFiles start a fresh query
                    // instead of redelivering this cursor.
                    manager.destroyLoader(0);
                } else {
                    if (null != callback) {
                        callback.onAudioLoaded(list);
                    }
                    manager.destroyLoader(0);
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {

            }
        });
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    /**
     * LoaderManager delivers results on the main thread, and the list may be empty.
     */
    public interface ScanCallback {
        public void onAudioLoaded(List<AudioInfo> list);
    }
}
