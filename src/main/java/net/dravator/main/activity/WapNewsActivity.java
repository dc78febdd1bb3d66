/*
 * Shows a news page in a BaseLocalWebView, with a header and a bottom bar for likes, favourites,
 * font size, sharing and comments. onCreate calls initWidget, which binds the views, creates one
 * action object per server request and starts the news-detail request. It then calls loadUrl to
 * load linkUrl. The page calls back through the "jsInterface" object and the Handler; message 1
 * supplies the NewsDetailModel that the favourite and share buttons need. The like state is stored
 * in shared preferences under the news id. The loadedInCreate flag stops the first onResume from
 * loading the page a second time.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0724.R;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsDetailModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.NewsDetailFontUtil;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class WapNewsActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private Button btnRight;
	private BaseLocalWebView localWebView;
	private TextView tvTitle;

	private String title;
	private NewsDetailAction newsDetailAction = null;
	private ImageButton ibtnCollection, ibtnFont, ibtnShare, ibtnUp;
	/**
	 * Decides whether a favourite click deletes or saves, and which icon setCollection shows.
	 */
	private boolean hasCollection = false;
	/**
	 * Null until the page sends handler message 1; until then, favourite and share clicks do
	 * nothing, and cancelProgress passes code 10001 to the page.
	 */
	private NewsDetailModel newsObj = null;
	private UICommentInputView uiCommentView;
	private UIAlertView alertView;
	private CollectionNewsAction collectionNewsAction;
	private FrameLayout frameLoadLayout;
	private LinearLayout llLoadingLayout;
	private TextView tvClickLoad;
	private ImageButton ibtnInput;
	private CommentAction commentAction;
	private Handler handler;
	private String id;
	private TextView tvUp;
	private RequestAction upAction;
	/**
	 * With no extras this defaults to true, but with extras that lack the key, getBoolean returns
	 * false and the comment button is hidden.
	 */
	private boolean isNeedComment;
	private String linkUrl;
	private NewsDetailFontUtil newsDetailFontUtil;
	private RelativeLayout rlCommentBarLayout;
	/** 点赞数 */
	private int upNum = 0;
	/** onCreate has loaded the page; the first onResume does not load it again. */
	private boolean loadedInCreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_detail_activity);
		super.onCreate(savedInstanceState);
		initWidget();
		loadUrl();
		loadedInCreate = true;
	}

	public void initWidget() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, title, linkUrl and id become ""; with extras that lack a key, getString
		// returns null.
		this.title = bundle == null ? "" : bundle.getString("title");
		this.linkUrl = bundle == null ? "" : bundle.getString("linkUrl");
		this.id = bundle == null ? "" : bundle.getString("id");

		SharedPreferencesBase sharedPrefer = SharedPreferencesBase
				.getInstance(getApplication());
		// 是否需要评论
		this.isNeedComment = bundle == null ? true : bundle
				.getBoolean("isNeedComment");

		rlCommentBarLayout = (RelativeLayout) this
				.findViewById(R.id.rlCommentBarLayout);

		this.localWebView = (BaseLocalWebView) this
				.findViewById(R.id.localWebView);
		localWebView.loadCache(false);
		// The web view stays hidden until loadingWeb or cancelProgress makes it visible.
		this.localWebView.setVisibility(View.GONE);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.btnRight);
		if (isNeedComment) {
			btnRight.setOnClickListener(this);
		} else {
			btnRight.setVisibility(View.GONE);
		}
		ibtnUp = (ImageButton) findViewById(R.id.ibtnUp);
		ibtnUp.setOnClickListener(this);
		// A like is stored as the id under the key id, so any non-empty stored value means this
		// news item was already liked.
		if (!TextUtils.isEmpty(sharedPrefer.getStrParams("" + id, ""))) {
			ibtnUp.setBackgroundResource(R.drawable.news_up_press);
		}

		tvUp = (TextView) findViewById(R.id.tvUpNum);
		ibtnCollection = (ImageButton) findViewById(R.id.ibtnCollection);
		ibtnCollection.setOnClickListener(this);
		ibtnFont = (ImageButton) findViewById(R.id.ibtnFont);
		ibtnFont.setOnClickListener(this);
		ibtnShare = (ImageButton) findViewById(R.id.ibtnShare);
		ibtnShare.setOnClickListener(this);
		frameLoadLayout = (FrameLayout) findViewById(R.id.frameLoadLayout);
		tvClickLoad = (TextView) findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) findViewById(R.id.llLoadingLayout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		ibtnInput = (ImageButton) findViewById(R.id.ibtnInput);
		ibtnInput.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);

		newsDetailFontUtil = new NewsDetailFontUtil(this);
		newsDetailFontUtil
				.setFontSizeListener(new NewsDetailFontUtil.IFontSizeListener() {

					@Override
					public void setFontSize(int fontSize) {
						// The size is placed straight into the script call, so a size of 18 runs
						// javascript:fontSize(18) in the page.
						localWebView.loadUrl(String.format("javascript:fontSize("
								+ fontSize + ")"));
					}

					@Override
					public void fontChange(boolean isAdd) {
						if (isAdd) {
							ibtnFont.setBackgroundResource(R.drawable.font_add_click);
						} else {
							ibtnFont.setBackgroundResource(R.drawable.font_jian_click);
						}
					}
				});

		// 赞
		upAction = new RequestAction(this);
		upAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object obj = upAction.getData();
				if (obj != null) {
					StatusModel statusModel = (StatusModel) obj;
					// Status 2002 is the success code here, as in the comment listener.
					if (statusModel.getStatus() == 2002) {
						BeHaviorUtils.customEventStatistics(WapNewsActivity.this,
								"" + id, "011","点赞");
						SharedPreferencesBase sharedPrefer = SharedPreferencesBase
								.getInstance(getApplication());
						sharedPrefer.saveParams("" + id, "" + id);
						// The count shown after a like is upNum + 1 with no cap, so a stored 999
						// shows "1000", while the detail load would have shown "999+".
						tvUp.setText(upNum + 1 + "");
						ibtnUp.setBackgroundResource(R.drawable.news_up_press);
						alertView.show(R.drawable.request_success, ""
								+ statusModel.getMsg());
					} else {
						alertView.show(R.drawable.network_error, ""
								+ statusModel.getMsg());
					}
				} else {
					alertView.show(R.drawable.network_error, "点赞失败");
				}
				// Runs on every result and re-enables the button that onClick disabled before the
				// request.
				ibtnUp.setEnabled(true);
			}
		});

		newsDetailAction = new NewsDetailAction(this);
		newsDetailAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				// Shows the loading overlay while the detail request runs.
				loadingWeb();
			}

			@Override
			public void onPostExecute() {
				Object obj = newsDetailAction.getData();
				if (obj != null) {
					NewsDetailModel newsDetailModel = ((NewsDetailModelList) obj).getData();
					// Only the label is capped: 1200 likes shows "999+", and upNum keeps 1200.
					if(newsDetailModel.getUpNum()>999){
						tvUp.setText("999+");
					}else{
						tvUp.setText(newsDetailModel.getUpNum() + "");
					}
					upNum = newsDetailModel.getUpNum();
				} else {
					// A null result puts up the tap-to-retry overlay.
					webViewLoadError();
				}
			}
		});

		// Starts before loadUrl in onCreate, so its onPreExecute may show the loading overlay
		// before the page load begins.
		newsDetailAction.loadNewsDetail(id, localWebView, "News/GetNewsDetail");

		// Must exist before the JavaScriptInterface below is created, because it is passed to it;
		// messages arrive from the page.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Case 1 calls collectionNewsAction, which is assigned further down in
					// initWidget, so it depends on initWidget having finished.
					WapNewsActivity.this.newsObj = (NewsDetailModel) msg.obj;
					if (isNeedComment) {
						btnRight.setText(newsObj.getCommentCount());
					}
					collectionNewsAction.findById(id,
							newsObj.getModilarTitle());
					break;
				// Case 3 carries the user name the new comment replies to and opens the input
				// view.
				case 3:
					String userName = (String) msg.obj;
					System.out.println(userName);
					uiCommentView.setToUser(userName);
					uiCommentView.show();
					break;
				}
				super.handleMessage(msg);
			}
		};

		// LocalWebView 回调
		localWebView
				.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {

					@Override
					public void cancelProgress() {
						// 成功取消进度条
						if (newsObj == null) {
							// While the page has not yet delivered its NewsDetailModel, code 10001
							// is passed to the page's commonJs function.
							List<Object> params = new ArrayList<Object>();
							params.add(10001);
							localWebView.callJsMethod("commonJs", true, params);
						}
						// The loading overlay is hidden and the page shown once loading ends.
						frameLoadLayout.setVisibility(View.GONE);
						localWebView.setVisibility(View.VISIBLE);
					}

					@Override
					public void loadState(boolean hasError) {
						if (hasError) {
							webViewLoadError();
						} else {
							// Without an error, linkUrl is loaded again, posted to the view's
							// queue so it runs after this callback returns.
							localWebView.post(new Runnable() {
								@Override
								public void run() {
									localWebView
											.loadUrl(linkUrl);
								}
							});
						}
					}
				});
		// 添加接口
		localWebView.addJavascriptInterface(
				new JavaScriptInterface(this, handler), "jsInterface");

		localWebView.setWebViewClient(new WebViewClient() {
			// Every link is handled here and true is always returned, so the WebView never
			// navigates by itself. Links ending in "apk" start a download, links on linkUrl's host
			// load in this view, tel: links are ignored, and any other host opens in an external
			// viewer.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					if (url.endsWith("apk")) {// 下载apk更新
						DownLoadApk.downloadApk(url, WapNewsActivity.this);
					} else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(linkUrl).getHost())) {
						localWebView.loadUrl(url);// 加载本站网址
					} else if (!url.startsWith("tel:")) {
						// 其他网站交给浏览器，不带jsInterface
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}
				return true;
			}

			// 加载页面网址异常
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failed load is stopped and cleared before the retry overlay is shown.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			};

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// SSL errors cancel the load instead of proceeding; the error is only logged.
				handler.cancel();
				Log.v("DEG", error.toString());
			}

		});

		uiCommentView = (UICommentInputView) this
				.findViewById(R.id.uiCommentView);
		uiCommentView
				.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {

					@Override
					public void showState(boolean isShow) {
						// While the comment input is showing, the input, back and comment buttons
						// cannot be clicked.
						if (isShow) {
							disableView();
						} else {
							enableView();
						}
					}

					@Override
					public void submit(final String commentMsg) {
						alertView.showProgress(R.string.status_sending);
						commentAction.submitComment(commentMsg, id);
						// The reply target is cleared after each submit, so the next comment is
						// not sent as a reply.
						uiCommentView.setToUser("");
					}
				});

		pageGestureEvent.setGestureTouchView(this.localWebView,
				new PageGestureEvent.GestureOrientationListener() {

					@Override
					public void orientation(boolean isLeft) {
						// A swipe that is not to the left closes the screen; a left swipe opens
						// the comment list, but only when comments are enabled.
						if (!isLeft) {
							finishactivity(WapNewsActivity.this);
						} else {
							if (isNeedComment)
								btnRight.performClick();
						}
					}
				});

		collectionNewsAction = new CollectionNewsAction(this);
		collectionNewsAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object obj = collectionNewsAction.getData();
				if (obj != null) {
					// doType 2 is a delete, 3 a save and 4 the findById lookup started by handler
					// message 1. The icon is refreshed after each of them, so a failed call shows
					// the unchanged state again.
					switch (collectionNewsAction.getDoType()) {
					case 2:
						boolean result = (Boolean) obj;
						if (result) {
							hasCollection = false;
							alertView.show(R.drawable.cancel_collection,
									R.string.status_cancel_collection_suceess);
						}
						setCollection();
						break;
					case 3:
						boolean issucess = (Boolean) obj;
						if (issucess) {
							hasCollection = true;
							alertView.show(R.drawable.collection_success,
									R.string.status_collection_suceess);
						}
						setCollection();
						break;
					case 4:
						hasCollection = (Boolean) obj;
						setCollection();
						break;
					}
				}
			}
		});

		commentAction = new CommentAction(this);
		commentAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object obj = commentAction.getData();
				if (obj != null) {
					StatusModel statusModel = (StatusModel) obj;
					// On success the input is closed and the page reloads its comment list through
					// getCommentList; other statuses show the server's data as the error text.
					if (2002 == (statusModel.getStatus())) {
						uiCommentView.submitFinish();
						alertView.show(R.drawable.request_success,
								statusModel.getData());
						localWebView.callJsMethod("getCommentList", false, null);
					} else {
						alertView.show(R.drawable.network_error,
								statusModel.getData());
					}
				}
				// Runs even when no data came back, so the buttons disabled in onPreExecute are
				// always re-enabled.
				enableView();
			}
		});
	}

	/**
	 * Both onCreate and the retry overlay's click call this; without a network connection, the
	 * alert and retry overlay are shown instead of loading.
	 */
	public void loadUrl() {
		if (UIApplication.application.isHasNetWork()) {
			loadingWeb();
			localWebView.loadUrl(linkUrl);
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
			webViewLoadError();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// JavaScript is turned off after the base class's onDestroy runs.
		localWebView.getSettings().setJavaScriptEnabled(false);
	}

	/**
	 * Shows the overlay with its tap-to-reload text and hides the page; tapping the overlay calls
	 * loadUrl again.
	 */
	public void webViewLoadError() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		tvClickLoad.setVisibility(View.VISIBLE);
		frameLoadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadUrl();
			}
		});
	}

	/**
	 * The web view is made visible under the overlay, and the spinner is shown instead of the
	 * retry text.
	 */
	public void loadingWeb() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.VISIBLE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		tvClickLoad.setVisibility(View.GONE);
	}

	/**
	 * Icon only; hasCollection must already be set by the caller.
	 */
	public void setCollection() {
		if (hasCollection) {
			this.ibtnCollection.setBackgroundResource(R.drawable.collection);
		} else {
			this.ibtnCollection
					.setBackgroundResource(R.drawable.collection_null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			BaseActivity.finishactivity(this);
		} else if (v.getId() == R.id.btnRight) {
			CommentActivity.commentLauncher(this, id);
		} else if (v.getId() == R.id.ibtnInput) {
			uiCommentView.show();
			this.disableView();
		}
		// 收藏
		else if (v.getId() == R.id.ibtnCollection) {
			if (newsObj != null) {
				if (hasCollection) {
					// The result returns to the collection listener as doType 2 for a delete or 3
					// for a save.
					collectionNewsAction.del(id, newsObj.getModilarTitle());
				} else {
					CollectionNewsModel collectionNewsEntity = new CollectionNewsModel();
					collectionNewsEntity.setNewsId("" + newsObj.getId());
					collectionNewsEntity.setTitle(newsObj.getTitle());
					collectionNewsEntity.setNewsType(newsObj.getModilarTitle());
					collectionNewsEntity.setType(newsObj.getNewsType());
					collectionNewsEntity.setImageUrlOne(newsObj.getImgUrl());
					collectionNewsEntity.setDate(SimpleDate.getMonthDayDate());
					collectionNewsEntity.setType(newsObj.getNewsType());
					collectionNewsEntity.setTempType(newsObj.getTempType());
					collectionNewsEntity.setWapUrl(newsObj.getWapUrl());
					collectionNewsAction.save(collectionNewsEntity);
				}
			}
		}
		// 分享
		else if (v.getId() == R.id.ibtnShare) {
			if (newsObj != null) {
				ShareUtil.getInstance(this).shareNews(newsObj, newsObj.getId() + "");
			}
		} else if (v.getId() == R.id.ibtnFont) {
			newsDetailFontUtil.font();
		} else if (v.getId() == R.id.ibtnUp) {
			SharedPreferencesBase sharedPrefer = SharedPreferencesBase
					.getInstance(getApplication());
			// Checks the same preference key that the like listener writes after a successful
			// like.
			if (TextUtils.isEmpty(sharedPrefer.getStrParams("" + id))) {
				// 赞
				RequestpPara httpParam = new RequestpPara();
				httpParam.getPara().put("action", "News/UpNews");
				httpParam.getPara().put("id", id);
				httpParam.setTargetClass(StatusModel.class);
				// Caching is turned off so every like reaches the server.
				httpParam.isCache = false;// 关闭缓存
				httpParam.setCacheKey("General/GetShowById");
				upAction.setRequestpPara(httpParam);
				upAction.execute(true);
				// Disabled so the like cannot be sent twice before onPostExecute re-enables it.
				ibtnUp.setEnabled(false);
			} else {
				ToastView.showToast("您已经赞过了！");
			}
		}
	}

	/**
	 * disableView and enableView must cover the same three buttons, because the comment flow pairs
	 * them.
	 */
	public void disableView() {
		this.ibtnInput.setClickable(false);
		this.btnBack.setClickable(false);
		this.btnRight.setClickable(false);
	}

	public void enableView() {
		this.ibtnInput.setClickable(true);
		this.btnBack.setClickable(true);
		this.btnRight.setClickable(true);
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// The back key goes to the comment view first, and its return value is passed back to
		// BaseActivity.
		return uiCommentView.back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause, under the same class name.
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);

		// Coming back (e.g. from the comment list) reloads the page.
		if (!loadedInCreate)
			localWebView.loadUrl(linkUrl);
		// The flag is cleared on every resume, so only the first resume after onCreate skips
		// reloading; later returns, such as from the comment list, reload linkUrl.
		loadedInCreate = false;
	}

	@Override
	protected void onPause() {

		// Ends the analytics page session opened in onResume.
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}

}
