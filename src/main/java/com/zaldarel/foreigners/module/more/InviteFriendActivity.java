/*
 * Shows the signed-in user's invite code with a paginated list of invited users, and builds a
 * shareable poster image of that code. initView must run before afterInit: it creates the header
 * view and the list wrapper, and afterInit reads the header and opens the first refresh. Each list
 * request runs on the io scheduler and returns on the main thread, and its subscription goes into
 * compositeDisposable, which onDestroy clears. A refresh reloads page 0, and load-more pages
 * follow the nextPage cursor until the server returns 0. Sharing draws the hidden share card to a
 * bitmap, writes it once as a JPEG in the external cache, and reuses that path on later clicks.
 */
package com.zaldarel.foreigners.module.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.InviteUser;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.InviteFriendRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.share.ShareDialogHelper;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.util.BitmapUtils;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.InviteFriendHeaderView;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private View titleBgLayout;
    private TitleView titleView;
    private RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;
    private InviteUserAdapter adapter;
    private InviteFriendHeaderView headerView;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LinearLayout shareLayout;
    private TextView shareUserName;
    private TextView shareInvitationCode;
    private TextView inviteFriendButton;
    /**
     * Cursor for the next page, taken from respData.info.np; 0 means no further page exists.
     */
    private long nextPage;
    private List<InviteUser> inviteUsers;
    /**
     * Running sum of vertical scroll deltas, used as the list's scroll offset for the title fade.
     */
    private int scrollY;
    /**
     * Set once per activity instance from the current time, so every share in this instance
     * targets the same file.
     */
    private String imageFileName;
    /**
     * Path of the saved poster; null before the first share and "" when saving failed, and both
     * make the next click regenerate it.
     */
    private String imagePath;

    /**
     * Cached result of hasInviteCode(); onResume re-checks only while it is false.
     */
    boolean hasInviteCode = false;
    /**
     * Holds the most recently captured poster bitmap once a save has been attempted.
     */
    private Bitmap shareBitmap = null;
    protected CompositeDisposable compositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView() {
        titleBgLayout = findViewById(R.id.title_bg_layout);
        titleBgLayout.setAlpha(0);
        titleView = ((TitleView) findViewById(R.id.title_view));
        titleView.setDivideShow(false);
        inviteFriendButton = (TextView) findViewById(R.id.invite_friend);
        inviteFriendButton.setOnClickListener(this);

        findShareViews();
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        // Pull-down is off, so refreshes start only through beginRefreshing(); the true flag
        // passed to the view holder enables the load-more footer.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(ForeignersApp.appContext, true));
        recyclerView = ((RecyclerView) findViewById(R.id.recycler_view_list));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new InviteUserAdapter(activity);
        // initHeaderView replaces this adapter with a header wrapper around it, so the inner
        // adapter is reached only through the wrapper.
        recyclerView.setAdapter(adapter);
        initHeaderView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is a delta, so the sum tracks the offset; scrolling down 90px in total gives
                // scrollY 90 and title alpha 0.5.
                scrollY += dy;
                setTitleAlpha(scrollY);
            }
        });
    }

    @Override
    protected void afterInit() {
        imageFileName = System.currentTimeMillis() + ".jpg";
        // Created before bindInviteInfo, because that starts a refresh whose onSubscribe adds to
        // this container.
        compositeDisposable = new CompositeDisposable();
        hasInviteCode = hasInviteCode();
        if (hasInviteCode) {
            bindInviteInfo();
        } else {
            headerView.setInviteInfo("", 0, 0);
        }
        // The action to enter someone else's code is added only when the current user's
        // inviter_code flag is false.
        if (!ForeignersApp.currentUser.inviter_code) {
            titleView.setRightTextWithColor(getResources().getColor(R.color.colorPrimary), "输入邀请码", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty user name is treated as not signed in, so the user goes to the
                    // login screen instead of code entry.
                    if (TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, InputInvitationCodeActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.invite_friend:
                // With no invite code the button leads to login; with a code it reuses a saved
                // poster when imagePath is non-empty, or builds one first.
                if (hasInviteCode) {
                    if (TextUtils.isEmpty(imagePath)) {
                        shareInviteImage(true);
                    } else {
                        ShareDialogHelper.show(activity, ShareHelper.buildPosterShare(activity, new File(imagePath)));
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // Disposes pending list and image requests so their callbacks cannot reach views after
            // destruction.
            compositeDisposable.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a code gained on another screen, such as after login; the flag turns true once,
        // so the info is bound only on the first resume that finds a code.
        if (!hasInviteCode) {
            if (hasInviteCode()) {
                hasInviteCode = true;
                bindInviteInfo();
            }
        }
    }

    private boolean hasInviteCode() {
        // Rejects a missing user, an empty code, and the literal text "null" as a code.
        return ForeignersApp.currentUser != null &&
                !TextUtils.isEmpty(ForeignersApp.currentUser.invite_code) &&
                !"null".equals(ForeignersApp.currentUser.invite_code);
    }

    private void bindInviteInfo() {
        // Counts start at 0 and are replaced once the first page arrives.
        headerView.setInviteInfo(ForeignersApp.currentUser.invite_code, 0, 0);
        bindUserInfo(ForeignersApp.currentUser);
        beginRefreshing();
    }

    private void findShareViews() {
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareUserName = (TextView) findViewById(R.id.share_user_name);
        shareInvitationCode = (TextView) findViewById(R.id.share_invitation_code);
    }

    private void bindUserInfo(UserTable user) {
        // Fills the off-screen share card that captureView later draws into the poster.
        shareUserName.setText(user.name + "送你7天会员");
        shareInvitationCode.setText("他的邀请码：" + user.invite_code);
    }

    private void initHeaderView() {
        // Wraps the list adapter so the header view sits at position 0 above the invited users.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        headerView = new InviteFriendHeaderView(activity);
        headerAndFooterWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerAndFooterWrapper);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false tells the layout there is nothing to load; true makes it wait for
        // endLoadingMore from loadInviteList.
        if (nextPage == 0) {
            return false;
        }
        loadInviteList();
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resetting the cursor makes this request fetch the first page whatever page was loaded
        // before.
        nextPage = 0;
        ForeignersApiService.INSTANCE.inviteFriendList(nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InviteFriendRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(InviteFriendRespData respData) {
                        refreshLayout.endRefreshing();
                        if (respData != null) {
                            if (respData.info != null) {
                                // np is the server's next page; for example np 2 shows the
                                // load-more footer and the next load requests page 2, while np 0
                                // hides it.
                                nextPage = respData.info.np;
                                if (nextPage == 0) {
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    refreshLayout.setIsShowLoadingMoreView(true);
                                }
                                // Header counts come from the server's count and
                                // accumulative_total for this first page.
                                headerView.setInviteInfo(ForeignersApp.currentUser.invite_code,
                                        respData.info.count, respData.info.accumulative_total);
                            }
                            if (inviteUsers != null) {
                                inviteUsers.clear();
                            } else {
                                inviteUsers = new ArrayList();
                            }
                            // The list reference is replaced by the server's list, so later
                            // load-more pages append to this object.
                            inviteUsers = respData.list;
                            // The wrapper is notified, not the inner adapter, because the wrapper
                            // is what the RecyclerView holds.
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        refreshLayout.endRefreshing();
                        // Hiding the footer after a failure stops further load-more attempts until
                        // the next refresh.
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endRefreshing();
                    }
                });
    }

    /**
     * Runs only while nextPage is non-zero, which a refresh sets in the same step that assigns
     * inviteUsers, so the append target already exists then.
     */
    private void loadInviteList() {
        ForeignersApiService.INSTANCE.inviteFriendList(nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InviteFriendRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(InviteFriendRespData respData) {
                        refreshLayout.endLoadingMore();
                        if (respData != null) {
                            if (respData.info != null) {
                                nextPage = respData.info.np;
                                if (nextPage == 0) {
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    refreshLayout.setIsShowLoadingMoreView(true);
                                }
                            }
                            // Appends the new page after the rows already shown.
                            inviteUsers.addAll(respData.list);
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        refreshLayout.endLoadingMore();
                        // No toast here; a failed page simply ends paging by hiding the footer.
                        refreshLayout.setIsShowLoadingMoreView(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    public void beginRefreshing() {
        // Triggers the layout's refresh, which calls onBGARefreshLayoutBeginRefreshing on this
        // delegate.
        refreshLayout.beginRefreshing();
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, which the caller then owns.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * isPoser true opens the share dialog after saving; false only stores the saved path in
     * imagePath.
     */
    private void shareInviteImage(final boolean isPoser) {
        loadingDialog.show();
        // The share layout must already have a nonzero size, because Bitmap.createBitmap
        // throws for a width or height of 0. It is drawn here, on the main thread.
        final Bitmap bitmap = captureView(shareLayout);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                File cacheImageDir = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext,
                        "/image/"));
                if (!cacheImageDir.exists()) {
                    // mkdir creates only the last directory level, so the parent cache path must
                    // already exist.
                    cacheImageDir.mkdir();
                }
                File imageDirFile = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/image/"), imageFileName);
                // A file from an earlier share in this instance is reused as is, without drawing
                // the bitmap into it again.
                if (imageDirFile.exists()) {
                    e.onNext(imageDirFile.getAbsolutePath());
                    return;
                }
                shareBitmap = bitmap;
                // A failed save emits "" rather than an error, so the subscriber sees an empty
                // path instead of onError.
                if (BitmapUtils.saveBitmap(shareBitmap, imageDirFile,
                        Bitmap.CompressFormat.JPEG)) {
                    e.onNext(imageDirFile.getAbsolutePath());
                } else {
                    e.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String path) {
                        // The loading dialog closes here and in onError; onComplete has nothing to
                        // close.
                        loadingDialog.cancel();
                        imagePath = path;
                        if (!isPoser) {
                            return;
                        }
                        // An empty path means the save failed, so no dialog opens, and imagePath
                        // stays empty so the next click tries again.
                        if (!"".equals(imagePath)) {
                            ShareDialogHelper.show(activity,
                                    ShareHelper.buildPosterShare(activity, new File(imagePath)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.cancel();
                        ToastUtils.showShort("生成图片失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Binds inviteUsers into rows; it is used inside the header wrapper.
     */
    private class InviteUserAdapter extends RecyclerView.Adapter<InviteUserViewHolder> {
        LayoutInflater inflater;

        public InviteUserAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(InviteUserViewHolder holder, int position) {
            InviteUser user = inviteUsers.get(position);
            // Row numbers start at 1, so the first invited user shows "1".
            holder.numberText.setText((position + 1) + "");
            ImageLoader.loadImage(activity, user.header, holder.userHeader);
            holder.nameText.setText(user.name);
            holder.rankText.setText(user.segment_rank);
            if (!TextUtils.isEmpty(user.segment_rate)) {
                // segment_rate is parsed in the default locale's percent format; for example "50%"
                // parses to 0.5 and sets progress 50.
                NumberFormat percent = NumberFormat.getPercentInstance();
                try {
                    Number parse = percent.parse(user.segment_rate);
                    holder.rankProgress.setProgress((int) (parse.doubleValue() * 100));
                } catch (ParseException e) {
                    // Text that does not parse in that format throws ParseException, which is only
                    // printed, so the row still binds.
                    e.printStackTrace();
                }
            }
            // The divider shows under every row except the last one.
            if (position < getItemCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

        @Override
        public InviteUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InviteUserViewHolder(inflater.inflate(R.layout.item_invite_friend, parent, false));
        }

        @Override
        public int getItemCount() {
            // Reports 0 before the first page has arrived, while inviteUsers is still null.
            return inviteUsers == null ? 0 : inviteUsers.size();
        }
    }

    /**
     * Caches the row's views from item_invite_friend so binding avoids repeated lookups.
     */
    private class InviteUserViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        private View divider;
        private ImageView userHeader;
        private TextView nameText;
        private TextView rankText;
        private ProgressBar rankProgress;

        public InviteUserViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.item_number);
            userHeader = (ImageView) itemView.findViewById(R.id.item_user_header);
            nameText = (TextView) itemView.findViewById(R.id.item_user_name);
            rankText = (TextView) itemView.findViewById(R.id.item_user_rank);
            rankProgress = (ProgressBar) itemView.findViewById(R.id.item_user_rank_progress);
            divider = itemView.findViewById(R.id.item_user_divider);
        }
    }

    // Fades the title background in over the first 180px of scrolling.
    private void setTitleAlpha(int y) {
        // Guards a scroll callback that could arrive before the title background is found.
        if (titleBgLayout == null) return;
        if (y > 180) {
            titleBgLayout.setAlpha(1);
        } else {
            // Linear in the offset; for example y 45 gives alpha 0.25, and anything above 180
            // stays fully opaque.
            float alpha = y / 180f;
            titleBgLayout.setAlpha(alpha);
        }
    }
}
