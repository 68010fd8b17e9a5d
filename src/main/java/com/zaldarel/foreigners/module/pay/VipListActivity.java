/*
 * Lists the VIP packages the user can buy for their level and hands the chosen one to
 * VipPayActivity. onResume caches membership and points level and sets the title image. afterInit
 * requests the product list on an io thread and builds the list on the main thread from the values
 * onResume cached. buildProductList renames and filters the products, preselects the last one
 * added, and below top level hides lower items behind a divider and a show-all text. Tapping an
 * item changes selectedProduct and its highlight; the bottom button checks login when required and
 * starts payment for a result, and this page closes when that result reports success.
 */
package com.zaldarel.foreigners.module.pay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.memebership.MembershipLevel;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.web.WebViewActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.MemberProductDividerView;
import com.zaldarel.foreigners.widget.MemberProductView;
import com.zaldarel.foreigners.widget.NoUnderlineClickableSpan;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/*
  Vip享受列表页面
*/

public class VipListActivity extends NewBaseActivity {
    /**
     * Same string as VipLevelActivity's key, so the extra put there is read here.
     */
    public final static String BUY_VIP_ACTIVITY_FROM_KEY_NAME = "BUY_VIP_ACTIVITY_FROM_KEY";
    /**
     * Holds the product-list subscription added in onSubscribe.
     */
    public CompositeDisposable disposables;

    private ImageView closeButton;
    private TextView buyTipText;
    private ImageView titleImage;
    private TextView bottomButton;
    private LinearLayout productContainer;

