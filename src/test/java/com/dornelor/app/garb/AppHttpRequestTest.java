/*
 * Runs AppHttpRequest's post and request calls against the shared GarbServer and against a
 * throwaway local HttpServer, then checks the text each Listener receives. Every call gets its own
 * Listener, and await holds the test until either callback has stored a message. The second test
 * stops its server before the last request, so the same URL becomes unreachable.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornelor.app.garb.ipconfig.Constans;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.sun.net.httpserver.HttpServer;

import garb.server.GarbServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppHttpRequestTest {
    @BeforeClass
    public static void server() throws Exception {
        // Called once before any test so the server behind Constans.baseUrl is listening; the
        // returned instance isn't needed here.
        GarbServer.shared();
    }

    @Test
    public void postAndRequestReachTheServerAndUnknownPathFails() {
        Map<String, String> params = new HashMap<>();
        // The help and service-terms paths are expected to answer even with an empty sessionid.
        params.put("sessionid", "");
        AppHttpRequest http = new AppHttpRequest(RuntimeEnvironment.getApplication());

        Listener posted = new Listener();
        http.post(posted, Constans.baseUrl + Constans.helpUrl, params);
        // The check matches the raw JSON text, so the spacing the server writes around the colon
        // matters.
        assertTrue(posted.await().finished.contains("\"status\":\"1\""));

        Listener requested = new Listener();
        http.request(requested, Constans.baseUrl + Constans.serverCaseUrl, params);
        assertTrue(requested.await().finished.contains("服务条款"));

        Listener unknown = new Listener();
        // The server doesn't serve this path, so the client reports its fixed 404 message through
        // httpRequestDidFail.
        http.request(unknown, Constans.baseUrl + "no_suchPath.action", params);
        assertEquals("请查看后台，出现404问题", unknown.await().failed);
    }

    @Test
    public void otherStatusesAndAnUnreachableServerFail() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back to build the URL; every path
        // answers 403 with no body (-1).
        HttpServer forbidden = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        forbidden.createContext("/", ex -> {
            ex.sendResponseHeaders(403, -1);
            ex.close();
        });
        forbidden.start();
        String url = "http://127.0.0.1:" + forbidden.getAddress().getPort() + "/garment/" + Constans.helpUrl;
        AppHttpRequest http = new AppHttpRequest(RuntimeEnvironment.getApplication());
        try {
            Listener posted = new Listener();
            http.post(posted, url, new HashMap<>());
            // post and request both map the 403 to the same failure text.
            assertEquals("后台报403", posted.await().failed);
            Listener requested = new Listener();
            http.request(requested, url, new HashMap<>());
            assertEquals("后台报403", requested.await().failed);
        } finally {
            forbidden.stop(0);
        }
        // The same URL after stop(0): the connection itself fails, so the answer is the
        // network-error text rather than a status message.
        Listener unreachable = new Listener();
        http.request(unreachable, url, new HashMap<>());
        assertEquals("网络连接异常", unreachable.await().failed);
    }

    /** Records the answer; await() runs the main looper until one arrives. */
    static class Listener implements AppHttpRequest.AppsHttpRequestListener {
        /**
         * await treats either field turning non-null as the answer; it returns this so the caller
         * can read the field in the same expression.
         */
        String finished;
        String failed;

        Listener await() {
            Wait.until(() -> finished != null || failed != null);
            return this;
        }

        @Override
        public void httpRequestDidFinish(String returnMsg) {
            finished = returnMsg;
        }

        @Override
        public void httpRequestDidFail(String returnMsg) {
            failed = returnMsg;
        }
    }
}
