/*
 * Stand-in for the phone's audio capture. Robolectric's Visualizer reports no capture sizes and
 * captures nothing by itself; this shadow reports the sizes a phone offers, and Phone hands each
 * enabled Visualizer the sound that the media player is making: a tone while it plays, silence
 * otherwise, as waveform and FFT bytes.
 */
package device;

import android.media.audiofx.Visualizer;

import com.landavo.music.player.mp3.equalizer.services.BackgroundMusicService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.ArrayList;
import java.util.List;

@Implements(Visualizer.class)
public class PhoneVisualizer extends ShadowVisualizer {

    private static final List<PhoneVisualizer> capturing = new ArrayList<>();

    private static final VisualizerSource SOUND = new VisualizerSource() {
        @Override
        public int getWaveForm(byte[] waveform) {
            boolean playing = BackgroundMusicService.mp != null && BackgroundMusicService.mp.isPlaying();
            double phase = playing ? BackgroundMusicService.mp.getCurrentPosition() / 100.0 : 0;
            for (int i = 0; i < waveform.length; i++) {
                double tone = Math.sin(2 * Math.PI * 8 * i / waveform.length + phase);
                waveform[i] = (byte) (128 + (playing ? 90 * tone : 0));
            }
            return Visualizer.SUCCESS;
        }

        @Override
        public int getFft(byte[] fft) {
            // The waveform's discrete Fourier transform, laid out as Visualizer lays it out: the
            // real parts of frequency 0 and n/2, then real and imaginary parts of 1 to n/2 - 1.
            byte[] waveform = new byte[fft.length];
            getWaveForm(waveform);
            int n = fft.length;
            for (int k = 0; k <= n / 2; k++) {
                double real = 0, imaginary = 0;
                for (int i = 0; i < n; i++) {
                    int sample = (waveform[i] & 0xFF) - 128;
                    real += sample * Math.cos(2 * Math.PI * k * i / n);
                    imaginary -= sample * Math.sin(2 * Math.PI * k * i / n);
                }
                int index = k == 0 ? 0 : k == n / 2 ? 1 : 2 * k;
                fft[index] = (byte) Math.max(-128, Math.min(127, real * 2 / n));
                if (k > 0 && k < n / 2) {
                    fft[index + 1] = (byte) Math.max(-128, Math.min(127, imaginary * 2 / n));
                }
            }
            return Visualizer.SUCCESS;
        }
    };

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    @Override
    @Implementation
    protected int native_setEnabled(boolean enabled) {
        capturing.remove(this);
        if (enabled) {
            setSource(SOUND);
            capturing.add(this);
        }
        return super.native_setEnabled(enabled);
    }

    @Override
    @Implementation
    protected void native_release() {
        capturing.remove(this);
        super.native_release();
    }

    /** Each enabled Visualizer captures what is playing now. */
    static void captureAll() {
        for (PhoneVisualizer visualizer : new ArrayList<>(capturing)) {
            visualizer.triggerDataCapture();
        }
    }

    @Resetter
    public static void reset() {
        capturing.clear();
    }
}
