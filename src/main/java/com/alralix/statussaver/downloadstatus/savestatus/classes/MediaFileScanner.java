/*
 * Asks the media scanner to index one file: the constructor connects, the connected callback scans
 * the file's absolute path with a null MIME type so the type is inferred, and the completion
 * callback disconnects. Constructing the object is the only call needed.
 */
package com.alralix.statussaver.downloadstatus.savestatus.classes;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection connection;
    private File file;

    public MediaFileScanner(Context context, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
