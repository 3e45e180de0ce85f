/*
 * Downloads one byte range of a download item over a raw socket, writing HTTP/1.0 requests by hand
 * and using TLS when needed. run() loops while the segment state is 1 or 5. Each pass parses the
 * URL, builds the headers, connects and reads the response header into a buffer. It then acts on
 * the status code: it follows redirects, retries once on 403 or an unsatisfiable range, or sets
 * state 4 with a description. Segment 0 also learns the total size and a file name, and may start
 * more DownloadThread instances for the rest of the file. The DownloadItem and the
 * ItemDownloadThread writer are shared by all threads of one item, and body bytes are handed to
 * writer.writeSegment.
 */
package com.dv.get.old.download;

import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import com.download.get.old.ANote;
import com.download.get.old.Back;
import com.download.get.old.AppUtils;
import com.download.get.old.Pref;
import com.download.get.old.R;
import com.download.get.old.Web;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One thread per segment. Several may run at once for the same task and writer, each holding its
 * own socket and buffers.
 */
public final class DownloadThread extends Thread {
    /**
     * The range this thread fetches. This thread updates its state, position, end, buffer size and
     * pause, and the segment is passed to writer.writeSegment and to task.segments.
     */
    private Segment chunk;
    /**
     * The connection for the current pass. It is replaced on every pass and cleared by
     * closeSocket.
     */
    private Socket socket;
    /**
     * Shared with every other segment thread of the same item, so fields such as totalBytes,
     * cookie, noRange and rangeIgnored set here affect their later requests too.
     */
    private DownloadItem task;
    /**
     * Receives the body bytes and holds the notes that are checked on large sizes, bad links and
     * ignored ranges.
     */
    private ItemDownloadThread writer;

    /**
     * Only stores the references. Nothing is fetched until start() runs run() on the new thread.
     */
    public DownloadThread(DownloadItem task, ItemDownloadThread writer, Segment chunk) {
        this.task = task;
        this.writer = writer;
        this.chunk = chunk;
    }