    /**
     * Product handed to payment; it stays null until buildProductList adds at least one item, and
     * the bottom button does nothing while it is null.
     */
    private VipProduct selectedProduct;
    /**
     * Overwritten in onPreCreate by the intent extra, which is null when the caller did not set
     * it.
     */
    private String fromSource = "";
    private boolean isMember;
    private int memberLevel;
    private ArrayList<VipProduct> products;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_list;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        fromSource = getIntent().getStringExtra(BUY_VIP_ACTIVITY_FROM_KEY_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openPay uses; result code 1 from payment means the purchase
        // succeeded, so this page closes too.
        if (requestCode == 1 && resultCode == 1) {
            // vip购买成功，关闭时
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume; buildProductList uses isMember and memberLevel for naming and
        // filtering.
        isMember = MembershipManager.getInstance().isMember();
        int points = PropertyManager.getInstance().getMemberPoints();
        MembershipLevel level = MembershipManager.getInstance().findLevelByPoints(points);
        memberLevel = level.getLevel();
        updateTitleImage();
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        titleImage = findViewById(R.id.title_content);
        productContainer = findViewById(R.id.product_container);
        bottomButton = findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(this);

        buyTipText = findViewById(R.id.buy_tip);
        String buyTip = "购买后即为同意" + "《会员服务协议》" + "和" + "《隐私政策》";
        SpannableString spannableString = new SpannableString(buyTip);
        // Each span range is found by locating its bracketed title in the composed string, with
        // end = start + title length, so each link covers exactly that title including the
        // brackets.
        int agreementStart = buyTip.indexOf("《会员服务协议》");
        int agreementEnd = buyTip.indexOf("《会员服务协议》") + "《会员服务协议》".length();
        int privacyStart = buyTip.indexOf("《隐私政策》");
        int privacyEnd = buyTip.indexOf("《隐私政策》") + "《隐私政策》".length();
        NoUnderlineClickableSpan agreementSpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the service agreement in the in-app web view under its own title.
                startActivity(WebViewActivity.newIntent(activity, "http://cdn.vocab.example/wordbook/website/clause/service.html", "会员服务协议", true));
            }
        };
        NoUnderlineClickableSpan privacySpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(WebViewActivity.newIntent(activity, "http://cdn.vocab.example/wordbook/website/clause/privacy.html", "隐私政策", true));
            }
        };
        spannableString.setSpan(agreementSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyTipText.setText(spannableString);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        buyTipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Loading starts only after initView, because the response writes into productContainer.
        loadVipProducts();
    }

    private void loadVipProducts() {
        ForeignersApiService.INSTANCE.getVipLevelProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in disposables; the loading indicator stays
                        // until onNext, onError or onComplete hides it.
                        disposables.add(d);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(VipProductRespData vipProductList) {
                        showLoading(false);
                        // A null or empty response leaves the container as it was, with no item
                        // selected.
                        if (vipProductList != null && vipProductList.product_list != null && vipProductList.product_list.size() > 0) {
                            products = (ArrayList<VipProduct>) vipProductList.product_list;
                            buildProductList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        // 拉不到就不显示了
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Clears the container and rebuilds it, changing the name and cut_down fields of the product
     * objects themselves.
     */
    private void buildProductList() {
        productContainer.removeAllViews();
        VipProduct annualProduct = null;
        // Above level 1, looks for the 365-day product at the user's level; if several match, the
        // last one found is used.
        if (memberLevel > 1) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).level == memberLevel && products.get(i).vip_days == 365) {
                    annualProduct = products.get(i);
                }
            }
        }
        boolean haveNotOnSaleItem = false;
        for (int i = 0; i < products.size(); i++) {
            VipProduct vipProduct = products.get(i);
            int level = vipProduct.level;
            // Level-1 items are relabelled with the user's own level, using activation wording for
            // non-members. They also get the annual product's discount scaled by day count.
            // Example: annual cut_down 100 over 365 days and a 90-day item gives (int)(100 × 90 /
            // 365f) = 24.
            if (level == 1) {
                if (isMember) {
                    vipProduct.name = "VIP" + memberLevel;
                } else {
                    vipProduct.name = "激活VIP" + memberLevel;
                }
                if (annualProduct != null && annualProduct.cut_down > 0) {
                    if (vipProduct.vip_days == annualProduct.vip_days) {
                        vipProduct.cut_down = annualProduct.cut_down;
                    } else {
                        vipProduct.cut_down = (int) (annualProduct.cut_down * vipProduct.vip_days / (float) annualProduct.vip_days);
                    }
                }
            } else {
                // Higher-level items get the direct-upgrade prefix; items at or below the user's
                // level get the activation prefix only for non-members.
                if (level > memberLevel) {
                    vipProduct.name = "直升" + vipProduct.name;// 升级等级的价格都要加上直升标签
                } else {
                    if (!isMember) {
                        vipProduct.name = "激活" + vipProduct.name;
                    }
                }
            }
            // && binds tighter than ||, so an item is added when it is level 4 with 30 days, any
            // level 1 item, or any level above memberLevel; other items at or below the user's
            // level are skipped.
            if (level == 4 && vipProduct.vip_days == 30 || level == 1 || level > memberLevel) {
                MemberProductView productView = new MemberProductView(VipListActivity.this);
                productView.setVipProduct(vipProduct);
                productView.setOnClickListener(productClickListener);
                // When both the item and the user are below level 4, the item is added hidden and
                // the show-all controls are required. Example: a level-2 user's level-3 item is
                // hidden, while the level-4 30-day item stays visible; for a level-4 user every
                // added item is visible.
                if (vipProduct.level < 4 && memberLevel < 4) {
                    productView.setVisibility(View.GONE);
                    haveNotOnSaleItem = true;
                }
                productContainer.addView(productView);
            }
        }


        if (productContainer.getChildCount() > 0) {
            // The last added product is preselected and stored, so the bottom button works without
            // a tap.
            MemberProductView lastProduct = (MemberProductView) productContainer.getChildAt(productContainer.getChildCount() - 1);
            lastProduct.setItemSelected(true);
            selectedProduct = lastProduct.getVipProduct();
        }

        if (haveNotOnSaleItem) {
            // 添加虚线
            MemberProductDividerView memberProductDividerView = new MemberProductDividerView(activity);
            // The divider is inserted at childCount − 2, ahead of the last two product views added
            // above.
            productContainer.addView(memberProductDividerView, productContainer.getChildCount() - 2);

            LinearLayout.LayoutParams moreLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            moreLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            moreLayoutParams.topMargin = DensityUtil.dp2px(activity, 18);
            TextView moreButton = new TextView(VipListActivity.this);
            moreButton.setText("查看全部套餐");
            moreButton.setTextColor(Color.parseColor("#ffffff"));
            moreButton.setTextSize(15);
            moreButton.setTypeface(Typeface.DEFAULT_BOLD);
            moreButton.setLayoutParams(moreLayoutParams);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAllPackages();
                }
            });
            // The show-all text is appended after every product and the divider.
            productContainer.addView(moreButton);
        }
    }

    /**
     * 点击任意产品条目回调
     *
     */

    private View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            // The product comes from the tapped view itself; updateProductSelection then moves the
            // highlight.
            VipListActivity.this.selectedProduct = ((MemberProductView) view).getVipProduct();
            updateProductSelection((MemberProductView) view);
        }
    };

    /**
     * 更新产品item选择状态
     *
     */
    private void updateProductSelection(MemberProductView view) {
        // Only product views take part; the instanceof check skips the divider and show-all text,
        // and exactly the tapped view ends up selected.
        for (int i = 0; i < productContainer.getChildCount(); i++) {
            if (productContainer.getChildAt(i) instanceof MemberProductView) {
                MemberProductView memberProductView = (MemberProductView) productContainer.getChildAt(i);
                if (memberProductView != view) {
                    memberProductView.setItemSelected(false);
                } else {
                    memberProductView.setItemSelected(true);
                }
            }
        }
    }

    private void showAllPackages() {
        // Children are walked from the end so removing the divider and the button does not shift
        // the indices still to be visited.
        for (int i = productContainer.getChildCount() - 1; i >= 0; i--) {
            if (productContainer.getChildAt(i) instanceof MemberProductView) {
                MemberProductView productView = (MemberProductView) productContainer.getChildAt(i);
                // Hidden items are made visible in place, so their order and the current selection
                // are kept.
                productView.setVisibility(View.VISIBLE);
            } else {
                // 移除分割线和“查看全部套餐”文字
                productContainer.removeView(productContainer.getChildAt(i));
            }
        }
    }

    /**
     * 开通会员
     *
     */
    private void openPay(String fromSource, VipProduct selectedProduct) {
        // With no logged-in user nothing happens; putting the product object in the intent
        // requires VipProduct to be Parcelable or Serializable.
        if (ForeignersApp.currentUser != null) {
            Intent payIntent = new Intent(VipListActivity.this, VipPayActivity.class);
            payIntent.putExtra("PAY_PRODUCT_KEY", selectedProduct);
            payIntent.putExtra("PAY_SOURCE_KEY", fromSource);
            // Request code 1 is matched in onActivityResult to close this page after a successful
            // payment.
            startActivityForResult(payIntent, 1);
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // 点击关闭按钮
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                finish();
                break;
            case R.id.bottom_btn:
                // 点击开通会员，跳转购物页面
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // When login is required, a missing user or a user with an empty name is sent to
                // LoginActivity and the purchase stops here.
                if (AppInitializer.isLoginRequired()) {
                    if (ForeignersApp.currentUser == null
                            ||  ForeignersApp.currentUser != null && TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
                        startActivity(new Intent(activity, LoginActivity.class));
                        return;
                    }
                }
                // Until the list has loaded and preselected an item there is nothing to pay for,
                // so the tap is ignored.
                if (selectedProduct == null) {
                    return;
                }
                openPay(fromSource, selectedProduct);
                break;
        }
    }

    private void updateTitleImage() {
        // Levels 2–4 have their own title images; any other value, level 1 included, falls back to
        // the first image.
        switch (memberLevel) {
            case 2:
                titleImage.setImageResource(R.mipmap.vip_list_title_content_2);
                break;
            case 3:
                titleImage.setImageResource(R.mipmap.vip_list_title_content_3);
                break;
            case 4:
                titleImage.setImageResource(R.mipmap.vip_list_title_content_4);
                break;
            default:
                titleImage.setImageResource(R.mipmap.vip_list_title_content_1);
                break;
        }
    }
}
