/*
 * Exercises the Route tab of the main screen against the test server, using ScreenTest's launch,
 * tab, row, click and next helpers. The first test starts with the server stopped and checks the
 * failure path. It then restarts the server and uses a SignOutEvent on the default EventBus to
 * make the fragment load the logged-out list. The second test logs in and checks that a route row,
 * its edit icon and the toolbar's add item each open the matching web page. It then deletes a
 * route through a long press, a bottom sheet and a progress dialog, and finally checks that a
 * refused delete changes nothing.
 */
package com.qz.zhengding.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.TestServer;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.eventbus.SignOutEvent;
import com.qz.zhengding.travel.preferences.UserPreferences;
import com.qz.zhengding.travel.ui.fragment.RouteFragment;
import com.qz.zhengding.travel.ui.view.CustomProgressDialog;
import com.qz.zhengding.travel.ui.view.pulltorefresh.PullToRefreshRecyclerViewEx;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Route tab. */
public class RouteTest extends ScreenTest {

    /**
     * Names of the recommended routes in list order. The route at index i must open
     * recommend/(i+1), so the first one opens recommend/1.
     */
    private static final String[] RECOMMENDED = {"千年古刹经典线", "古城漫步休闲线", "荣国府影视文化线"};

    @Test
    public void loggedOutShowsTheEmptyRowThenRecommendedRoutes() throws Exception {
        // with the server down the list tells why and is left to pull again
        TestServer.stop();
        // Built without extras, so the main screen starts on its default tab; tab() then clicks
        // the Route tab.
        MainActivityTab main = launch(MainActivityTab.class, null).get();
        View view = tab(main, R.id.layoutRoute, RouteFragment.class);
        // A toast is the only sign the request failed. After it, the loading view must be hidden
        // so the list is not left spinning.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(view.findViewById(R.id.pwLoading).isShown());
        TestServer.start();
        // With the server back, the SignOutEvent makes the fragment fetch the logged-out list
        // again.
        EventBus.getDefault().post(new SignOutEvent());
        RecyclerView list = ((PullToRefreshRecyclerViewEx) view.findViewById(R.id.ptrrRoute)).getRecyclerView();
        // Five items when logged out: the empty-state row at 0, the recommend header at 1 and the
        // three routes of RECOMMENDED at 2 to 4.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The add action stays hidden while no user is logged in.
        assertFalse(((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionAdd).isVisible());
        click(list.getChildAt(0).findViewById(R.id.tvRouteEmpty));
        next(LoginActivity.class);
        // Row 1 is itself a TextView holding the recommend title, so it is cast directly.
        assertEquals(main.getString(R.string.route_recommend_title), ((TextView) list.getChildAt(1)).getText().toString());
        for (int i = 0; i < RECOMMENDED.length; i++) {
            // row() scrolls to each position until the name matches, because rows off screen have
            // no views to read.
            click(row(list, R.id.tvName, RECOMMENDED[i]));
            nextPage(URLs.ROOT_URL + "recommend/" + (i + 1));
        }
    }

    @Test
    public void ownRoutesOpenAndDeleteOnTheServer() throws Exception {
        // Logging in through the UI first means the session cookie goes with the list request.
        logIn("13800000001", "123456");
        MainActivityTab main = launch(MainActivityTab.class, null).get();
        View view = tab(main, R.id.layoutRoute, RouteFragment.class);
        RecyclerView list = ((PullToRefreshRecyclerViewEx) view.findViewById(R.id.ptrrRoute)).getRecyclerView();
        // Seven items for this user. After the delete below the count must fall to 6, and the
        // logged-out list has 5.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 7);
        View route = row(list, R.id.tvName, "隆兴寺一日游");
        click(route);
        nextPage(URLs.ROOT_URL + "route/1");
        // The same row view serves both checks: a click on the row opens route/1, and a click on
        // its edit icon opens route/1/edit.
        click(route.findViewById(R.id.ivEdit));
        nextPage(URLs.ROOT_URL + "route/1/edit");
        Menu menu = ((Toolbar) view.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.actionAdd).isVisible());
        // performIdentifierAction runs the add item as a tap would. The item is visible only while
        // logged in.
        menu.performIdentifierAction(R.id.actionAdd, 0);
        nextPage(URLs.URL_MY_ROUTE_CREATE);

        // long press (taken, so no click follows) → bottom sheet → delete, with the progress dialog, then the list reloads
        assertTrue(route.performLongClick());
        // Drains the looper before reading the newest dialog.
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.layoutDelete).performClick();
        // After tapping delete, the newest dialog must be the progress one and the sheet must
        // already be dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustomProgressDialog && progress.isShowing());
        assertFalse(sheet.isShowing());
        // The dialog closing and the count falling from 7 to 6 together show that the server
        // deleted the route and the list reloaded.
        TestServer.waitFor(() -> !progress.isShowing() && list.getAdapter().getItemCount() == 6);
        assertEquals("成功删除行程", ShadowToast.getTextOfLatestToast());

        // as another user the server refuses: the dialog closes, nothing reloads
        logIn("13800000002", "654321");
        // The toast count before the refused delete. It must be unchanged afterwards, so a refusal
        // shows no toast.
        int toasts = ShadowToast.shownToastCount();
        row(list, R.id.tvName, "古城墙与南城门").performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutDelete).performClick();
        // The very same progress dialog object is shown again, so it is reused from one delete to
        // the next.
        assertTrue(progress.isShowing());
        TestServer.waitFor(() -> !progress.isShowing());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // signing out reloads the list
        new UserPreferences(main).clear();
        EventBus.getDefault().post(new SignOutEvent());
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The empty-state row is back at position 0.
        assertNotNull(list.getChildAt(0).findViewById(R.id.tvRouteEmpty));
    }
}
