/*
 * Login screen that takes a cellphone number and password, enables the sign-in button only when
 * both are long enough, and sends the pair through AppHttpTask.login. On success it stores the
 * returned token in UserPreferences, posts a SignInEvent on the EventBus and closes itself. When
 * launched with the to-home flag, it first brings MainActivityTab to the top. The register and
 * forgot-password links open web pages in WebViewActivity.
 */
package com.qz.zhengding.travel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.UserBean;
import com.qz.zhengding.travel.eventbus.SignInEvent;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.http.task.AppHttpTask;
import com.qz.zhengding.travel.preferences.UserPreferences;
import com.qz.zhengding.travel.utils.MsgUtils;
import com.qz.zhengding.travel.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	public static final String TAG_TO_ACTIVITY = "toActivity";
	public static final String TAG_TO_HOME = "toHome";
	
	private Toolbar toolbar;
	private AppBarLayout appbar;
	private TextView tvTitle;

	private EditText etLoginCellphone;
	private EditText etLoginPassword;
	private TextView tvForgetPasswrod;
	private TextView tvSignIn;
	private TextView tvRegisterEntrance;
	
	private String toActivity = "";
	/**
	 * Read from the TAG_TO_HOME extra in initData; false when the screen is started without that
	 * extra.
	 */
	private boolean toHome = false;
	
	public static void startMe(Context context, boolean toHome) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(TAG_TO_HOME, toHome);
		context.startActivity(intent);
	}
	
	/**
	 * Adds no TAG_TO_HOME extra, so toHome stays false and a successful login just closes this
	 * screen.
	 */
	public static void startMe(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// initView must run first, because initData attaches listeners and text streams to the
		// views it looks up.
		initView();
		initData();
	}

	protected void initView() {
		toolbar = (Toolbar) findViewById( R.id.toolbar );
		appbar = (AppBarLayout) findViewById( R.id.layout_title );
		
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The toolbar's own title is blanked; the visible title is the tvTitle text set below.
		getSupportActionBar().setTitle("");

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.title_sign_in));
		
		etLoginCellphone = (EditText) findViewById(R.id.etLoginCellphone);
		etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);
		tvForgetPasswrod = (TextView) findViewById(R.id.tvForgetPasswrod);
		tvSignIn = (TextView) findViewById(R.id.tvSignIn);
		tvRegisterEntrance = (TextView) findViewById(R.id.tvRegisterEntrance);
	}

	protected void initData() {
		tvSignIn.setOnClickListener( clickListener );
		tvRegisterEntrance.setOnClickListener( clickListener );
		tvForgetPasswrod.setOnClickListener( clickListener );
		
		toHome = getIntent().getBooleanExtra(TAG_TO_HOME, false);

        // combineLatest re-evaluates whenever either field changes, once both have emitted.
        // RxTextView.textChanges emits the current text on subscribe, so the button starts
        // disabled while the fields are empty. Example: 10 digits with an 8-character password
        // gives false, while 11 digits with 6 characters gives true.
        Observable.combineLatest(RxTextView.textChanges(etLoginCellphone), RxTextView.textChanges(etLoginPassword),
                new BiFunction<CharSequence, CharSequence, Boolean>() {

                    @Override
                    public Boolean apply(CharSequence cellphone, CharSequence password) throws Exception {
                        return (cellphone != null && cellphone.length() >= 11) && (password != null && password.length() >= 6);
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                tvSignIn.setEnabled(aBoolean);
            }
        });
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tvSignIn:
					gotoLogin();
					break;
				case R.id.tvRegisterEntrance:
					WebViewActivity.startMe(context, URLs.URL_REGISTER, "");
					break;
				case R.id.tvForgetPasswrod:
					WebViewActivity.startMe(context, URLs.URL_FORGET_PASSWORD, "");
					break;
			}
		}
	};
	
	private void gotoLogin(){
		String cellphone = etLoginCellphone.getText().toString();
		String password = etLoginPassword.getText().toString();
		
		// The enable check only counts characters, so the phone format is checked here before any
		// request is sent.
		if( !StringUtils.validatePhone(cellphone)){
			MsgUtils.makeText("手机号码格式错误");
			return;
		}
		
		AppHttpTask.login(context, cellphone, password, new HttpResponseListener<String>() {
			@Override
			public void onResponse(String data, HttpResponseResult response) {
				try {
					// The token comes from data.token in the raw body. If there is no data object,
					// optJSONObject returns null and the exception lands in the catch below, so
					// nothing is saved and the screen stays open.
					JSONObject json = new JSONObject( response.text );
					String token = json.optJSONObject("data").optString("token");
						
					UserPreferences userPreferences = new UserPreferences( context );
					UserBean user = new UserBean();
					user.isLogin = true;
					user.loginUserToken = token;
					// Only the login flag and token are set on this new bean, so saveUser
					// overwrites the other stored profile fields with its defaults.
					userPreferences.saveUser(user);

					EventBus.getDefault().post( new SignInEvent(0, token) );

					MsgUtils.makeText("登录成功");
					
					if( toHome ) {
						MainActivityTab.startMeToTop(context);
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}

			// Shows the response's foreground error message; the screen stays open for another
			// try.
			public void onError(HttpResponseResult response, Throwable throwable) {
				MsgUtils.makeText(response.foregroundErrorMessage);
			}
			
			public void onFinish(HttpResponseResult response) {
			}
		});
	}
}
