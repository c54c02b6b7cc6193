/*
 * Stand-in for the video editor's preview player (a device): a small working replacement, only the
 * members this module calls. It shows the clip as a view in the container, keeps the background
 * music it is given, combines a clip with a background image into a new file next to the clip
 * ("<clip>.combined.mp4": the clip, then "BACKGROUND <image>" and "MUSIC <sound>" lines, then the
 * image bytes) and plays the current file for the time its header gives (at most one second).
 * Callbacks run on the main thread.
 */
package video;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.hiyo.videorecord.IEditVideoPlayer;
import com.yy.hiyo.videorecord.bean.AddBackgroundConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class EditVideoPlayer implements IEditVideoPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private TextView view;
    private String source = "";
    private String music = "";
    private Runnable completion;

    @Override
    public void create(ViewGroup container, String videoPath, ICreateCallback callback) {
        source = videoPath == null ? "" : videoPath;
        view = new TextView(container.getContext());
        view.setText(new File(source).getName());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(callback::onPrepared);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void addBackgroundMusic(AddBackgroundConfig config) {
        music = new File(config.path).isFile() ? config.path : "";
    }

    @Override
    public void combineVideo(final String videoPath, final String bgPath, final ICombineCallback callback) {
        new Thread(() -> {
            File out = new File(videoPath + ".combined.mp4");
            boolean ok = new File(videoPath).isFile() && new File(bgPath).isFile();
            if (ok) {
                try (OutputStream os = new FileOutputStream(out)) {
                    os.write(Files.readAllBytes(new File(videoPath).toPath()));
                    os.write(("BACKGROUND " + bgPath + "\nMUSIC " + music + "\n").getBytes(StandardCharsets.UTF_8));
                    os.write(Files.readAllBytes(new File(bgPath).toPath()));
                } catch (Exception e) {
                    ok = false;
                }
            }
            final boolean combined = ok;
            main.post(() -> {
                if (combined) {
                    source = out.getAbsolutePath();
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            });
        }, "EditVideoPlayer").start();
    }

    /** The file the player plays now (the combined one once combined). */
    public String getSource() {
        return source;
    }

    public String getMusic() {
        return music;
    }

    @Override
    public void play(final IPlayCallback callback) {
        main.removeCallbacks(completion);
        if (!new File(source).isFile()) {
            main.post(callback::onError);
            return;
        }
        completion = callback::onComplete;
        callback.onStart();
        String head = source;
        try {
            head = new String(Files.readAllBytes(new File(source).toPath()), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            // no header: the shortest play
        }
        long ms = 0;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^VIDEO \\S+ (\\d+)ms").matcher(head);
        if (m.find()) {
            ms = Long.parseLong(m.group(1));
        }
        main.postDelayed(completion, Math.min(1000, ms));
    }

    @Override
    public void pause() {
        main.removeCallbacks(completion);
    }

    @Override
    public void destroy() {
        pause();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
