/*
 * Single-method callback that receives a progress value as an int.
 */
package run.xbud.teacher.android.network.upload;

public interface ProgressListener {
    void onProgress(int progress);
}
