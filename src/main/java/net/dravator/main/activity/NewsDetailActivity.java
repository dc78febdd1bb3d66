/*
 * Shows one news article inside a local WebView, loaded by id and action from the launching
 * Intent, with toolbar actions around it: like, collect, comment, share, font size and the comment
 * list. initWidget wires every view and creates four actions (like request, detail load,
 * collection store, comment submit), each reporting through a TaskListener whose onPostExecute
 * updates the UI. The detail load drives a loading/error overlay, and a failed load arms that
 * overlay as a tap-to-retry button guarded by isLoading. newsDetailModel stays null until the
 * first successful load, and most toolbar handlers check it before acting.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import net.dravator.temp.common.NewsTemplateManager;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.data.TempHttpParams;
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

/**
 * 新闻详情
 *
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btnBack;

    private Button btnRight;

    private ImageButton ibtnFont;

    private ImageButton ibtnShare;

    private ImageButton ibtnCollection;

    private ImageButton ibtnInput;

    private ImageButton ibtnUp;

    private TextView tvUpNum;

    private BaseLocalWebView localWebView;

    private FrameLayout frameLoadLayout;

    private TextView tvTitle;

    private TextView tvClickLoad;

    /**
     * Loads the article HTML; its listener shows the loading overlay and fills the page, counters
     * and like state.
     */
    private NewsDetailAction newsDetailAction = null;

    private RequestAction upAction;

    private CommentAction commentAction;

    private CollectionNewsAction collectionNewsAction;

    private NewsDetailFontUtil newsDetailFontUtil;

    /**
     * Whether the article is in the local collection; it is set from collection action results and
     * decides whether a tap on the collection button saves or deletes.
     */
    private boolean hasCollection = false;

    // 新闻实体
    private NewsDetailModel newsDetailModel = null;
    private String id;

    // 评论输入框
    private UICommentInputView uiCommentView;

    private NewsTemplateManager newsTemplateManager;

    /**
     * True when started through pushInLauncher; skipToPush then may open the start page before
     * closing.
     */
    private boolean push = false;

    // 标题
    private String title;

    private LinearLayout llLoadingLayout;

    private RelativeLayout rlCommentBarLayout;

    private UIAlertView alertView;
    private String newsType;
    private String action;
    /**
     * Blocks repeated retry taps while a detail request is running; set by the retry listener and
     * cleared when a detail result arrives.
     */
    private boolean isLoading = false;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before the base class's onCreate runs, and initWidget runs after
        // both.
        this.setContentView(R.layout.news_detail_activity);
        super.onCreate(savedInstanceState);
        initWidget();
    }

    /**
     * Opens this screen for one article, using the fixed detail action and the push flag;
     * packageContext must be an Activity, because it is cast to one to set the transition
     * animation.
     */
    public static void pushInLauncher(Context packageContext, String id) {
        Intent it = new Intent(packageContext, NewsDetailActivity.class);
        it.putExtra("id", id).putExtra("push", true);
        it.putExtra("title", "详情").putExtra("action", "News/GetNewsDetail");
        packageContext.startActivity(it);
        ((Activity) packageContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
    }

    public void initWidget() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, the text fields become empty strings and push becomes false; if
        // extras exist but a key is missing, getString yields null instead.
        title = bundle == null ? "" : bundle.getString("title");
        push = bundle == null ? false : bundle.getBoolean("push");
        id = bundle == null ? "" : bundle.getString("id");
        newsType = bundle == null ? "" : bundle.getString("newsType");
        action = bundle == null ? "" : bundle.getString("action");
        rlCommentBarLayout = (RelativeLayout) findViewById(R.id.rlCommentBarLayout);
        localWebView = (BaseLocalWebView) findViewById(R.id.localWebView);
        localWebView.loadCache(false);
        // The page stays hidden until the WebView reports its progress has finished or a link load
        // shows the overlay.
        localWebView.setVisibility(View.GONE);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnRight = (Button) findViewById(R.id.btnRight);
        btnRight.setOnClickListener(this);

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

        ibtnUp = (ImageButton) findViewById(R.id.ibtnUp);
        ibtnUp.setOnClickListener(this);

        tvUpNum = (TextView) findViewById(R.id.tvUpNum);
        tvUpNum.setVisibility(View.GONE);
        ibtnUp.setVisibility(View.GONE);

        alertView = (UIAlertView) findViewById(R.id.alertView);

        newsTemplateManager = NewsTemplateManager.getInstance(this);

        localWebView.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {

            @Override
            public void loadState(boolean hasError) {
                webViewLoadError();
            }

            @Override
            public void cancelProgress() {
                // Loading has finished, so the overlay is hidden and the page is shown.
                frameLoadLayout.setVisibility(View.GONE);
                localWebView.setVisibility(View.VISIBLE);
            }
        });

        localWebView.addJavascriptInterface(new JavaScriptInterface(this), "jsInterface");
        localWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // Links are routed three ways: a URL ending in "apk" is downloaded, one on the
                    // same host as the first configured app URL loads in this WebView behind the
                    // loading overlay, and any other non-"tel:" URL opens in an external viewer.
                    if (url.endsWith("apk")) {
                        DownLoadApk.downloadApk(url, NewsDetailActivity.this);
                    } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(TempHttpParams.appConfing[0]).getHost())) {
                        loadingWeb();
                        localWebView.loadUrl(url);
                    } else if (!url.startsWith("tel:")) {
                        // 外部网址交给浏览器，不带jsInterface
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
                // Returning true for every URL means the WebView never navigates by itself, so
                // "tel:" links and empty URLs simply do nothing.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failed page is stopped and cleared so the error overlay is not covered by
                // partial content.
                view.stopLoading();
                view.clearView();
                webViewLoadError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
                Log.v("DEG", error.toString());
            }

        });

        upAction = new RequestAction(this);
        upAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                Object status = upAction.getData();
                if (status != null) {
                    StatusModel pageStatusModel = (StatusModel) status;
                    // Status 2002 is the success case for the like request.
                    if (pageStatusModel.getStatus() == 2002) {
                        if (newsDetailModel != null) {
                            BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, newsDetailModel.getId() + "", "011", "点赞");
                            SharedPreferencesBase sharedPreferencesBase = SharedPreferencesBase.getInstance(getApplication());
                            // The article id is stored under its own key; the like button and the
                            // detail load later read that key, and a non-empty value means this
                            // article was already liked.
                            sharedPreferencesBase.saveParams(newsDetailModel.getId() + "", newsDetailModel.getId() + "");
                            // The shown count is the loaded count plus one, for example 41 becomes
                            // 42; newsDetailModel itself is not changed.
                            int upNum = newsDetailModel.getUpNum() + 1;
                            tvUpNum.setText(upNum + "");
                            ibtnUp.setBackgroundResource(R.drawable.news_up_press);
                        }
                        alertView.show(R.drawable.request_success, pageStatusModel.getMsg() + "");
                    } else {
                        alertView.show(R.drawable.network_error, pageStatusModel.getMsg() + "");
                    }
                } else {
                    alertView.show(R.drawable.network_error, "点赞失败");
                }
                // The button was disabled when the request was sent, and it is enabled again on
                // success, on failure and on an empty result.
                ibtnUp.setEnabled(true);
            }
        });

        newsDetailAction = new NewsDetailAction(this);

        newsDetailAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
                loadingWeb();
            }

            @Override
            public void onPostExecute() {
                // Clearing the flag lets the retry overlay start another request.
                isLoading = false;
                Object o = newsDetailAction.getData();
                if (o != null) {
                    NewsDetailModelList detailModelList = (NewsDetailModelList) o;
                    newsDetailModel = detailModelList.getData();
                    // The article HTML goes straight into the WebView and the comment count is
                    // shown on the right button.
                    localWebView.loadHtml(newsDetailModel.getNews_detail());
                    btnRight.setText(newsDetailModel.getCommentCount());
                    // Counts above 999 are shortened, so 1000 shows as "999+" while 999 shows as
                    // "999".
                    if (newsDetailModel.getUpNum() > 999) {
                        tvUpNum.setText("999+");
                    } else {
                        tvUpNum.setText(newsDetailModel.getUpNum() + "");
                    }
                    // Asks the collection store whether this article is saved; the answer comes
                    // back in collectionNewsAction's listener and sets hasCollection.
                    collectionNewsAction.findById(id, newsDetailModel.getModilarTitle());
                    SharedPreferencesBase sharedPreferencesBase = SharedPreferencesBase.getInstance(getApplication());
                    String up = sharedPreferencesBase.getStrParams(newsDetailModel.getId() + "", "");
                    // A stored value for this id means the article was liked earlier, so the
                    // pressed icon is shown.
                    if (!TextUtils.isEmpty(up)) {
                        ibtnUp.setBackgroundResource(R.drawable.news_up_press);
                    }
                } else {
                    webViewLoadError();
                }
            }
        });

        uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);
        uiCommentView.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {

            @Override
            public void submit(String comment) {
                alertView.showProgress(R.string.status_sending);
                // The comment is sent for the article id from the Intent; commentAction's listener
                // closes the progress and reports the result.
                commentAction.submitComment(comment, id);
            }

            @Override
            public void showState(boolean show) {
                if (show) {
                    // While the comment input is open, back, comments and input buttons stop
                    // responding to clicks.
                    disableView();
                } else {
                    enableView();
                }
            }
        });

        // Starts the first detail request; later requests come only from the retry overlay.
        newsDetailAction.loadNewsDetail(id, localWebView, action);

        pageGestureEvent.setGestureTouchView(localWebView, new PageGestureEvent.GestureOrientationListener() {

            @Override
            public void orientation(boolean isLeft) {

                // A swipe that is not to the left closes the screen, and a left swipe opens the
                // comment list through btnRight's click handler.
                if (!isLeft) {
                    finishactivity(NewsDetailActivity.this);
                } else {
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
                Object status = collectionNewsAction.getData();
                if (status != null) {
                    // For types 3 and 2, hasCollection is set to true or false only when the
                    // returned flag is true, with a toast; for type 4 the returned value becomes
                    // the state directly. In every case the icon is refreshed afterwards.
                    switch (collectionNewsAction.getDoType()) {
                        case 3:
                            boolean collectionFlag = (Boolean) status;
                            if (collectionFlag) {
                                hasCollection = true;
                                alertView.show(R.drawable.collection_success, R.string.status_collection_suceess);
                            }
                            setCollection();
                            break;

                        case 2:
                            boolean cancelCollectionFlag = (Boolean) status;
                            if (cancelCollectionFlag) {
                                hasCollection = false;
                                alertView.show(R.drawable.cancel_collection, R.string.status_cancel_collection_suceess);
                            }
                            setCollection();
                            break;

                        case 4:
                            hasCollection = (Boolean) status;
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
                Object o = commentAction.getData();
                if (o != null) {
                    StatusModel pageStatusModel = (StatusModel) o;
                    // On status 2002 the input view is told the submit is done and a statistics
                    // event is logged; in both branches the message shown comes from the result's
                    // data field.
                    if (2002 == pageStatusModel.getStatus()) {
                        uiCommentView.submitFinish();

                        if (newsDetailModel != null) {
                            BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, newsDetailModel.getId() + "", "009", "评论");
                        }

                        alertView.show(R.drawable.request_success, pageStatusModel.getData());
                    } else {
                        alertView.show(R.drawable.network_error, pageStatusModel.getData());
                    }

                }
                // Runs even when the result is null, so the toolbar never stays locked after a
                // submit.
                enableView();
            }
        });

        newsDetailFontUtil = new NewsDetailFontUtil(this);
        newsDetailFontUtil.setFontSizeListener(new NewsDetailFontUtil.IFontSizeListener() {

            @Override
            public void setFontSize(int fontValue) {
                // The chosen size is applied to the page already shown in the WebView through the
                // template manager.
                newsTemplateManager.settingFontSize(fontValue, localWebView);
            }

            @Override
            public void fontChange(boolean state) {
                if (state) {
                    ibtnFont.setBackgroundResource(R.drawable.font_add_click);
                } else {
                    ibtnFont.setBackgroundResource(R.drawable.font_jian_click);
                }
            }
        });

    }

    /**
     * Switches to the failure state: the page is hidden, the spinner is replaced by the
     * tap-to-load text, and the whole overlay becomes a retry button. Each call replaces the
     * earlier click listener, and isLoading stops a second tap from sending a parallel request.
     */
    public void webViewLoadError() {
        frameLoadLayout.setVisibility(View.VISIBLE);
        localWebView.setVisibility(View.GONE);
        llLoadingLayout.setVisibility(View.GONE);
        tvClickLoad.setVisibility(View.VISIBLE);
        frameLoadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    isLoading = true;
                    newsDetailAction.loadNewsDetail(id, localWebView, action);
                }
            }
        });
    }

    /**
     * Shows the spinner overlay when the application reports a network connection; with no
     * connection it goes straight to the retry state, so a load started offline ends on the retry
     * overlay.
     */
    public void loadingWeb() {
        if (UIApplication.getInstance().isNetworkConnected()) {
            frameLoadLayout.setVisibility(View.VISIBLE);
            localWebView.setVisibility(View.VISIBLE);
            llLoadingLayout.setVisibility(View.VISIBLE);
            tvClickLoad.setVisibility(View.GONE);
        } else {
            webViewLoadError();
        }
    }

    public void setCollection() {
        if (hasCollection) {
            ibtnCollection.setBackgroundResource(R.drawable.collection);
        } else {
            ibtnCollection.setBackgroundResource(R.drawable.collection_null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            skipToPush();
        } else if (v.getId() == R.id.btnRight) {
            CommentActivity.commentLauncher(this, id);
        } else if (v.getId() == R.id.ibtnInput) {
            uiCommentView.show();
            disableView();
        } else if (v.getId() == R.id.ibtnCollection) {// 收藏
            if (newsDetailModel != null) {
                if (hasCollection) {
                    collectionNewsAction.del(id, newsDetailModel.getModilarTitle());
                    BeHaviorUtils.customEventStatistics(this, newsDetailModel.getId() + "", "007", "取消稿件收藏");
                } else {
                    // The saved entry copies id, title, section title, type and first image from
                    // the model and stamps it with the current month-day date.
                    CollectionNewsModel collectionNewsEntity = new CollectionNewsModel();
                    collectionNewsEntity.setNewsId(newsDetailModel.getId() + "");
                    collectionNewsEntity.setTitle(newsDetailModel.getTitle());
                    collectionNewsEntity.setNewsType(newsDetailModel.getModilarTitle());
                    collectionNewsEntity.setType(newsDetailModel.getNewsType());
                    collectionNewsEntity.setImageUrlOne(newsDetailModel.getImgUrl());
                    collectionNewsEntity.setDate(SimpleDate.getMonthDayDate());
                    collectionNewsEntity.setType(newsDetailModel.getNewsType());
                    collectionNewsAction.save(collectionNewsEntity);
                    BeHaviorUtils.customEventStatistics(this, newsDetailModel.getId() + "", "006", "稿件收藏");
                }
            }

        } else if (v.getId() == R.id.ibtnFont) {
            newsDetailFontUtil.font();
        } else if (v.getId() == R.id.ibtnShare) {

            if (newsDetailModel != null) {
                ShareUtil.getInstance(this).shareDetailNews(newsDetailModel, newsDetailModel.getId() + "");
            }

        } else if (v.getId() == R.id.ibtnUp) {
            // A non-empty stored value for this article id means it was already liked, so only a
            // toast is shown; otherwise the like request is sent for the Intent's id and the
            // button is disabled until the response.
            SharedPreferencesBase sharedPreferencesBase = SharedPreferencesBase.getInstance(getApplication());
            String up = sharedPreferencesBase.getStrParams(newsDetailModel.getId() + "");
            if (TextUtils.isEmpty(up)) {
                RequestpPara requestpPara = new RequestpPara();
                requestpPara.getPara().put("action", "News/UpNews");
                requestpPara.getPara().put("id", id);
                requestpPara.setTargetClass(StatusModel.class);
                requestpPara.isCache = false;
                requestpPara.setCacheKey("General/GetShowById");
                upAction.setRequestpPara(requestpPara);
                upAction.execute(true);
                ibtnUp.setEnabled(false);
            } else {
                ToastView.showToast("您已经赞过了！");
            }

        }
    }

    /**
     * Uses clickability rather than enabled state, so these buttons only stop reacting to taps.
     */
    public void disableView() {
        ibtnInput.setClickable(false);
        btnBack.setClickable(false);
        btnRight.setClickable(false);
    }

    public void enableView() {
        ibtnInput.setClickable(true);
        btnBack.setClickable(true);
        btnRight.setClickable(true);
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // An open comment input takes the back press first, closing itself and returning true;
        // otherwise the screen is left through skipToPush.
        if (uiCommentView.back()) {
            return true;
        }
        skipToPush();

        return false;
    }

    private void skipToPush() {
        // An article opened from a push while the application reports it is not yet open first
        // launches the start page, so closing this screen does not leave the user outside the app.
        if (push) {
            if (!UIApplication.application.isHasOpenApp())
                launcher(this, StartPageActivity.class, null);
        }
        finishactivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(this, getClass().getName());
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls the page's own doPauseByState function when the screen is paused; the returned
        // value is ignored.
        localWebView.evaluateJavascript("javascript:doPauseByState()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
        // Ends the analytics page interval that onResume started.
        AnalyticsAgent.onPageEnd(this, getClass().getName());
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes page content with doPlayByState only on restart, which follows an earlier stop,
        // so the first display does not call it.
        localWebView.evaluateJavascript("javascript:doPlayByState()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

}
