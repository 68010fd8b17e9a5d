/*
 * Loads one lesson's HTML from the server, shows it in a web view, and reports the lesson done
 * when the page calls back. initExtras reads the Curriculum that initView and afterInit then use,
 * so it has to run before them. initView registers the page bridge, and afterInit starts the
 * detail request. Both requests run on the io scheduler and answer on the main thread. Every
 * subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.zaldarel.foreigners.module.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.Curriculum;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.CurriculumRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.ProgressWebView;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One lesson of a kids course, opened from CurriculumListActivity with the Curriculum under
 * COURSE_ID_KEY. It shows the lesson's page; when the page ends (its "curriculum" bridge's end())
 * the lesson is reported as done, and result code 2 tells the list to mark it complete.
 */
public class ChildrenCourseDetailActivity extends NewBaseActivity {

    /**
     * Holds the subscriptions of the detail request and of every completion report, added in
     * onSubscribe, so onDestroy can cancel all of them at once and no callback reaches the
     * destroyed views.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Curriculum curriculum;
    private TitleView titleView;
    private ProgressWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_children_course_detail;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // getSerializableExtra gives null when the extra is absent. finish() does not return from
        // this method or stop later callbacks by itself, which is why the later steps check
        // curriculum for null.
        curriculum = (Curriculum) getIntent().getSerializableExtra("COURSE_ID_KEY");
        if (curriculum == null) {
            finish();
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        if (curriculum != null) {
            // Shows the name from the extra at once; onNext later replaces it with the name the
            // server sends.
            titleView.setTitleCenterContent(curriculum.name);
        }
        webView = (ProgressWebView) findViewById(R.id.web_view);
        // Exposes the anonymous object to page script as the global "curriculum". Only end() is
        // callable, because only it carries @JavascriptInterface. Bridge calls arrive off the main
        // thread, and reportComplete copes by running its request on the io scheduler and its
        // callbacks on the main thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void end() {
                // Each end() call sends its own report, so two calls send two reports.
                reportComplete(curriculum.curriculum_id);
            }
        }, "curriculum");
    }

    @Override
    protected void afterInit() {
        if (curriculum != null) {
            loadDetail(curriculum.curriculum_id);
        }
    }

    private void loadDetail(final String curriculumId) {
        // Subscribing starts the request on the io scheduler; its callbacks run on the main
        // thread, where they may touch the views.
        ForeignersApiService.INSTANCE.getCurriculum(curriculumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CurriculumRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator stays up until onNext or onError hides it;
                        // onComplete leaves it as it is.
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CurriculumRespData respData) {
                        showLoading(false);
                        titleView.setTitleCenterContent(respData.name);
                        // A null base URL loads the HTML string as an about:blank page, so
                        // relative links in the content do not resolve against any server.
                        webView.loadDataWithBaseURL(null, respData.content, "text/html", "utf-8", null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("网络异常");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Unlike loadDetail, this shows no loading indicator. A failed request only shows a toast and
     * leaves the result code unchanged.
     */
    private void reportComplete(String curriculumId) {
        ForeignersApiService.INSTANCE.reportCurriculumComplete(curriculumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RespData respData) {
                        // Only code 1 counts as accepted. With any other code the activity result
                        // stays as it was: RESULT_CANCELED unless it was set earlier.
                        if (respData.code == 1) {
                            setResult(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("网络异常");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void widgetClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes every pending request, so no callback runs on this destroyed activity.
        disposables.clear();
        if (webView != null) {
            // Releases the web view; the null check covers a destroy before initView ran.
            webView.destroy();
        }
    }
}
