/*
 * Hosts the SDK's login, registration, account-center and payment screens, each one a layout
 * holding a WebView that loads a local HTML page. The activity registers itself with that page as
 * a JavaScript interface named "LoginUtils" or "PayUtils", so page scripts call the annotated
 * methods here directly. Those methods call into the HuowuSdk singleton and get results back
 * through callbacks. Results go back to the page as loadUrl("javascript:...") calls, and the
 * activity closes itself by sending message 1 to _handler. Launch extras choose the first layout
 * and carry the account and payment parameters. Remembered accounts live in the "userCache"
 * preferences under the keys user1 to user10.
 */
package com.bridevan.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.bridevan.other.FBActivity;
import com.bridevan.other.GoogleActivity;
import com.bridevan.other.MyCarPayActivity;
import com.bridevan.other.util.PayTools;
import com.bridevan.other.util.Purchase;
import com.bridevan.sdk.bean.ErrorCode;
import com.bridevan.sdk.bean.IPayObject;
import com.bridevan.sdk.impl.InternalCallback;
import com.bridevan.sdk.impl.RequestCallback;
import com.bridevan.sdk.impl.ThreadPoolManager;
import com.bridevan.sdk.update.SDKUpdate;
import com.bridevan.sdk.utils.DataReportingUtil;
import com.bridevan.sdk.utils.LogUtil;
import com.bridevan.sdk.utils.LoginUtils;
import com.bridevan.sdk.utils.PayUtils;
import com.bridevan.sdk.utils.ScreenshotUtils;
import com.bridevan.sdk.utils.ToastUtil;
import com.bridevan.sdk.utils.TrackEventUtil;
import com.bridevan.sdk.widget.HintDialog;
import com.bridevan.sdk.widget.WebViewClientEmb;

