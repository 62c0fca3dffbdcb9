/*
 * Template base for fragments. onCreateView registers with EventBus, stores the host activity as
 * context, creates a DialogHelper and asks the subclass to inflate its layout. onViewCreated then
 * calls findViews, init and addListeners in that order, so init can use views found earlier.
 * onDestroyView unregisters from EventBus. onClick sets clickAvable to debounce rapid clicks.
 */
package com.qz.zhengding.travel.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.zhengding.travel.helper.DialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "NewchicFragment";
    protected Context mContext;
    protected DialogHelper mDialogHelper;
    protected long lastClickTimes;
    protected boolean clickAvable = true;
    protected View mRootView;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mContext = getActivity();
        mDialogHelper = new DialogHelper(mContext);
        mRootView = inflateContentView(inflater, container);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses the view saved from onCreateView, which is the same one the framework passes in.
        findViews(mRootView);
        init();
        addListeners();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 生命周期——onCreateView中调用。将布局文件加载到view中
     *
     * @param inflater  inflater
     * @param container container
     * @return 布局文件
     */
    protected abstract View inflateContentView(LayoutInflater inflater,
                                               ViewGroup container);

    /**
     * 生命周期——onViewCreated中：初始化View时调用。查找界面中的控件，通过findViewById()找到相应的控件
     *
     * @param rootView 根布局
     */
    protected abstract void findViews(View rootView);

    /**
     * 生命周期——onViewCreated中：初始化View时调用。设置监听事件
     */
    protected abstract void addListeners();

    /**
     * 生命周期——onViewCreated中：初始化View时调用
     */
    protected abstract void init();


    @Override
    public void onClick(View v) {
        // Debounce: a click within 1000 of the last accepted one sets clickAvable false without
        // moving lastClickTimes. For accepted clicks at 5000 and then 5400, the second gives 400
        // and is refused; a click at 6100 gives 1100 and is accepted. Subclasses should call super
        // and then check clickAvable.
        if (System.currentTimeMillis() - lastClickTimes < 1000) {
            clickAvable = false;
        } else {
            lastClickTimes = System.currentTimeMillis();
            clickAvable = true;
        }
    }

    /**
     * 接受任意Event
     *
     * @param event
     */
    @Subscribe
    public void onEvent(Object event) {
    }
}
