package com.landavo.music.player.mp3.equalizer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The waveform drawn around a circle in the middle of the view; with cycleColor the colour moves
 * round the colour wheel from frame to frame.
 */
public class CircleRenderer extends Renderer {

    private final Paint paint;
    private final boolean cycleColor;
    private float hue = 0;

    public CircleRenderer(Paint paint, boolean cycleColor) {
        this.paint = paint;
        this.cycleColor = cycleColor;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        if (waveform == null || waveform.length < 2) {
            return;
        }
        if (cycleColor) {
            hue = (hue + 3) % 360;
            paint.setColor(Color.HSVToColor(Color.alpha(paint.getColor()), new float[]{hue, 0.6f, 0.9f}));
        }
        float centerX = rect.width() / 2f, centerY = rect.height() / 2f;
        float radius = Math.min(centerX, centerY) / 2;
        float lastX = 0, lastY = 0;
        for (int i = 0; i <= waveform.length; i++) {
            // Samples are unsigned around 128; louder ones lie further out.
            int sample = (waveform[i % waveform.length] & 0xFF) - 128;
            double angle = 2 * Math.PI * i / waveform.length;
            float r = radius + radius * sample / 128f;
            float x = centerX + (float) (r * Math.cos(angle));
            float y = centerY + (float) (r * Math.sin(angle));
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