import java.io.File;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class HuowuActivity extends Activity implements LoginUtils,PayUtils {

	// Overlay added by showLoadingView; while it is non-null, dispatchTouchEvent swallows every
	// touch.
	private View _loadingView;
	// WebView of the screen now shown; replaced each time a screen is built and set to null by
	// closePage and payClose, so onKeyDown and returnHistory check it before use.
	private WebView _webView;
	// Read from the "loginInfo" preferences in onCreate and passed to HintDialog in showDialog;
	// may be null when that key was never stored.
	private String nameOfGame;
	// Root of the inflated layout; its view id is set to the layout resource id so that _pushView
	// can record which screen it was.
	private View _currentView;
	// History of layout ids, filled by _pushView before the content is replaced.
	private Stack<Integer>_prevViewIds;
	private LayoutInflater _inflater;
	private Activity _context;
	// Dialog shown by _showLoading while a Google payment starts; created once and cleared on
	// hide.
	private Dialog _dialogloadingView;
	// One-shot result target: onActivityResult passes it the result extras and then drops it.
	private IPayObject _payObject;
	private WebViewClientEmb webClientEmb;
	// Credentials and phone state shared between the page-called methods: the login and register
	// flows set _account and _password, saveUserCache persists them, and findPwd sets _phone for
	// forgetpsd and setPassword.
	private String _account,_password,_invitecode,_verifyCode,_phone;
	// "purchaseinfo" preferences holding the pending Google purchase (sku, account, order id,
	// amount) written in goPay; cleared when handlerResult gets 3 or commitPurchase succeeds.
	private SharedPreferences sharePurchase;

	// Created during construction on the main thread, so message 1 sent from any callback or pool
	// thread runs finish() on the UI thread.
	private Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				finish();
			}
		}
	};

    // Wrapper over runOnUiThread, which runs the task at once when already on the UI thread and
    // posts it otherwise.
    private void mainThread(Runnable run){
         runOnUiThread(run);
    }
    // Handler given to PayTools as its result channel: 0 means the payment is not supported
    // (tracked, toasted, closed), 3 means the Google flow ended, and 4 hides the loading dialog.
    Handler handlerResult=new Handler(){
    	
    	@Override
		public void handleMessage(Message msg) {
        	switch (msg.what) {
			case 0:
				TrackEventUtil.trackPayFail(_context, "99");
				ToastUtil.showShort(HuowuActivity.this, R.string.text_system_unsupport_payment);
				finish();
				break;
			case 1:
				break;

			case 3:
				XLog.v("Google结束");

				// Removes the pending-purchase record that goPay wrote, and drops PayTools so
				// onActivityResult stops forwarding to it.
				sharePurchase.edit().clear().commit();
				payTools=null;
				
				finish();
				break;
			case 4:
	        	_showLoading(HuowuActivity.this, false);
				break;
			default:
				break;
			}
			
		}
    	
    };
    // Non-null only while a Google payment runs; onActivityResult forwards unmatched results to it
    // and onDestroy disposes it.
    PayTools payTools;

    // Looks up a resource by "type/name" at run time, e.g. "layout/hw_p_desk" becomes
    // "<package>:layout/hw_p_desk". getIdentifier returns 0 when no such resource exists, which is
    // why callers test for a positive id.
    public int getRes(String key){
		Resources res = getResources();
		return res.getIdentifier(getPackageName()+":"+key, null, null);
    }

	// Chooses the HTML root: the downloaded bundle at <filesDir>/<package>/huowu when that path
	// exists with non-zero length, and the packaged assets otherwise. _showLoginHead compares
	// against the asset string to tell which case it got.
	private String getHtmlPath(){
	    File out=_context.getFilesDir();
	    String packName=_context.getPackageName();
	    String outpath = out.getAbsolutePath()+"/"+packName+"/"+"huowu";
	    File file= new File(outpath);
	    if(file.exists() && file.length() != 0){
		    return "file:///"+outpath;
		}
		return "file:///android_asset";
	}


	// Adds the loading overlay at most once and disables the current view; hiding removes it from
	// its parent and re-enables the view. Repeated calls with the same value do nothing.
	public void showLoadingView(boolean value){
		if(value){
			if(_loadingView == null){
				_loadingView = _inflater.inflate(getRes("layout/hw_loading_progressbar"), null);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				this.addContentView(_loadingView, params);

				if(_currentView != null){
					_currentView.setEnabled(false);
				}
			}
		}


		else{
			if(_loadingView != null){
				ViewGroup parent = (ViewGroup) _loadingView.getParent();
				parent.removeView(_loadingView);
				_loadingView = null;

				if(_currentView != null){
					_currentView.setEnabled(true);
				}

			}
		}
	}


	// While the overlay is shown every touch is consumed and dropped. Otherwise touches go to the
	// normal dispatch, but this method reports false whatever that dispatch returned.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(_loadingView != null){
			return true;
		}
		else{
			super.dispatchTouchEvent(ev);
			return false;
		}
	}


	// Restores saved login state, then shows the screen named by the "viewId" extra, falling back
	// to hw_login_head when there are no extras. requestWindowFeature has to run before any
	// content is set, and _showView sets content only afterwards.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);		
		//no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_inflater = getLayoutInflater();
		_prevViewIds = new Stack<Integer>();
		// Store of the pending Google purchase; see sharePurchase.
		sharePurchase = getSharedPreferences("purchaseinfo", Activity.MODE_PRIVATE);
		SharedPreferences sp = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
		_account = sp.getString("account", null);
		_password = sp.getString("password", null);
		nameOfGame = sp.getString("nameOfGame", null);
		Intent intent=getIntent();
		Bundle  bundle=intent.getExtras();
		XLog.v("oncreate---bundle:"+bundle);
		int viewId;
		if(bundle != null){
			// The extra holds a bare layout name such as "hw_p_desk". A bundle without that key
			// gives "layout/null", which resolves to 0, so no screen is shown.
			viewId = getRes("layout/"+bundle.getString("viewId"));
			XLog.v("onCreate----"+viewId+"---"+bundle.toString());

		}
		else{
			viewId = getRes("layout/hw_login_head");
			XLog.d("onCreate----"+viewId);
		}
		// isBack is true on first display, so the first screen replaces the content and is not
		// pushed onto the history stack.
		if(viewId > 0){
			_showView(viewId, true);
		}
	}

	// Results are told apart by resultCode, not requestCode: 10012 carries a login token, 1112 a
	// Google purchase, and 1113 the MyCarPay outcome. Any other result goes to payTools if it is
	// set, else to _payObject. A null data intent is ignored.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			if(resultCode == 10012){
				String token = data.getStringExtra("token");
				if(!TextUtils.isEmpty(token)){
					SharedPreferences sp = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
					// Falls back to a fixed default when no password was saved, since doLogin
					// takes one even for token login.
					String password = sp.getString("password", "123456");
					// Login type 2 passes the token in the account position.
					HuowuSdk.getInstance().doLogin(this, 2, token, password, new InternalCallback() {
						@Override
						public void onResult(int errorCode, Bundle data) {
							if(errorCode == ErrorCode.SUCCESS){

							    // The cache is written on a pool thread, and the close message is
							    // sent only after the write, so the account is stored before the
							    // screen goes away.
							    ThreadPoolManager.exct(new Runnable() {
                                    @Override
                                    public void run() {
										LogUtil.e("登录缓存！");
                                        saveUserCache();
										HuowuActivity.this._handler.sendEmptyMessage(1);
                                    }
                                });
							}
						}
					});
				}
			}
			else if(resultCode == 1112){
				// Combines the returned purchase with payData, which goPay stored when it started
				// the Google flow in this same instance.
				Purchase purchase=(Purchase) data.getSerializableExtra("ser");

				if (purchase!=null){
					Bundle paramsData=new Bundle();
					paramsData.putString("notificationId", "");
					paramsData.putString("orderId", purchase.getOrderId());
					paramsData.putString("productId", purchase.getSku());
					paramsData.putString("purchaseState", purchase.getPurchaseState()+"");
					paramsData.putString("purchaseTime", purchase.getPurchaseTime()+"");
					paramsData.putString("sdkOrderId",payData.getString("sdkOrderId"));
					paramsData.putString("signature",purchase.getSignature());
					paramsData.putString("amount",payData.getString("amount"));
					// Both amount and price come from the amount goPay recorded, not from the
					// purchase object.
					paramsData.putString("price",payData.getString("amount"));
					HuowuSdk.getInstance().googlePayCheck(this, paramsData, new InternalCallback() {
						@Override
						public void onResult(int errorCode, Bundle data) {
							if(errorCode == ErrorCode.SUCCESS){
								// Only a successful server check closes the screen; on failure the
								// activity stays open.
								_handler.sendEmptyMessage(1);}
						}
					});
				}

			}else if(resultCode == 1113){//MyCarPay
				XLog.d("支付完");
				String type=data.getStringExtra("mycarType");
				if(TextUtils.equals("fail", type)){
					String msg=data.getStringExtra("msg");
					// The failure message arrives URL-encoded and is decoded before it is shown.
					msg=URLDecoder.decode(msg);
					ToastUtil.showShort(this, msg);
				}else{
					ToastUtil.showShort(this, R.string.text_transaction_success);
				}
				// Closes after the toast whether the payment failed or succeeded.
				_handler.sendEmptyMessage(1);
			}
			else if(payTools != null){
				payTools.getHandleActivityResultData(requestCode, resultCode, data);
			}
			else if(_payObject != null){
				_payObject.onResult(data.getExtras());
				// Cleared so the same object is never called for a later result.
				_payObject = null;
			}
		}
	}

	// Maps a layout resource id to the builder for that screen. Each id is compared with a fresh
	// lookup, so an id that matches none of the six layouts shows nothing. isBack true replaces
	// the content without recording history.
	private void _showView(int viewId, boolean isBack){

		if(viewId == getRes("layout/hw_login_head")){
			_showLoginHead();
		}

		else if(viewId == getRes("layout/hw_login_hand")){
			_showLoginHand(isBack);
		}

		else if(viewId == getRes("layout/hw_login_automatic")){
			_showLoginAutomatic(isBack);
		}

		else if(viewId == getRes("layout/hw_p_desk")){
			_showPayDesk(isBack);
		}
		else if(viewId == getRes("layout/hw_p_gp_desk")){
			XLog.i("viewId：hw_p_gp_desk");
			_showGooglePayDesk();
		}
		else if(viewId == getRes("layout/hw_personal_center")){
			_showUserCenter(isBack);
		}
	}

	// Has no page of its own: it takes product, currency and amount from the launch extras and
	// calls goPay at once with way "99" and channel "99". Amount is the float extra as text, e.g.
	// 4.99f gives "4.99" and a missing value gives "0.0".
	private void _showGooglePayDesk(){
		Intent intent=getIntent();
		Bundle params=intent.getExtras();

		String amount="" + params.getFloat("amount", 0.00f);
		String productId=params.getString("productId");
		String currencyNum=params.getString("currencyNum");


		goPay("99","99",productId, currencyNum, amount);
	}

	// Name-based form: "hw_wap_p" resolves to the layout id and is shown without touching the
	// history stack.
	private void _showView(String key){
		LogUtil.e("_showView111");
		int id = getRes("layout/"+key);
		_showView(id);
	}

	// Inflates a fresh copy of the layout every time; tagging the root with the layout id is what
	// lets _pushView record it later.
	private void _showView(int id){
		LogUtil.e("_showView222");
		_currentView = _inflater.inflate(id, null);		
		_currentView.setId(id);
		setContentView(_currentView);
	}

	private void _pushView(String key){
		LogUtil.e("_pushView111");
		int id = getRes("layout/"+key);
		_pushView(id);
	}

	// Saves the outgoing screen's layout id before replacing it, so a later screen can tell where
	// it came from.
	private void _pushView(int id){
		LogUtil.e("_pushView222");
		if(_currentView != null){
			_prevViewIds.push(_currentView.getId());
		}
		_showView(id);
	}
	
	// Looks up a child of the current screen by id name; returns null when the layout has no such
	// id and must not be called before a screen is shown.
	private View _findWidget(String key){
		int id = getRes("id/"+key);
		return _currentView.findViewById(id);
	}


    // Entry screen. When only the packaged assets are available it sets
    // SDKUpdate.isNeedRestartHwAct and asks the activity to finish.
    private void _showLoginHead(){
		_showView(getRes("layout/hw_login_head"));
		_webView = (WebView)  _findWidget("wv_login_head");
		if(getHtmlPath().equals("file:///android_asset")){
			SDKUpdate.isNeedRestartHwAct = true;
			finish();
		}
		String url = getHtmlPath()+"/dist/index.html";
		webClientEmb=new WebViewClientEmb();
		XLog.i("showLoginHead: %s"+url);
		LogUtil.e("_showLoginHead url : " + url);
		setWebView(_webView, url, webClientEmb , "LoginUtils");
	}

	// Asks the server for a fresh account name, invents an 8-digit password and registers the pair
	// through akeyRegist. nextInt(100000000) gives 0 to 99,999,999, and %08d pads it, so 42
	// becomes "00000042".
	private void getFastRegisterAccount(){
		Bundle data = new Bundle();
		HuowuSdk.getInstance().post(this,"getFastRegister", data,new RequestCallback() {
			@Override
			public void onResult(int errorCode, JSONObject result) {
				if(errorCode == ErrorCode.SUCCESS){
					try {
						_account = result.getString("account");
						_password = String.format("%08d", new SecureRandom().nextInt(100000000));
						LogUtil.e(_account);
						// Runs only after both fields are set, because akeyRegist reads _account
						// and _password.
						akeyRegist();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					ToastUtil.showShort(HuowuActivity.this, R.string.text_get_username_failed);
				}
			}
		});
	}

	// Registers the generated credentials; on success it queues the close and saves the account on
	// a pool thread so the pair appears in the history list later.
	private void akeyRegist(){

		HuowuSdk.getInstance().doRegisterUser(this, _account, _password, null, new InternalCallback() {
			@Override
			public void onResult(int errorCode, Bundle data) {
				if(errorCode == ErrorCode.SUCCESS){
                    _handler.sendEmptyMessage(1);
					//保存账号
                    ThreadPoolManager.exct(new Runnable() {
                        @Override
                        public void run() {
							XLog.i("akeyRegist()");
                            saveUserCache();
                        }
                    });
				}
			}
		});
	}

	// Shared setup for the login, user-center and pay-desk pages: exposes this activity under
	// className, turns on JavaScript and DOM storage, loads the URL and installs the given client.
	@SuppressLint({"JavascriptInterface",
			"SetJavaScriptEnabled", "NewApi"})
	private void setWebView(WebView webView, String url ,WebViewClientEmb webViewClient,String className){


			WebSettings webSettings = webView.getSettings();
		// className becomes the script-side global, so a page calls for example
		// LoginUtils.doLogin(user, pwd) or PayUtils.goPay(...).
		webView.addJavascriptInterface(HuowuActivity.this, className);

		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);          //支持缩放，默认为true。是下面那个的前提
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件

		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// The client was already given its startup script through setData by the caller, so that
		// script is tied to this load.
		webView.setWebViewClient(webViewClient);

		// 使用软件绘制
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			webView.setWebChromeClient(new WebChromeClient());

	}

	@SuppressLint({"JavascriptInterface",
			"SetJavaScriptEnabled"})
	private void _showLoginHand(boolean isBack){

		// Username and password login page; isBack false pushes the previous screen id onto the
		// stack.
		LogUtil.e("920/2005");
		if(isBack){
			_showView("hw_login_hand");
		}
		else{
			_pushView("hw_login_hand");
		}


		_webView = (WebView)  _findWidget("wv_login_hand");

		String url = getHtmlPath()+"/dist/html/login.html";
		webClientEmb=new WebViewClientEmb();
		XLog.i("_showLoginHand : %s "+url);
		setWebView(_webView, url , webClientEmb , "LoginUtils");
	}

	@SuppressLint({"JavascriptInterface",
			"SetJavaScriptEnabled"})
	private void _showLoginAutomatic(boolean isBack){

		// Screen for returning users: credentials come from the launch extras and are copied into
		// _account and _password for later calls.
		if(isBack){
			_showView("hw_login_automatic");
			LogUtil.e("login_auto11");
		}
		else{
			_pushView("hw_login_automatic");
			LogUtil.e("login_auto22");
		}


		_webView = (WebView)  _findWidget("wv_autoLogin");


		String url = getHtmlPath()+ "/dist/html/loginEndTime.html";
		webClientEmb=new WebViewClientEmb();
		Intent it=getIntent();
		Bundle bl=it.getExtras();
		String account = bl.getString("account");
		String password = bl.getString("password");
		_account=account;
		_password=password;
		SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
		// "config" preferences map an account name to its bound phone; bindPhone writes them.
		// Without an entry, a fixed placeholder string goes to the page instead.
		_phone = sp.getString(account, null);
		LogUtil.e("phone" + _phone);
		JSONObject json=new JSONObject();
		try {
			json.put("username",account);

			if(_phone == null){
				json.put("phoneNum","Belum terhubung");
			}
			else{
				json.put("phoneNum",_phone);
			}
			json.put("password",password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Queues "receive({...})" for the page, e.g.
		// receive({"username":"a1","phoneNum":"...","password":"p1"}).
		webClientEmb.setData(_webView,"receive("+json.toString()+")");
		setWebView(_webView, url , webClientEmb ,"LoginUtils");
	}


	// getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
	private boolean _isInstalledWeixin(){
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {

			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	// True when at least one installed activity can handle this URI scheme.
	private boolean _isInstalledAlipay(){
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(getPackageManager());
		return componentName!= null;
	}

	// Payment chooser page: extras and _account are packed into JSON and handed to the page as
	// "payWay({...})", and the page calls back under the PayUtils name.
	@SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void _showPayDesk(boolean isBack){

		TrackEventUtil.trackEventApp(_context, "click_main_payment");
		if(isBack){
			_showView("hw_p_desk");
		}
		else{
			_pushView("hw_p_desk");
		}


		_webView = (WebView)  _findWidget("wv_pay");
		
		// 使用软件绘制
		_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		_webView.getSettings().setJavaScriptEnabled(true);
		_webView.getSettings().setBuiltInZoomControls(true);
		
		
		String url = getHtmlPath()+"/dist/html/payCenter.html";
		webClientEmb=new WebViewClientEmb();
		Intent intent=getIntent();
		Bundle params=intent.getExtras();
		String subject=params.getString("subject");
		// Float extra as text: 0.99f gives "0.99" and a missing amount gives "0.0".
		String amount="" + params.getFloat("amount", 0.00f);
		String gameId=params.getString("gameId");
		String country=params.getString("country");
		String sessionId=params.getString("sessionId");
		String gameUserName=params.getString("serverName");
		String gameServer=params.getString("serverId");
		JSONObject json=new JSONObject();
		try {
			json.put("account",_account);
			json.put("gameId",gameId);
			json.put("country",country);
			json.put("price",amount);
			json.put("sessionId",sessionId);
			json.put("subject",subject);
			json.put("gameUserName",gameUserName);
			json.put("gameServer",gameServer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XLog.i("支付界面的url ： "+url+"\n payWay:"+json.toString());
		// The JSON is pasted into the script as it is, so a value like "abc" arrives as the string
		// literal "abc" inside the call.
		webClientEmb.setData(_webView,"payWay("+json.toString()+")");
        setWebView(_webView, url , webClientEmb , "PayUtils");
	}

	// Shows HTML returned by the server for web payments and watches its navigation for the result
	// URLs. Back and close both finish the activity, and close also reports a cancelled purchase.
	@SuppressLint("SetJavaScriptEnabled")
	private void _showWapPay(String data,final String payWay, final String amount, final String orderNo){

		_showView("hw_wap_p");
		
		// _findWidget returns null when the layout lacks the id, so each listener is attached only
		// if its button exists.
		View btnReturn = _findWidget("title_goback");
		if(btnReturn != null){
			btnReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//关闭事件
					TrackEventUtil.trackPayClose(_context, payWay);
					_handler.sendEmptyMessage(1);
				}
			});
		}
		View btnClose = _findWidget("title_close");
		if(btnClose != null){
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DataReportingUtil.sendPurchase_cancelEvent(_context);
					_handler.sendEmptyMessage(1);
				}
			});
		}

		_webView = (WebView)  _findWidget("web_view");

		//打开单独的javascript
		WebSettings webSettings = _webView.getSettings();
		
		
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);  
        webSettings.setBuiltInZoomControls(true);  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
        webSettings.setDomStorageEnabled(true);  
        webSettings.setDatabaseEnabled(true);  
		
        
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
        webSettings.setAllowFileAccess(true);  
        webSettings.setSupportZoom(true);  
        webSettings.setBuiltInZoomControls(true);  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
        webSettings.setDomStorageEnabled(true);  
        webSettings.setDatabaseEnabled(true);      
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("sms")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(intent);
					return true;
				} 
				//WX支付
				else if(url != null && url.startsWith("weixin://")){
					LogUtil.e("微信url--"+url);
					payClose();
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					view.getContext().startActivity(intent);
				}//支付宝支付
				else if(url.startsWith("alipays://")){
					payClose();
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					view.getContext().startActivity(intent);
				}//支付失败
				else if(url.startsWith("http://fail")){
					DataReportingUtil.sendPurchase_cancelEvent(_context);
					if (url.indexOf("msg=") != -1) {
						int begin = url.indexOf("msg=");
						String msg = url.substring(begin + 4, url.length());
						ToastUtil.showShort(_context, "Message: " + msg);
					} else {
						ToastUtil.showShort(_context, R.string.text_payment_failed);
					}
					payClose();
				}//支付成功
				else if(url.startsWith("http://success")){
					ToastUtil.showLong(_context,R.string.text_recharge_succ_1m_leter);
					// Purchase reported with the amount and way captured when this page was built,
					// in currency "USD".
					DataReportingUtil.sendPurchaseEvent(_context,amount,payWay, _account,"USD");
					payClose();
				}
				else {  
					XLog.v("huowu__showWapPay-- \n "+url);
					// Loading it here and returning true keeps ordinary links inside this WebView.
					view.loadUrl(url);
					return true;
				}  
				return super.shouldOverrideUrlLoading(view, url);
			}  
		});  

		
		XLog.v("huowuActivity--- H5回调参数 \n"+data);
		// The order HTML is markup, not a URL, so it goes through loadData with a UTF-8 encoding.
		_webView.loadData(data, "text/html",  
			       "utf-8");  
	}

	// Account page: the username comes from the extras' "account", while the phone lookup uses the
	// _account field.
	private void _showUserCenter(boolean isBack){
		if(isBack){
			_showView("hw_personal_center");
		}
		else{
			_pushView("hw_personal_center");
		}

		_webView = (WebView)  _findWidget("wv_personal_center");
		
		String url = getHtmlPath()+"/dist/html/userCenter.html";
		
		webClientEmb=new WebViewClientEmb();
		Intent intent=getIntent();
		String account=intent.getExtras().getString("account");
		SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
		_phone = sp.getString(_account, null);
		JSONObject json=new JSONObject();
		try {
			json.put("username",account);

			if(_phone == null){
				json.put("phoneNum","Belum terhubung");
			}
			else{
				json.put("phoneNum",_phone);
			}
			// "changePassword" is the method that tells the page which setPassword branch to call
			// back.
			json.put("method","changePassword");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		webClientEmb.setData(_webView,"userCenterDatas("+json.toString()+")");
		setWebView(_webView, url , webClientEmb , "LoginUtils");
	}
	
	// Called by the page; empty fields only show a toast. On success it queues the close and then
	// saves the account on a pool thread.
	@Override
	@JavascriptInterface
	public void doLogin(String user, String pwd) {
		_account = user;
		_password = pwd;
		if(_account.length() == 0 || _password.length() == 0){
			ToastUtil.showShort(this, R.string.text_username_password_not_null);
		}
		else{
			HuowuSdk.getInstance().doLogin(this, HuowuSdk.LOGIN_TYPE_NORMAL, _account, _password, new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {
					if(errorCode == ErrorCode.SUCCESS){
                        _handler.sendEmptyMessage(1);
                        ThreadPoolManager.exct(new Runnable() {
                            @Override
                            public void run() {
								LogUtil.e("登录缓存！");
								XLog.i("登录缓存！");
                                saveUserCache();
                                HuowuActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
									}
								});
                            }
                        });

						
					}
				}
			});
		}
	}

	// With credentials already known (from the "loginInfo" preferences or an earlier step) it
	// opens the login page, pushing the current screen. Otherwise it builds a new account through
	// getFastRegisterAccount.
	@Override
	@JavascriptInterface
	public void doAkeyPlay() {
		if(_account != null && _password != null){
			mainThread(new Runnable() {
				
				@Override
				public void run() {
					_showView(getRes("layout/hw_login_hand"), false);
				}
			});
			return;
		}
		
		mainThread(new Runnable() {
			@Override
			public void run() {
				HuowuActivity.this.getFastRegisterAccount();
			}
		});
	}
	
	// Opens FBActivity; its result comes back to onActivityResult, which checks resultCode and
	// ignores the 1001 request code.
	@Override
	@JavascriptInterface
	public void qqLogin() {
		Intent it=new Intent(this, FBActivity.class);
		   startActivityForResult(it, 1001);
	}
	// Same pattern with GoogleActivity and request code 1001.
	@Override
	@JavascriptInterface
	public void weixinLogin() {
		Intent it=new Intent(this, GoogleActivity .class);
		   startActivityForResult(it, 1001);
	}
	
	// Registration from the page. On success it saves the account and opens the screenshot prompt
	// instead of closing at once.
	@Override
	@JavascriptInterface
	public void doRegist(String user, String pwd) {

		_account = user;
		_password = pwd;
		if(_account.length() == 0 || _password.length() == 0){
			ToastUtil.showShort(this, R.string.text_username_password_not_null);
		}
		else{
			HuowuSdk.getInstance().doRegisterUser(this, _account, _password, null, new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {
					if(errorCode == ErrorCode.SUCCESS){
						ToastUtil.showShort(HuowuActivity.this, R.string.text_register_success);
						//保存账号
                        ThreadPoolManager.exct(new Runnable() {
                            @Override
                            public void run() {
                                saveUserCache();
                            }
                        });
						showDialog();
					}
				}
			});
		}
	}

	/**
	 *
	 * 点击按钮提示
	 */
	private void showDialog(){
		// Two-button prompt titled with nameOfGame. Cancel closes the activity. Sure asks the page
		// to run cutPic(), then captures the screen on a pool thread and closes; nothing waits for
		// cutPic to finish before the capture.
		HintDialog.Builder customBuilder = new HintDialog.Builder(this);
		String game= nameOfGame;
		customBuilder.setNegativeButton(R.string.btn_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						_handler.sendEmptyMessage(1);
					}
				}).setPositiveButton(R.string.btn_dialog_sure,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mainThread(new Runnable() {
							@Override
							public void run() {
								_webView.loadUrl("javascript:cutPic()");
							}
						});
						ThreadPoolManager.exct(new Runnable() {
							@Override
							public void run() {
									ScreenshotUtils.getInstance().GetandSaveCurrentImage(HuowuActivity.this);
									_handler.sendEmptyMessage(1);
								}
							});


					}
				});
		customBuilder.create(game).show();
	}

	// Phone registration step one: the phone becomes _account and its code is checked with
	// "mobileCheckActiveNum". The page then gets method "mobileRegist", which it passes back to
	// setPassword to finish the registration.
	@Override
	@JavascriptInterface
	public void doPhoneRegist(String phone,String verf) {


		_account = phone;
		_verifyCode = verf;
		if(_verifyCode.length() == 0){
			ToastUtil.showShort(this, R.string.register_phone_input_verifycode);
		}
		else{
			HuowuSdk.getInstance().doVerifyCode(this,"mobileCheckActiveNum", _account, _verifyCode, null,new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {

					mainThread(new Runnable() {
						@Override
						public void run() {
							JSONObject json=new JSONObject();
							try {
								json.put("mobile",_account);
								json.put("method","mobileRegist");
								_webView.getSettings().setDomStorageEnabled(true);

								// 设置缓存大小
								_webView.getSettings().setAppCacheMaxSize(1024*1024*8);

								String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
								_webView.getSettings().setAppCachePath(appCachePath);
								_webView.getSettings().setAllowFileAccess(true);
								// 开启 Application Caches 功能
								_webView.getSettings().setAppCacheEnabled(true);
								_webView.loadUrl("javascript:callback("+json.toString()+")");

								LogUtil.e("excited!"+json.toString());
								ToastUtil.showShort(HuowuActivity.this, R.string.text_skip_page);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}
	}
	
	
	/**
	 * 获取验证码
	 */
	@Override
	@JavascriptInterface
	public void getVerification(String type,String phone) {


		// type "1" sends a password-reset code for an account, "2" a registration code, and "3" a
		// phone-binding code. Each successful send calls the page's time(), which is the page's
		// countdown hook.
		LogUtil.e("getVerification");
		if(type.equals("1")){
			findPwd(phone);
		}else if(type.equals("2")){
			HuowuSdk.getInstance().doGetVerifyCode(this,"mobileRegister", phone, null, new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {
					if(errorCode == ErrorCode.SUCCESS){
						ToastUtil.showShort(HuowuActivity.this, R.string.text_send_success);
						mainThread(new Runnable() {
							@Override
							public void run() {
								_webView.loadUrl("javascript:time()");
							}
						});
					}else{
						ToastUtil.showShort(HuowuActivity.this, R.string.text_send_failed);
					}

				}
			});

		}else if(type.equals("3")){
			//登录后
			HuowuSdk.getInstance().doLoginForVerifycode(this, HuowuSdk.LOGIN_TYPE_NORMAL, _account, _password, new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {
					if(errorCode == ErrorCode.SUCCESS){
						// Type "3" first logs in again with the saved _account and _password, so
						// the binding request carries a current session id.
						String sessionId = HuowuSdk.getInstance().getSeeionId();
						HuowuSdk.getInstance().doGetVerifyCode(HuowuActivity.this,"bindMobile", phone, sessionId, new InternalCallback() {
							@Override
							public void onResult(int errorCode, Bundle data) {
								if(errorCode == ErrorCode.SUCCESS){

									mainThread(new Runnable() {
										@Override
										public void run() {
											_webView.loadUrl("javascript:time()");
										}
									});
								}
							}
						});
					}
				}
			});
		}
	}
	// Looks up the phone bound to the account. If there is one, it remembers _phone and _account
	// and sends a reset code to that phone. forgetpsd and setPassword("findpwd") rely on this
	// _phone, so this step has to run first in the same activity.
	private void findPwd(String account){
		//校验用户名是否存在
			final String user =account;
			if(user.length() == 0){
				ToastUtil.showShort(this, R.string.text_input_username_phone);
			}
			else{
				HuowuSdk.getInstance().doGetPhone(this, user, new InternalCallback() {
					@Override
					public void onResult(int errorCode, Bundle data) {
						String phone = data.getString("phone");
						if(phone == null || phone.length() == 0){
							ToastUtil.showShort(HuowuActivity.this, R.string.text_account_not_exist_unbind_phone);
						}
						else{
							_phone = phone;
							_account = user;
							HuowuSdk.getInstance().doGetVerifyCode(HuowuActivity.this,"pwdSendActiveNum", phone, null, new InternalCallback() {
								@Override
								public void onResult(int errorCode, Bundle data) {
									if(errorCode == ErrorCode.SUCCESS){
										mainThread(new Runnable() {
											@Override
											public void run() {
												_webView.loadUrl("javascript:time()");
											}
										});
									}else{
										ToastUtil.showShort(HuowuActivity.this, R.string.text_send_failed);
									}

								}
							});
						}
					}
				});
			}
	}
	
	// Checks the code against the _phone stored by findPwd, not against the phone argument, and
	// then asks the page to show the new-password form.
	@Override
	@JavascriptInterface
	public void forgetpsd(String phone,String verf) {
		_verifyCode = verf;
		if(_verifyCode.length() == 0){
			ToastUtil.showShort(this, R.string.text_input_verification_code);
		}
		else{
			HuowuSdk.getInstance().doVerifyCode(this,"pwdCheckActiveNum", _phone, _verifyCode, null,new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {
					if(errorCode == ErrorCode.SUCCESS){
						ToastUtil.showShort(HuowuActivity.this, R.string.text_authentication_success);
						
						mainThread(new Runnable() {
							@Override
							public void run() {
								JSONObject json=new JSONObject();
								try {
									json.put("mobile",_phone);
									json.put("method","findpwd");
									// Method "findpwd" comes back through setPassword to choose
									// the reset branch.
									_webView.loadUrl("javascript:toSetPassword("+json.toString()+")");
									LogUtil.e(json.toString());
									ToastUtil.showShort(HuowuActivity.this, R.string.text_skip_page);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			});
		}
		
	}
	
	@Override
	@JavascriptInterface
	public void getFastRegister() {
		XLog.i("getFastRegister");
	    HuowuSdk.getInstance().doGetFastRegister(this, new InternalCallback() {
		@Override
		public void onResult(int errorCode, Bundle data) {
			if(errorCode == ErrorCode.SUCCESS){
				// The account is wrapped in double quotes so it becomes a script string literal:
				// abc gives getFastRgt("abc").
				final String account = "\"" + data.getString("defaultAccount") + "\"";
				
				mainThread(new Runnable() {
					@Override
					public void run() {
						_webView.loadUrl("javascript:getFastRgt("+account+")");
						LogUtil.e("--------"+account);
						ToastUtil.showShort(HuowuActivity.this, R.string.text_skip_page);
					}
				});
			}
			
			
		}
	});
		
	}
	
	// Final step of three flows, chosen by the page's method string: "mobileRegist" registers
	// _account (the phone) with this password, "findpwd" resets it for _phone and then starts a
	// new SDK login, and "changePassword" resets it and closes. Any other method does nothing.
	// _password is set before the request so saveUserCache stores the new value.
	@Override
	@JavascriptInterface
	public void setPassword(String mobile, String pwd, String method) {
		LogUtil.e("mobile: " +mobile+ "--method: "+ method);

		final String password=pwd;
		_password = pwd;
		if(password.length() == 0){
			ToastUtil.showShort(this, R.string.text_input_password);
		}
		else if(method.equals("mobileRegist")){
			HuowuSdk.getInstance().doRegisterPhone(this, _account, pwd, _invitecode, new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {
					if(errorCode==ErrorCode.SUCCESS){
						ToastUtil.showShort(HuowuActivity.this, R.string.text_register_success);
						_handler.sendEmptyMessage(1);
						_password=password;
						ThreadPoolManager.exct(new Runnable() {
                            @Override
                            public void run() {
                                saveUserCache();
                            }
                        });
					}
				}
			});
		}else if(method.equals("findpwd")){
			String phone = _phone;
			HuowuSdk.getInstance().doFindPassword(this, phone, pwd, new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {
					if(errorCode == ErrorCode.SUCCESS){
						ToastUtil.showShort(HuowuActivity.this, R.string.text_find_password_success);
                        ThreadPoolManager.exct(new Runnable() {
                            @Override
                            public void run() {
                                saveUserCache();
                            }
                        });
						_handler.sendEmptyMessage(1);
						HuowuSdk.getInstance().login(HuowuSdk.getInstance().getLoginParam());
					}else{
						ToastUtil.showShort(HuowuActivity.this, R.string.text_find_password_failed);
					}
				}
			});
		}
		else if(method.equals("changePassword")){
			String phone = _phone;
			HuowuSdk.getInstance().doFindPassword(this, phone, pwd, new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {
					if(errorCode == ErrorCode.SUCCESS){
						ToastUtil.showShort(HuowuActivity.this, R.string.text_set_password_success);
                        ThreadPoolManager.exct(new Runnable() {
                            @Override
                            public void run() {
                                saveUserCache();
                            }
                        });
						_handler.sendEmptyMessage(1);
					}else{
						ToastUtil.showShort(HuowuActivity.this, R.string.text_set_password_failed);
					}
				}
			});
		}
	}


	// Posted to the UI thread because it rebuilds views; pushes the current screen and opens the
	// login page.
	@Override
	@JavascriptInterface
	public void SwitchAccount() {
		mainThread(new Runnable() {
			@Override
			public void run() {
				_showLoginHand(false);
			}
		});
	}
	
	
	// type is parsed with Integer.valueOf, so a non-numeric string throws NumberFormatException.
	// The switch maps "2" to way 5, keeps every other listed value as it is, and lets unlisted
	// values through unchanged; some cases also log a tracking event.
	@Override
	@JavascriptInterface
	public void goPay(String type, String payChannel,final String  productId, String currencyNum,final String  amount) {

		XLog.i("gopay");
		int payWay = Integer.valueOf(type);
		switch (payWay) {
		case 1:
			payWay = 1;
			break;
		case 2:
			payWay = 5;
			break;
		case 3:
			payWay=3;
			break;
		case 7:
			payWay = 7;
			break;
		case 8:
			payWay = 8;
			break;
		case 9:
			payWay = 9;// wx
			LogUtil.e("微信支付--");
			break;
		case 10:
			payWay = 10;
			break;
		case 11:
			payWay = 11;
			break;
		case 100:
			payWay = 100;
			break;
		case 1001:
			payWay = 1001;
            break;
		case 1002:
			payWay = 1002;
            break;
		case 1003:
			payWay = 1003;
            break;
		case 10001:
			payWay = 10001;
			XLog.i("Coda payment");
			TrackEventUtil.trackEventApp(_context, "click_coda_payment");
			break;
		case 10002:
			payWay = 10002;
			LogUtil.e("Blue payment");
			TrackEventUtil.trackEventApp(_context, "click_blue_payment");
			break;
		case 10003:
			payWay = 10003;
			LogUtil.e("Doku payment");
			TrackEventUtil.trackEventApp(_context, "click_doku_payment");
			break;
		case 99:
			payWay=99;// google
			XLog.v("Google 支付");
			TrackEventUtil.trackEventApp(_context, "click_google_payment");
			break;
		default:
			break;
		}

		//以下是查询参数
		Intent intent=getIntent();
		Bundle params=intent.getExtras();

		String account=params.getString("account");
		String sessionId=params.getString("sessionId");
		String cpOrderNo=params.getString("cpOrderNo");
		String serverId=params.getString("serverId");
		String roleId=params.getString("roleId");
		String roleName=params.getString("roleName");
		String subject=params.getString("subject");
		String customInfo=params.getString("customInfo");
		String remark=params.getString("remark");

		// The chosen way and channel are added to the extras bundle that goes to doPay.
		params.putString("payWay", String.valueOf(payWay));
		params.putString("payment_channel", payChannel);

		// For the Google way, product, currency and amount come from the launch extras and the
		// values passed in are ignored.
		if(payWay==IPayObject.PAY_WAY_GOOGLE){
			Intent intentData=getIntent();
			Bundle paramsData=intentData.getExtras();

			params.putString("amount", paramsData.getFloat("amount", 0.00f)+"");
			params.putString("productId", paramsData.getString("productId"));
			params.putString("currencyNum", paramsData.getString("currencyNum"));
		}else {
			params.putString("productId", productId);
			params.putString("currencyNum", currencyNum);
			params.putString("amount", amount);
		}
		// The server's answer picks the route: "99" starts the Google billing flow, 1001 to 1003
		// open MyCarPayActivity, and anything else shows the returned HTML through _showWapPay.
		// DOKO_PAYMENT_CLOSE closes the screen; other errors do nothing.
		HuowuSdk.getInstance().doPay(this, params, new InternalCallback() {

			@Override
			public void onResult(int errorCode, Bundle data) {
				LogUtil.e("errorCode: "+errorCode);
				if(errorCode == ErrorCode.DOKO_PAYMENT_CLOSE){
					TrackEventUtil.trackEventApp(_context, "click_doku_payment_close");
					payClose();
				}else if(errorCode == ErrorCode.SUCCESS){
					final String orderInfo = data.getString("orderInfo");
					final String payWay = data.getString("payWay");
					// Amount as sent in the request, read back from the bundle it was stored in.
					final String  payAmount = "" + params.get("amount");
					final String orderNo = data.getString("orderNo");
					if(TextUtils.equals(payWay,"99")){
						_showLoading(HuowuActivity.this, true);
						params.putString("sdkOrderId", data.getString("orderNo"));

						// Kept so the resultCode 1112 branch of onActivityResult can add order id
						// and amount to the purchase check.
						payData=params;

						String sku = params.getString("productId");
						// Each value is committed on its own. The record stays until handlerResult
						// gets 3 or commitPurchase succeeds.
						sharePurchase.edit().putString("purchase",sku).commit();
						sharePurchase.edit().putString("account", _account).commit();
						sharePurchase.edit().putString("sdkOrderId", data.getString("orderNo")).commit();
						sharePurchase.edit().putString("amount", ""+params.get("amount")).commit();
						payTools = new PayTools(HuowuActivity.this,handlerResult, sku,
								data.getString("orderNo"), data.getString("orderNo"),""+params.get("amount"));
						// PayTools reports back through handlerResult; 4 hides the loading dialog
						// opened just above.
						payTools.init(orderInfo);
					}else if(TextUtils.equals(payWay, "1001") || TextUtils.equals(payWay, "1002") || TextUtils.equals(payWay, "1003")){
						//mycar
						XLog.v("payway:"+payWay);
						params.putString("sdkOrderId", data.getString("orderNo"));

						payData=params;
						Intent intentData=new Intent(HuowuActivity.this, MyCarPayActivity.class);
						params.putString("orderinfo",orderInfo);
						params.putString("account",_account);
						params.putString("sdkOrderId", data.getString("orderNo"));
						// Service id, public key and trade URL from the order response go to
						// MyCarPayActivity along with the order.
						params.putString("mycardServiceId", data.getString("mycardServiceId"));
						params.putString("mycardPublicKey", data.getString("mycardPublicKey"));
						params.putString("mycardTradeUrl", data.getString("mycardTradeUrl"));

						intentData.putExtras(params);

						// Its outcome is recognised in onActivityResult by resultCode 1113, not by
						// this request code.
						HuowuActivity.this.startActivityForResult(intentData, 1000001);
                    }else{
                        mainThread(new Runnable() {

							@Override
							public void run() {
								XLog.v("goplay返回数据："+orderInfo );
								_showWapPay(orderInfo,payWay ,  payAmount,  orderNo);
							}
						});
                    }
				}

			}
		});

	}
	// Request bundle of the last Google or MyCarPay order, set by goPay before that flow starts.
	public Bundle payData;
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Releases the billing helper if a Google payment was started in this instance.
    	if (payTools!=null){
    		payTools.dispose();
    	}
    }
	
	/**
	 * 加载
	 * 
	 * 
	 * @param value
	 */
	private void _showLoading(Activity context,boolean value) {
		// Builds the "hw_loading_common" dialog once, with text "loading...", not cancelable by
		// back or an outside touch. Hiding dismisses it and clears the field so the next show
		// builds a new one. Any exception while showing or dismissing is swallowed.
		if(context==null){
			return;
		}
			try{
				if (value) {
					if (_dialogloadingView == null) {
						Resources res = context.getResources();
						int id = res.getIdentifier(context.getPackageName()+":layout/hw_loading_common", null, null);
						
						_dialogloadingView= new Dialog(context);
				        _dialogloadingView.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				        _dialogloadingView.setContentView(id); 
				        
				        TextView tv=_dialogloadingView.findViewById(res.getIdentifier(context.getPackageName()+":id/hw_tv_content", null, null));
				        tv.setText("loading...");
				        _dialogloadingView.setCancelable(false);
				        _dialogloadingView.setCanceledOnTouchOutside(false);
				        _dialogloadingView.show();
					}
				} else {
					if (_dialogloadingView != null) {
						_dialogloadingView.dismiss();
						_dialogloadingView = null;
					}
				}
			}catch(Exception e){
				
			}
			
		
	}

	// Copies every key of the JSON into a bundle as text (1 becomes "1") and sends it for the
	// Google purchase check. Success clears the pending record. The screen closes after any server
	// answer, and an exception while building the bundle just ends the method.
	public void commitPurchase(JSONObject jsonObject){

		try {
			Iterator<String> iterator=jsonObject.keys();
			Bundle paramsData=new Bundle();
			while(iterator.hasNext()){
				String key=iterator.next();
				paramsData.putString(key, jsonObject.get(key)+"");
			}
			HuowuSdk.getInstance().googlePayCheck(this, paramsData, new InternalCallback() {
					@Override
					public void onResult(int errorCode, Bundle data) {
						if(errorCode == ErrorCode.SUCCESS){
							sharePurchase.edit().clear().commit();
							}
						_handler.sendEmptyMessage(1);
					}
				});
		} catch (Exception e1) {
			}
	}
	// Back first steps through the page's own history; only when there is no WebView or no history
	// does the default handling finish the activity.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && _webView != null && _webView.canGoBack()) {
        	_webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	// Binding checks only that the phone is non-empty and sends the current session id. On success
	// it records account→phone in "config" and rebuilds the account page in place, without pushing
	// history.
	@Override
	@JavascriptInterface
	public void bindPhone(String phone,String ver) {

		final String phoneNum=phone;
		String verifyCode=ver;
		if(phoneNum.length() == 0){
			ToastUtil.showShort(this, R.string.register_phone_input_verifycode);
		}
		else{
			String sessionId = HuowuSdk.getInstance().getSeeionId();
			HuowuSdk.getInstance().doVerifyCode(this,"bindActiveNum", phone, verifyCode,sessionId,new InternalCallback() {
				@Override
				public void onResult(int errorCode, Bundle data) {
					if(errorCode == ErrorCode.SUCCESS){
						ToastUtil.showShort(HuowuActivity.this, R.string.text_bind_phone_success);
						_phone = phoneNum;
						getSharedPreferences("config", Activity.MODE_PRIVATE).edit().putString(_account, phoneNum).commit();
						LogUtil.e("godtzen");
						_showUserCenter(true);
					}
				}
			});
		}
	}

	// Account and session come from the launch extras; only a successful logout closes the screen.
	@Override
	@JavascriptInterface
	public void logout() {
		Intent intent=getIntent();
		Bundle params=intent.getExtras();
		final String account=params.getString("account");
		final String sessionId=params.getString("sessionId");
		HuowuSdk.getInstance().doLogout(this, account, sessionId, new InternalCallback() {
			@Override
			public void onResult(int errorCode, Bundle data) {
				if(errorCode == ErrorCode.SUCCESS){
					_handler.sendEmptyMessage(1);
				}
			}	
		});
	}

	@Override
	@JavascriptInterface
	public void closePage() {
		_webView=null;
		finish();
	}
	@Override
	@JavascriptInterface
	public void payClose() {
		_webView=null;
		finish();
	}
	
	/**
	 * 查询历史用户列表
	 */
	@Override
	@JavascriptInterface
	public void returnHistory() {
	    // Built on the calling bridge thread; only the loadUrl call is posted to the UI thread.
	    final String string = readUserCache();
		XLog.v("进入returnHistory");
		mainThread(new Runnable() {
			@Override
			public void run() {
				if(_webView != null) {
					_webView.loadUrl("javascript:returnHistory(" + string + ")");
				}
			}
		});
	}
	// Returns a script object literal (unquoted keys, single-quoted values) rather than strict
	// JSON, reading slots 10 down to 1. One saved user "a"/"p" without the package installed gives
	// {userMessage:[{userName:'a',password:'p'},],hiddenQQWC:'0',QQ:'1',WC:'1'}. Slots that fail
	// to parse are skipped.
	public String readUserCache() {
		SharedPreferences userCache = getSharedPreferences("userCache", Activity.MODE_PRIVATE);
		StringBuffer users = new StringBuffer();
		users.append("{userMessage:[");
		for(int i = 10; i >= 1; i--){
			String user = userCache.getString("user"+i, null);
			if(user == null){
				continue;
			}
			else{
				try {
					JSONObject json = new JSONObject(user);
					String username = (String)json.get("username");
					String password = (String)json.get("password");
					users.append("{userName:'" + username + "',");
					users.append("password:'" + password + "'},");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		users.toString().substring(0, users.toString().length()-1);

		// QQ is always '1' and hiddenQQWC always '0'; WC becomes '2' only when _isInstalledWeixin
		// is true.
		int showQQ = 1;
		int showWC = 1;
		LogUtil.e("隐藏第三方---"+HuowuSdk.getInstance().getInitParam().showOtherLogin);
		if(HuowuSdk.getInstance().getInitParam().showOtherLogin){
		}
		if(_isInstalledWeixin()){
			showWC = 2;
		}
		int hiddeQQWc = 0;
		users.append("],hiddenQQWC:'" + hiddeQQWc + "',QQ:'" + showQQ + "',WC:'" + showWC + "'}");
		String re = users.toString();
		XLog.v("readusercahce");
		return re;
	}

	/**
     * 放到缓存里
     */
	public void saveUserCache(){

		// Stores _account and _password in ten slots, user1 to user10. It may be called from pool
		// threads and uses _context, so it works while the activity is finishing.
		LogUtil.e("" + _account);
		LogUtil.e("saveUserCache");
		
		SharedPreferences userCache = _context.getSharedPreferences("userCache", Activity.MODE_PRIVATE);
		
		// Scans slots upward. At the first empty slot it writes the account there unless the
		// account is already stored in some slot. Example: user1=a and user2=b; saving c finds
		// user3 empty and no c, so user3 becomes c.
		for (int i = 1; i <= 10; i++) {
			String user = userCache.getString("user"+i, null);
			if(user == null){
				boolean flag = true;
				// Full search of all ten slots so the account is never stored twice when the slots
				// have gaps.
				for(int j = 1; j <= 10;j++){
					String name = userCache.getString("user"+j,null);
					if(name == null){
						continue;
					}
					try {
						JSONObject json = new JSONObject(name);
						String username = (String) json.get("username");
						if(username.equals(_account)){
							flag = false;
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if(flag){
					JSONObject json = new JSONObject();
					try {
						json.put("username", _account);
						json.put("password", _password);
						SharedPreferences.Editor editor = userCache.edit();
						editor.putString("user"+i , json.toString());
						editor.commit();
						break;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}else if(i == 10){
				// Full list: if slot 10 is not this account, slot 1 is overwritten. The match is a
				// text search for "username":"<account>", in the stored JSON;
				// JSONObject.quote("a") gives "\"a\"", so it looks for "username":"a",.
				if(!user.contains("\"username\":" + JSONObject.quote(_account) + ",")){
					JSONObject json = new JSONObject();
					try {
						json.put("username", _account);
						json.put("password", _password);
						SharedPreferences.Editor editor = userCache.edit();
						editor.putString("user"+1 , json.toString());
						editor.commit();
						break;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			// A filled slot holding this account is rewritten with the current password and the
			// scan stops, e.g. saving b again with a new password replaces user2 only.
			try {
				JSONObject json = new JSONObject(user);
				String username = (String) json.get("username");
				if(username.equals(_account)){
					LogUtil.e("账号："+username+"需要修改密码");
					JSONObject jsonChange = new JSONObject();
					jsonChange.put("username", _account);
					jsonChange.put("password", _password);
					SharedPreferences.Editor editor = userCache.edit();
					editor.putString("user"+i , jsonChange.toString());
					editor.commit();
					break;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
    /**
     * 删除用户名缓存
     */
	@Override
	@JavascriptInterface
	public void deleteUserCache(String account) {
		// Finds the account's slot, stopping at the first empty slot, then shifts every later slot
		// down by one. Example: user1=a, user2=b, user3=c; deleting a leaves user1=b, user2=c, and
		// removes user3.
		SharedPreferences userCache = getSharedPreferences("userCache", Activity.MODE_PRIVATE);
		for (int i = 1; i <= 10; i++) {
			String user = userCache.getString("user"+i, null);
			if(user == null){
				break;
			}else{
				try {
					JSONObject json =new JSONObject(user);
					String username = (String) json.get("username");
					LogUtil.e(username);
					if(username.equals(account)){
						for(int j = i;j <= 10; j++){
							String nameCacheTop = userCache.getString("user"+j,null);
							// Parsed only as an object to reuse; its fields are replaced by the
							// next slot's values below.
							JSONObject name = new JSONObject(nameCacheTop);
							String nameCache = userCache.getString("user"+(j+1),null);
							if(nameCache == null){
								try {
									SharedPreferences.Editor editor = userCache.edit();
									// putString with null removes the key in SharedPreferences.
									// Reaching slot 10 reads "user11", which is never written, so
									// slot 10 is always cleared at the end of the shift.
									editor.putString("user"+j, null);
									editor.commit();
									break;
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}else{
								try {
									JSONObject upname = new JSONObject(nameCache);
									name.put("username", upname.get("username"));
								
									name.put("password", upname.get("password"));
								SharedPreferences.Editor editor = userCache.edit();
								editor.putString("user"+j, name.toString());
								editor.commit();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						break;
					}
				} catch (JSONException e) {
				e.printStackTrace();
				}
				
			}
			
		}
	}

}
