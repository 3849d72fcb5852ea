/*
 * Wraps an android.media.audiofx.Visualizer on a player's audio session and passes every waveform
 * and FFT capture to the added renderers. link starts capture. The capture callbacks keep only the
 * newest byte arrays and call invalidate, so the next onDraw hands them, with the view's bounds,
 * to each renderer in the order it was added. release stops capture and clears the renderers and
 * the stored bytes, so link and addRenderer must be called again before anything is drawn.
 */
package com.landavo.music.player.mp3.equalizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.landavo.music.player.mp3.equalizer.visualizer.renderer.Renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Captures a player's audio and has its renderers draw each capture.
 */
public class VisualizerView extends View {

    private final List<Renderer> renderers = new ArrayList<>();
    /**
     * Reused on every draw instead of allocating a Rect per frame, and reset to the view's current
     * size in onDraw.
     */
    private final Rect rect = new Rect();
    private Visualizer visualizer;
    private byte[] waveform;
    private byte[] fft;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts capturing the player's audio session, in place of any session linked before.
     */
    public void link(MediaPlayer player) {
        // Releasing the previous Visualizer first means linking to another player does not leave
        // the old session's capture running.
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(player.getAudioSessionId());
        // Index 1 of getCaptureSizeRange is the largest capture size the device allows, so each
        // capture carries as many samples as possible.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // Capture is requested at half the maximum rate, which is given in milliHertz, with both
        // waveform and FFT turned on.
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                waveform = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                fft = bytes;
                invalidate();
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
        // Capture starts only once the Visualizer is enabled, and this comes last because a
        // Visualizer refuses setCaptureSize while it is enabled.
        visualizer.setEnabled(true);
    }

    public void addRenderer(Renderer renderer) {
        renderers.add(renderer);
    }

    /**
     * Stops capturing and drops the renderers.
     */
    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        renderers.clear();
        waveform = null;
        fft = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : renderers) {
            // waveform and fft are null before the first capture and after release; the renderers
            // shown return early when the array they need is null.
            renderer.render(canvas, waveform, fft, rect);
        }
    }
}
