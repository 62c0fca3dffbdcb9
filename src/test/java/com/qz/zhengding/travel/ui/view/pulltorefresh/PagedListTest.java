/*
 * Drives a PullToRefreshRecyclerViewEx inside a Robolectric activity against a MockWebServer that
 * listens on the port of URLs.ROOT_URL, so the app's HTTP task reaches it unchanged. Each paging
 * test queues JSON answers and calls start(). It then waits with TestServer.waitFor on the
 * adapter's rows or on the listener calls in told. It checks which state view is visible, the
 * adapter's footer status and the pageNumber form body the server received. The last test checks
 * the adapter's header, data and footer rows directly, without the network.
 */
package com.qz.zhengding.travel.ui.view.pulltorefresh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.TestServer;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.http.HttpLayerTest.Item;
import com.qz.zhengding.travel.http.core.HttpClientTask;
import com.qz.zhengding.travel.http.core.HttpRequest;
import com.qz.zhengding.travel.http.dataparse.HttpPageDataParser;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterNew;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterStatus;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PullToRefreshRecyclerViewEx.startRequest, and the UltimRecyclerAdapterNew rows it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /**
     * Each data row gets its own view type, firstType plus position, so the last test can see
     * which data index a row maps to.
     */
    static class Adapter extends UltimRecyclerAdapterNew<Item> {
        /**
         * Zero gives the data rows types 0, 1 and 2. The last test raises it to push a data type
         * up to HEADER.
         */
        int firstType = 0;

        @Override
        public int getItemRecyclerViewType(int position) {
            return firstType + position;
        }

        @Override
        public void onBindRecyclerViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(datas.get(position).name);
        }

        @Override
        public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, 300)); // two rows overfill the list
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    /**
     * Started in setUp and shut down in tearDown, so the next test can bind the same fixed port
     * again.
     */
    private final MockWebServer server = new MockWebServer();
    private final Adapter adapter = new Adapter();
    /**
     * Records listener calls in order. The failure test waits on its size, because an error
     * changes no adapter rows it could wait on.
     */
    private final List<String> told = new ArrayList<>();
    private PullToRefreshRecyclerViewEx list;

    @Before
    public void setUp() throws Exception {
        // Binding to the port of ROOT_URL makes every request built from that URL land here.
        server.start(InetAddress.getByName("localhost"), URI.create(URLs.ROOT_URL).getPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshRecyclerViewEx(activity);
        activity.setContentView(list);
        // Without a layout manager the RecyclerView lays out no rows, and the scroll that triggers
        // the next page would do nothing.
        list.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        list.getRecyclerView().setAdapter(adapter);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Starts the list as a caller does: the page number goes in the params, each page's items are added. */
    private void start() {
        // HttpPageDataParser turns the page JSON from page() into a list of Item.
        HttpClientTask<List<Item>> task = new HttpClientTask<List<Item>>(list.getContext(), URLs.ROOT_URL, "zd/list")
                .setHttpDataParser(new HttpPageDataParser<List<Item>>(Item.class))
                .setHttpListener(new HttpResponseListener<List<Item>>() {
                    public void onResponse(List<Item> data, HttpResponseResult result) {
                        // The list adds no items itself here; this listener appends each page, so
                        // a then b then c arrive in order.
                        adapter.addList(data);
                        told.add("response");
                    }

                    public void onError(HttpResponseResult result, Throwable e) {
                        told.add("error");
                    }

                    public void onFinish(HttpResponseResult result) {
                    }
                });
        // The lambda is called for each request, so it reads the list's current page index each
        // time: 1 for the first load, 2 after scrolling, 1 again after a refresh. askedPage then
        // reads the index back from the form body.
        list.startRequest(new HttpRequest(new HashMap<>(), task, params -> {
            params.put("pageNumber", "" + list.getPageIndex());
            return params;
        }));
    }

    /**
     * Builds the paged JSON that the parser reads. For example, page(2, 2, 20, "c") gives code "0"
     * with data {"pageNumber":2,"totalPage":2,"total":20,"list":[{"name":"c"}]}.
     */
    private static MockResponse page(int number, int totalPage, int total, String... names) {
        StringBuilder items = new StringBuilder();
        for (String name : names) {
            // Puts a comma before every item but the first.
            items.append(items.length() > 0 ? "," : "").append("{\"name\":\"").append(name).append("\"}");
        }
        return new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"pageNumber\":" + number + ",\"totalPage\":"
                + totalPage + ",\"total\":" + total + ",\"list\":[" + items + "]}}");
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Item item : adapter.getDatas()) {
            names.add(item.name);
        }
        return names;
    }

    /** Which state views are visible. */
    private String shown() {
        // The two arrays are index-aligned. The visible states are joined, so one visible view
        // gives its single name, and two visible views would fail every assertion.
        View[] views = {list.successView, list.loadingView, list.emptyView, list.failureView};
        String[] states = {"success", "loading", "empty", "failure"};
        String shown = "";
        for (int i = 0; i < views.length; i++) {
            shown += views[i].getVisibility() == View.VISIBLE ? states[i] : "";
        }
        return shown;
    }

    private String askedPage() throws InterruptedException {
        // takeRequest blocks until the next recorded request, taken in arrival order, so each call
        // matches the next request the list made.
        return server.takeRequest().getBody().readUtf8();
    }

    @Test
    public void pagesLoadWithFootersMoreOnScrollAndRefresh() throws Exception {
        // Served in order: the first page, the page reached by scrolling, then the answer to the
        // refresh.
        server.enqueue(page(1, 2, 20, "a", "b"));
        server.enqueue(page(2, 2, 20, "c"));
        server.enqueue(page(1, 2, 5, "x"));
        start();
        // The loading view shows at once, before any answer arrives.
        assertEquals("loading", shown());
        TestServer.waitFor(() -> names().equals(asList("a", "b")));
        assertEquals("success", shown());
        // Page 1 of 2 leaves the footer in FOOTER_LOADING_FINISH.
        assertEquals(UltimRecyclerAdapterStatus.FOOTER_LOADING_FINISH, adapter.getRecyclerAdapterStatus());
        assertEquals("pageNumber=1", askedPage());

        // the user scrolls to the end: the next page is asked 400 ms later and appended
        list.getRecyclerView().scrollBy(0, 2000);
        // The footer switches to FOOTER_LOADING_MORE at once. The request waits for 400 ms of
        // main-looper time, which idleFor supplies.
        assertEquals(UltimRecyclerAdapterStatus.FOOTER_LOADING_MORE, adapter.getRecyclerAdapterStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TestServer.waitFor(() -> names().size() == 3);
        assertEquals(asList("a", "b", "c"), names());
        // Page 2 of totalPage 2 is the last page, so the footer becomes FOOTER_END.
        assertEquals(UltimRecyclerAdapterStatus.FOOTER_END, adapter.getRecyclerAdapterStatus());
        assertEquals("pageNumber=2", askedPage());

        // pull to refresh: cleared, page 1 again; fewer than pageDefaultSize in all gives no footer
        SwipeRefreshLayout swipe = list.getLayoutSwipeRefresh();
        // A real pull gesture is not simulated here. The refresh listener is read from
        // SwipeRefreshLayout's private field mListener and called directly, which ties the test to
        // that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The list clears the adapter at once, before the refreshed page arrives.
        assertTrue(adapter.getDatas().isEmpty());
        assertEquals("success", shown());
        TestServer.waitFor(() -> names().equals(asList("x")));
        assertEquals(UltimRecyclerAdapterStatus.NONE, adapter.getRecyclerAdapterStatus());
        assertEquals("pageNumber=1", askedPage());
    }

    @Test
    public void failureShowsTheMessageAndReconnectLoadsAgain() throws Exception {
        // A nonzero code with a message makes the list show the failure view, with the message in
        // tvMessage.
        server.enqueue(new MockResponse().setBody("{\"code\":\"2\",\"message\":\"维护中\"}"));
        // A page with total 0 and an empty list still calls onResponse, but leaves the empty view
        // shown.
        server.enqueue(page(1, 0, 0));
        start();
        TestServer.waitFor(() -> shown().equals("failure"));
        assertEquals("维护中", ((TextView) list.failureView.findViewById(R.id.tvMessage)).getText().toString());

        list.failureView.findViewById(R.id.btnReconnect).performClick();
        assertEquals("loading", shown());
        // Two calls: "error" from the first request and "response" from the reconnect.
        TestServer.waitFor(() -> told.size() == 2);
        assertEquals("empty", shown());
        assertEquals(asList("error", "response"), told);

        // a custom empty layout's refresh button loads again too
        server.enqueue(page(1, 0, 0));
        // The replacement empty view's refresh button is looked up by the id passed here.
        list.setEmptyView(R.layout.layout_empty, R.id.btnRefresh, R.id.tvMessage, "暂无行程");
        list.emptyView.findViewById(R.id.btnRefresh).performClick();
        assertEquals("loading", shown());
        TestServer.waitFor(() -> told.size() == 3);
        assertEquals("empty", shown());
    }

    @Test
    public void adapterRowsRunHeadersDataFooter() {
        Item[] items = new Item[3];
        for (int i = 0; i < 3; i++) {
            items[i] = new Item();
        }
        adapter.addHeaderView(new View(list.getContext()));
        adapter.addHeaderView(new View(list.getContext()));
        adapter.update(new ArrayList<>(asList(items)));
        adapter.setRecyclerAdapterStatus(UltimRecyclerAdapterStatus.FOOTER_END);
        int header = UltimRecyclerAdapterStatus.HEADER.getStatus();
        // Six rows: two headers, three data rows and one footer.
        int[] types = new int[adapter.getItemCount()];
        long[] ids = new long[types.length];
        for (int position = 0; position < types.length; position++) {
            types[position] = adapter.getItemViewType(position);
            ids[position] = adapter.getItemId(position);
        }
        // The footer row's type is the status's own value, and data types start at 0 after the
        // headers.
        assertArrayEquals(new int[] {header, header, 0, 1, 2, UltimRecyclerAdapterStatus.FOOTER_END.getStatus()}, types);
        // Headers and the footer have id -1; data rows use their data index.
        assertArrayEquals(new long[] {-1, -1, 0, 1, 2, -1}, ids);
        // Takes an adapter position: 1 is the second header, so null; 2 is the first data row.
        assertNull(adapter.getDataWithoutHeaderOrFooter(1));
        assertEquals(items[0], adapter.getDataWithoutHeaderOrFooter(2));

        // the footer row leaves the laid-out list, and rows added after it lay out
        list.getRecyclerView().scrollToPosition(5);
        // Running the main looper lets the layout pass put the footer row at position 5 on screen.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.setRecyclerAdapterStatus(UltimRecyclerAdapterStatus.NONE);
        // NONE drops the footer, leaving 2 headers and 3 data rows.
        assertEquals(5, adapter.getItemCount());
        adapter.addList(asList(new Item()));
        shadowOf(Looper.getMainLooper()).idle();
        // Six rows, 2 headers and 4 data rows, show that the layout manager took in both the
        // footer removal and the added row.
        assertEquals(6, list.getRecyclerView().getLayoutManager().getItemCount());

        // data view types must stay below HEADER
        adapter.firstType = header - 2;
        // Position 3 is data index 1, so the type is header - 2 + 1 = header - 1, which is
        // accepted. Position 4 would give exactly HEADER, which is rejected.
        assertEquals(header - 1, adapter.getItemViewType(3));
        try {
            adapter.getItemViewType(4);
            fail("a data view type reaching HEADER was accepted");
        } catch (IllegalStateException expected) {
        }
    }
}
