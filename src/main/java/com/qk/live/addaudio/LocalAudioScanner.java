/*
 * Queries the device MediaStore for audio through a loader tied to a fragment and passes the
 * results to a listener as LiveAudioBean objects. The caller sets the callback, then calls
 * loadAudioFiles. The query selects rows by the mp3 MIME type, newest first. onLoadFinished keeps
 * only rows flagged as music whose path ends in ".mp3", reports the list and destroys loader 0.
 * The callback field is read only when results arrive, so it may be set after loadAudioFiles, as
 * long as that happens before delivery.
 */
package com.qk.live.addaudio;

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

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;

public class LocalAudioScanner {

    /**
     * This is the query projection. onLoadFinished looks up each of these columns by name with
     * getColumnIndexOrThrow, so removing a column used there makes loading throw
     * IllegalArgumentException.
     */
    public String[] columns = {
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
    public AudioLoadListener callback;

    public LocalAudioScanner(Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * 加载音频文件
     */
    public void loadAudioFiles() {
        // Loader id 0 is shared with the destroyLoader calls below. If a loader with that id still
        // exists, initLoader reuses it instead of creating a new one.
        LoaderManager loaderManager = LoaderManager.getInstance(fragment);
        loaderManager.initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {

                // The selection binds the single MIME type that MimeTypeMap reports for the mp3
                // extension, and the rows are sorted by DATE_ADDED descending, so the newest files
                // come first.
                MimeTypeMap typeMap = MimeTypeMap.getSingleton();
                String mp3 = typeMap.getMimeTypeFromExtension("mp3");
                String wav = typeMap.getMimeTypeFromExtension("wav");

                return new CursorLoader(fragment.getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                        MediaStore.Audio.Media.MIME_TYPE + "=? ",
                        new String[]{mp3}, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            }


            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                List<LiveAudioBean> list = new ArrayList<>();

                // The listener gets a list in both branches. With a null cursor or zero rows it
                // receives an empty list, never null.
                if (data != null && data.getCount() > 0) {
                    while (data.moveToNext()) {
                        // 是否是音频
                        int isMusic = data.getInt(data.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC));

                        // Rows whose IS_MUSIC flag is 0 are skipped before any other column is
                        // read.
                        if (isMusic == 0)
                            continue;

                        LiveAudioBean info = new LiveAudioBean();
                        info.setId(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                        info.setAlbumId(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
                        info.setTitle(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                        info.setArtist(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                        info.setDuration(data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                        info.setSize(data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                        info.setMimeType(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)));
                        info.setPath(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                        LogUtil.info("audiotag", "info.path " + info.getPath());
                        // The path is filtered a second time: null or empty paths are dropped, and
                        // so is any path not ending in lowercase ".mp3". For example, "song.MP3"
                        // is excluded even though its MIME type matched.
                        if (TextUtils.isEmpty(info.getPath()) || !info.getPath().endsWith(".mp3")) {
                            continue;
                        }

                        list.add(info);
                    }

                    if (callback != null) {
                        callback.onAudioLoaded(list);
                    }
                    // Destroying loader 0 after delivery means a later loadAudioFiles call creates
                    // a fresh loader and queries MediaStore again instead of reusing this one.
                    loaderManager.destroyLoader(0);
                } else {
                    if (callback != null) {
                        callback.onAudioLoaded(list);
                    }
                    loaderManager.destroyLoader(0);
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {

            }
        });
    }

    public void setCallback(AudioLoadListener callback) {
        this.callback = callback;
    }

    /**
     * Called once per finished load with the filtered list, which may be empty.
     */
    public interface AudioLoadListener {
        void onAudioLoaded(List<LiveAudioBean> list);
    }


}
