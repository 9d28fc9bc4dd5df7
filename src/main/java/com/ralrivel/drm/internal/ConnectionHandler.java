/*
 * Runs one playback session on a background thread: it issues Play, accepts media player
 * connections on the server's listening socket, answers each HTTP request with a header and
 * streams decrypted file data after it. State is shared with LocalFileServer through its package
 * fields (playing, finished, suspended, waitingForData, idleTime, file), which this loop reads and
 * sets while other code may change them. The task is registered before Play and removed only after
 * Stop and any deferred error report. Control leaves the outer loop only once server.playing is
 * cleared.
 */
package com.ralrivel.drm.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

final class ConnectionHandler extends Thread
{
    private LocalFileServer server;

    private SessionThread task;

    /**
     * LocalFileServer passes itself as both arguments, so server and task can be the same object.
     */
    ConnectionHandler(LocalFileServer server, SessionThread task) {
        super();
        this.server = server;
        this.task = task;
    }

    @Override
    public final void run()
    {
        SessionThread task = this.task;
        LocalFileServer server = this.server;

        byte[] dataBuffer;

        int read;
        // Despite the name, this timeout is applied before every accept, not only the first.
        int initialTimeout = 5000;
        boolean connected;
        OutputStream output;
        InputStream input;
        boolean proxy;

        server.playing = true;
        // count lives across all connections, so the 200 ms pacing covers only the first 199
        // unfinished iterations of the whole session, not of each connection.
        int count = 0;
        server.finished = false;
        connected = false;


        TaskRegistry taskRegistry = TaskRegistry.getInstance();
        taskRegistry.addTask(task);
        // Play goes through processCommandWithFlag, which also passes the network-connected flag.
        // A non-OK status is reported through setError, but the accept loop still starts.
        com.ralrivel.a.a.e status = server.processCommandWithFlag(server.assetPath, Command.Play);
        if (status != com.ralrivel.a.a.e.OK)
        {
            server.setError(status, server.getSessionIdString());
        }

        while (server.playing)
        {
            Socket clientSocket = null;
            try
            {
                // The 5 s timeout is set on the listening socket before every accept, so the first
                // accept can time out as well. Each timeout adds 5000 ms to idleTime.
                server.serverSocket.setSoTimeout(initialTimeout);
                clientSocket = server.serverSocket.accept();
                input = clientSocket.getInputStream();
                output = clientSocket.getOutputStream();
                // A fresh 64 KiB buffer per connection, used both for incoming request bytes and
                // for outgoing file chunks.
                dataBuffer = new byte[65536];
                server.suspended = false;
                connected = true;
                server.idleTime = 0L;

                // With the first check failed, failures starts at 1. The sixth failed recheck
                // inside the loop (old value 6 > 5) sets TamperDetected, and each later failure
                // sets it again. Rechecking stops once a check succeeds.
                int failures = 0;
                proxy = server.checkMediaPlayerProcess();
                if (!proxy) {
                    failures = 1;
                }

                // Each new connection rewinds the source to offset 0 before the first chunk is
                // read.
                server.seekTo(0L);
                int len;
                if (server.file != null) {
                    len = server.file.read(dataBuffer);
                } else if (server.dataSource != null) {
                    len = server.dataSource.a(dataBuffer);
                } else {
                    len = 0;
                }

                if (len > 0) {
                    server.decrypt(dataBuffer, len);
                }

                // Set once a response header was sent; media data follows it
                boolean responding = false;
                while (server.playing)
                {
                    if (!proxy)
                    {
                        proxy = server.checkMediaPlayerProcess();
                        if (!proxy && failures++ > 5) {
                            server.setError(com.ralrivel.a.a.e.TamperDetected, "serror (42)");
                        }
                    }

                    // available() is polled so the loop never blocks on the request and can keep
                    // writing data. A request that buildResponse rejects yields null, and nothing
                    // is written.
                    if (input.available() > 0)
                    {
                        if ((read = input.read(dataBuffer)) == -1) {
                            break;
                        }
                        if (read > 0) {
                            String madeResponse = LocalFileServer.buildResponse(server, dataBuffer, read);
                            if (madeResponse != null)
                            {
                                responding = true;
                                output.write(madeResponse.getBytes(), 0, madeResponse.length());
                            }
                        }
                    }

                    if (responding)
                    {
                        int n;
                        // While waitingForData is set, nothing is read. If finished is also set,
                        // decrypt is called with length 0, and its return value alone decides how
                        // many buffer bytes are written.
                        if (!server.waitingForData)
                        {
                            int dataRead;
                            if (server.file != null)
                            {
                                dataRead = server.file.read(dataBuffer);
                            }
                            else if (server.dataSource != null)
                            {
                                dataRead = server.dataSource.a(dataBuffer);
                            }
                            else
                            {
                                dataRead = 0;
                            }
                            // A negative read means the end of the current file. The response is
                            // closed only when the file has grown past the cached size, or, with
                            // no cached size, once its length reaches totalSize. Example: cached
                            // 0, totalSize 1000, length 800: nothing is closed, n is 0, and the
                            // next pass reads again.
                            if (dataRead < 0)
                            {
                                long cachedSize = server.getCachedSize();
                                if (cachedSize > 0L) {
                                    if (server.getSize() > cachedSize) {
                                        responding = false;
                                        server.suspended = true;
                                        output.close();
                                    }
                                } else if (server.getSize() >= server.totalSize) {
                                    responding = false;
                                    server.suspended = true;
                                    output.close();
                                }
                                n = 0;
                            }
                            else
                            {
                                // The byte count written comes from decrypt's return value, not
                                // from dataRead.
                                n = server.decrypt(dataBuffer, dataRead);
                            }
                        }
                        else if (server.finished)
                        {
                            n = server.decrypt(dataBuffer, 0);
                        }
                        else
                        {
                            n = 0;
                        }
                        if (n > 0)
                        {
                            output.write(dataBuffer, 0, n);
                        }
                    }

                    // The loop polls at 200 ms until finished is set or count reaches 200, then at
                    // 10 ms.
                    try {
                        if (!server.finished && ++count < 200) {
                            sleep(200L);
                        } else {
                            sleep(10L);
                        }
                    } catch (InterruptedException ex) {
                    }
                }
                input.close();
                output.close();
                connected = true;
            } catch (SocketTimeoutException ex) {
                // idleTime grows by 5000 per timed-out accept and is reset to 0 when a connection
                // arrives. LostConnection is reported only while this thread has never accepted a
                // connection. Example: two timeouts before the first player connects give two
                // reports and idleTime 10000.
                server.idleTime += 5000L;
                if (!connected) {
                    server.setError(com.ralrivel.a.a.e.LostConnection, "Mediaplayer initial connection timeout");
                }
            } catch (IOException ex) {
            }
            if (clientSocket != null) {
                try {
                    clientSocket.close();
                } catch (IOException ex) {
                    DrmLog.logError(getClass().getName() + ": " + ex.getMessage());
                }
            }
        }

        // After playing ends, Stop is sent if canPlay is set. Then any deferred failure is
        // cleared and reported, and the task is unregistered last.
        if (server.canPlay) {
            server.processCommand(server.assetPath, Command.Stop);
        }

        if (server.failed) {
            server.failed = false;
            server.stopWithError(server.status, server.errorMessage);
        }
        taskRegistry.removeTask(task);
    }
}
