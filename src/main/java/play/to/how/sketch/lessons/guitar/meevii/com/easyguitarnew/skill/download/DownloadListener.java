/*
 * Adapts OkDownload's DownloadListener3 to three overridable hooks, each forwarded from the
 * matching callback with the same arguments. The remaining callbacks are left empty, so subclasses
 * hear nothing about start, cancel, warnings, retries or connection.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

/**
 * An OkDownload listener cut down to the three events the app's downloads use: progress, completed
 * and error. OkDownload delivers them on the main thread.
 */
public abstract class DownloadListener extends DownloadListener3 {

    /**
     * Each hook does nothing by default, so a subclass overrides only the ones it needs.
     */
    public void onProgress(DownloadTask task, long currentOffset, long totalLength) {
    }

    protected void onCompleted(DownloadTask task) {
    }

    protected void onError(DownloadTask task, Exception e) {
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
        onProgress(task, currentOffset, totalLength);
    }

    @Override
    protected void completed(DownloadTask task) {
        onCompleted(task);
    }

    @Override
    protected void error(DownloadTask task, Exception e) {
        onError(task, e);
    }

    @Override
    protected void started(DownloadTask task) {
    }

    /**
     * A cancelled task ends here rather than in error, so onError is not called on cancel.
     */
    @Override
    protected void canceled(DownloadTask task) {
    }

    @Override
    protected void warn(DownloadTask task) {
    }

    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }
}
