/*
 * Relays the media player's loopback HTTP requests to a remote URL. The constructor parses the
 * URL, refuses to start when the device is offline or the URL has no host, and then starts a
 * RelayThread. The static helpers are used by that relay: buildRangeRequest turns a player request
 * into an upstream request with its range rewritten, rewriteResponse adjusts Content-Length and
 * Content-Range in upstream headers, getHeaderLength finds where a header ends, and parseTcpEntry
 * extracts a redirect target. contentLength and rangeStart carry state between requests until
 * resetStream clears them.
 */
package com.ralrivel.drm.internal;

import android.net.Uri;

public final class RemoteMediaServer extends LocalHostProxy
{
    Uri uri;
    /**
     * First upstream Content-Length seen since the last reset. A later response does not replace
     * it.
     */
    long contentLength = 0L;
    /**
     * rangeStart records the start of the latest player request.
     */
    long offset = 0L, rangeStart = 0L;
    private Thread serverThread;

    public RemoteMediaServer(Session session, String url) throws DrmException {
        super(session, url);
        uri = Uri.parse(url);
        // Connectivity is checked before the host, so an offline device reports the network error
        // even for a bad URL.
        if (!isNetworkConnected()) {
            DrmLog.logWarning("Unable to connect to remote server. Device is offline");
            throw new DrmException(com.ralrivel.a.a.e.CantConnectToMediaServer, "Network inaccessible (hrp:hrp)");
        } else if (uri.getHost() == null) {
            DrmLog.logWarning("Invalid host in content url: " + url);
            throw new DrmException(com.ralrivel.a.a.e.CantConnectToMediaServer, "Invalid host in content url: " + url + " (hrp:hrp)");
        }

        serverThread = new RelayThread(this, this);
        serverThread.start();
    }

    // A new player connection starts with no range or length from the remote server.
    static void resetStream(RemoteMediaServer server) {
        server.rangeStart = 0L;
        server.contentLength = 0L;
    }

    // Offset just past the blank line ending an HTTP response header, or 0
    public static int getHeaderLength(byte[] data, int size)
    {
        // "HTTP/1.1 200 OK\r\n\r\n" (19 bytes) has its blank line at index 15, so the result is
        // 19. Data not starting with HTTP, or with no blank line, gives 0.
        if (data[0] == 'H' && data[1] == 'T' && data[2] == 'T' && data[3] == 'P') {
            for (int index = 4; index < size - 3; index++) {
                if (data[index] == '\r' && data[index + 1] == '\n' && data[index + 2] == '\r' && data[index + 3] == '\n') {
                    return index + 4;
                }
            }
        }

        return 0;
    }

    static String rewriteResponse(RemoteMediaServer serverToUse, String response, long[] responsePartToSplit) {
        int lengthStart = response.indexOf("Content-Length: ");
        if (lengthStart != -1) {
            // 16 is the length of "Content-Length: ", and 13 below is '\r'.
            lengthStart += 16;
            int lengthEnd = response.indexOf(13, lengthStart);
            if (lengthEnd != -1) {
                if (serverToUse.contentLength == 0L) {
                    serverToUse.contentLength = Long.parseLong(response.substring(lengthStart, lengthEnd));
                }

                // A range of 100-199 gives 100. A length of 1 or less falls back to getCachedSize,
                // and if that is also 0 the header is left unchanged.
                long length = responsePartToSplit[1] - responsePartToSplit[0] + 1L;
                if (length <= 1L) {
                    length = serverToUse.getCachedSize();
                }

                if (length != 0) {
                    response = response.substring(0, lengthStart) + length + response.substring(lengthEnd, response.length());
                }
            }
        }

        int rangeIndex = response.indexOf("Content-Range: bytes ");
        if (rangeIndex != -1) {
            // 21 is the length of "Content-Range: bytes ".
            rangeIndex += 21;
            int rangeEndIndex = response.indexOf(13, rangeIndex);
            // Content-Range is rewritten only when the cached size is nonzero, and that value
            // becomes the total.
            if (rangeEndIndex != -1 && serverToUse.getCachedSize() != 0) {
                // Example: range [100, 199] with cached size 5000 gives "bytes 100-199/5000".
                response = response.substring(0, rangeIndex) + responsePartToSplit[0] + "-" + responsePartToSplit[1] + "/" + serverToUse.getCachedSize() + response.substring(rangeEndIndex, response.length());
            }
        }
        return response;
    }

