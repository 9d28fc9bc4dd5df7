/*
 * Relays one media stream between the local player and a remote media server. The player connects
 * to the session's server socket, a second socket goes to the host in session.uri, player requests
 * go out rewritten as range requests, and rewritten headers plus decrypted body bytes come back.
 * Coordination runs through fields of the shared RemoteMediaServer object, and clearing playing
 * ends both loops. The outer loop rebuilds both connections after each drop, and on exit the
 * thread sends Stop when canPlay is set, reports any deferred failure and leaves the task registry
 * it joined at start.
 */
package com.ralrivel.drm.internal;

import com.ralrivel.a.a.e;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

final class RelayThread extends Thread {
    private RemoteMediaServer session;
    private SessionThread task;

    RelayThread(RemoteMediaServer session, SessionThread task) {
        this.session = session;
        this.task = task;
    }

    @Override
    public final void run() {
        int retryCount = 0;
        this.session.playing = true;
        // Holds the buffer of the first connection that carried body bytes; each later connection
        // passes that whole 65536-byte array to decrypt before relaying.
        byte[] decryptBuffer = null;
        // Becomes true once a player connection is accepted; until then a socket timeout counts as
        // an initial connection failure.
        boolean change = false;
        // Grows by 10 on each pass with nothing to read from the server and resets when data
        // arrives; after 2001 such passes it exceeds 20000 and the connection is declared lost.
        int idleCount = 0;
        TaskRegistry.getInstance().addTask(this.task);
        // Play is sent once before any connection; a failure is recorded with setError, but the
        // loop still starts.
        e r = this.session.processCommandWithFlag(this.session.assetPath, Command.Play);
        if (r != e.OK) {
            this.session.setError(r, this.session.getSessionIdString());
        }
        while (this.session.playing) {
            this.session.waitingForData = false;
            Socket socket = null;
            this.session.finished = false;
            this.session.offset = 0;
            RemoteMediaServer.resetStream(this.session);
            Socket sm = null;
            try {
                sm = new Socket();
                int port = this.session.uri.getPort();
                if (port == -1) {
                    port = 80;
                }
                // The media server is connected first, with a 5-second timeout, and only then is
                // the player's connection accepted.
                sm.connect(new InetSocketAddress(this.session.uri.getHost(), port), 5000);
                socket = this.session.serverSocket.accept();
                // A short read timeout lets each pass see player input or end of stream.
                socket.setSoTimeout(1);
                InputStream ti = socket.getInputStream();
                OutputStream to = socket.getOutputStream();
                InputStream si = sm.getInputStream();
                OutputStream so = sm.getOutputStream();
                this.session.serverSocket.setSoTimeout(0);
                byte[] sbuff = new byte[65536];
                long[] seekPosition = new long[2];
                this.session.suspended = false;
                change = true;
                this.session.idleTime = 0;
                int refreshFailures = 0;
                // If the first process check fails it is retried on each pass until it passes; the
                // counter starts at 1, so the sixth failed retry (6 > 5) raises the error, and
                // each later failure raises it again.
                boolean refresh = this.session.checkMediaPlayerProcess();
                if (!refresh) {
                    refreshFailures = 1;
                }
                if (decryptBuffer != null) {
                    this.session.decrypt(decryptBuffer, decryptBuffer.length);
                }
                // last request sent to the media server, replayed after a redirection
                byte[] ibuff = null;
                boolean resend = false;
                while (this.session.playing) {
                    if (!refresh) {
                        refresh = this.session.checkMediaPlayerProcess();
                        if (!refresh && refreshFailures++ > 5) {
                            this.session.setError(e.TamperDetected, "serror (32)");
                        }
                    }
                    int got = readPlayer(ti, sbuff);
                    // resend replays the saved request after a redirection when the player sent
                    // nothing new on this pass.
                    if (got != 0 || resend) {
                        int n;
                        if (got != 0) {
                            n = got;
                        } else {
                            n = ibuff.length;
                            System.arraycopy(ibuff, 0, sbuff, 0, n);
                        }
                        if (n == -1) {
                            break;
                        }
                        String request = RemoteMediaServer.buildRangeRequest(this.session, sbuff, n, seekPosition);
                        // A null result sends nothing and leaves resend set, so a pending replay
                        // is retried on the next pass.
                        if (request != null) {
                            ibuff = new byte[n];
                            System.arraycopy(sbuff, 0, ibuff, 0, n);
                            so.write(request.getBytes(), 0, request.length());
                            resend = false;
                        }
                    }
                    // While waitingForData is set the server is not read; once finished is also
                    // set, decrypt is called with length 0 and any bytes it returns go to the
                    // player.
                    if (this.session.waitingForData) {
                        if (this.session.finished) {
                            int n = this.session.decrypt(sbuff, 0);
                            if (n > 0) {
                                to.write(sbuff, 0, n);
                            }
                        }
                    } else if (si.available() <= 0) {
                        // The cached size wins and contentLength is used only when it is 0. Once
                        // offset reaches the total, all four streams close and the session is
                        // suspended; the next read on a closed stream throws, which leads to the
                        // IOException handler and a reconnect.
                        long total = this.session.getCachedSize();
                        if (total == 0) {
                            total = this.session.contentLength;
                        }
                        if (total > 0 && this.session.offset >= total) {
                            ti.close();
                            to.close();
                            si.close();
                            so.close();
                            this.session.suspended = true;
                        }
                        idleCount += 10;
                        if (idleCount > 20000) {
                            this.session.setError(e.LostConnection, "Media server connection timeout");
                        }
                    } else {
                        idleCount = 0;
                        int n = si.read(sbuff);
                        if (n > 0) {
                            int ee = RemoteMediaServer.getHeaderLength(sbuff, n);
                            if (ee > 0) {
                                // A non-null entry is a redirection target: the server socket is
                                // replaced, session.uri is updated for later reconnects, and ee
                                // and n are zeroed so nothing from this response reaches the
                                // player.
                                String tcpEntry = RemoteMediaServer.parseTcpEntry(new String(sbuff, 0, ee));
                                if (tcpEntry != null) {
                                    si.close();
                                    so.close();
                                    try {
                                        sm.close();
                                    } catch (IOException ex) {
                                    }
                                    sm = new Socket();
                                    this.session.uri = Uri.parse(tcpEntry);
                                    String h = this.session.uri.getHost();
                                    port = this.session.uri.getPort();
                                    if (h == null) {
                                        this.session.setError(e.CantConnectToMediaServer, "Invalid redirection: " + tcpEntry);
                                        break;
                                    }
                                    if (port == -1) {
                                        port = 80;
                                    }
                                    sm.connect(new InetSocketAddress(h, port), 5000);
                                    si = sm.getInputStream();
                                    so = sm.getOutputStream();
                                    resend = true;
                                    ee = 0;
                                    n = 0;
                                }
                            }
                            String response = null;
                            if (ee > 0) {
                                response = new String(sbuff, 0, ee);
                                n -= ee;
                                // Splits off the header and moves the body to the front: a
                                // 1000-byte read with a 300-byte header leaves 700 body bytes at
                                // index 0.
                                System.arraycopy(sbuff, ee, sbuff, 0, n);
                            }
                            if (n > 0) {
                                if (decryptBuffer == null) {
                                    decryptBuffer = sbuff;
                                }
                                n = this.session.decrypt(sbuff, n);
                            }
                            if (response != null) {
                                // The header is written before the body, and offset restarts at
                                // session.rangeStart so the body bytes that follow advance it from
                                // there.
                                String playerResponse = RemoteMediaServer.rewriteResponse(this.session, response, seekPosition);
                                if (playerResponse != null) {
                                    to.write(playerResponse.getBytes(), 0, playerResponse.length());
                                    this.session.offset = this.session.rangeStart;
                                }
                            }
                            if (n > 0) {
                                to.write(sbuff, 0, n);
                                this.session.offset += n;
                            }
                        }
                    }
                    // wait longer while the key is not ready yet, up to 200 times
                    if (!this.session.finished && ++retryCount < 200) {
                        try {
                            sleep(200);
                        } catch (InterruptedException ex) {
                        }
                    } else {
                        try {
                            sleep(10);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
                ti.close();
                to.close();
                si.close();
                so.close();
                change = true;
            } catch (SocketTimeoutException ex) {
                // The 5000 added matches the connect timeout; change is never cleared, so this
                // error can only occur before the first accepted connection.
                this.session.idleTime += 5000;
                if (!change) {
                    this.session.setError(e.LostConnection, "Mediaplayer initial connection timeout");
                }
            } catch (IOException ex) {
                // The outer loop reconnects; a short pause keeps a refused connection from spinning.
                try {
                    sleep(200);
                } catch (InterruptedException ie) {
                }
            }
            // Both sockets are closed after every pass of the outer loop, whether or not an
            // exception was thrown.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ex) {
                }
            }
            if (sm != null) {
                try {
                    sm.close();
                } catch (IOException ex) {
                }
            }
        }
        if (this.session.canPlay) {
            this.session.processCommand(this.session.assetPath, Command.Stop);
        }
        if (this.session.failed) {
            // The flag is cleared first so the deferred failure is reported once.
            this.session.failed = false;
            this.session.stopWithError(this.session.status, this.session.errorMessage);
        }
        TaskRegistry.getInstance().removeTask(this.task);
    }

    /**
     * Turns the 1 ms read timeout into 0 so a quiet player does not end the loop; -1 at end of
     * stream and other IOExceptions pass through to run.
     */
    private static int readPlayer(InputStream ti, byte[] buff) throws IOException {
        try {
            return ti.read(buff);
        } catch (SocketTimeoutException ex) {
            return 0;
        }
    }
}
