package com.landavo.music.player.mp3.equalizer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws the latest captured audio onto VisualizerView's canvas.
 */
public abstract class Renderer {

    /**
     * waveform holds 8-bit unsigned samples and fft the Visualizer's FFT bytes; either is null
     * until it is first captured.
     */
    public abstract void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect);
}
