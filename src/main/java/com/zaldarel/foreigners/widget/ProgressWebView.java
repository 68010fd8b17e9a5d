/*
 * Shows a web page with its own thin horizontal progress bar, added as a child view, and passes
 * chosen client callbacks on to optional delegates. loadUrl resets the bar and starts a slow creep
 * toward 80% of its maximum. As the page reports progress, onProgressChanged maps 0–100 onto the
 * bar's range, animates from the bar's current value up to that target, and at 100 fades the bar
 * out. Both animations only ever raise the bar, so whichever is further ahead decides what shows.
 * File chooser requests go to WebCallbackClientInterface, http links stay in this view and
 * downloads are handed to another app.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zaldarel.foreigners.R;

public class ProgressWebView extends WebView {

    //进度条最大宽度
    private final int maxProgress = Resources.getSystem().getDisplayMetrics().widthPixels/2;
    //给一个进度条最终停止位置(最终 位置)
    private final int finalProgress = (int) (maxProgress*0.8);
    //进度条
    private ProgressBar progressBar;
    //进度条增长动画
    private ProgressIncreaseAnimation progressAnimation;

    /**
     * Optional; while null, scroll changes are not passed on.
     */
    public OnCustomScrollChangeListener onCustomScrollChangeListener;

    /**
     * Receives only onPageStarted and onPageFinished from the internal client; its other callbacks
     * are not called.
     */
    private WebViewClient myWebViewClient;

    /**
     * Receives only the title, icon and custom-view show and hide calls from the internal chrome
     * client.
     */
    private WebChromeClient myWebChromeClient;

    /**
     * Handles both file chooser paths; while null, onShowFileChooser returns false and the older
     * openFileChooser calls do nothing.
     */
    private WebCallbackClientInterface webCallbackClientInterface;


    public ProgressWebView(Context context) {
        super(context);
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Resets the bar to zero and makes it visible before loading, so each new page restarts the
     * display. The creep animation runs on this view, but its applyTransformation writes straight
     * to the bar.
     */
    @Override
    public void loadUrl(String url) {
        progressBar.setProgress(0);
        startAnimation(new ProgressBarAnimation());
        progressBar.setVisibility(VISIBLE);
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The platform handling runs first, then the listener gets the same four values.
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != onCustomScrollChangeListener)
            onCustomScrollChangeListener.onScrollChanged3(l, t, oldl, oldt);
    }

    /**
     * Called from every constructor after the superclass is set up; the bar must exist before
     * loadUrl or onProgressChanged run, since both use it directly.
     */
    private void initView(Context context){
        // 初始化进度条
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelOffset(R.dimen.webview_progress_height)));
        Drawable drawable = getResources().getDrawable(R.drawable.webview_progressbar);
        progressBar.setProgressDrawable(drawable);
        //给一个进度条最大的位置(最大长度)
        progressBar.setMax(maxProgress);

        // Added as a child of the WebView itself, so it is laid out and drawn over the page.
        addView(progressBar);
        // Wide viewport with overview mode lets pages zoom out to fit the screen width; JavaScript
        // is on for every page loaded here.
        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 设置WebChromeClient类
        setWebChromeClient(new WebChromeClient() {
            // Scales the reported 0–100 onto the bar; e.g. with a max of 540, a report of 50 gives
            // 50 * 540 / 100 = 270, and anything under 10 is raised to 10, giving 54, so a short
            // stub shows at once.
            public void onProgressChanged(WebView view, int newProgress) {
                // Current bar value, which ProgressBarAnimation may already have pushed ahead of the
                // real load progress.
                int progress = progressBar.getProgress();
                //给一个进度条最小的位置
                if (newProgress < 10)
                    newProgress = 10;
                int currentProgress = newProgress * maxProgress / 100;
                // Only moves forward; a report at or below the bar's value, for example because
                // the creep has already passed it, leaves the bar as it is.
                if (currentProgress > progress) {
                    // 如果上一个进度条动画还没走完就进行cancel
                    if (null != progressAnimation) {
                        // Cancelling the old animation keeps two increase animations from writing
                        // to the bar at the same time.
                        progressAnimation.cancel();
                    }
                    progressAnimation = new ProgressIncreaseAnimation(progress, currentProgress);
                    progressBar.startAnimation(progressAnimation);
                }
                // At 100 the listener goes on the latest increase animation, so the fade starts
                // when the bar reaches its end; that last animation is capped at 200 ms.
                if (newProgress == 100) {
                    if (null != progressAnimation) {

                        /* 给动画加个监听, 在加载完后加载一段动画把进度条消失 */
                        progressAnimation.setAnimationListener(new AnimationListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Fade animation from resources; when it ends the bar is set to
                                // GONE, and it stays hidden until the next loadUrl makes it
                                // VISIBLE.
                                Animation progressGoneAnim = AnimationUtils.loadAnimation(getContext(), R.anim.web_progress_gone_anim);
                                progressBar.setAnimation(progressGoneAnim);
                                progressGoneAnim.setAnimationListener(new AnimationListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        progressBar.setVisibility(GONE);
                                    }

                                });

                            }

                        });

                    }
                }
            }

            // The platform default runs first, then the delegate, if one is set; the icon and
            // custom-view callbacks below follow the same order.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (null != myWebChromeClient) {
                    myWebChromeClient.onReceivedTitle(view, title);
                }
            }

            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                if (null != myWebChromeClient) {
                    myWebChromeClient.onReceivedIcon(view, icon);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (null != myWebChromeClient) {
                    myWebChromeClient.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (null != myWebChromeClient) {
                    myWebChromeClient.onHideCustomView();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView the interface will answer the callback; returning
                // false means WebView treats the request as not handled.
                if (null != webCallbackClientInterface) {
                    webCallbackClientInterface.showFileChooser(filePathCallback, fileChooserParams);
                    return true;
                }
                return false;
            }

            // Overloads for older WebView file choosers; the shorter ones pass empty strings for
            // the missing accept type and capture values.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "", "");
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                openFileChooser(valueCallback, acceptType, "");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (null != webCallbackClientInterface) {
                    webCallbackClientInterface.openFileChooser(valueCallback, acceptType, capture);
                }
            }
        });

        setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                if (null != myWebViewClient) {
                    myWebViewClient.onPageFinished(view, url);
                }

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (null != myWebViewClient) {
                    myWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs beginning with http in any letter case, so https too, stay in this view;
                // other schemes get the default handling.
                if (url != null && !url.toLowerCase().startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // This call goes through the loadUrl override above, so the bar resets and shows
                // for the new page; returning true keeps WebView from loading it a second time.
                view.loadUrl(url);
                return true;
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is handed to whatever app handles it through ACTION_VIEW;
                // NEW_TASK lets the start work from a context that is not an Activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Each callback reads the delegate field when it fires, so these setters take effect for the
     * next callback.
     */
    public void setMyWebViewClient(WebViewClient myWebViewClient) {
        this.myWebViewClient = myWebViewClient;
    }

    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener onCustomScrollChangeListener) {
        this.onCustomScrollChangeListener = onCustomScrollChangeListener;
    }

    public void setWebCallbackClientInterface(WebCallbackClientInterface webCallbackClientInterface) {
        this.webCallbackClientInterface = webCallbackClientInterface;
    }

    public void setmMyWebChromeClient(WebChromeClient myWebChromeClient) {
        this.myWebChromeClient = myWebChromeClient;
    }

    /**
     * 进度条增长动画
     */
    private class ProgressIncreaseAnimation extends Animation {

        /**
         * Both values are in bar units, 0 to maxProgress, not percent.
         */
        private int startProgress;
        private int endProgress;
        public ProgressIncreaseAnimation(int startProgress, int endProgress) {
            this.startProgress = startProgress;
            this.endProgress = endProgress;

        }

        /**
         * Duration grows with distance, and a full sweep of maxProgress takes 2000 ms; e.g. 54 to
         * 270 with a max of 540 is 216 * 2000 / 540 = 800 ms. A run ending at the max is capped at
         * 200 ms so the bar finishes quickly.
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            //设置时间
            int timeLong = (endProgress - startProgress) * 2000 / maxProgress;
            if (endProgress == maxProgress) {
                // 如果加载结束
                timeLong = timeLong > 200 ? 200 : timeLong;
            }
            setDuration(timeLong);
            //图形插补
            setInterpolator(new DecelerateInterpolator());
        }

        /**
         * Moves linearly from start to end by the decelerated time; e.g. start 54 and end 270 at
         * time 0.5 give 54 + 216 * 0.5 = 162, which is written only if above the bar's current
         * value.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int currentProgress = progressBar.getProgress();
            int newProgress = (int) (startProgress + (endProgress - startProgress) * interpolatedTime);
            // Guards against moving backwards when ProgressBarAnimation has already pushed the bar
            // past this point.
            if (newProgress > currentProgress) {
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Creep animation started by loadUrl: raises the bar from 0 toward finalProgress, so it moves
     * before the page reports any progress.
     */
    private class ProgressBarAnimation extends Animation {

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            //图形插补
            setInterpolator(new DecelerateInterpolator());
        }

        /**
         * With finalProgress 432 at time 0.25 this gives 108; it never lowers the bar, so it has
         * no effect once real progress is ahead.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int currentProgress = progressBar.getProgress();
            int newProgress = (int) (finalProgress * interpolatedTime);
            if (newProgress > currentProgress) {
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * 动画效果监听器适配
     */
    private class AnimationListenerAdapter implements Animation.AnimationListener {

        /**
         * Empty methods, so the listeners above override only onAnimationEnd.
         */
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }


    /**
     * The host receives WebView's own callback objects and answers them with the chosen files.
     */
    public interface WebCallbackClientInterface {
         void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    /**
     * Called from onScrollChanged after the platform handling.
     */
    public interface OnCustomScrollChangeListener {
        /**
         * Called when the scroll position of a view changes.
         *
         * @param scrollX    Current horizontal scroll origin.
         * @param scrollY    Current vertical scroll origin.
         * @param oldScrollX Previous horizontal scroll origin.
         * @param oldScrollY Previous vertical scroll origin.
         */
        void onScrollChanged3(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
