/*
 * Stand-in for OkGo's FileCallback (see com.lzy.okgo.OkGo): writes the response body to
 * destFileDir/destFileName and reports the progress on the main thread.
 */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileCallback's convertResponse makes no progress-rate limit and no file-name fallback:
 * destFileName is used exactly as given, whereas OkGo derives a name from the response or URL when
 * it is empty.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new StorageException("cannot create " + destFileDir);
        }
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        long total = response.body().contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                Progress progress = new Progress();
                progress.currentSize = current;
                progress.totalSize = total;
                progress.fraction = total > 0 ? (float) current / total : 0;
                main.post(() -> downloadProgress(progress));
            }
        } finally {
            response.close();
        }
        return file;
    }
}
