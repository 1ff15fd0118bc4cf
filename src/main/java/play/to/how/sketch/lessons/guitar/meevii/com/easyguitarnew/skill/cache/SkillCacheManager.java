/*
 * Downloads a skill's music and chart into a per-skill folder and records which skill they were
 * fetched for, so later calls can tell whether the cache is complete and current. setSkill must
 * come before any other call, because every path is built from the skill's id. startCache clears
 * the record and chains two downloads, music for 0-80 percent of progress and chart for 80-100.
 * skill.json is written only when both have finished, so a failed or cancelled run leaves no
 * record.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.cache;

import android.content.Context;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.download.DownloadListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;

/**
 * Keeps each skill's music.mp3 and chart.txt in files/skill/&lt;id&gt;/, with a copy of the skill they
 * were downloaded for (skill.json). startCache downloads the music, then the chart, and reports
 * on the main thread.
 */
public class SkillCacheManager {
    public static final String MUSIC = "music.mp3";
    public static final String CHART = "chart.txt";
    private static final String SKILL = "skill.json";

    public interface CacheListener {
        void onCacheProgress(int percent);

        void onCacheCompleted();

        void onCacheError(Throwable e);
    }

    private final Context context;
    private CacheListener listener;
    private Skill skill;
    private boolean forceRefresh;
    /**
     * The download now running, or null when idle. Callbacks from any other task are ignored.
     */
    private DownloadTask currentTask;

    public SkillCacheManager(Context context) {
        // Keeps the application context so the manager does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public void setSkill(Skill skill) {
        this.skill = skill;
    }

    /** A forced refresh downloads again, from the alternate host. */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public boolean hasCache() {
        // Checks only that both files exist; whether they match the current skill is needsUpdate's
        // job.
        return new File(getFilePath(MUSIC)).isFile() && new File(getFilePath(CHART)).isFile();
    }

    /** True when a refresh is forced, or the files were fetched for another version of the skill. */
    public boolean needsUpdate() {
        if (forceRefresh) {
            return true;
        }
        // Compares against the skill saved after the last complete download; equalsMusic decides
        // which fields count.
        Skill cached = GsonUtils.fromJson(GsonUtils.readFile(getFilePath(SKILL)), Skill.class);
        return !skill.equalsMusic(cached);
    }

    public String getFilePath(String fileName) {
        return new File(getCacheDir(), fileName).getAbsolutePath();
    }

    public boolean isFinished() {
        // True before the first start and again after completion, error or cancel.
        return currentTask == null;
    }

    public void cancel() {
        // currentTask is cleared before cancelling, so the cancelled task's callbacks fail the
        // identity check and report nothing.
        DownloadTask task = currentTask;
        currentTask = null;
        if (task != null) {
            task.cancel();
        }
    }

    public void startCache() {
        cancel();
        File dir = getCacheDir();
        dir.mkdirs();
        // The old record is removed first, so an interrupted run is not taken for a finished one.
        new File(dir, SKILL).delete();
        // The chart download starts only from the music download's completion. forceRefresh
        // selects the URL for both files.
        download(skill.getMusic(forceRefresh), MUSIC, 0, 80,
                () -> download(skill.getChart(forceRefresh), CHART, 80, 100, this::onDownloaded));
    }

    private void onDownloaded() {
        GsonUtils.writeJsonFile(skill, getFilePath(SKILL));
        if (listener != null) {
            listener.onCacheCompleted();
        }
    }

    /** Downloads url to fileName, reporting progress between from and to percent. */
    private void download(String url, String fileName, int from, int to, Runnable next) {
        // Any earlier file is deleted, and setPassIfAlreadyCompleted(false) forces a fresh
        // transfer.
        new File(getCacheDir(), fileName).delete();
        DownloadTask task = new DownloadTask.Builder(url, getCacheDir().getAbsolutePath(), fileName)
                .setPassIfAlreadyCompleted(false)
                .build();
        currentTask = task;
        task.enqueue(new DownloadListener() {
            @Override
            public void onProgress(DownloadTask task, long currentOffset, long totalLength) {
                // No progress is sent while the total length is unknown or 0.
                if (listener != null && totalLength > 0) {
                    // Maps this file's share onto its range; halfway through the chart gives 80 +
                    // 20 * 0.5 = 90. The product is a long, so it is not truncated before
                    // dividing.
                    listener.onCacheProgress(from + (int) ((to - from) * currentOffset / totalLength));
                }
            }

            @Override
            protected void onCompleted(DownloadTask task) {
                // Ignores a task that cancel or a newer startCache has replaced.
                if (currentTask != task) {
                    return;
                }
                currentTask = null;
                next.run();
            }

            @Override
            protected void onError(DownloadTask task, Exception e) {
                if (currentTask != task) {
                    return;
                }
                currentTask = null;
                if (listener != null) {
                    listener.onCacheError(e);
                }
            }
        });
    }

    private File getCacheDir() {
        // The folder is files/skill/<id>.
        return new File(new File(context.getFilesDir(), "skill"), skill.getId());
    }
}
