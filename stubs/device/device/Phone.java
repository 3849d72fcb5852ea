/*
 * Stand-in for the phone that runs the app, on Robolectric. It fills the MediaStore stand-in with
 * songs and playlists, registers each song's file with Robolectric's media player, and does the
 * OS's part: it creates and runs each activity and service that the app starts, and ends those it
 * finishes or stops. It takes taps and long presses by the text on screen, the back key, seek bar
 * drags and the passing of time, and prints what the screen shows.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import dalvik.system.CloseGuard;

import androidx.test.platform.app.InstrumentationRegistry;

import com.landavo.music.player.mp3.equalizer.activities.MainActivity;
import com.landavo.music.player.mp3.equalizer.activities.MusicPlayerActivity;
import com.landavo.music.player.mp3.equalizer.services.BackgroundMusicService;
import com.landavo.music.player.mp3.equalizer.visualizer.VisualizerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class Phone {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int songs;
    private int startId;
    private Toast shownToast;

    public Phone() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Background work runs at once, so a tap's results are all there when it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app leaves cursors open; the phone does not report each one.
        CloseGuard.setReporter(new CloseGuard.Reporter() {
            @Override
            public void report(String message, Throwable allocationSite) {
            }

            @Override
            public void report(String message) {
            }
        });
        // A phone that is touched is in touch mode: lists take focus themselves, not their rows.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The app starts in a new process: the service's shared state is at its start values.
        BackgroundMusicService.is_service_running = false;
        BackgroundMusicService.mp = null;
        BackgroundMusicService.path = null;
        BackgroundMusicService.position = 0;
        BackgroundMusicService.is_repeat = false;
        BackgroundMusicService.repeat_btn_clicks = 0;
        BackgroundMusicService.is_shuffle = false;
    }

    /**
     * Adds a song to the MediaStore, its file to the media player, and returns its id. Songs are
     * dated in the order they are added.
     */
    public long addSong(String title, String artist, String album, int durationMs, String path) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        song.put(MediaStore.Audio.Media.ALBUM, album);
        song.put(MediaStore.Audio.Media.DURATION, durationMs);
        song.put(MediaStore.Audio.Media.DATA, path);
        song.put(MediaStore.Audio.Media.DATE_ADDED, 1700000000 + ++songs);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song));
    }

    public long addPlaylist(String name) {
        ContentValues playlist = new ContentValues();
        playlist.put(MediaStore.Audio.Playlists.NAME, name);
        return ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist));
    }

    /**
     * A song list file has a line a song, "title|artist|album|m:ss|path", and a line
     * "playlist|name" for each of the device's playlists; blank lines and lines from # are skipped.
     */
    public void loadSongs(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath())) {
            String[] fields = line.trim().split("\\s*\\|\\s*");
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            if (fields[0].equals("playlist") && fields.length == 2) {
                addPlaylist(fields[1]);
            } else if (fields.length == 5) {
                String[] time = fields[3].split(":");
                addSong(fields[0], fields[1], fields[2],
                        (Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) * 1000, fields[4]);
            } else {
                throw new IllegalArgumentException("Not a song or playlist line: " + line);
            }
        }
    }

    /** Starts the app from the launcher. */
    public Activity launch() {
        return start(new Intent(app, MainActivity.class));
    }

    /** Another app opens an audio file with this one. */
    public Activity open(String path) {
        return start(new Intent(Intent.ACTION_VIEW).setClass(app, MusicPlayerActivity.class)
                .setDataAndType(Uri.fromFile(new File(path)), "audio/*"));
    }

    public Activity start(Intent intent) {
        create(intent);
        settle();
        return top();
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** One step of a run: back, up, wait SECONDS, seek SECONDS, long TEXT, open PATH, or a tap on TEXT. */
    public void command(String step) {
        String[] words = step.trim().split("\\s+", 2);
        if (step.trim().equals("back")) {
            back();
        } else if (step.trim().equals("up")) {
            up();
        } else if (words[0].equals("wait") && words.length == 2) {
            pass(Integer.parseInt(words[1]));
        } else if (words[0].equals("seek") && words.length == 2) {
            seek(Integer.parseInt(words[1]));
        } else if (words[0].equals("long") && words.length == 2) {
            longPress(words[1]);
        } else if (words[0].equals("open") && words.length == 2) {
            open(words[1]);
        } else {
            tap(step.trim());
        }
    }

    public void tap(String text) {
        press(find(text), false);
        settle();
    }

    public void longPress(String text) {
        press(find(text), true);
        settle();
    }

    /** The back key, as the window on top gets it. */
    public void back() {
        View window = windows().get(0);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The action bar's up button. */
    public void up() {
        shadowOf(top()).clickMenuItem(android.R.id.home);
        settle();
    }

    /** Drags the screen's seek bar to a point, in seconds. */
    public void seek(int seconds) {
        SeekBar seekBar = (SeekBar) find(top().getWindow().getDecorView(), view -> view instanceof SeekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        // A real drag reports onProgressChanged with fromUser true, but setProgress reports it
        // with fromUser false. A listener that acts only on user changes therefore sees only the
        // start and stop of tracking. Progress is in milliseconds, so seek 90 sets it to 90000.
        seekBar.setProgress(seconds * 1000);
        listener.onStopTrackingTouch(seekBar);
        settle();
    }

    /** Lets time pass. */
    public void pass(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        settle();
    }

    /** Ends every activity and service, as when the process ends. */
    public void close() {
        // Ending the process on a phone runs no callbacks, but here every activity is paused,
        // stopped and destroyed from the top down, and every started service is destroyed.
        while (!activities.isEmpty()) {
            activities.remove(activities.size() - 1).pause().stop().destroy();
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        ShadowLooper.idleMainLooper();
    }

    /** Runs what the app asked for until nothing is left to do. */
    private void settle() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean changed = true;
        while (changed) {
            ShadowLooper.idleMainLooper();
            // A phone's Visualizer captures steadily at its capture rate. Here each enabled one
            // captures once per round of this loop, between two idles of the main looper, so its
            // listener sees the sound only as it stands at that moment.
            PhoneVisualizer.captureAll();
            ShadowLooper.idleMainLooper();
            changed = false;
            for (Intent intent; (intent = shadowApp.getNextStoppedService()) != null; changed = true) {
                ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                }
            }
            for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; changed = true) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(classNamed(name, Service.class), intent).create();
                    services.put(name, service);
                }
                // On a phone onStartCommand arrives after startService returns. Here it runs only
                // during settle. The start id goes up by one for each start across all services,
                // so the first start is 1 and the next is 2.
                service.withIntent(intent).startCommand(0, ++startId);
            }
            for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null; changed = true) {
                create(intent);
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).get().isFinishing()) {
                    end(i);
                    changed = true;
                }
            }
        }
    }

    private void create(Intent intent) {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause();
        }
        // Intent flags and launch modes are not honored: every started activity, even one of a
        // class already open, is built anew and put on top of the list.
        activities.add(Robolectric.buildActivity(classNamed(intent.getComponent().getClassName(), Activity.class), intent).setup());
        if (activities.size() > 1) {
            activities.get(activities.size() - 2).stop();
        }
    }

    private void end(int index) {
        ActivityController<? extends Activity> ended = activities.remove(index);
        ended.pause();
        if (index == activities.size() && index > 0) {
            activities.get(index - 1).restart().resume();
        }
        ended.stop().destroy();
    }

    private static <T> Class<? extends T> classNamed(String name, Class<T> type) {
        try {
            return Class.forName(name).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // The windows on screen, the one on top first.
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Dialog dialog = shownDialog();
        if (dialog != null) {
            windows.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            windows.add(top().getWindow().getDecorView());
        }
        return windows;
    }

    private View find(String text) {
        for (View window : windows()) {
            View found = find(window, view -> view.isShown() && (text.equals(String.valueOf(view.getContentDescription()))
                    || (view instanceof TextView && text.equals(((TextView) view).getText().toString()))));
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("Nothing on screen reads \"" + text + "\":\n" + screen());
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // A touch goes to the nearest list row or clickable view holding what was touched.
    private static void press(View touched, boolean longPress) {
        for (View view = touched; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                long id = list.getItemIdAtPosition(position);
                if (!longPress) {
                    list.performItemClick(view, position, id);
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, view, position, id);
                }
                return;
            }
            // Only isClickable or isLongClickable is checked, not isEnabled. A disabled but
            // clickable view still runs its listener here, where a real touch would not click it.
            if (longPress ? view.isLongClickable() : view.isClickable()) {
                if (longPress) {
                    view.performLongClick();
                } else {
                    view.performClick();
                }
                return;
            }
        }
    }

    /** What the screen shows: a line a text, button, image or control, dialogs and toasts after. */
    public String screen() {
        if (top() == null) {
            return "(the app is closed)\n";
        }
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
        print(top().getWindow().getDecorView(), out);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("-- dialog --\n");
            print(dialog.getWindow().getDecorView(), out);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        MediaPlayer player = BackgroundMusicService.mp;
        if (BackgroundMusicService.is_service_running && player != null) {
            out.append(player.isPlaying() ? "♪ playing " : "♪ paused ").append(BackgroundMusicService.path)
                    .append(' ').append(time(player.getCurrentPosition())).append(" / ")
                    .append(time(player.getDuration())).append('\n');
        }
        return out.toString();
    }

    private void print(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A group of plain texts, such as a list row, reads as one line.
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!child.isShown()) {
                    continue;
                }
                if (!(child instanceof TextView) || child instanceof Button || group instanceof AdapterView) {
                    texts = null;
                    break;
                }
                if (((TextView) child).length() > 0) {
                    texts.add(((TextView) child).getText().toString());
                }
            }
            if (texts != null && !texts.isEmpty()) {
                out.append(String.join(" — ", texts)).append('\n');
                return;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out);
            }
            return;
        }
        String line = describe(view);
        if (line != null) {
            out.append(line).append('\n');
        }
    }

    private String describe(View view) {
        if (view instanceof SeekBar) {
            SeekBar seekBar = (SeekBar) view;
            return "seek bar " + time(seekBar.getProgress()) + " / " + time(seekBar.getMax());
        }
        if (view instanceof VisualizerView) {
            return "visualizer: " + linesDrawn(view) + " lines drawn";
        }
        if (view instanceof Button) {
            String background = drawableName(view.getBackground());
            return "[" + ((Button) view).getText() + (background == null ? "" : ": " + background) + "]";
        }
        if (view instanceof TextView) {
            return ((TextView) view).length() > 0 ? ((TextView) view).getText().toString() : null;
        }
        if (view.getContentDescription() != null) {
            return "[" + view.getContentDescription() + "]";
        }
        if (view instanceof ImageView && drawableName(((ImageView) view).getDrawable()) != null) {
            return "(image " + drawableName(((ImageView) view).getDrawable()) + ")";
        }
        return null;
    }

    private String drawableName(Drawable drawable) {
        // Only the app's own art is named, not the platform's default button.
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id > 0 && app.getPackageName().equals(app.getResources().getResourcePackageName(id))
                ? app.getResources().getResourceEntryName(id) : null;
    }

    /** How many lines a view draws. */
    public static int linesDrawn(View view) {
        final int[] lines = {0};
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines[0]++;
                super.drawLine(startX, startY, stopX, stopY, paint);
            }
        };
        view.draw(canvas);
        return lines[0];
    }

    private static String time(int ms) {
        return String.format("%d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
