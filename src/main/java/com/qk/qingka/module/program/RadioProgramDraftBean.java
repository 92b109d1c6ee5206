/*
 * Serializable draft of a recorded program: the audio paths, cover, texts, group, duration, merged
 * file and chosen background audio. A fixed serialVersionUID lets saved drafts load again,
 * provided that field changes stay compatible.
 */
package com.qk.qingka.module.program;

import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.qingka.bean.MaterialBean;

import java.io.Serializable;

import unnamed.LogUtil;

public class RadioProgramDraftBean implements Serializable
{

	private static final long serialVersionUID = 20210302;
	public long tms;//草稿保存时间/ms
	public String wav_path;//上传的音频的路径
	public String audio_path;//服务器记录的音频路径
	public String cover_url;
	public String title;
	public String content;
	public String info;
	public MaterialBean material;
	public boolean is_playing;//录播草稿上传是否在录制上传状态
	public int duration;
	public String file;//拼接后的音频的本地路径
	public long file_size;//拼接后的音频的文件的大小
	public AudioInfo bgm;//选择的音频信息

	@Override
	public String toString()
	{
		// Logs wav_path on every call, then returns Object's default text.
		LogUtil.info("draft", "wav:" + wav_path);
		return super.toString();
	}
}
