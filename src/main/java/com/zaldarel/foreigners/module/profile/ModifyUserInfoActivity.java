/*
 * A profile screen where the signed-in user picks an avatar from a server-supplied grid and
 * renames themselves. Renaming is limited by a count the server returns. After start-up, afterInit
 * fetches the avatar list and rename count, and marks the entry whose url matches
 * ForeignersApp.currentUser.header as used. Tapping a grid cell makes it selectedHeader and sets
 * the action button's label and enabled state. The action button sends that header's index. On
 * success, the used flag moves to it and the top avatar is redrawn. All requests run on the io
 * scheduler, report on the main thread, and register with one CompositeDisposable that onDestroy
 * clears.
 */
package com.zaldarel.foreigners.module.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.UserHeader;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.HeadersRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.KeyboardUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ModifyUserInfoActivity extends NewBaseActivity {

    /**
     * Each request's Disposable is added here in onSubscribe, and all are cancelled together in
     * onDestroy, so a late response cannot update the views of a destroyed screen.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ImageView userHeaderImage;
    private TextView userNameText;
    private RecyclerView headerRecyclerView;
    private HeaderAdapter headerAdapter;

    private TextView descriptionText;
    private TextView modifyHeaderButton;

    private ImageView modifyNameButton;
    private TextView modifyNameCountText;
    /**
     * Holds the remaining renames, taken from change_name in the headers response and lowered
     * locally after each successful rename. It stays 0 until that response arrives, so an early
     * tap on the rename icon shows the no-card toast instead of the input.
     */
    private int changeNameCount = 0;

    /**
     * Holds the grid item last tapped. The click listener clears the previous item's isSelected
     * flag, so at most one item stays selected.
     */
    private UserHeader selectedHeader;
    /**
     * Holds the item whose url matched the user's current avatar, or null if none matched.
     * changeUserHeader uses it to clear the old used badge.
     */
    private UserHeader usedHeader;

    private RelativeLayout inputNameLayout;
    private EditText inputNameEdit;
    private TextView sureButton;

    /**
     * Stays null until loadUserHeaders succeeds; meanwhile the adapter reports zero items.
     */
    private List<UserHeader> headers;
    private ImageView closeButton;
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.alpha_no,
                R.anim.alpha_out);
    }

    /**
     * Fetches the avatar list together with the rename count. Loading shows on subscribe and hides
     * on either result, so a failed fetch leaves an empty grid and a rename count of 0.
     */
    private void loadUserHeaders() {
        ForeignersApiService.INSTANCE.getUserHeaders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HeadersRespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(@NonNull HeadersRespData respData) {
                        showLoading(false);
                        if (respData != null) {
                            changeNameCount = respData.change_name;
                            bindChangeNameCount();
                            headers = respData.header_list;

                            // Mark the header the current user already wears
                            for(UserHeader userHeader : headers) {
                                // Matching is by url string. If several entries share the user's
                                // url, all are flagged used, but usedHeader ends up as the last
                                // one.
                                if (userHeader.url.equals(ForeignersApp.currentUser.header)) {
                                    userHeader.isUsed = true;
                                    usedHeader = userHeader;
                                } else {
                                    userHeader.isUsed = false;
                                }
                            }

                            // A full refresh is needed because the list reference was replaced and
                            // every isUsed flag may have changed.
                            headerAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void changeUserHeader() {
        // Does nothing until a grid item has been tapped. bindSelectedHeader also disables the
        // button for locked or already-used items.
        if (selectedHeader != null) {
            // The server receives the header's index; the url is copied into currentUser only
            // after a response with code 1.
            ForeignersApiService.INSTANCE.modifyUserHeader(selectedHeader.index)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            compositeDisposable.add(d);
                            showLoading(true);
                        }

                        @Override
                        public void onNext(@NonNull RespData respData) {
                            showLoading(false);
                            if (respData != null && respData.code == 1) {
                                // Clears the old flag before setting the new one, so only one cell
                                // shows the used badge.
                                if (usedHeader != null) {
                                    usedHeader.isUsed = false;
                                }
                                ForeignersApp.currentUser.header = selectedHeader.url;
                                selectedHeader.isUsed = true;
                                usedHeader = selectedHeader;
                                headerAdapter.notifyDataSetChanged();
                                // bindUserInfo redraws the top avatar from the new url.
                                // bindSelectedHeader then sees isUsed true and switches the button
                                // to its disabled in-use state.
                                bindUserInfo();
                                bindSelectedHeader();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            showLoading(false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void changeUserName() {
        // Only emptiness is checked, so a name of spaces alone is still sent.
        String name = inputNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }

        ForeignersApiService.INSTANCE.modifyUserName(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(@NonNull RespData respData) {
                        showLoading(false);
                        // Code 1 counts as success; any other code shows the server's message as a
                        // toast.
                        if (respData != null && respData.code == 1) {
                            KeyboardUtil.hideKeyboard(activity, inputNameEdit);
                            ForeignersApp.currentUser.name = name;
                            bindUserInfo();
                            // The count is lowered locally to mirror the server and is not
                            // refetched. For example, a count of 2 becomes 1 after one rename, and
                            // at 0 the rename icon stops opening the input.
                            --changeNameCount;
                            bindChangeNameCount();
                            inputNameLayout.setVisibility(View.GONE);
                            ToastUtils.showShort("修改名字成功");
                        } else {
                            ToastUtils.showShort(respData.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("修改名字失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
    }

    @Override
    protected void onDestroy() {
        // Disposing first cancels pending requests before the base class tears the activity down.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        closeButton = (ImageView)findViewById(R.id.close);
        userHeaderImage = (ImageView)findViewById(R.id.user_header);
        userNameText = (TextView)findViewById(R.id.user_name);
        modifyNameButton = (ImageView)findViewById(R.id.modify_name);
        modifyNameCountText = (TextView)findViewById(R.id.modify_name_count);
        headerRecyclerView = (RecyclerView)findViewById(R.id.recycler_view_list);
        // Avatars are laid out four to a row.
        headerRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        headerAdapter = new HeaderAdapter(activity);
        headerRecyclerView.setAdapter(headerAdapter);

        descriptionText = (TextView)findViewById(R.id.description);
        modifyHeaderButton = (TextView)findViewById(R.id.modify_header);

        closeButton.setOnClickListener(this);
        modifyNameButton.setOnClickListener(this);
        modifyHeaderButton.setOnClickListener(this);
        inputNameLayout = (RelativeLayout)findViewById(R.id.input_name_layout);
        // The input panel stays hidden until the rename icon is tapped while changeNameCount is
        // above 0.
        inputNameLayout.setVisibility(View.GONE);
        inputNameEdit = (EditText) findViewById(R.id.input_name);
        sureButton = (TextView)findViewById(R.id.sure);
        sureButton.setOnClickListener(this);


    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Without a signed-in user the screen closes at once. This check must come before
        // loadUserHeaders, because its onNext reads currentUser.header.
        if (ForeignersApp.currentUser == null) {
            finish();
            return;
        }

        loadUserHeaders();
        bindUserInfo();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        // Receives clicks from the four views that initView registers with this activity as
        // listener.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.modify_name:
                if (changeNameCount > 0) {
                    inputNameLayout.setVisibility(View.VISIBLE);
                    inputNameEdit.requestFocus();
                    // The keyboard is opened on the field that just received focus, so typing
                    // starts there.
                    KeyboardUtil.showKeyboard(activity, inputNameEdit);
                } else {
                    ToastUtils.showShort("无可用改名卡");
                }
                break;
            case R.id.sure:
                changeUserName();
                break;
            case R.id.modify_header:
                changeUserHeader();
                break;
            default:
                break;
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout headerView;
        ImageView headerImage;
        RelativeLayout lockView;
        StrokeGradientTextView usedView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerView = (RelativeLayout)itemView.findViewById(R.id.user_header_view);
            headerImage = (ImageView)itemView.findViewById(R.id.user_header);
            lockView = (RelativeLayout)itemView.findViewById(R.id.lock);
            usedView = (StrokeGradientTextView)itemView.findViewById(R.id.used);

            // One shared listener serves every cell. It finds the clicked item through the tag
            // that onBindViewHolder sets on headerView.
            headerView.setOnClickListener(headerClickListener);
        }
    }

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserHeader userHeader = (UserHeader) v.getTag();
            if (userHeader != null) {
                // Tapping the already selected item changes nothing except the redraw below.
                if (!userHeader.isSelected) {
                    userHeader.isSelected = true;
                    if (selectedHeader != null) {
                        selectedHeader.isSelected = false;
                    }
                    selectedHeader = userHeader;
                    bindSelectedHeader();
                }
                // Redraws every cell so the old selection loses its highlight and the new one
                // gains it.
                headerAdapter.notifyDataSetChanged();
            }
        }
    };

    private class HeaderAdapter extends RecyclerView.Adapter<HeaderViewHolder> {
        LayoutInflater inflater;

        public HeaderAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            HeaderViewHolder holder = new HeaderViewHolder(
                    inflater.inflate(R.layout.item_user_header, viewGroup, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(HeaderViewHolder holder, int position) {
            UserHeader userHeader = headers.get(position);
            // Holders are recycled, so every visible property is set on each bind to avoid stale
            // state from a previous position.
            ImageLoader.loadCircleImage(activity, userHeader.url, holder.headerImage, 0, 10);
            // lock equal to 1 marks a locked avatar; bindSelectedHeader uses the same test to
            // block choosing it.
            holder.lockView.setVisibility(userHeader.lock == 1 ? View.VISIBLE : View.GONE);
            holder.usedView.setVisibility(userHeader.isUsed ? View.VISIBLE : View.GONE);
            holder.headerView.setSelected(userHeader.isSelected);
            // This tag is what headerClickListener reads to learn which UserHeader was tapped.
            holder.headerView.setTag(userHeader);
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first successful load, so nothing is bound while headers is
            // null.
            return headers == null ? 0 : headers.size();
        }
    }

    private void bindUserInfo() {
        UserTable user = ForeignersApp.currentUser;
        if (user != null) {
            userNameText.setText(user.name);
            // The default mipmap is passed as the placeholder for users without an avatar.
            ImageLoader.loadCircleImage(activity, ForeignersApp.currentUser.header,
                    userHeaderImage, R.mipmap.mine_user_header_default, 9);
        }
    }

    private void bindSelectedHeader() {
        if (selectedHeader != null) {
            // Lock is tested before use. A header with lock 1 therefore shows the locked label and
            // a disabled button even if its isUsed flag is true; only an unlocked, unused header
            // enables the button.
            if (selectedHeader.lock == 1) {
                modifyHeaderButton.setText("未解锁");
                modifyHeaderButton.setEnabled(false);
            } else if (selectedHeader.isUsed) {
                modifyHeaderButton.setText("使用中");
                modifyHeaderButton.setEnabled(false);
            } else {
                modifyHeaderButton.setText("使用");
                modifyHeaderButton.setEnabled(true);
            }

            // Clears the text when the new selection has no description, so the previous item's
            // text does not remain.
            if (!TextUtils.isEmpty(selectedHeader.description)) {
                descriptionText.setText(selectedHeader.description);
            } else {
                descriptionText.setText("");
            }
        }
    }

    private void bindChangeNameCount() {
        // Writes the fixed label followed by the current count; for example, a count of 3 shows
        // the label ending in 3.
        modifyNameCountText.setText("可改名次数：" + changeNameCount);
    }
}
