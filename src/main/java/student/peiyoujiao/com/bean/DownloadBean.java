/*
 * Carries download progress as a total size, the size received so far and a progress value.
 */
package student.peiyoujiao.com.bean;

/**
 * 下载进度
 */
public class DownloadBean {

    private long totalFileSize;
    private long currentFileSize;
    /**
     * Set separately from the two sizes; nothing here keeps it in step with them.
     */
    private int progress;

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
