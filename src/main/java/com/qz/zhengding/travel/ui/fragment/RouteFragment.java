/*
 * Shows the user's trip list in a pull-to-refresh RecyclerView: the user's own routes (or an empty
 * placeholder), then a header and the recommended routes, all fetched by one AppHttpTask.getRoute
 * call. init wires the toolbar, adapter and swipe gesture, then starts the first load.
 * getRouteHttpListener turns the response into one mixed item list and shows or hides the add
 * action. refresh clears the adapter and reloads; it runs on swipe and when an UpdateRoute or
 * SignOutEvent arrives. Deleting a route from the bottom sheet posts UpdateRoute, so a successful
 * delete leads back to refresh.
 */
package com.qz.zhengding.travel.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.MyRouteBean;
import com.qz.zhengding.travel.bean.RouteBean;
import com.qz.zhengding.travel.eventbus.SignOutEvent;
import com.qz.zhengding.travel.eventbus.UpdateRoute;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.http.task.AppHttpTask;
import com.qz.zhengding.travel.preferences.UserPreferences;
import com.qz.zhengding.travel.ui.LoginActivity;
import com.qz.zhengding.travel.ui.WebViewActivity;
import com.qz.zhengding.travel.ui.adapter.RouteAdapter;
import com.qz.zhengding.travel.ui.view.pulltorefresh.PullToRefreshBaseView;
import com.qz.zhengding.travel.ui.view.pulltorefresh.PullToRefreshRecyclerViewEx;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimLinearDividerItemDecoration;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterNew;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterStatus;
import com.qz.zhengding.travel.utils.MsgUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouteFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG_CATE_ID = "cat_id";

    private Toolbar toolbar;
    private TextView tvTitle;
    /**
     * Holds the RecyclerView and its SwipeRefreshLayout; the fragment switches its state overlay
     * between loading, list and pull-to-retry.
     */
    private PullToRefreshRecyclerViewEx ptrrRoute;
    /**是否显示“创建新行程”条目*/
    private boolean showNewRoute = false;

    private RouteAdapter routeAdapter;

    public static RouteFragment newInstance() {
        RouteFragment fragment = new RouteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_route, container, false);
    }

    @Override
    protected void findViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ptrrRoute = (PullToRefreshRecyclerViewEx) view.findViewById(R.id.ptrrRoute);
    }

    /**
     * Steps run in this order because the response handler reads the toolbar menu and
     * routeAdapter, and both must exist before initData sends the request at the end.
     */
    @Override
    protected void init() {
        setHasOptionsMenu(true);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        tvTitle.setText(getString(R.string.title_route));
        //设置工具栏
        toolbar.inflateMenu(R.menu.menu_route);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionAdd:
                        //点击添加按钮事件
                        if (new UserPreferences(mContext).getUser().isLoginIn()) {
                            // The login state is read from preferences on every tap, so signing in
                            // or out takes effect without rebuilding the menu; a signed-out user
                            // is sent to the login screen instead.
                            WebViewActivity.startMe(mContext, URLs.URL_MY_ROUTE_CREATE, "");
                        } else {
                            LoginActivity.startMe(mContext);
                        }
                        return true;
                }
                // Any item other than actionAdd is reported as not handled.
                return false;
            }
        });
        //recyclerView设置
        routeAdapter = new RouteAdapter(getActivity());
        // itemClickListener is a field initializer, so it is already set when init runs even
        // though it is declared further down.
        routeAdapter.setItemClickListener(itemClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        ptrrRoute.getRecyclerView().setLayoutManager(layoutManager);
        ptrrRoute.getRecyclerView().setAdapter(routeAdapter);
        // The dp_10 dimension is converted to pixels and truncated to int for the divider spacing.
        UltimLinearDividerItemDecoration itemDecoration = new UltimLinearDividerItemDecoration(
                (int) mContext.getResources().getDimension(R.dimen.dp_10), 0);
        ptrrRoute.getRecyclerView().addItemDecoration(itemDecoration);

        ptrrRoute.getLayoutSwipeRefresh().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        //加载初始数据
        initData();

    }

    @Override
    protected void addListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Only sends the request and does not clear the list; reloads go through refresh, which
     * empties the adapter first.
     */
    public void initData() {
        AppHttpTask.getRoute(mContext, getRouteHttpListener);
    }

    /**
     * 获取路线图列表http web Api调用
     * */
    HttpResponseListener<RouteBean> getRouteHttpListener = new HttpResponseListener<RouteBean>() {

        @Override
        public void onFinish(HttpResponseResult response) {
            // This is the only place in this listener that turns the swipe spinner off.
            ptrrRoute.getLayoutSwipeRefresh().setRefreshing(false);
        }

        @Override
        public void onError(HttpResponseResult response, Throwable t) {
            // 提示失败原因，并显示列表以便下拉重试
            ptrrRoute.switchType(PullToRefreshBaseView.PullToRefreshResultType.PULL_TO_REFRESH);
            // The toast text comes from the response's foregroundErrorMessage.
            MsgUtils.makeText(response.foregroundErrorMessage);
        }

        @Override
        public void onResponse(RouteBean routeBean, HttpResponseResult response) {

            // A null bean leaves the list, the add action and the state overlay unchanged.
            if (routeBean != null) {
                // Example: two own routes and three recommended ones give [own1, own2,
                // RouteRecommendTitle, rec1, rec2, rec3] with the add action shown; no routes of
                // either kind give just [RouteEmpty] with the add action hidden.
                ArrayList<Object> datas = new ArrayList<Object>();
                if (routeBean.userList != null && routeBean.userList.size() > 0) {
                    datas.addAll(routeBean.userList);
                    showNewRoute = true;
                } else {
                    // RouteEmpty and RouteRecommendTitle are inner classes of RouteAdapter, so
                    // they are created through the routeAdapter instance.
                    datas.add(routeAdapter.new RouteEmpty());
                    showNewRoute = false;
                }
                //显示创建新行程
                if (toolbar.getMenu().findItem(R.id.actionAdd) != null) {
                    // findItem is null-checked in case the menu lacks actionAdd; the add action is
                    // visible only when the user has at least one route.
                    toolbar.getMenu().findItem(R.id.actionAdd).setVisible(showNewRoute);
                }

                // The recommendation header is added only together with at least one recommended
                // route.
                if (routeBean.routeList != null && routeBean.routeList.size() > 0) {
                    datas.add(routeAdapter.new RouteRecommendTitle());
                    datas.addAll(routeBean.routeList);
                }
                routeAdapter.addList(datas);
                // LOAD_SUCCESS hides the loading, failure and empty overlays and leaves the list
                // showing.
                ptrrRoute.switchType(PullToRefreshBaseView.PullToRefreshResultType.LOAD_SUCCESS);
            }
        }
    };

    /**
     * 下拉刷新数据
     * 1.清空adapter信息
     * 2.重新获取数据
     * */
    public void refresh() {
        // ptrrRoute is null until findViews runs, so a refresh requested before that does nothing.
        if (ptrrRoute != null) {
            // PULL_TO_REFRESH keeps the list area visible with no overlay while the reload runs.
            ptrrRoute.switchType(PullToRefreshBaseView.PullToRefreshResultType.PULL_TO_REFRESH);
            // Footer status, scroll position and adapter contents are reset before the request, so
            // the response rebuilds the list from empty.
            ptrrRoute.getRecyclerView().setFootStatus(UltimRecyclerAdapterStatus.NONE);
            ptrrRoute.getRecyclerView().resetPosition();
            ((UltimRecyclerAdapterNew) ptrrRoute.getRecyclerView().getAdapter()).clear();
            // notifyDataSetChanged makes the RecyclerView drop the cleared rows at once; the cast
            // on the line above relies on the adapter set in init being an
            // UltimRecyclerAdapterNew.
            ptrrRoute.getRecyclerView().getAdapter().notifyDataSetChanged();
            //重新赋值页码
            ptrrRoute.setPageIndex(1);
            // initData passes no page number, so the page index reset above only affects the
            // view's own paging state.
            initData();
        }
    }

    /**
     * Receives the row's MyRouteBean from the adapter and opens the more-actions sheet for it.
     */
    private RouteAdapter.ItemClickListener itemClickListener = new RouteAdapter.ItemClickListener() {
        @Override
        public void onMore(final View v, final MyRouteBean myRouteBean) {
            //显示更多操作
            if (!isAdded()) {
                // Returning early while detached avoids showMoreWindow, which calls getActivity()
                // and builds a dialog from mContext.
                return;
            }
            showMoreWindow(myRouteBean);
        }
    };

    /**
     * 显示行程更多操作
     * @param myRouteBean
     * */
    private void showMoreWindow(final MyRouteBean myRouteBean) {

        // A bottom sheet with a single delete row; the sheet is cancelled after a tap whether or
        // not a route was passed.
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        // Inflated with a null parent because the BottomSheetDialog supplies the container in
        // setContentView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_route_more, null);
        View layoutDelete = view.findViewById(R.id.layoutDelete);
        layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myRouteBean != null) {
                    //删除行程
                    deleteRoute(myRouteBean);
                }
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 删除行程
     * @param myRouteBean
     * */
    private void deleteRoute(final MyRouteBean myRouteBean) {
        // The progress dialog covers the delete request, and onFinish closes it.
        mDialogHelper.startProgressDialog();
        AppHttpTask.routeDelete(getActivity(), myRouteBean.id, new HttpResponseListener<String>() {
            @Override
            public void onFinish(HttpResponseResult response) {
                // mDialogHelper is only touched while the fragment is still attached.
                if (isAdded()) {
                    mDialogHelper.stopProgressDialog();
                }
            }

            @Override
            public void onError(HttpResponseResult response, Throwable t) {

            }

            @Override
            public void onResponse(String data, HttpResponseResult response) {
                if (isAdded()) {
                    // Posting UpdateRoute instead of calling refresh directly lets every
                    // subscriber reload, this fragment's onEventMainThread included.
                    EventBus.getDefault().post(new UpdateRoute());
                    MsgUtils.makeText("成功删除行程");
                }
            }
        });
    }

    /**
     * Runs on the main thread because refresh changes views; the Object parameter receives any
     * posted type, so instanceof picks out the two that trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        if (object instanceof UpdateRoute) {
            refresh();
        } else if (object instanceof SignOutEvent) {
            refresh();
        }
    }
}
