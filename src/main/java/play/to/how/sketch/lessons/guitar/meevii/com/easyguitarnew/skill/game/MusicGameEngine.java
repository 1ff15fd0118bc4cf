/*
 * Caches a song's backing track and chart in files/music_game/<id>/, downloading them one after
 * the other. Once both have finished, it writes the two source URLs to source.txt to mark the
 * cache as current. setMusic cancels any run in progress and switches the folder, and loadCache
 * clears source.txt and starts a new chain. Each step's callback continues only if its task array
 * is still the current one. release stops everything for good and drops the listener, after which
 * loadCache does nothing.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.game;

import android.content.Context;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.UrlUtils;

/**
 * Keeps a song's backing track (music.mp3) and chart (song.json) for the chord game in a folder of
 * its own, downloaded from the song's URLs, and tells the listener when they are ready. The
 * listener hears back on the main thread.
 */
public class MusicGameEngine {
    public static final String MUSIC_FILE = "music.mp3";
    public static final String SONG_FILE = "song.json";
    /** The URLs the cached files came from, written once both are complete. */
    private static final String SOURCE_FILE = "source.txt";

    public interface MusicGameEngineListener {
        /** The cached files are ready. */
        void startGame();

        /** A download has just completed. */
        void onGameLoaded();

        void onLoadError(Throwable e);

        void onProgressUpdated(int progress);
    }

    private final Context context;
    private MusicGameEngineListener listener;
    private MusicModel music;
    /**
     * The chain now running, or null when idle. Callbacks compare their own array with this by
     * identity to tell a stale run from the current one.
     */
    private DownloadTask[] tasks;
    /**
     * Once set, it is never cleared, so the engine cannot be reused after release.
     */
    private boolean released;

    public MusicGameEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(MusicGameEngineListener listener) {
        this.listener = listener;
    }

    public void setMusic(MusicModel music) {
        // Cancels first, so a download for the old song cannot finish into the new song's state.
        cancel();
        this.music = music;
    }

    public boolean isCacheReady() {
        // A missing file has length 0, so an absent or empty file counts as not ready; a null song
        // also gives false.
        return music != null && new File(getCachedFile(MUSIC_FILE)).length() > 0
                && new File(getCachedFile(SONG_FILE)).length() > 0;
    }

    /** True when the cached files came from other URLs than the song's, or never completed. */
    public boolean needsUpdate() {
        File source = new File(getCachedFile(SOURCE_FILE));
        // The cache is current only when source.txt holds exactly the song's music and game URLs
        // joined by a newline. A null song gives false.
        return music != null && !(source.exists() && source().equals(GsonUtils.readFile(source.getPath())));
    }

    /** Downloads both files from the song's own URLs. */
    public void startCache() {
        loadCache(0);
    }

    /**
     * Downloads both files; host 1 takes them from the alternate (CDN) host, any other value from
     * the song's own URLs.
     */
    public void loadCache(int host) {
        // Quietly does nothing without a song or after release; the listener is not told.
        if (music == null || released) {
            return;
        }
        cancel();
        File dir = getCacheDir();
        dir.mkdirs();
        // Deleted before downloading, so needsUpdate reports true until the new pair is complete.
        new File(dir, SOURCE_FILE).delete();
        // Music goes first and the chart second; the chain starts at index 0.
        tasks = new DownloadTask[]{task(music.getMusic(), host, MUSIC_FILE), task(music.getGame(), host, SONG_FILE)};
        download(tasks, 0);
    }

    public String getCachedFile(String name) {
        return new File(getCacheDir(), name).getAbsolutePath();
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        // Late callbacks of the cancelled tasks return early, because cancel clears tasks and
        // taskEnd also checks released.
        released = true;
        cancel();
        listener = null;
    }

    private DownloadTask task(String url, int host, String name) {
        String from = host == 1 ? UrlUtils.buildUrl(url, true) : UrlUtils.local(url);
        // setPassIfAlreadyCompleted(false) downloads again even when the file is already complete,
        // and progress arrives at most every 100 ms.
        return new DownloadTask.Builder(from, getCacheDir())
                .setFilename(name)
                .setPassIfAlreadyCompleted(false)
                .setMinIntervalMillisCallbackProcess(100)
                .build();
    }

    /** Runs the tasks one after the other; progress counts both files. */
    private void download(final DownloadTask[] all, final int index) {
        all[index].enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // The overall percent is (index + fraction) * 100 / count. Halfway through the
                // second of two files: (1 + 0.5) * 100 / 2 = 75. Skipped when the length is
                // unknown or the run was replaced.
                if (listener != null && totalLength > 0 && tasks == all) {
                    listener.onProgressUpdated((int) ((index + currentOffset * 1f / totalLength) * 100 / all.length));
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // A replaced run or a released engine ends here without calling the listener.
                if (tasks != all || released) {
                    return;
                }
                // Any cause other than COMPLETED stops the chain and reports realCause, or an
                // IOException naming the cause when there is none.
                if (cause != EndCause.COMPLETED) {
                    tasks = null;
                    if (listener != null) {
                        listener.onLoadError(realCause != null ? realCause : new IOException("download " + cause));
                    }
                } else if (index + 1 < all.length) {
                    // The next file starts only after this one completes, so the two never
                    // download in parallel.
                    download(all, index + 1);
                } else {
                    tasks = null;
                    // Written only after the last file, which is what makes needsUpdate false.
                    writeSource();
                    if (listener != null) {
                        listener.onGameLoaded();
                    }
                    // listener is checked again because onGameLoaded may have called release,
                    // which clears it.
                    if (listener != null) {
                        listener.startGame();
                    }
                }
            }
        });
    }

    private void cancel() {
        if (tasks != null) {
            // tasks is cleared before cancelling, so the cancelled tasks' taskEnd sees a different
            // array and returns early.
            DownloadTask[] running = tasks;
            tasks = null;
            DownloadTask.cancel(running);
        }
    }

    private File getCacheDir() {
        // Without a song, the folder is music_game/none.
        String id = music == null ? "none" : music.getId();
        return new File(new File(context.getFilesDir(), "music_game"), id);
    }

    private String source() {
        // The URL pair that identifies what was downloaded; a changed music or game URL makes
        // needsUpdate true.
        return music.getMusic() + "\n" + music.getGame();
    }

    private void writeSource() {
        try (FileOutputStream out = new FileOutputStream(getCachedFile(SOURCE_FILE))) {
            out.write(source().getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            // A failed write is only logged. source.txt then does not match, so needsUpdate
            // returns true and the files are fetched again.
            e.printStackTrace();
        }
    }
}
