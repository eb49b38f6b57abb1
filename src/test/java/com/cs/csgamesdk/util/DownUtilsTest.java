package com.cs.csgamesdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cs.csgamesdk.http.CSMasterDownCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownUtilsTest {

    private final byte[] apk = new byte[600 * 1024];
    private HttpServer server;

    @After
    public void tearDown() {
        DownUtils.closeThread();
        if (server != null) {
            server.stop(0);
        }
        // a download that failed keeps its resume points, which outlive the test
        for (int i = 0; i < 5; i++) {
            AppPreference.getInstance(RuntimeEnvironment.getApplication()).putLong("thread" + i, 0);
        }
    }

    /**
     * Serves the apk on localhost with byte ranges, 8 KB each 40 ms, as a slow network would; with
     * broken, each answer breaks off after its first 8 KB.
     */
    private String serve(final boolean broken) throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + i / 997);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            long from = 0;
            long to = apk.length - 1;
            if (range != null) {
                String[] fromTo = range.substring("bytes=".length()).split("-");
                from = Long.parseLong(fromTo[0]);
                to = Math.min(to, Long.parseLong(fromTo[1]));
            }
            if (from > to) {
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, broken && range != null ? 0 : to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                for (long at = from; at <= to && (!broken || at == from); at += 8192) {
                    out.write(apk, (int) at, (int) Math.min(8192, to + 1 - at));
                    out.flush();
                    Thread.sleep(40);
                }
            } catch (Exception e) {
                exchange.close();
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/download/game.apk";
    }

    private LinkedBlockingQueue<String> download(Activity activity, String url) {
        final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
        DownUtils.MultiThreadDownload(activity, url, new CSMasterDownCallback() {
            @Override
            public void onSuccess(String s) {
                if (s.contains("apk")) {
                    got.add(s);
                }
            }

            @Override
            public void onFaile() {
                got.add("failed");
            }
        });
        return got;
    }

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSGameSDK.mContext = activity;
        return activity;
    }

    @Test
    public void aDownloadThatCannotConnectReportsTheFailure() throws Exception {
        // a host that no name service knows, as when the device is offline
        LinkedBlockingQueue<String> got = download(activity(), "https://unknown-host.invalid/download/game.apk");
        assertEquals("failed", got.poll(20, TimeUnit.SECONDS));

        // the connection breaks off during the download
        got = download(activity(), serve(true));
        assertEquals("failed", got.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void aCompletedDownloadHoldsTheWholeApk() throws Exception {
        String path = download(activity(), serve(false)).poll(30, TimeUnit.SECONDS);
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void aDownloadPausedAndContinuedHoldsTheWholeApk() throws Exception {
        Activity activity = activity();
        String url = serve(false);
        download(activity, url);
        Thread.sleep(300);
        DownUtils.closeThread();
        Thread.sleep(300);
        String path = download(activity, url).poll(30, TimeUnit.SECONDS);
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(path)));
    }
}
