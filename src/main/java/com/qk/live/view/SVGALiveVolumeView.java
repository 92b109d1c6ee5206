/*
 * Shows either an SVGA animation loaded from a URL or the LiveVolumeView pulse, each filling this
 * layout, with one visible at a time. setVideoUrl picks the mode, and a load error falls back to
 * the pulse. pause, resume and stop act on whichever mode is active, judged by whether url is
 * empty. playing tracks only the SVGA side.
 */
package com.qk.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.live.R;

import unnamed.SvgaLoader;

public class SVGALiveVolumeView extends RelativeLayout {
    public SVGAImageView svgaView;
    public LiveVolumeView volumeView;
    public String url;
    public boolean playing;
    public SVGADrawable drawable;
    public SVGALiveVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SVGALiveVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context){
        RelativeLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        volumeView = new LiveVolumeView(context);
        svgaView = new SVGAImageView(context);
        // The SVGA view stays hidden until a URL is given.
        svgaView.setVisibility(GONE);

        addView(volumeView, params);
        addView(svgaView, params);
    }


    public void configureVolume(int min, int max){
        volumeView.configureSize(min, max);
    }

    public void setVideoUrl(String url){
        this.url = url;
        // With an empty URL the pulse view is shown but not started. resume starts it.
        if(TextUtils.isEmpty(url)){
            showVolume();
        }else {
            setSVGAVisibility(this.url);
        }
    }

    private void setSVGAVisibility(final String _url){
        svgaView.setVisibility(VISIBLE);
        svgaView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loading runs through svgaCallback. The pulse is stopped and hidden so only one of the
        // two shows.
        SvgaLoader.loadSvgaWithCallback(svgaView, _url, true, -1, svgaCallback);
        volumeView.setVisibility(GONE);
        volumeView.stopAnimation();
    }

    public SvgaLoader.SvgaLoadCallback svgaCallback = new SvgaLoader.SvgaLoadCallback() {
        @Override
        public void onComplete(SVGAVideoEntity item) {
            // Tags the view with the URL it now displays.
            svgaView.setTag(R.id.tag_url_cur, url);
            drawable = new SVGADrawable(item);
            svgaView.setImageDrawable(drawable);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {
            // Clearing url switches pause, resume and stop over to pulse mode.
            url = "";
            showVolume();
        }
    };

    public void pause(){
        // In SVGA mode this pauses and hides only while playing. In pulse mode it stops the pulse.
        if(!TextUtils.isEmpty(url)){
            if(playing){
                svgaView.pauseAnimation();
                svgaView.setVisibility(GONE);
                playing = false;
            }
        }else {
            volumeView.stopAnimation();
        }

    }


    public final void showVolume(){
        volumeView.setVisibility(VISIBLE);
        svgaView.setVisibility(GONE);
        // playing is reset so a later resume in SVGA mode restarts the animation.
        svgaView.stopAnimation();
        playing = false;
    }


    public void resume(){
        if(!TextUtils.isEmpty(url)){
            // The playing check stops repeated calls from restarting an animation that is already
            // running.
            if(!playing){
                svgaView.setVisibility(VISIBLE);
                svgaView.startAnimation();
                playing = true;
            }
        }else{
            volumeView.startAnimation();
        }

    }


    public void stop(){
        if(!TextUtils.isEmpty(url)){
            // SVGA mode clears the animation through SvgaLoader. Pulse mode stops the circles.
            SvgaLoader.clearAnimation(svgaView);
            playing = false;
        }else{
            volumeView.stopAnimation();
        }
    }
}
