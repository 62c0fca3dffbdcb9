/*
 * Main screen with four bottom-bar tabs whose fragments are created on first selection and
 * afterwards only hidden or shown inside layoutContent. Tab changes go through switchTab, which is
 * called from initData, menu clicks, onNewIntent and switchHomeTab and keeps tabPosition,
 * lastFragment and the menu selection in step. The static helpers launch the screen; the
 * TAG_MAIN_POSITION extra chooses a tab when an existing instance receives a new intent. Pressing
 * back twice within three seconds calls AppManager's appExit, and RESULT_OK activity results are
 * passed on to HomeFragment.
 */
package com.qz.zhengding.travel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.qz.zhengding.travel.AppManager;
import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.ui.fragment.HomeFragment;
import com.qz.zhengding.travel.ui.fragment.MapWebviewFragment;
import com.qz.zhengding.travel.ui.fragment.PersonInfoFragment;
import com.qz.zhengding.travel.ui.fragment.RouteFragment;
import com.qz.zhengding.travel.utils.MsgUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivityTab extends BaseActivity {

	private RelativeLayout layoutHome;
	private RelativeLayout layoutMap;
	private RelativeLayout layoutRoute;
	private RelativeLayout layoutUser;
	private WebView webview;
	
	private FragmentManager fragmentManager;
	/**
	 * Each tab fragment stays null until its tab is first chosen; lastFragment is the one
	 * currently shown.
	 */
	private Fragment fragmentHome, fragmentMap, fragmentRoute, fragmentUser;
	private Fragment lastFragment;

	/**
	 * Maps each TAB_ constant to its bottom-bar layout so that resetMenuStatus can mark the
	 * selected one.
	 */
	private HashMap<Integer, RelativeLayout> menuMap = new HashMap<>();
	
	/**
	 * The tab values start at 1, so tabPosition's initial 0 equals none of them and the first
	 * switchTab call always adds a fragment.
	 */
	public static final int TAB_HOME = 1;
	public static final int TAB_MAP = 2;
	public static final int TAB_ROUTE = 3;
	public static final int TAB_USER = 4;
	
	public static final String TAG_SCHEME = "scheme";
	public static final String TAG_MAIN_POSITION = "mainPosition";

	/** 第几个主标签 **/
	private int tabPosition;
	/**
	 * Time of the last back press that showed the exit toast; because it starts at 0, the first
	 * press always shows the toast.
	 */
	private long exitTime = 0;

	public static void startMe(Context context) {
		Intent intent = new Intent(context, MainActivityTab.class);
		context.startActivity(intent);
	}

	public static void startMe(Context context, String scheme) {
		Intent intent = new Intent(context, MainActivityTab.class);
		intent.putExtra(MainActivityTab.TAG_SCHEME, scheme);
		context.startActivity(intent);
	}

	public static void startMeToTop(Activity context) {
		startMeToTop(context, TAB_HOME);
	}

	/**
	 * Only onNewIntent reads TAG_MAIN_POSITION; a freshly created instance always opens the home
	 * tab in initData.
	 */
	public static void startMeToTop(Activity context, int tabPosition) {
		Intent intent = new Intent(context, MainActivityTab.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(TAG_MAIN_POSITION, tabPosition);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.in_left_right, R.anim.out_left_right);
	}

	/**
	 * Sets no tab extra, so onNewIntent falls back to TAB_HOME, and plays no custom transition.
	 */
	public static void startMeToTop(Context context) {
		Intent intent = new Intent(context, MainActivityTab.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void startMeToTopByFlags(Activity context, int flags) {
		Intent intent = new Intent(context, MainActivityTab.class);
		// setFlags replaces all flags with the caller's value rather than adding to them.
		intent.setFlags(flags);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的标签页，initData 会重新添加首页，以免重建后标签页重叠
		super.onCreate(null);
		setContentView(R.layout.activity_main_tab);

		initView();
		initData();

		// Runs after initView because it configures the webview found there.
		initWebView();
	}

	protected void initView() {
		webview = (WebView) findViewById(R.id.webview);
	}

	protected void initData() {
		fragmentManager = getSupportFragmentManager();
		layoutHome = (RelativeLayout) findViewById(R.id.layoutHome);
		layoutMap = (RelativeLayout) findViewById(R.id.layoutMap);
		layoutRoute = (RelativeLayout) findViewById(R.id.layoutRoute);
		layoutUser = (RelativeLayout) findViewById(R.id.layoutUser);

		layoutHome.setOnClickListener(menuItemOnClickListener);
		layoutMap.setOnClickListener(menuItemOnClickListener);
		layoutRoute.setOnClickListener(menuItemOnClickListener);
		layoutUser.setOnClickListener(menuItemOnClickListener);
		
		menuMap.put(TAB_HOME, layoutHome);
		menuMap.put(TAB_MAP, layoutMap);
		menuMap.put(TAB_ROUTE, layoutRoute);
		menuMap.put(TAB_USER, layoutUser);

		// With tabPosition still 0, this adds HomeFragment and selects the home menu item.
		switchTab( TAB_HOME );

	}

	protected void initWebView() {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webview.setWebViewClient(new CustomWebViewClient());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 切换到指定的主标签，未指定时回到首页
		switchTab(intent.getIntExtra(TAG_MAIN_POSITION, TAB_HOME));
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 双击退出整个应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		// Back is always consumed by returning true, so the default handling that would finish the
		// activity does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doublePressBackToast();
			retVal = true;
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	private void doublePressBackToast() {
		// Example: a press at 10,000 ms with exitTime 0 shows the toast and stores 10,000. A
		// second press at 12,000 ms (2,000 apart) exits, while one at 14,000 ms would show the
		// toast again.
		if ((System.currentTimeMillis() - exitTime) > 3000) {
			exitTime = System.currentTimeMillis();
			MsgUtils.makeText(getString(R.string.main_press_to_exit));
		} else {
			AppManager.getAppManager().appExit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 将结果转发给 HomeFragment
		if (resultCode == Activity.RESULT_OK){
			// Only fragments currently held by the manager get the result, and only when
			// resultCode is RESULT_OK.
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			for (Fragment fg : fragments) {
				if (fg != null && fg instanceof HomeFragment) {
					fg.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	private View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Defaults to the current tab, so a click on an unlisted view re-selects that tab and
			// only refreshes the menu.
			int position = tabPosition;
			switch (v.getId()) {
			case R.id.layoutHome:
				position = TAB_HOME;
				break;
			case R.id.layoutMap:
				position = TAB_MAP;
				break;
			case R.id.layoutRoute:
				position = TAB_ROUTE;
				break;
			case R.id.layoutUser:
				position = TAB_USER;
				break;
			default:
				break;
			}
			switchTab(position);
		}
	};
	
	/**
	 * Clears every item, then selects tabPosition's item; for a value not in menuMap, such as 5,
	 * no item stays selected.
	 */
	private void resetMenuStatus(){
		for( Integer key :  menuMap.keySet() ){
			menuMap.get(key).setSelected(false);
		}

		if( menuMap.get(tabPosition) != null ){
			menuMap.get(tabPosition).setSelected(true);
		}
	}

	public void switchHomeTab(){
		switchTab(TAB_HOME);
	}
	
	/**
	 * Selecting the current tab commits an empty transaction and only refreshes the menu. Only
	 * lastFragment is hidden, which relies on it always being the visible tab. The switch commits
	 * even after the state was saved, so tabPosition and the fragments stay in step.
	 */
	public void switchTab(int type) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// This block runs only when the tab changes, and the previous fragment is hidden first.
		if (tabPosition != type) {
			
			if (lastFragment != null) {
				transaction.hide(lastFragment);
			}
			
			tabPosition = type;
			// For a value outside 1 to 4, the previous fragment is hidden and nothing is shown,
			// while lastFragment still points at the hidden one.
			switch (tabPosition) {
				case TAB_HOME:
					if (fragmentHome == null) {
						fragmentHome = new HomeFragment();
						// The first visit adds the fragment to layoutContent; later visits only
						// show it again, so its view is kept.
						transaction.add(R.id.layoutContent, fragmentHome);
					} else {
						transaction.show(fragmentHome);
					}

					lastFragment = fragmentHome;
					break;
				case TAB_MAP:
					tabPosition = TAB_MAP;
					if (fragmentMap == null) {
						fragmentMap = MapWebviewFragment.newInstance(context);
						transaction.add(R.id.layoutContent, fragmentMap);
					} else {
						transaction.show(fragmentMap);
					}
					
					lastFragment = fragmentMap;
					break;
				case TAB_ROUTE:
					tabPosition = TAB_ROUTE;
					if (fragmentRoute == null) {
						fragmentRoute = RouteFragment.newInstance();
						transaction.add(R.id.layoutContent, fragmentRoute);
					} else {
						transaction.show(fragmentRoute);
					}
					
					lastFragment = fragmentRoute;
					break;
				case TAB_USER:
					tabPosition = TAB_USER;
					if (fragmentUser == null) {
						fragmentUser = PersonInfoFragment.newInstance();
						transaction.add(R.id.layoutContent, fragmentUser);
					} else {
						// showPersonView runs only when the fragment is shown again; a newly added
						// PersonInfoFragment does not get this call.
						transaction.show(fragmentUser);
						((PersonInfoFragment)fragmentUser).showPersonView();
					}
					
					lastFragment = fragmentUser;
					break;
			}
		}
		try {
			// If the commit throws IllegalStateException, the exception is swallowed and
			// resetMenuStatus is skipped, though tabPosition and lastFragment have already
			// changed.
			transaction.commitAllowingStateLoss();
			resetMenuStatus();
		} catch (IllegalStateException e) {
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fragmentHome != null) {
			transaction.hide(fragmentHome);
		}
		if (fragmentMap != null) {
			transaction.hide(fragmentMap);
		}
		if (fragmentRoute != null) {
			transaction.hide(fragmentRoute);
		}
		if (fragmentUser != null) {
			transaction.hide(fragmentUser);
		}
	}

	/**
	 * Nothing registers this activity with the bus, so this receives no events; the body is empty.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object event) {

	}

	public class CustomWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
			// On API 23 and later, this newer callback is forwarded to the older signature with
			// the error code, description and URL.
			onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		}

		// 拦截所有超链接跳转
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading any navigated URL, and nothing else
			// opens that URL here.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
}
