/*
 * Stand-in for the download client library (package downloader, not served): the callback of one
 * download task, as the module implements it. Calls arrive on the main thread.
 */
package downloader;

public interface IDownloadCallback {

    void onStart(Downloader downloader);

    void onProgressChange(Downloader downloader, long totalSize, long curSize);

    void onComplete(Downloader downloader);

    void onError(Downloader downloader, int errorType, String errorInfo);
}