    /**
     * Called on the retry, return and failure paths of run, so the next pass can open a fresh
     * socket.
     */
    private void closeSocket() {
        // The socket is closed in every mode and state, and the reference is always cleared.
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (Throwable ignore) {
            }
        }
        this.socket = null;
    }

    /**
     * Runs the TLS handshake explicitly, then checks the session's certificate against host with
     * the platform default verifier, because a bare SSLSocket does not check the host name itself.
     * A mismatch throws SSLPeerUnverifiedException, an IOException, which run handles like other
     * I/O errors: it closes the socket, waits the timeout and retries.
     */
    private static void verifyHost(SSLSocket sslSocket, String host) throws IOException {
        sslSocket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
            throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
        }
    }

    /**
     * Returns at once for a null chunk. When the global running flag is cleared, the socket is
     * closed and the method returns without calling segments.finish. Every other exit leaves the
     * loop by break and reaches finish.
     */
    @Override
    public final void run() {
        if (this.chunk == null) {
            return;
        }
        // Loads settings if they are not loaded yet, because the timeout, retry limit and
        // algorithm reads below depend on them.
        if (Pref.prefs == null) {
            Pref.applySettings();
        }
        // The setting is in seconds. For example, 30 gives 30000 ms for both the connect timeout
        // and the read timeout, and a zero or negative setting falls back to 500 ms.
        int timeout = Pref.getDownTimeout() * 1000;
        if (timeout <= 0) {
            timeout = 500;
        }
        // Staggers the first requests by segment index. For example, segment 3 waits 300 ms before
        // connecting.
        AppUtils.sleep((long) (this.chunk.index * 100));
        // Every segment thread resets effectiveUrl to the original URL when it starts. Redirects
        // followed below overwrite it.
        this.task.effectiveUrl = this.task.url.substring(0);
        // The local url is rewritten on each pass: its scheme is stripped, and after a redirect it
        // becomes the resolved target.
        String url = this.task.effectiveUrl.substring(0);
        // Built once and reused for every request this thread sends.
        String userAgentHeader = "User-Agent: " + HostRules.resolveUserAgent(this.task) + "\r\nAccept: */*\r\n";
        // For URLs containing this substring, a Referer header is sent from the first request on.
        if (this.task.sendReferer == 0 && this.task.url.contains("mail.ru")) {
            this.task.sendReferer = 1;
        }
        // hostRetries counts passes of the loop. rangeEndDropped and host403Retried each allow one
        // retry of their kind.
        int hostRetries = 0;
        boolean rangeEndDropped = false;
        boolean host403Retried = false;
        // host keeps its value across passes, so a URL that begins with '/' or '?' reuses the
        // previous host.
        String host = "";
        // plainHttp also carries over between passes. A resolved relative redirect has no scheme,
        // so it keeps the scheme of the request that produced it.
        boolean plainHttp = true;
        while (this.chunk.state == 1 || this.chunk.state == 5) {
            if (!Back.isRunning) {
                closeSocket();
                return;
            }
            // Waiting for the network does not count as a retry, because hostRetries is
            // incremented only after this check.
            if (!AppUtils.isNetworkUsable()) {
                AppUtils.sleep(1000L);
                continue;
            }
            // Every pass counts, including redirects and the one-off 403 and range retries. The
            // test is equality, so with a limit of 5 the fifth pass fails before connecting, which
            // allows four attempts. A limit below 1 is never reached.
            hostRetries++;
            if (hostRetries == Pref.getMaxRetries()) {
                this.task.description = AppUtils.getResString(R.string.down16) + " (" + hostRetries + ")";
                this.chunk.state = 4;
                break;
            }
            // Only the http and https prefixes are stripped, matched without regard to case.
            // Without one, the previous scheme choice stays, and on the first pass that is plain
            // HTTP.
            boolean noScheme = true;
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.startsWith("http://")) {
                url = url.substring(7);
                plainHttp = true;
                noScheme = false;
            } else if (lowerUrl.startsWith("https://")) {
                url = url.substring(8);
                plainHttp = false;
                noScheme = false;
            }
            int schemeIndex = url.indexOf("://");
            if (noScheme && schemeIndex != -1 && schemeIndex < 9) {
                StringBuilder message = new StringBuilder(String.valueOf(AppUtils.getResString(R.string.s3434)));
                message.append(" (");
                message.append(url.substring(0, schemeIndex + 3));
                message.append(")");
                this.task.description = message.toString();
                this.chunk.state = 4;
                break;
            }
            // Splits at the first '/', or at the first '?' if there is no '/'. For example,
            // 'h.com:8080/a/b.zip' gives host 'h.com:8080' and resource '/a/b.zip', and
            // 'h.com?x=1' gives resource '?x=1'.
            String resource = "/";
            int posSlash = url.indexOf("/");
            if (posSlash == -1) {
                posSlash = url.indexOf("?");
            }
            if (posSlash != -1) {
                resource = url.substring(posSlash);
                if (posSlash != 0) {
                    host = url.substring(0, posSlash);
                }
            } else {
                host = url.substring(0);
            }
            // Hosts matched by this check end the chunk with a fixed message.
            if (AppUtils.isYoutubeUrl(host)) {
                this.task.description = AppUtils.getResString(R.string.s3450);
                this.chunk.state = 4;
                break;
            }
            // The scheme sets the default port, and an explicit ':port' overrides it. A port that
            // does not parse is ignored but still cut from host. For example, 'h:8080' gives 8080,
            // and 'h:' keeps 80 or 443.
            int port = plainHttp ? 80 : 443;
            int colonIndex = host.indexOf(":");
            if (colonIndex != -1) {
                try {
                    String portStr = host.substring(colonIndex + 1);
                    if (portStr.length() != 0) {
                        port = Integer.parseInt(portStr);
                    }
                } catch (Throwable ignore) {
                }
                host = host.substring(0, colonIndex);
            }
            // A URL containing this substring always goes to port 8081, whatever its scheme or
            // explicit port.
            if (url.contains("streambox.in")) {
                port = 8081;
            }
            HostEntry entry;
            // Per-host login entries are looked up only on API level 8 and above, the first level
            // that has android.util.Base64, which is used below.
            if (Build.VERSION.SDK_INT >= 8) {
                entry = HostRules.findByPrefix(host);
            } else {
                entry = null;
            }
            // Builds an HTTP Basic header from login:password, encoded as Base64 without line
            // breaks. getBytes uses the platform default charset.
            String authorization = entry == null ? ""
                    : "Authorization: Basic " + Base64.encodeToString((entry.login + ":" + entry.password).getBytes(), Base64.NO_WRAP) + "\r\n";
            // With HTTP/1.0 the reply body ends when the connection closes, and the transfer loop
            // relies on that by reading until end of stream.
            String request = "GET " + resource + " HTTP/1.0\r\nHost: " + host + "\r\n";
            // The stored referer is used only if it has at least 7 characters. Otherwise the
            // download URL itself is sent as the Referer.
            String referer = this.task.sendReferer == 0 ? ""
                    : "Referer: " + (this.task.referer.length() >= 7 ? this.task.referer : this.task.url) + "\r\n";
            // Any cookie on the task is sent back, including one taken from a Set-Cookie reply on
            // an earlier pass.
            String cookie = this.task.cookie.length() == 0 ? "" : "Cookie: " + this.task.cookie + "\r\n";
            // The Range header is left out once noRange is 1, which happens after a 416 reply
            // that could not be resolved. After a 403 retry, a chunk that is still at position 0
            // asks from byte 1 instead of 0. The end bound is dropped when the chunk end is
            // unknown (-1) or after the server ignored a mid-file range once.
            String range = this.task.noRange == 1 ? ""
                    : "Range: bytes=" + (host403Retried && this.chunk.position == 0L ? 1L : this.chunk.position) + "-"
                    + (this.chunk.end != -1L && !rangeEndDropped ? (Object) Long.valueOf(this.chunk.end) : "") + "\r\n";
            // Header order: request line, Host, Referer, Cookie, Range, the no-cache pair,
            // User-Agent and Accept, Authorization, then the blank line that ends the header.
            String fullRequest = request + referer + cookie + range + "Pragma: no-cache\r\nCache-Control: no-cache\r\n"
                    + userAgentHeader + authorization + "\r\n";
            // Speed index and thread count set both the buffer size and the pause after each
            // write. For example, with 2 threads, a 9216-byte buffer and indexToSize returning
            // 102400, the pause is 2*9216000/102400 = 180 ms.
            int speedIndex = HostRules.resolveSpeed(this.task);
            int threads = HostRules.resolveThreads(this.task);
            // For example, speed index 961 with 4 threads gives 128*961/4 = 30752 bytes. With 16
            // threads the result, 7688, is raised to the 9216-byte floor.
            this.chunk.bufferSize = (128 * speedIndex) / threads;
            if (this.chunk.bufferSize < 9216) {
                this.chunk.bufferSize = 9216;
            }
            // Two buffers of this size are allocated on each pass. An allocation error,
            // OutOfMemoryError included, ends the chunk with a message instead of ending the
            // thread abruptly.
            byte[] dataBuf;
            byte[] headerBuf;
            try {
                dataBuf = new byte[this.chunk.bufferSize];
                headerBuf = new byte[this.chunk.bufferSize];
            } catch (Throwable t) {
                this.task.description = AppUtils.getResString(R.string.down17);
                this.chunk.state = 4;
                break;
            }
            // speedLimit is the pause in milliseconds after each buffer is written, so smaller
            // values mean faster transfer. When speedIndex is 961 there is no pause. Otherwise it
            // scales with the buffer size and threads and shrinks as indexToSize(speedIndex)
            // grows.
            this.chunk.speedLimit = speedIndex == 961 ? 0
                    : threads * (this.chunk.bufferSize * 1000) / AppUtils.indexToSize(speedIndex);
            // The socket is created unconnected so that both the read timeout and the connect
            // timeout apply. For TLS, the handshake and host check run only after the connect.
            try {
                this.socket = plainHttp ? new Socket()
                        : (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket();
                this.socket.setSoTimeout(timeout);
                this.socket.connect(new InetSocketAddress(host, port), timeout);
                if (!plainHttp) {
                    verifyHost((SSLSocket) this.socket, host);
                }
            } catch (UnknownHostException e) {
                this.task.description = AppUtils.getResString(R.string.down2);
                this.chunk.state = 4;
                closeSocket();
                break;
            } catch (SocketTimeoutException e) {
                closeSocket();
                AppUtils.sleep(100L);
                continue;
            } catch (IOException e) {
                closeSocket();
                AppUtils.sleep((long) timeout);
                continue;
            } catch (Throwable t) {
                closeSocket();
                timeout = 16000;
                continue;
            }
            // Checked again after the connect, which may be slow. A state of 0 set on the shared
            // segment meanwhile stops this thread without finishing the segment.
            if (!Back.isRunning || this.chunk.state == 0) {
                closeSocket();
                return;
            }
            InputStream in;
            int received;
            // Leaving this block with break statusCheck skips all status and header handling. The
            // code goes straight to the size check and the transfer, and treats any bytes already
            // moved to dataBuf as body.
            statusCheck: {
                String response;
                String headers;
                try {
                    in = this.socket.getInputStream();
                    this.socket.getOutputStream().write(fullRequest.getBytes());
                    if (!Back.isRunning || this.chunk.state == 0) {
                        closeSocket();
                        return;
                    }
                    AppUtils.sleep(100L);
                    // The header is read in 768-byte pieces and collected three ways: raw bytes in
                    // headerBuf, UTF-8 text in headers for file-name parsing, and one char per
                    // byte in response, so that indexes in response equal byte offsets in
                    // headerBuf.
                    byte[] readBuf = new byte[768];
                    response = "";
                    headers = "";
                    received = 0;
                    boolean headerbufferOverflow = false;
                    boolean headerFound;
                    // Reads until the blank line that ends the response header; body bytes go to dataBuf
                    while (true) {
                        // If the state leaves 1 and 5 while the header is being read, reading
                        // stops. The later state checks then end the loop without a transfer.
                        if (this.chunk.state != 1 && this.chunk.state != 5) {
                            headerFound = false;
                            break;
                        }
                        int read = in.read(readBuf);
                        if (!Back.isRunning || this.chunk.state == 0) {
                            closeSocket();
                            return;
                        }
                        // At end of stream: if nothing was read, the transfer gets no data; a
                        // reply that does not start with 'HTTP/' is passed on as raw body; an HTTP
                        // header without a blank line gets one appended, so the search below ends
                        // the header there.
                        if (read == -1) {
                            if (received == 0) {
                                headerFound = false;
                                break;
                            }
                            if (!response.startsWith("HTTP/")) {
                                System.arraycopy(headerBuf, 0, dataBuf, 0, received);
                                headerFound = false;
                                break;
                            }
                            response = response + "\r\n\r\n";
                            headers = headers + "\r\n\r\n";
                            read = 0;
                        }
                        if (read != 0) {
                            System.arraycopy(readBuf, 0, headerBuf, received, read);
                            received += read;
                            // True when another full 768-byte piece might not fit. For example,
                            // with a 9216-byte buffer it becomes true once more than 8448 bytes
                            // are held.
                            headerbufferOverflow = readBuf.length + received > headerBuf.length;
                            byte[] readBytes = new byte[read];
                            System.arraycopy(readBuf, 0, readBytes, 0, read);
                            headers = headers + new String(readBytes, "UTF-8");
                            // Each byte becomes one char without decoding, so response grows by
                            // exactly read characters.
                            StringBuilder chars = new StringBuilder();
                            for (int i = 0; i < read; i++) {
                                chars.append((char) readBuf[i]);
                            }
                            response = response + chars.toString();
                        }
                        String lineBreak = "\r\n";
                        // CRLF CRLF is looked for first. If it is missing in a reply that starts
                        // with 'HTTP/', bare LF LF endings are accepted instead.
                        int headerEnd = response.indexOf("\r\n\r\n");
                        if (headerEnd == -1 && response.startsWith("HTTP/")) {
                            lineBreak = "\n";
                            headerEnd = response.indexOf("\n\n");
                        }
                        // headerSize covers the header plus the blank line. For example, with
                        // headerEnd 120 and CRLF endings it is 124, and bytes from offset 124 on,
                        // received minus 124 of them, are the start of the body and are moved into
                        // dataBuf.
                        if (headerEnd > 0) {
                            String blankLine = lineBreak + lineBreak;
                            int headerSize = blankLine.length() + headerEnd;
                            received -= headerSize;
                            System.arraycopy(headerBuf, headerSize, dataBuf, 0, received);
                            int index = headers.indexOf(blankLine);
                            headers = headers.substring(0, blankLine.length() + index);
                            // response becomes a single line in which header lines are separated
                            // by spaces, ready to be split into tokens.
                            response = response.substring(0, headerEnd).replaceAll("\r\n", " ").replaceAll("\n", " ");
                            headerFound = true;
                            break;
                        }
                        // With no header end in sight, the bytes read so far are treated as raw
                        // body.
                        if (headerbufferOverflow) {
                            System.arraycopy(headerBuf, 0, dataBuf, 0, received);
                            headerFound = false;
                            break;
                        }
                    }
                    if (!headerFound) {
                        break statusCheck;
                    }
                } catch (SocketTimeoutException e) {
                    closeSocket();
                    AppUtils.sleep(100L);
                    continue;
                } catch (IOException e) {
                    closeSocket();
                    AppUtils.sleep((long) timeout);
                    continue;
                } catch (Throwable t) {
                    closeSocket();
                    AppUtils.sleep(100L);
                    continue;
                }
                // Header lookups below find a name token such as 'content-length:' and take the
                // next token as its value. So a value containing spaces keeps only its first word,
                // and a name joined to its value without a space is not found. The lowercase list
                // shares the same indexes.
                ArrayList<String> tokens = new ArrayList<>();
                ArrayList<String> lowercaseTokens = new ArrayList<>();
                for (String tok : Arrays.asList(response.split(" "))) {
                    if (tok.length() != 0 && tok.compareTo(" ") != 0) {
                        tokens.add(tok);
                        lowercaseTokens.add(tok.toLowerCase());
                    }
                }
                boolean rangeNotSatisfiable = false;
                String statusCode;
                String statusClass;
                try {
                    // For example, 'HTTP/1.1 206 Partial Content' gives '206' and class '2'. A
                    // reply too short for that ends the chunk.
                    statusCode = tokens.get(1).substring(0, 3);
                    statusClass = statusCode.substring(0, 1);
                } catch (Throwable t) {
                    this.task.description = AppUtils.getResString(R.string.down5);
                    this.chunk.state = 4;
                    closeSocket();
                    break;
                }
                // The first word of the first Set-Cookie value, semicolon included, replaces
                // task.cookie.
                int cookieIndex = lowercaseTokens.indexOf("set-cookie:");
                if (cookieIndex != -1 && cookieIndex != tokens.size() - 1) {
                    this.task.cookie = tokens.get(cookieIndex + 1);
                }
                // In state 5, with automatic browser handling on, an HTML reply is examined as a
                // possible web page unless one of the host or large-content checks here excludes
                // it.
                if (Pref.browAuto && this.chunk.state == 5 && response.contains("text/html")
                        && !AppUtils.isVkUrl(host) && !AppUtils.isBigContent(lowercaseTokens)) {
                    // A redirect other than 301 is first retried once with Referer turned on.
                    // Because sendReferer stays 1, the next pass skips this retry.
                    if (this.task.sendReferer == 0 && statusClass.compareTo("3") == 0 && statusCode.compareTo("301") != 0) {
                        this.task.sendReferer = 1;
                        closeSocket();
                        continue;
                    }
                    // A non-redirect HTML reply without any file-name marker counts as a web page.
                    // An intent for Web.class carrying the URL is started only for an unfinished
                    // task in state 1, and then the chunk ends.
                    if (statusClass.compareTo("3") != 0 && !response.contains("filename=") && !response.contains("filename*")
                            && !response.contains("filename =") && !response.contains("filename: ") && !response.contains(" name=")) {
                        if (!this.task.finished && this.task.state == 1) {
                            AppUtils.startIntentThread(new Intent(AppUtils.appContext, Web.class)
                                    .putExtra("android.intent.extra.TEXT", this.task.url).putExtra("ModeE", 1));
                        }
                        this.task.isWebPage = true;
                        this.task.description = AppUtils.getResString(R.string.s2433);
                        this.chunk.state = 4;
                        closeSocket();
                        break;
                    }
                }
                // 305 fails. A redirect with a Location token is resolved and followed on the next
                // pass. A 3xx without Location falls through to the range and transfer handling
                // below.
                if (statusClass.compareTo("3") == 0) {
                    int locationIndex = lowercaseTokens.indexOf("location:");
                    if (statusCode.compareTo("305") == 0) {
                        this.task.description = AppUtils.getResString(R.string.down3) + " (" + AppUtils.getResString(R.string.s226305) + ")";
                        this.chunk.state = 4;
                        closeSocket();
                        break;
                    }
                    if (locationIndex != -1 && locationIndex != tokens.size() - 1) {
                        String location = tokens.get(locationIndex + 1).trim();
                        // Absolute URLs accepted by AppUtils.isUrl, and targets with an early
                        // '://', are used as they are.
                        if (!AppUtils.isUrl(location)) {
                            int locationScheme = location.indexOf("://");
                            if (locationScheme == -1 || locationScheme >= 9) {
                                // Relative redirect target: resolve against the current host or path
                                int slashIndex = location.indexOf("/");
                                // A target containing '/' is joined to host and port, so
                                // '/f/x.zip' and 'f/x.zip' both become 'h:443/f/x.zip'. A target
                                // without '/' replaces the last part of the scheme-stripped url:
                                // with url 'h/d/a.zip', 'b.zip' becomes 'h/d/b.zip'.
                                if (slashIndex != -1) {
                                    location = host + ":" + port + (slashIndex == 0 ? "" : "/") + location;
                                } else {
                                    int lastSlash = url.lastIndexOf("/");
                                    if (lastSlash == -1) {
                                        lastSlash = url.length();
                                    }
                                    location = url.substring(0, lastSlash) + "/" + location;
                                }
                            }
                        }
                        // task.effectiveUrl holds the URL in use after any redirect. The
                        // filename code below compares it with task.url to tell whether a redirect
                        // happened.
                        this.task.effectiveUrl = location.substring(0);
                        closeSocket();
                        // On the next pass, a scheme in the target is stripped and sets plainHttp,
                        // and the explicit port from the join sets the port.
                        url = location;
                        continue;
                    }
                } else if (statusClass.compareTo("4") == 0) {
                    this.task.description = AppUtils.getResString(R.string.down4) + " (";
                    if (statusCode.compareTo("400") == 0) {
                        this.task.description = this.task.description + AppUtils.getResString(R.string.s226400);
                    } else if (statusCode.compareTo("401") == 0) {
                        this.task.description = this.task.description + AppUtils.getResString(R.string.s226401);
                    } else if (statusCode.compareTo("403") == 0) {
                        // 403 is retried once before failing. On that retry a chunk still at
                        // position 0 asks for a Range from byte 1.
                        if (!host403Retried) {
                            closeSocket();
                            host403Retried = true;
                            continue;
                        }
                        this.task.description = this.task.description + AppUtils.getResString(R.string.s226403);
                    } else if (statusCode.compareTo("404") == 0) {
                        this.task.description = this.task.description + AppUtils.getResString(R.string.s226404);
                    } else if (statusCode.compareTo("410") == 0) {
                        this.task.description = this.task.description + AppUtils.getResString(R.string.s226410);
                    } else {
                        this.task.description = this.task.description + "HTTP " + statusCode;
                    }
                    this.task.description = this.task.description + ")";
                    // For hosts matched here, the message is replaced and the writer's bad-link
                    // note is checked.
                    if (AppUtils.isVkUrl(host)) {
                        this.task.description = AppUtils.getResString(R.string.s2262);
                        ANote.checkNote(this.writer.badLinkNote);
                    }
                    closeSocket();
                    if (statusCode.compareTo("416") != 0) {
                        this.chunk.state = 4;
                        break;
                    }
                    // 416 goes on to the size handling, where segment 0 decides between complete,
                    // failed or retry without Range.
                    rangeNotSatisfiable = true;
                } else if (statusClass.compareTo("5") == 0) {
                    this.task.description = AppUtils.getResString(R.string.down5) + " (";
                    if (statusCode.compareTo("500") == 0) {
                        this.task.description = this.task.description + AppUtils.getResString(R.string.s226500);
                    } else if (statusCode.compareTo("502") == 0) {
                        this.task.description = this.task.description + AppUtils.getResString(R.string.s226502);
                    } else if (statusCode.compareTo("503") == 0) {
                        this.task.description = this.task.description + AppUtils.getResString(R.string.s226503);
                    } else if (statusCode.compareTo("504") == 0) {
                        this.task.description = this.task.description + AppUtils.getResString(R.string.s226504);
                    } else {
                        this.task.description = this.task.description + "HTTP " + statusCode;
                    }
                    this.task.description = this.task.description + ")";
                    this.chunk.state = 4;
                    closeSocket();
                    break;
                }
                // contentRangeIndex also works as a flag: it is reset to -1 whenever the
                // Content-Range value cannot be read, so the code below treats that like a missing
                // header.
                int contentRangeIndex = lowercaseTokens.indexOf("content-range:");
                // Only the first segment (index 0) learns the total size and the file name. The
                // extra segments only check whether their range was honoured.
                if (this.chunk.index == 0) {
                    long previousTotal = this.task.totalBytes;
                    if (contentRangeIndex != -1 && contentRangeIndex != tokens.size() - 1) {
                        try {
                            String[] rangeArray = tokens.get((lowercaseTokens.get(contentRangeIndex + 1).compareTo("bytes") != 0 ? 1
                                    : 2) + contentRangeIndex).replace(";", "").split("/");
                            if (rangeArray.length <= 1) {
                                contentRangeIndex = -1;
                            } else if (!rangeArray[1].startsWith("*")) {
                                this.task.totalBytes = Long.parseLong(rangeArray[1].replace("{", "").replace("}", ""));
                            } else {
                                String[] bounds = rangeArray[0].split("-");
                                if (bounds.length > 1) {
                                    this.task.totalBytes = Long.parseLong(bounds[1]) + 1L;
                                } else {
                                    contentRangeIndex = -1;
                                }
                            }
                        } catch (Throwable t) {
                            contentRangeIndex = -1;
                        }
                    }
                    // After a 416, existingBytes holds the bytes already downloaded. If it equals the
                    // total, the file is complete. If it exceeds the total on an HTML reply, the
                    // chunk fails. Otherwise the request is retried once without a Range header.
                    if (rangeNotSatisfiable) {
                        if (this.task.existingBytes == this.task.totalBytes) {
                            this.task.description = AppUtils.getResString(R.string.new04);
                            this.chunk.state = 2;
                        } else if (this.task.totalBytes > 0L && this.task.existingBytes > this.task.totalBytes && response.contains("text/html")) {
                            this.task.description = AppUtils.getResString(R.string.s4152);
                            this.chunk.state = 4;
                            // The earlier total is put back so the size from this reply is not
                            // kept.
                            this.task.totalBytes = previousTotal;
                        } else {
                            // noRange is stored on the task, so every later request of this task
                            // leaves out Range. A second unresolved 416 then ends the chunk.
                            if (this.task.noRange == 0) {
                                this.task.noRange = 1;
                                closeSocket();
                                continue;
                            }
                            this.chunk.state = 4;
                        }
                        closeSocket();
                        break;
                    }
                    // Without a usable Content-Range, a non-206 reply restarts from byte 0, and
                    // under algorithm 0 the user is told once per task that ranges are ignored.
                    // The total then comes from Content-Length, or stays 0 when it is missing or
                    // does not parse.
                    if (contentRangeIndex == -1) {
                        if (statusCode.compareTo("206") != 0) {
                            this.chunk.position = 0L;
                            this.task.existingBytes = 0L;
                            if (this.task.rangeIgnored == 0 && Pref.getDownAlgorithm() == 0) {
                                this.task.rangeIgnored = 1;
                                if (!this.task.finished) {
                                    AppUtils.notifyText(AppUtils.getResString(R.string.down20) + " " + this.task.fileName);
                                }
                            }
                        }
                        this.task.totalBytes = 0L;
                        int lengthIndex = lowercaseTokens.indexOf("content-length:");
                        if (lengthIndex != -1 && lengthIndex != tokens.size() - 1) {
                            try {
                                if (!lowercaseTokens.get(lengthIndex + 1).contains("array")) {
                                    this.task.totalBytes = Long.parseLong(tokens.get(lengthIndex + 1).replace(";", ""));
                                }
                            } catch (Throwable ignore) {
                            }
                        }
                    }
                    // Tries, in order, 'filename=', 'filename*', 'filename =', 'filename: ' and '
                    // name=' in the raw headers. The value runs to the end of that header line.
                    try {
                        String unescapedHeaders = AppUtils.unescapeHtml(headers);
                        String lowerHeaders = unescapedHeaders.toLowerCase();
                        // fnIndex is the length of the matched key that is skipped to reach the
                        // value. For "filename*" it is 1 past the quote that follows the language,
                        // for example "filename*=UTF-8''a.zip" gives "a.zip".
                        int fnIndex = 9;
                        int keyIndex = lowerHeaders.indexOf("filename=");
                        if (keyIndex == -1) {
                            fnIndex = 9;
                            int starIndex = lowerHeaders.indexOf("filename*");
                            if (starIndex != -1) {
                                keyIndex = lowerHeaders.indexOf("'", starIndex);
                                if (keyIndex != -1) {
                                    keyIndex = lowerHeaders.indexOf("'", keyIndex + 1);
                                }
                                if (keyIndex != -1) {
                                    fnIndex = 1;
                                } else {
                                    // Without two quotes, the value of 'filename*' is read from 9
                                    // characters past the key, so it keeps its leading '=' and
                                    // language part.
                                    keyIndex = starIndex;
                                }
                            } else {
                                keyIndex = starIndex;
                            }
                        }
                        if (keyIndex == -1) {
                            fnIndex = 10;
                            keyIndex = lowerHeaders.indexOf("filename =");
                        }
                        if (keyIndex == -1) {
                            fnIndex = 10;
                            keyIndex = lowerHeaders.indexOf("filename: ");
                        }
                        if (keyIndex == -1) {
                            keyIndex = lowerHeaders.indexOf(" name=");
                            fnIndex = 6;
                        }
                        if (keyIndex != -1) {
                            int lineEnd = lowerHeaders.indexOf("\r", keyIndex);
                            if (lineEnd == -1) {
                                lineEnd = lowerHeaders.indexOf("\n", keyIndex);
                            }
                            if (lineEnd == -1) {
                                lineEnd = lowerHeaders.length();
                            }
                            // The server-suggested file name is cut at ";" or "?" only when that
                            // mark comes after the third character.
                            this.task.suggestedName = unescapedHeaders.substring(fnIndex + keyIndex, lineEnd).trim();
                            if (this.task.suggestedName.length() != 0) {
                                // For example, '"a.zip"; size=10' is cut to '"a.zip"' before it is
                                // sanitized.
                                int semicolonIndex = this.task.suggestedName.indexOf(";");
                                if (semicolonIndex > 2) {
                                    this.task.suggestedName = this.task.suggestedName.substring(0, semicolonIndex);
                                }
                                int questionIndex = this.task.suggestedName.indexOf("?");
                                if (questionIndex > 2) {
                                    this.task.suggestedName = this.task.suggestedName.substring(0, questionIndex);
                                }
                                this.task.suggestedName = AppUtils.sanitizeFileName(this.task.suggestedName);
                            }
                        }
                        // With no header name, a redirected URL longer than 32 characters supplies
                        // its last part as the name, kept only if AppUtils.containsSeparator
                        // accepts it. The URL counts as redirected when effectiveUrl is not a tail
                        // of task.url.
                        if (this.task.suggestedName.length() == 0 && this.task.effectiveUrl.length() > 32 && !this.task.url.endsWith(this.task.effectiveUrl)) {
                            String urlName = AppUtils.extractFileName(this.task.effectiveUrl);
                            if (AppUtils.containsSeparator(urlName)) {
                                this.task.suggestedName = urlName;
                            }
                        }
                        // Otherwise, the first parameter in AppUtils.fileNameParams order whose
                        // value, read up to the next '&', has at least 3 characters and passes
                        // containsSeparator gives the name. A value containing '/' is reduced to
                        // its last part.
                        if (this.task.suggestedName.length() == 0 && this.task.effectiveUrl.length() > 32) {
                            String unescaped = AppUtils.unescapeHtml(this.task.effectiveUrl);
                            String lowercase = unescaped.toLowerCase();
                            for (String param : AppUtils.fileNameParams) {
                                int fnpIndex = lowercase.indexOf(param);
                                if (fnpIndex != -1) {
                                    int fnpValueIndex = fnpIndex + param.length();
                                    int fnpEndIndex = unescaped.indexOf("&", fnpValueIndex);
                                    if (fnpEndIndex == -1) {
                                        fnpEndIndex = unescaped.length();
                                    }
                                    if (fnpValueIndex < fnpEndIndex - 2) {
                                        String paramValue = unescaped.substring(fnpValueIndex, fnpEndIndex).trim();
                                        if (AppUtils.containsSeparator(paramValue)) {
                                            this.task.suggestedName = paramValue.contains("/") ? AppUtils.extractFileName(paramValue)
                                                    : AppUtils.sanitizeFileName(paramValue);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Only when the current name reports extension index 0 and no name was
                        // found: the Content-Type value before ';' is looked up in
                        // Pref.mimeExtensions, and a hit appends '.' plus that extension to
                        // fileName.
                        if (AppUtils.getExtensionIndex(this.task.fileName) == 0 && this.task.suggestedName.length() == 0) {
                            int typeIndex = lowercaseTokens.indexOf("content-type:");
                            if (typeIndex != -1 && typeIndex != tokens.size() - 1) {
                                try {
                                    Map mimeExtensions = Pref.mimeExtensions;
                                    String extension = (String) mimeExtensions.get(lowercaseTokens.get(typeIndex + 1).split(";")[0]);
                                    if (extension != null) {
                                        this.task.suggestedName = this.task.fileName + "." + extension;
                                    }
                                } catch (Throwable ignore) {
                                }
                            }
                        }
                        // The suggestion replaces fileName only when downFileNew is on, the
                        // current name reports index 0 and the suggestion reports a non-zero
                        // index.
                        if (Pref.downFileNew && AppUtils.getExtensionIndex(this.task.fileName) == 0 && this.task.suggestedName.length() != 0
                                && AppUtils.getExtensionIndex(this.task.suggestedName) != 0) {
                            this.task.fileName = this.task.suggestedName;
                        }
                    } catch (Throwable t) {
                        this.task.suggestedName = "";
                    }
                } else if (contentRangeIndex == -1 && Pref.getDownAlgorithm() == 1) {
                    if (this.chunk.start != 0L && this.chunk.state == 1 && statusCode.compareTo("206") != 0) {
                        if (!rangeEndDropped && !rangeNotSatisfiable) {
                            closeSocket();
                            rangeEndDropped = true;
                            continue;
                        }
                        if (this.task.rangeIgnored == 0) {
                            this.task.rangeIgnored = 1;
                            AppUtils.notifyText(AppUtils.getResString(R.string.down20) + " " + this.task.fileName);
                        }
                        this.chunk.state = 4;
                        break;
                    }
                } else if (!rangeNotSatisfiable && contentRangeIndex != -1 || Pref.getDownAlgorithm() != 0 || this.chunk.start != this.chunk.position) {
                    if (rangeNotSatisfiable && response.contains("text/html")) {
                        this.task.description = AppUtils.getResString(R.string.s4152);
                        this.chunk.state = 4;
                        closeSocket();
                        break;
                    }
                } else {
                    if (this.task.rangeIgnored == 0) {
                        this.task.rangeIgnored = 1;
                        AppUtils.notifyText(AppUtils.getResString(R.string.down20) + " " + this.task.fileName);
                    }
                    this.chunk.state = 4;
                    this.task.segments.remove(this.chunk);
                    this.task.segments.stopAll();
                }
            }
            // A total of 2^31 bytes or more fails below API level 11. From level 11 on it only
            // triggers the writer's large-size note.
            if (this.task.totalBytes >= 2147483648L) {
                if (Build.VERSION.SDK_INT < 11) {
                    this.task.description = AppUtils.getResString(R.string.new03);
                    this.chunk.state = 4;
                    closeSocket();
                    break;
                }
                ANote.checkNote(this.writer.bigSizeNote);
            }
            // Only a segment still in state 1 transfers. Any other state ends the loop below.
            if (this.chunk.state == 1) {
                if (this.task.rangeIgnored == 1 && Pref.getDownAlgorithm() == 0) {
                    ANote.checkNote(this.writer.smartDlNote);
                }
                // Splitting or scheduling happens only for a fresh download whose size is known
                // and whose server honours ranges.
                if (this.task.totalBytes != 0L && this.task.existingBytes == 0L && this.task.rangeIgnored == 0 && this.task.noRange == 0) {
                    if (Pref.getDownAlgorithm() == 1) {
                        this.task.segments.scheduleNext(this.writer);
                    } else if (HostRules.resolveThreads(this.task) > 1 && this.chunk.index == 0 && this.task.segments.segmentCount() == 1) {
                        // Split the rest of the file into extra segments, each with its own thread
                        long minChunk = this.task.totalBytes / HostRules.resolveThreads(this.task);
                        if (minChunk < Pref.getDownMinSize() * 1024) {
                            minChunk = Pref.getDownMinSize() * 1024;
                        }
                        long chunksMax = HostRules.resolveThreads(this.task);
                        if (minChunk * chunksMax > this.task.totalBytes) {
                            chunksMax = this.task.totalBytes / minChunk + 1L;
                        }
                        for (int i = 1; i < chunksMax; i++) {
                            Segment extraChunk = new Segment();
                            extraChunk.state = 1;
                            extraChunk.index = i;
                            extraChunk.start = i * minChunk;
                            extraChunk.position = extraChunk.start;
                            extraChunk.end = -1L;
                            this.task.segments.add(extraChunk);
                            new DownloadThread(this.task, this.writer, extraChunk).start();
                        }
                    }
                }
                // An open end becomes the last byte of the known total. With a total of 0 it
                // becomes -1 again, which lets the end-of-stream check below mark the download
                // complete.
                if (this.chunk.end == -1L) {
                    this.chunk.end = this.task.totalBytes - 1L;
                }
                this.chunk.mark = System.currentTimeMillis();
                transfer: {
                    try {
                        do {
                            // The first write passes the body bytes read along with the header. A
                            // false result from writeSegment or a state change stops the transfer.
                            // Between reads the thread sleeps speedLimit ms, and dataBuf is
                            // reallocated if its length no longer matches chunk.bufferSize.
                            if (!this.writer.writeSegment(this.chunk, dataBuf, received) || this.chunk.state != 1) {
                                break transfer;
                            }
                            AppUtils.sleep((long) this.chunk.speedLimit);
                            if (dataBuf.length != this.chunk.bufferSize) {
                                dataBuf = new byte[this.chunk.bufferSize];
                            }
                            received = in.read(dataBuf);
                            if (!Back.isRunning) {
                                closeSocket();
                                return;
                            }
                        } while (received != -1);
                        // At end of stream only a segment with an unknown end is marked complete
                        // here. A segment with a known end keeps its state, and the loop sends a
                        // new request.
                        if (this.chunk.end == -1L) {
                            this.task.description = AppUtils.getResString(R.string.download_completed);
                            this.chunk.state = 2;
                        }
                    } catch (Throwable ignore) {
                    }
                }
                closeSocket();
                continue;
            }
            // A state-5 pass that reaches here was neither treated as a web page nor transferred,
            // so its state is reset to 0 before leaving.
            if (this.chunk.state == 5) {
                this.chunk.state = 0;
            }
            closeSocket();
            break;
        }
        // Every exit that is not a return reports the segment and the writer to the segment list.
        this.task.segments.finish(this.writer, this.chunk);
        // A later segment that failed under algorithm 0 triggers the writer's smart-download note.
        if (this.chunk.index > 0 && this.chunk.state == 4 && Pref.getDownAlgorithm() == 0) {
            ANote.checkNote(this.writer.smartDlNote);
        }
    }
}
