package com.landavo.music.player.mp3.equalizer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A bar for every divisions-th frequency of the FFT, its height the loudness in dB; top bars hang
 * from the top edge, the others stand on the bottom.
 */
public class BarGraphRenderer extends Renderer {

    private final int divisions;
    private final Paint paint;
    private final boolean top;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        this.divisions = divisions;
        this.paint = paint;
        this.top = top;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        if (fft == null) {
            return;
        }
        int bars = fft.length / divisions;
        for (int i = 0; i < bars && divisions * i + 1 < fft.length; i++) {
            // Real and imaginary parts of one frequency.
            byte real = fft[divisions * i];
            byte imaginary = fft[divisions * i + 1];
            float magnitude = real * real + imaginary * imaginary;
            float db = magnitude > 0 ? (float) (10 * Math.log10(magnitude)) : 0;
            float x = rect.width() * (i + 0.5f) / bars;
            float height = db * 2;
            if (top) {
                canvas.drawLine(x, 0, x, height, paint);
            } else {
                canvas.drawLine(x, rect.height(), x, rect.height() - height, paint);
            }
        }
    }
}
