/*
 * Serves a local file to the media player as a loopback HTTP resource. The constructor opens the
 * file read-only and then starts a ConnectionHandler thread, with this object as both server and
 * task, which runs the accept and stream loop. buildResponse turns each player request into an
 * HTTP header and positions the source at the requested start. seekTo and getSize act on the file
 * when it is open and otherwise on dataSource.
 */
package com.ralrivel.drm.internal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class LocalFileServer extends LocalHostProxy
{
    RandomAccessFile file;
    com.ralrivel.a.a.a_2 dataSource;
    /**
     * Expected full size of the content. 0 means unknown, in which case the file's current length
     * is used.
     */
    long totalSize;
    private Thread serverThread;

    public LocalFileServer(Session session, String path, long totalSize) throws DrmException
    {
        super(session, path);

        try {
            final String FILE_PREFIX = "file://";
            if (path.startsWith(FILE_PREFIX)) {
                path = path.substring(FILE_PREFIX.length());
            }
            file = new RandomAccessFile(path, "r");
        } catch (FileNotFoundException ex) {
            // The handler thread is not started when the file cannot be opened.
            throw new DrmException(com.ralrivel.a.a.e.FileNotPresent, ex.getMessage());
        }

        this.totalSize = totalSize;
        // The thread starts last, after file and totalSize are set, because its loop reads both.
        serverThread = new ConnectionHandler(this, this);
        serverThread.start();
    }

    protected static String buildResponse(LocalFileServer server, byte[] data, int dataSize) throws IOException
    {
        String result;

        String car = new String(data, 0, dataSize);

        if ((car.startsWith("GET") || car.startsWith("HEAD")) && car.contains("/" + server.requestPath)
                && car.contains("127.0.0.1"))
        {
            // The match is case-sensitive and can occur anywhere, so "Connection: Close" sets it.
            boolean isClosing = car.contains("Close");
            long bytesToSend;
            // The size comes from the first nonzero of these: the cached size, then
            // totalSize, then the current file length. The chosen value then goes through
            // clampLimit.
            long cachedSize = server.getCachedSize();
            if (cachedSize != 0L) {
                bytesToSend = cachedSize;
            } else {
                bytesToSend = server.totalSize;
            }
            if (bytesToSend == 0)
            {
                bytesToSend = server.getSize();
            }
            bytesToSend = SeedGenerator.clampLimit(bytesToSend);

            // The default range is the whole resource: bytesToSend 1000 gives [0, 999].
            // parseRangeHeader may replace it and returns whether a Range was given, which selects
            // 206 over 200.
            long[] range = new long[2];
            range[0] = 0;
            range[1] = bytesToSend - 1L;

            boolean isSocketFromRewrite = parseRangeHeader(car, range);

            // A start beyond the current file length sends an OutOfRange status and skips the
            // seek, but a header is still built from the requested range.
            if (range[0] <= server.getSize()) {
                long[] sizes = new long[2];
                sizes[0] = range[0];
                // The end is made exclusive for adjustRange ([0, 999] becomes {0, 1000}). Only the
                // adjusted start is used, for the seek. The header keeps the unadjusted range.
                sizes[1] = range[1] + 1L;
                server.adjustRange(sizes);
                server.seekTo(sizes[0]);
            } else {
                HashMap<String, Object> payload = new HashMap<String, Object>();
                payload.put("WVAssetPathKey", server.assetPath);
                payload.put("WVIsEncryptedKey", server.encrypted);
                server.sendStatus(com.ralrivel.a.a.b_2.Playing, com.ralrivel.a.a.e.OutOfRange, null, payload);
            }

            String response;

            if (isSocketFromRewrite) {
                response = "HTTP/1.1 206 Partial Content\r\n";
            } else {
                response = "HTTP/1.1 200 OK\r\n";
            }

            Date date = new Date();
            if (Locale.getDefault().getLanguage().equals("en")) {
                response += "Date: " + date.toString() + "\r\n";
            }

            response += "Server: Localhost/1.0 (Android)\r\n";
            response += "Accept-Ranges: bytes\r\n";
            response += "Content-Length: " + (range[1] - range[0] + 1L) + "\r\n";

            if (isSocketFromRewrite) {
                // Example: range [100, 199] with bytesToSend 1000 gives "bytes 100-199/1000".
                response += "Content-Range: bytes " + range[0] + "-" + range[1] + "/" + bytesToSend + "\r\n";
            }

            if (isClosing) {
                response += "Connection: close\r\n";
            }

            response += "Content-Type: video/mp4\r\n\r\n";

            result = response;
        }
        else
        {
            result = null;
        }

        return result;
    }

    /**
     * Does nothing when neither source is set.
     */
    void seekTo(long position) throws IOException
    {
        if (file != null) {
            file.seek(position);
        } else if (dataSource != null) {
            dataSource.a(position);
        }
    }

    final long getSize() throws IOException
    {
        long size;

        if (file != null)
        {
            size = file.length();
        }
        else if (dataSource != null)
        {
            size = dataSource.a();
        }
        else
        {
            size = 0;
        }

        return size;
    }

    @Override
    public final void setError(com.ralrivel.a.a.e status, String message)
    {
        // The file is closed after the base error handling. Later reads in the handler then throw
        // IOException, which ends that connection.
        super.setError(status, message);

        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
