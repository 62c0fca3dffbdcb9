/*
 * Checks the main tab screen once its home list has data. The category grid, the two server pages,
 * the promotions and the toolbar buttons must each open the expected web page. The map tab's
 * WebView must load its URL and pass page messages on. It must receive the bundled visit image as
 * a base64 data URI on its first load and again after update(). Helpers such as launch, click,
 * nextPage, idle and tab are inherited from ScreenTest.
 */
package com.qz.zhengding.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.TestServer;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.NewsBean;
import com.qz.zhengding.travel.ui.adapter.HomeAdapter;
import com.qz.zhengding.travel.ui.fragment.MapWebviewFragment;
import com.qz.zhengding.travel.ui.fragment.WebviewFragment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Test;

/** The Home and Map tabs. */
public class HomeTest extends ScreenTest {

    @Test
    public void homeShowsCategoriesPromotionsAndTheirPages() throws Exception {
        MainActivityTab main = launch(MainActivityTab.class, null).get();
        RecyclerView list = main.findViewById(R.id.rvList);
        // Waiting for items shows the data has arrived, and the loading layout must then be GONE.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.layoutLoading).getVisibility());

        GridView grid = main.findViewById(R.id.gvCategory);
        // The grid must hold exactly these eight labels in this order, and getView with a null
        // convertView builds each cell fresh.
        int[] names = {R.string.main_impression, R.string.main_video, R.string.main_play, R.string.main_travel,
                R.string.main_strategy, R.string.main_album, R.string.main_news, R.string.main_comment};
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(main.getString(names[i]), ((TextView) item.findViewById(R.id.tvName)).getText().toString());
        }
        click(grid.getAdapter().getView(0, null, grid));
        // The first cell must open the impression page with its label as the title extra.
        assertEquals(main.getString(R.string.main_impression), nextPage(URLs.URL_IMPRESSION).getStringExtra(WebViewActivity.TAG_TITLE));

        // 3D tour full screen, parking with its title bar, both from the server
        click(main.findViewById(R.id.ivVirtual));
        // getBooleanExtra defaults to true here and to false in the parking check, so each
        // assertion fails when the extra is missing instead of passing by default.
        assertFalse(nextPage(URLs.ROOT_URL + "virtual/index.html").getBooleanExtra(WebViewActivity.TAG_SHOW_TITLE, true));
        click(main.findViewById(R.id.ivPark));
        assertTrue(nextPage(URLs.ROOT_URL + "parking/index.html").getBooleanExtra(WebViewActivity.TAG_SHOW_TITLE, false));

        // Scrolling to the last row binds the promotion views so findViewById can reach them.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        int[] promotions = {R.id.ivLeftFirst, R.id.ivLeftSecond, R.id.ivRightFirst, R.id.ivRightSecond, R.id.ivRightThird};
        String[] urls = {URLs.URL_INDEX_SCENERY, URLs.URL_INDEX_SPECIALTY, URLs.URL_INDEX_FOOD, URLs.URL_INDEX_HOTEL, URLs.URL_INDEX_TRAVEL};
        // Promotions and URLs pair by index, so the i-th image must open the i-th page.
        for (int i = 0; i < promotions.length; i++) {
            click(main.findViewById(promotions[i]));
            nextPage(urls[i]);
        }

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, and the page expected next is the top map.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        nextPage(URLs.URL_TOP_MAP);

        // a 'more' row and a news row below it
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        // A new IndexMoreLike adds the 'more' row, then an empty NewsBean is appended after it.
        // The last two adapter positions are therefore the 'more' row and the news row.
        adapter.updateAlsoLike(adapter.new IndexMoreLike());
        adapter.addData(adapter.getDatas().size(), new NewsBean());
        int last = adapter.getItemCount() - 1;
        list.scrollToPosition(last);
        idle();
        // The row before last must itself be a TextView showing home_more, and the last row must
        // respond to clicks.
        assertEquals(main.getString(R.string.home_more), ((TextView) list.findViewHolderForAdapterPosition(last - 1).itemView).getText().toString());
        assertTrue(list.findViewHolderForAdapterPosition(last).itemView.hasOnClickListeners());
    }

    @Test
    public void mapLoadsItsPageAndHandsItTheVisitImageOnce() throws Exception {
        MainActivityTab main = launch(MainActivityTab.class, null).get();
        WebView web = tab(main, R.id.layoutMap, MapWebviewFragment.class).findViewById(R.id.webview);
        // The shadow records URLs passed to loadUrl, so the last one shows what the fragment
        // loaded.
        assertEquals(URLs.URL_HOME_MAP, shadowOf(web).getLastLoadedUrl());
        // page messages reach JsHandle
        ((WebviewFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("zdApp")).postMessage("{\"type\":\"login\"}");
        idle();
        next(LoginActivity.class);

        // The expected payload is the asset's bytes as one line of standard Base64, as a
        // JavaScript string literal needs.
        String image = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("src/main/assets/visit.jpg")));
        // The first finished page load must inject a javascript: URL that calls
        // appInterActiveCallBack with a JPEG data URI.
        shadowOf(web).getWebViewClient().onPageFinished(web, URLs.URL_HOME_MAP);
        assertEquals("javascript:appInterActiveCallBack({type:\"Baes64\",content:\"data:image/jpeg;base64," + image + "\"})",
                shadowOf(web).getLastLoadedUrl());
        // a later page load gets nothing
        web.loadUrl(URLs.URL_HOME_MAP);
        shadowOf(web).getWebViewClient().onPageFinished(web, URLs.URL_HOME_MAP);
        assertEquals(URLs.URL_HOME_MAP, shadowOf(web).getLastLoadedUrl());
        // update() reloads the page, which gets the image again
        ((MapWebviewFragment) main.getSupportFragmentManager().getFragments().get(1)).update();
        shadowOf(web).getWebViewClient().onPageFinished(web, URLs.URL_HOME_MAP);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(image + "\"})"));
    }
}
