/*
 * Drives the app's HTTP tasks against a MockWebServer bound to the port of URLs.ROOT_URL, which
 * answers the queued responses in order. Each request test enqueues its responses first and runs a
 * task through Calls. It waits on the main looper for onFinish, then inspects the RecordedRequest
 * the server took. The parser tests call parseData directly on JSON strings and check the
 * HttpResponseResult fields or the thrown message.
 */
package com.qz.zhengding.travel.http;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.qz.zhengding.travel.TestServer;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.UserBean;
import com.qz.zhengding.travel.http.core.CookiesManager;
import com.qz.zhengding.travel.http.core.HttpClientTask;
import com.qz.zhengding.travel.http.core.HttpFileClientTask;
import com.qz.zhengding.travel.http.core.HttpMethods;
import com.qz.zhengding.travel.http.dataparse.HttpDataParser;
import com.qz.zhengding.travel.http.dataparse.HttpDefaultDataParser;
import com.qz.zhengding.travel.http.dataparse.HttpMapDataParser;
import com.qz.zhengding.travel.http.dataparse.HttpPageDataParser;
import com.qz.zhengding.travel.http.dataparse.HttpPayDataParser;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.http.task.AppHttpTask;

import java.net.InetAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP layer (HttpClientTask, HttpFileClientTask, CookiesManager) and the response parsers. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * Static, with a public field, so Gson can create and fill it by reflection without an
     * enclosing test instance. The parser tests use it as their target class.
     */
    public static class Item {
        public String name;
    }

    /** Records the listener calls in order; onFailure calls it from an OkHttp thread. */
    static class Calls<T> implements HttpResponseListener<T> {
        /**
         * Events are stored as strings so a test can assert the full call order, e.g. [response,
         * finish] on success or [error, finish] on failure.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * The fields are volatile so values written on a network thread are visible to the test
         * thread after await returns.
         */
        volatile HttpResponseResult result;
        volatile T data;

        public void onResponse(T d, HttpResponseResult r) {
            data = d;
            result = r;
            events.add("response");
        }

        public void onError(HttpResponseResult r, Throwable t) {
            result = r;
            events.add("error");
        }

        public void onFinish(HttpResponseResult r) {
            events.add("finish");
        }

        /**
         * Returns only once onFinish has run, so every later check sees the final events.
         * TestServer.waitFor idles the main looper while it waits and fails after 10 s.
         */
        Calls<T> await() throws InterruptedException {
            TestServer.waitFor(() -> events.contains("finish"));
            return this;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Binding to the port in URLs.ROOT_URL lets AppHttpTask calls reach this server, even
        // though their URLs are not passed in here.
        server.start(InetAddress.getByName("localhost"), URI.create(URLs.ROOT_URL).getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Frees the port for the next test, which creates its own MockWebServer.
        server.shutdown();
    }

    private static MockResponse body(String json) {
        return new MockResponse().setBody(json);
    }

    /**
     * Attaches a fresh Calls, starts the task and blocks until onFinish.
     */
    private <T> Calls<T> run(HttpClientTask<T> task) throws InterruptedException {
        Calls<T> calls = new Calls<>();
        task.setHttpListener(calls).execute();
        return calls.await();
    }

    @Test
    public void appTasksPostFormAndDeliverParsedData() throws Exception {
        // Code "0" is the success case, and data is a plain string, so the listener type is
        // String.
        server.enqueue(body("{\"code\":\"0\",\"data\":\"token\"}"));
        Calls<String> login = new Calls<>();
        AppHttpTask.login(app, "13800000001", "123456", login);
        assertEquals(asList("response", "finish"), login.await().events);
        // takeRequest returns requests in the order they were sent, so this is the login request.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/zd/wx/user/appLogin", request.getPath());
        // startsWith allows parameters such as a charset after the media type.
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        String form = request.getBody().readUtf8();
        // contains makes field order and extra fields irrelevant, and the first argument prints
        // the body on failure.
        assertTrue(form, form.contains("phone=13800000001") && form.contains("passWord=123456"));

        // The second call checks only that a nested data object is mapped onto UserBean.
        server.enqueue(body("{\"code\":\"0\",\"data\":{\"nickname\":\"小明\"}}"));
        Calls<UserBean> user = new Calls<>();
        AppHttpTask.getUserInfo(app, user);
        assertEquals(asList("response", "finish"), user.await().events);
        assertEquals("小明", user.data.nickname);
    }

    @Test
    public void failuresReachOnErrorWithTheirCodes() throws Exception {
        // The three queued responses feed the first three rounds in order; the fourth round runs
        // after shutdown, so it gets no response.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(body("<html>oops</html>"));
        server.enqueue(body("{\"code\":\"2\",\"msg\":\"密码错误\"}"));
        // Each row holds the expected code and, when not null, the foregroundErrorMessage. HTTP
        // 404 gives "02", a non-JSON body gives "1", and a JSON code "2" gives "1" while keeping
        // msg. A refused connection gives "03".
        String[][] expected = {{"02", "404Client Error"}, {"1", null}, {"1", "密码错误"}, {"03", null}};
        for (String[] want : expected) {
            if (want[0].equals("03")) {
                server.shutdown(); // nothing listens on the port: connection refused
            }
            Calls<String> calls = new Calls<>();
            AppHttpTask.login(app, "13800000001", "123456", calls);
            assertEquals(asList("error", "finish"), calls.await().events);
            assertEquals(want[0], calls.result.code);
            // A null message means only the code is checked.
            if (want[1] != null) {
                assertEquals(want[1], calls.result.foregroundErrorMessage);
            }
        }
    }

    @Test
    public void getAppendsParamsToThePath() throws Exception {
        // Each row holds a path, a parameter name, a value and the expected request path. A path
        // that already has a query gets "&k=v", and one without gets "?a=1". Space, &, = and # in
        // the value are percent-encoded, as is non-ASCII text, so they cannot split the query.
        String[][] cases = {{"zd/list?type=1", "k", "v", "/zd/list?type=1&k=v"}, {"zd/list", "a", "1", "/zd/list?a=1"},
                {"zd/list", "q", "古城 & a=b#c", "/zd/list?q=%E5%8F%A4%E5%9F%8E%20%26%20a%3Db%23c"}};
        for (String[] c : cases) {
            server.enqueue(body("{\"code\":\"0\"}"));
            // One parameter per case keeps the expected path independent of HashMap iteration
            // order.
            HashMap<String, String> params = new HashMap<>();
            params.put(c[1], c[2]);
            run(new HttpClientTask<String>(app, URLs.ROOT_URL, c[0], params).setRequestMethod(HttpMethods.GET));
            RecordedRequest request = server.takeRequest();
            assertEquals("GET", request.getMethod());
            assertEquals(c[3], request.getPath());
        }
    }

    @Test
    public void fileTaskSendsMultipart() throws Exception {
        // A text field from the map and a file part with a filename, so both kinds of
        // Content-Disposition header can be checked in the raw body.
        server.enqueue(body("{\"code\":\"0\"}"));
        HashMap<String, RequestBody> fields = new HashMap<>();
        fields.put("title", RequestBody.create(MediaType.parse("text/plain"), "游记"));
        List<MultipartBody.Part> parts = asList(MultipartBody.Part.createFormData("file", "a.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), "JPEGDATA")));
        Calls<String> calls = run(new HttpFileClientTask<String>(app, URLs.ROOT_URL, "zd/upload", fields, parts));
        assertEquals(asList("response", "finish"), calls.events);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String sent = request.getBody().readUtf8();
        // Matching on the whole body checks the part headers and contents without depending on the
        // multipart boundary.
        assertTrue(sent, sent.contains("name=\"title\"") && sent.contains("游记")
                && sent.contains("name=\"file\"; filename=\"a.jpg\"") && sent.contains("JPEGDATA"));

        // a cancelled upload ends in onError
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        // The queued NO_RESPONSE keeps the connection open without a reply, so this call can only
        // end through cancel().
        HttpFileClientTask<String> upload = new HttpFileClientTask<String>(app, URLs.ROOT_URL, "zd/upload", fields, parts);
        Calls<String> cancelled = new Calls<>();
        upload.setHttpListener(cancelled).execute();
        // The call is cancelled right after execute and before await, and the test expects this to
        // surface as onError followed by onFinish.
        upload.cancel();
        assertEquals(asList("error", "finish"), cancelled.await().events);
    }

    /** Runs AppHttpTask.getRoute and returns the Cookie header the server got. */
    private String routeCookie() throws InterruptedException {
        // The listener type is Object because only the Cookie header sent matters here.
        Calls<Object> calls = new Calls<>();
        AppHttpTask.getRoute(app, calls);
        calls.await();
        // Returns null when the request carried no Cookie header.
        return server.takeRequest().getHeader("Cookie");
    }

    @Test
    public void sessionCookieIsKeptAcrossClientsAndDroppedWhenExpired() throws Exception {
        // The three responses are consumed by the three routeCookie calls in order. The first sets
        // sid, the second expires it with Max-Age=0 and the third sets nothing.
        String ok = "{\"code\":\"0\"}";
        server.enqueue(body(ok).addHeader("Set-Cookie", "sid=abc; Path=/"));
        server.enqueue(body(ok).addHeader("Set-Cookie", "sid=abc; Path=/; Max-Age=0"));
        server.enqueue(body(ok));
        HttpUrl root = HttpUrl.get(URLs.ROOT_URL);

        // The first request goes out before any cookie has been stored.
        assertNull(routeCookie());
        // a new jar, as after a restart, reads it back from SharedPreferences; the WebView has it too
        assertEquals("sid", new CookiesManager(app).loadForRequest(root).get(0).name());
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(URLs.ROOT_URL).contains("sid=abc"));
        // The second request carries the stored cookie, and its response expires it.
        assertEquals("sid=abc", routeCookie());
        // After Max-Age=0 the jar sends nothing, and a fresh jar finds nothing persisted either.
        assertNull(routeCookie());
        assertTrue(new CookiesManager(app).loadForRequest(root).isEmpty());
    }

    /** Parses the text and returns the error message the parser throws with, or null. */
    private static <T> String parse(HttpDataParser<T> parser, String text, HttpResponseResult<T> result) {
        // Returns null on success. On failure, the thrown message must equal
        // result.foregroundErrorMessage, so every parser error path has to set that field before
        // throwing.
        try {
            parser.parseData(text, result);
            return null;
        } catch (Exception e) {
            assertEquals(e.getMessage(), result.foregroundErrorMessage);
            return e.getMessage();
        }
    }

    private static <T> String error(HttpDataParser<T> parser, String text) {
        String message = parse(parser, text, new HttpResponseResult<T>());
        // Fails the test when a parser accepts input that is meant to fail.
        if (message == null) {
            fail("no error for " + text);
        }
        return message;
    }

    @Test
    public void dataParserReadsDataAndFindsTheErrorMessage() {
        // One result object is reused across the two successful parses, so each assertion reads
        // the fields the latest parse overwrote.
        HttpDataParser<Object> parser = new HttpDataParser<>(Item.class);
        HttpResponseResult<Object> result = new HttpResponseResult<>();
        // Code as the number 0 and as the string "0" both count as success. Object data yields an
        // Item, and array data yields a List with dataSize set to its length, 2 here.
        assertNull(parse(parser, "{\"code\":0,\"data\":{\"name\":\"a\"}}", result));
        assertEquals("a", ((Item) result.data).name);
        assertNull(parse(parser, "{\"code\":\"0\",\"data\":[{\"name\":\"b\"},{\"name\":\"c\"}]}", result));
        assertEquals("c", ((List<Item>) result.data).get(1).name);
        assertEquals(2, result.dataSize);

        // These rows fix the message lookup order: top-level message, then data.info,
        // data.message, data.msg and data.errorMsg, then the fixed text "Server error". When data
        // is a string, that string is the message.
        assertEquals("m", error(parser, "{\"code\":\"2\",\"message\":\"m\",\"data\":{\"info\":\"i\"}}"));
        assertEquals("i", error(parser, "{\"code\":\"2\",\"data\":{\"info\":\"i\",\"message\":\"m\"}}"));
        assertEquals("m", error(parser, "{\"code\":\"2\",\"data\":{\"message\":\"m\",\"msg\":\"g\"}}"));
        assertEquals("g", error(parser, "{\"code\":\"2\",\"data\":{\"msg\":\"g\",\"errorMsg\":\"e\"}}"));
        assertEquals("e", error(parser, "{\"code\":\"2\",\"data\":{\"errorMsg\":\"e\"}}"));
        assertEquals("Server error", error(parser, "{\"code\":\"2\",\"data\":{}}"));
        assertEquals("busy", error(parser, "{\"code\":\"2\",\"data\":\"busy\"}"));
    }

    @Test
    public void defaultParserParsesLoggedOutDataAndUsesMsgOrText() {
        HttpDefaultDataParser<Object> parser = new HttpDefaultDataParser<>(Item.class);
        HttpResponseResult<Object> result = new HttpResponseResult<>();
        // Code "1001" is accepted without an error, and both the code and the data are kept in the
        // result.
        assertNull(parse(parser, "{\"code\":\"1001\",\"data\":{\"name\":\"a\"}}", result));
        assertEquals("1001", result.code);
        assertEquals("a", ((Item) result.data).name);
        // Here top-level msg wins over message, and with neither present the whole response text
        // becomes the message.
        assertEquals("bad", error(parser, "{\"code\":\"2\",\"msg\":\"bad\",\"message\":\"m\"}"));
        assertEquals("{\"code\":\"2\"}", error(parser, "{\"code\":\"2\"}"));
    }

    @Test
    public void pageParserReadsPageInfoAndList() {
        HttpPageDataParser<Object> parser = new HttpPageDataParser<>(Item.class);
        HttpResponseResult<Object> result = new HttpResponseResult<>();
        // pageNumber, totalPage and total map onto the page index, total pages and total size, and
        // list becomes the data.
        assertNull(parse(parser, "{\"code\":\"0\",\"data\":{\"pageNumber\":2,\"totalPage\":3,\"total\":40,"
                + "\"list\":[{\"name\":\"a\"},{\"name\":\"b\"}]}}", result));
        assertEquals(2, result.page.getPageIndex());
        assertEquals(3, result.page.getTotalPage());
        assertEquals(40, result.page.getTotalSize());
        assertEquals("b", ((List<Item>) result.data).get(1).name);
        assertEquals(2, result.dataSize);

        // Without list, data is an empty List rather than null, and dataSize drops from the
        // previous parse's 2 to 0.
        assertNull(parse(parser, "{\"code\":\"0\",\"data\":{\"pageNumber\":1}}", result));
        assertTrue(((List<Item>) result.data).isEmpty());
        assertEquals(0, result.dataSize);
    }

    @Test
    public void mapParserNeedsResults() {
        HttpMapDataParser<Object> parser = new HttpMapDataParser<>(Item.class);
        HttpResponseResult<Object> result = new HttpResponseResult<>();
        // Success depends on the results array alone: no code field is needed, and the result code
        // is set to "00".
        assertNull(parse(parser, "{\"results\":[{\"name\":\"a\"}]}", result));
        assertEquals("00", result.code);
        assertEquals("a", ((List<Item>) result.data).get(0).name);
        // Without results the parser fails with "no data", and the status and message fields are
        // ignored.
        assertEquals("no data", error(parser, "{\"status\":1,\"message\":\"m\"}"));
    }

    @Test
    public void payParserAlwaysSucceeds() {
        HttpResponseResult<Object> result = new HttpResponseResult<>();
        // Any code, here "5", is replaced by "0", and data is still parsed.
        assertNull(parse(new HttpPayDataParser<>(Item.class), "{\"code\":\"5\",\"data\":{\"name\":\"p\"}}", result));
        assertEquals("0", result.code);
        assertEquals("p", ((Item) result.data).name);
    }
}
