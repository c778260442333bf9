package download;

import java.io.File;
import java.io.IOException;

/**
 * Told the outcome of a file download: the downloaded file, or why it failed.
 */
public interface DownloadCallback {

    void onDownloaded(File file);

    void onFailed(IOException e);
}
