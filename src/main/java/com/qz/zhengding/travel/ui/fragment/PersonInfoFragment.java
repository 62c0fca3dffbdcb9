/*
 * Shows the user page: a profile header with avatar and nickname when logged in, or a sign-in
 * prompt otherwise, above a fixed menu of order, route, collection, message and about entries.
 * initData rebuilds all of this from the user stored in UserPreferences, while getData fetches the
 * user from the server, saves it and then calls initData. init shows the stored user at once and
 * then fetches. Sign-in and user-update events fetch again, and sign-out only rebuilds from
 * storage. Menu taps open web pages chosen by item type, sending logged-out users to login except
 * for the about page.
 */
package com.qz.zhengding.travel.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.PreferenceItem;
import com.qz.zhengding.travel.bean.UserBean;
import com.qz.zhengding.travel.eventbus.SignInEvent;
import com.qz.zhengding.travel.eventbus.SignOutEvent;
import com.qz.zhengding.travel.eventbus.UpdateUser;
import com.qz.zhengding.travel.http.core.HttpClientTask;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.http.task.AppHttpTask;
import com.qz.zhengding.travel.imageloader.ImageLoaderAPI;
import com.qz.zhengding.travel.imageloader.ImageLoaderFactory;
import com.qz.zhengding.travel.imageloader.ImageLoaderSettings;
import com.qz.zhengding.travel.preferences.UserPreferences;
import com.qz.zhengding.travel.ui.LoginActivity;
import com.qz.zhengding.travel.ui.WebViewActivity;
import com.qz.zhengding.travel.ui.adapter.PreferenceAdapter;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonInfoFragment extends BaseFragment implements Serializable {

    public static PersonInfoFragment newInstance() {
        PersonInfoFragment fragment = new PersonInfoFragment();
        return fragment;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_person_info, container, false);
    }

    @Override
    protected void findViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvName = (TextView) view.findViewById(R.id.tvName);
        ivHead = (ImageView) view.findViewById(R.id.ivHead);
        ivUnLoginHead = (ImageView) view.findViewById(R.id.ivUnLoginHead);
        layoutRoot = (ScrollView) view.findViewById(R.id.layoutRoot);
        // Makes the ScrollView itself take focus before any of its children is offered it.
        layoutRoot.setFocusableInTouchMode(true);
        layoutRoot.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        tvSignIn = (TextView) view.findViewById(R.id.tvSignIn);
        layoutUserHeader = view.findViewById(R.id.layoutUserHeader);
        layoutNoLogin = view.findViewById(R.id.layoutNoLogin);
        rvPerson = (UltimRecyclerView) view.findViewById(R.id.rvPerson);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvPerson.setLayoutManager(layoutManager);
        // initData fills this adapter, so it must exist before init runs.
        preferenceAdapter = new PreferenceAdapter(getActivity());
        rvPerson.setAdapter(preferenceAdapter);
        preferenceAdapter.setItemClickListener(itemClickListener);
    }

    @Override
    public void init() {
        setHasOptionsMenu(true);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        tvTitle.setText(getString(R.string.title_user));
        // The default avatar covers the empty, loading and failed cases. The loader is set up
        // before initData, which uses it to show the avatar.
        imageLoaderAPI = ImageLoaderFactory.createUniversalImageLoader();
        imageLoaderAPI.initImageLoader(new ImageLoaderSettings().setEmptyRes(R.drawable.ico_avatar_default)
                .setFailureRes(R.drawable.ico_avatar_default)
                .setLoadingRes(R.drawable.ico_avatar_default)
                .setCrossFadeTime(100));
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        // Shows the stored user at once; getData replaces it with server data when the request
        // returns.
        initData(true);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void addListeners() {
        // The sign-in text and the placeholder avatar both open login, and the logged-in header
        // opens the profile web page.
        tvSignIn.setOnClickListener(loginClickListener);
        ivUnLoginHead.setOnClickListener(loginClickListener);
        layoutUserHeader.setOnClickListener(personClickListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    private void initData(){
        initData(false);
    }

    /**
     * Hides both header layouts, then shows exactly one, chosen by the stored login state. The
     * list is rebuilt from scratch on each call: a dp_8 space, items 10, 11, 12 and 3, another
     * space, then items 6, 4 and 5. These type numbers are what itemClickListener switches on.
     */
    private void initData(boolean isFirstInit){
        UserPreferences userPreferences = new UserPreferences(mContext);
        userBean = userPreferences.getUser();
        layoutUserHeader.setVisibility(View.GONE);
        layoutNoLogin.setVisibility(View.GONE);
        if(userBean.isLoginIn()){
            layoutUserHeader.setVisibility(View.VISIBLE);
            imageLoaderAPI.displayImage(mContext, userBean.avatar_url, ivHead);
        } else{
            layoutNoLogin.setVisibility(View.VISIBLE);
        }

        List<Object> items = new ArrayList<>();
        PreferenceAdapter.Space space = preferenceAdapter.new Space();
        // getDimension returns pixels as a float, and the cast drops any fraction; for example,
        // 8dp at density 1.5 gives 12.
        space.space = (int) mContext.getResources().getDimension(R.dimen.dp_8);
        items.add(space);
        PreferenceItem item = new PreferenceItem(10, getString(R.string.person_my_scenery), R.drawable.ico_mycenter_scenery);
        item.arrowRes = R.drawable.ico_arrow;
        item.showBottomLine = true;
        items.add(item);
        item = new PreferenceItem(11, getString(R.string.person_my_hotel), R.drawable.ico_mycenter_hotel);
        item.arrowRes = R.drawable.ico_arrow;
        item.showBottomLine = true;
        items.add(item);
        item = new PreferenceItem(12, getString(R.string.person_my_specialty), R.drawable.ico_mycenter_food);
        item.arrowRes = R.drawable.ico_arrow;
        item.showBottomLine = true;
        items.add(item);
        item = new PreferenceItem(3, getString(R.string.person_my_route), R.drawable.ico_mycenter_travel);
        item.arrowRes = R.drawable.ico_arrow;
        item.showBottomLine = true;
        items.add(item);

        // 分隔线
        space = preferenceAdapter.new Space();
        space.space = (int) mContext.getResources().getDimension(R.dimen.dp_8);
        items.add(space);

        item = new PreferenceItem(6, getString(R.string.person_my_collection), R.drawable.ico_mycenter_collection);
        item.arrowRes = R.drawable.ico_arrow;
        item.showBottomLine = true;
        items.add(item);

        item = new PreferenceItem(4, getString(R.string.person_my_message), R.drawable.ico_mycenter_message);
        item.arrowRes = R.drawable.ico_arrow;
        // The message count shows as a hint unless it equals "0". For example, "3" shows 3, while
        // a null count passes the check and sets a null hint.
        if (!"0".equals(userBean.msgCount)) {
            item.hint = userBean.msgCount;
        }
        item.showBottomLine = true;
        items.add(item);

        item = new PreferenceItem(5, getString(R.string.person_about), R.drawable.ico_mycenter_about);
        item.arrowRes = R.drawable.ico_arrow;
        item.showBottomLine = true;
        items.add(item);

        preferenceAdapter.update(items);
        tvName.setText(userBean.getNickname());
    }

    /**
     * Fetches from the server only when the stored user is logged in; otherwise nothing on screen
     * changes.
     */
    public void showPersonView() {
        UserPreferences userPreferences = new UserPreferences(mContext);
        UserBean userBean = userPreferences.getUser();
        if (userBean.isLoginIn()) {
            getData();
        }
    }

    public void getData() {
        AppHttpTask.getUserInfo(mContext, new HttpResponseListener<UserBean>() {
            @Override
            public void onResponse(UserBean data, HttpResponseResult response) {
                UserPreferences userPreferences = new UserPreferences(mContext);
                UserBean userBean = userPreferences.getUser();
                // The stored user is passed to copyLoginStatus on the fetched bean before that
                // bean overwrites the stored user.
                data.copyLoginStatus(userBean);
                userPreferences.saveUser(data);
                // The user is saved even when the response arrives after detaching, but the views
                // are rebuilt only while the fragment is attached.
                if (isAdded()) {
                    initData();
                }
            }

            @Override
            public void onError(HttpResponseResult response, Throwable t) {
                if (isAdded()) {
                    // Only the not-logged-in code clears the stored login flag, so the rebuild
                    // shows the sign-in prompt. Any other error rebuilds from the stored user
                    // unchanged.
                    if(response.code.equals(HttpClientTask.CODE_RESPONSE_UNLOGIN)){
                        // 标记为未登录
                        UserPreferences userPreferences = new UserPreferences(mContext);
                        userPreferences.setLoginStatus(false);
                    }
                    initData();
                }
            }

            @Override
            public void onFinish(HttpResponseResult response) {

            }
        });
    }

    /**
     * Because the parameter is Object, every event posted on the bus reaches this method on the
     * main thread, and unmatched types are ignored. Sign-in and user updates fetch fresh server
     * data, while sign-out only redraws from storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        if (obj instanceof SignInEvent) {
            getData();
        } else if(obj instanceof SignOutEvent){
            initData();
        } else if(obj instanceof UpdateUser){
            getData();
        }
    }

    /**
     * The stored user as last read by initData or by a menu tap.
     */
    private UserBean userBean;

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginActivity.startMe(mContext);
        }
    };

    private View.OnClickListener personClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebViewActivity.startMe(mContext, URLs.URL_PERSON, getString(R.string.main_user));
        }
    };

    /**
     * Reads the stored user on each tap, so the login check uses the current state rather than the
     * state when the list was built. Type 5, the about page, opens without login; any other type
     * needs a logged-in user and otherwise opens the login screen. A logged-in tap on a type the
     * switch does not list does nothing.
     */
    private PreferenceAdapter.ItemClickListener itemClickListener = new PreferenceAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v, PreferenceItem item) {
            UserPreferences userPreferences = new UserPreferences(mContext);
            userBean = userPreferences.getUser();
            if (userBean.isLoginIn() || item.type == 5) {
                switch (item.type) {
                    case 5:
                        WebViewActivity.startMe(mContext, URLs.URL_ABOUT, getString(R.string.person_about));
                        break;
                    case 4:
                        WebViewActivity.startMe(mContext, URLs.URL_MY_MESSAGE, getString(R.string.person_my_message));
                        break;
                    case 3:
                        WebViewActivity.startMe(mContext, URLs.URL_MY_ROUTE, getString(R.string.person_my_route));
                        break;
                    case 10:
                        WebViewActivity.startMe(mContext, URLs.URL_SCENERY_ORDER, getString(R.string.person_my_scenery));
                        break;
                    case 11:
                        WebViewActivity.startMe(mContext, URLs.URL_HOTEL_ORDER, getString(R.string.person_my_hotel));
                        break;
                    case 12:
                        WebViewActivity.startMe(mContext, URLs.URL_SPECIALTY_ORDER, getString(R.string.person_my_specialty));
                        break;
                    case 6:
                        WebViewActivity.startMe(mContext, URLs.URL_MY_COLLECTION, getString(R.string.person_my_collection));
                        break;
                }
            } else {
                LoginActivity.startMe(mContext);
            }

        }
    };

    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvSignIn;
    private ImageView ivHead;
    private ImageView ivUnLoginHead;
    private TextView tvName;
    private View layoutUserHeader;
    private View layoutNoLogin;

    private UltimRecyclerView rvPerson;

    private PreferenceAdapter preferenceAdapter;
    private ImageLoaderAPI imageLoaderAPI;

    private ScrollView layoutRoot;

}