    static String buildRangeRequest(RemoteMediaServer server, byte[] requestByteArray, int size, long[] range) {
        String request = new String(requestByteArray, 0, size);
        long limit;
        String result;
        if ((request.startsWith("GET") || request.startsWith("HEAD")) && request.contains("/" + server.requestPath)
                && request.contains("127.0.0.1")) {
            // The size limit is the cached size, or else the upstream contentLength, then clamped.
            // A limit of 0 or less gives the default range [0, 0].
            limit = server.getCachedSize();
            if (limit == 0L) {
                limit = server.contentLength;
            }

            limit = SeedGenerator.clampLimit(limit);
            range[0] = 0L;
            if (limit > 0L) {
                range[1] = limit - 1L;
            } else {
                range[1] = 0L;
            }

            boolean isRange = parseRangeHeader(request, range);
            server.rangeStart = range[0];
            // The end is made exclusive for adjustRange, so [0, 999] becomes {0, 1000}, and the
            // adjusted pair goes to rewriteRequest.
            long[] responsePartToSplit = new long[]{range[0], range[1] + 1L};
            server.adjustRange(responsePartToSplit);
            result = server.rewriteRequest(request, isRange, responsePartToSplit);
        } else {
            result = null;
        }

        return result;
    }

    public static String parseTcpEntry(String entry) {
        String result = null;
        int index = entry.indexOf("\r\n");
        if (index != -1) {
            String statusLine = entry.substring(0, index);
            // Only 300 to 309 status lines are treated as redirects. The value after Location:
            // skips leading spaces and ends at the first space or '\r', whichever comes first, or
            // at the end of the entry: "Location:  /next\r\n" gives "/next".
            if (statusLine.matches(".*HTTP/\\d.\\d\\s30\\d.*")) {
                int location = entry.indexOf("Location:");
                if (location != -1) {
                    int spaceIndex;
                    int newLineIndex;
                    for (location += "Location:".length(); entry.charAt(location) == ' '; ++location) {}

                    spaceIndex = entry.indexOf(" ", location);
                    newLineIndex = entry.indexOf('\r', location);

                    if (newLineIndex != -1) {
                        if (spaceIndex == -1 || newLineIndex < spaceIndex) {
                            spaceIndex = newLineIndex;
                        }
                    }

                    if (spaceIndex == -1) {
                        spaceIndex = entry.length();
                    }

                    result = entry.substring(location, spaceIndex);
                }
            }
        }

        return result;
    }

    @Override
    public final void setError(com.ralrivel.a.a.e status, String message)
    {
        super.setError(status, message);
    }

    final String rewriteRequest(String request, boolean isRange, long[] range) {
        String localHostAddress = "127.0.0.1";
        int hostIndex = request.indexOf(localHostAddress);
        int index;
        if (hostIndex >= 0) {
            index = hostIndex + localHostAddress.length();
            if (request.length() > index && request.charAt(index) == 58) {
                index++;
                boolean moreDigits = true;

                for (int digitCount = 0; digitCount < 5 && moreDigits; ++digitCount) {
                    if (request.length() > index && Character.isDigit(request.charAt(index))) {
                        ++index;
                    } else {
                        moreDigits = false;
                    }
                }

                localHostAddress = request.substring(hostIndex, index);
            }
        }

        String rewritten = request.replaceFirst("HEAD", "GET")
                .replace("/" + requestPath, uri.getPath())
                .replace(localHostAddress, uri.getHost());
        if (isRange) {
            index = rewritten.indexOf("Range: bytes=");
            if (index != -1) {
                index += 13;
                int lineEnd = rewritten.indexOf('\r', index);
                if (lineEnd != -1) {
                    String rangeEndString = range[1] > 1L ? String.valueOf(range[1]) : "";
                    rewritten = rewritten.substring(0, index) + range[0] + "-" + rangeEndString + rewritten.substring(lineEnd, rewritten.length());
                }
            } else {
                DrmLog.logWarning("HTTP server header malformed - missing termination");
            }
        } else if (range[0] != 0L) {
            index = rewritten.lastIndexOf("\r\n");
            if (index >= 0) {
                rewritten = rewritten.substring(0, index) + "Range: bytes=" + range[0] + "-" + range[1] + "\r\n" + rewritten.substring(index);
            }
        }

        return rewritten;
    }
}
