/*
 * Screen where the signed-in user asks someone else to pay for a VIP product. It shows the user
 * and the product, saves a picture of the share card to the external cache, and creates a
 * pay-for-me order on the server. It then shares both as a mini program invite. afterInit
 * prefetches the image and the order without sharing. A pay tap runs whichever step is still
 * missing, and that step calls pay again when it finishes. imagePath and orderId are the shared
 * state that decide each step, and every Rx subscription is added to compositeDisposable, which
 * onDestroy clears.
 */
package com.zaldarel.foreigners.module.pay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.OtherPayOrderInfoResp;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.share.ShareParams;
import com.zaldarel.foreigners.util.BitmapUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class OtherPayActivity extends NewBaseActivity {
	/**
	 * Intent key under which the caller passes the serializable VipProduct.
	 */
	public static final String EXTRA_SELECT_PRODUCT = "SELECT_PRODUCT_KEY";

	private TitleView titleView;
	private ImageView headerView;
	private TextView descView;
	private TextView priceView;
	private TextView payButton;
	private TextView productNameView;
	private TextView productPriceView;
	private RelativeLayout shareLayout;
	private TextView sharePriceView;

	private VipProduct product;
	private String orderId;
	private String imagePath;
	/**
	 * Time-stamped name fixed once in onPreCreate, so repeated capture attempts target the same
	 * file.
	 */
	private String imageFileName;
	private Bitmap screenshot = null;
	/**
	 * orderCreating blocks a second request while one is in flight; payAfterOrder records that a
	 * pay tap came in meanwhile, so pay runs once the order id arrives.
	 */
	private boolean orderCreating;
	private boolean payAfterOrder;

	protected CompositeDisposable compositeDisposable;

	/**
	 * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; a view with zero
	 * width or height makes createBitmap throw.
	 */
	public Bitmap captureView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_other_pay;
	}

	@Override
	protected void onPreCreate() {
		super.onPreCreate();
		if (ForeignersApp.currentUser == null) {
			finish();
		}

		product = (VipProduct) getIntent().getSerializableExtra(EXTRA_SELECT_PRODUCT);
		if (product == null) {
			finish();
		}
		imageFileName = System.currentTimeMillis() + ".jpg";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (compositeDisposable != null) {
			compositeDisposable.clear();
		}
	}

	@Override
	protected void initView() {
		// Must exist before afterInit, whose two subscriptions are added to it.
		compositeDisposable = new CompositeDisposable();
		titleView = findViewById(R.id.title_view);
		titleView.setTitleCenterContent("找亲友付款开通会员");
		titleView.setDivideShow(false);

		headerView = findViewById(R.id.user_header);
		descView = findViewById(R.id.user_desc);
		priceView = findViewById(R.id.product_pay_price);
		payButton = findViewById(R.id.other_pay_btn);
		productNameView = findViewById(R.id.vip_product_name);
		productPriceView = findViewById(R.id.vip_product_price);
		shareLayout = findViewById(R.id.share_layout);
		sharePriceView = findViewById(R.id.share_price);

		payButton.setOnClickListener(this);
		fillPayInfo();
	}

	@Override
	protected void afterInit() {
		// Both run with false, so they only fill imagePath and orderId ahead of the first tap and
		// share nothing.
		prepareScreenshot(false);
		createOtherPayOrder(false);
	}

	@Override
	protected void initStatusBar() {
		setLightStatusBar();
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.other_pay_btn:
				MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A16");
				pay();
				break;
		}
	}

	private void fillPayInfo() {
		ImageLoader.loadCircleImage(activity, ForeignersApp.currentUser.header,
				headerView, R.mipmap.mine_user_header_default, 5);
		descView.setText(ForeignersApp.currentUser.name + " 发起了订单代付请求~");
		priceView.setText(product.price + "");
		productNameView.setText(product.name);
		productPriceView.setText("￥" + product.price);
		sharePriceView.setText(product.price + "");
	}

	private void pay() {
		// The image is checked first, then the order; each missing step restarts with its pay flag
		// set and calls pay on success, so one tap can pass through here up to three times.
		if (TextUtils.isEmpty(imagePath)) {
			prepareScreenshot(true);
		} else if (TextUtils.isEmpty(orderId)) {
			createOtherPayOrder(true);
		} else {
			// Records when sharing started and resets the stored status-request time to 0.
			PreferenceUtil.put(ForeignersApp.appContext, "OTHER_PAY_START_TIME", System.currentTimeMillis());
			PreferenceUtil.put(ForeignersApp.appContext, "OTHER_PAY_REQUEST_ORDER_STATUS_TIME", 0);
			// 30 * 1000 * 30 ms is 900,000 ms, so the invite's end time is 15 minutes from now.
			long endTime = System.currentTimeMillis() + 30 * 1000 * 30;
			ShareParams params = ShareHelper.buildInviteMiniProgram(activity, new File(imagePath),
					orderId, ForeignersApp.currentUser.uid, product.id, endTime);
			// With no params nothing is shared and the tap has no visible effect.
			if (params == null) return;
			params.shareType = ShareParams.TYPE_OTHER_PAY;
			ShareHelper.shareWithDefaultListener(activity, params);
		}
	}

	/**
	 * 创建找人代付订单
	 *
	 * @param needPay 创建完订单是否直接发起代付分享
	 */
	private void createOtherPayOrder(final boolean needPay) {
		// The flag is set before the in-flight check, so a tap during a running request still gets
		// its pay once that request succeeds.
		if (needPay) {
			payAfterOrder = true;
		}
		if (orderCreating) {
			return;
		}
		orderCreating = true;
		ForeignersApiService.INSTANCE.createOtherPayOrder(product.id).
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Observer<OtherPayOrderInfoResp>() {
					@Override
					public void onSubscribe(Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onNext(OtherPayOrderInfoResp resp) {
						orderCreating = false;
						//成功创建订单
						if (resp != null && resp.code == 1 && !TextUtils.isEmpty(resp.order_id)) {
							orderId = resp.order_id;
							if (payAfterOrder) {
								payAfterOrder = false;
								pay();
							}
						} else {
							payAfterOrder = false;
							ToastUtils.showShort("创建订单失败，稍后再试");

						}
					}

					@Override
					public void onError(Throwable e) {
						// Both flags are reset, so the next tap sends a fresh request.
						orderCreating = false;
						payAfterOrder = false;
						ToastUtils.showShort("创建订单失败，稍后再试");
					}

					@Override
					public void onComplete() {

					}
				});
	}

	private void prepareScreenshot(final boolean needTriggerPay) {
		Observable.create(new ObservableOnSubscribe<String>() {

			@Override
			public void subscribe(ObservableEmitter<String> e) {
				// Runs on the io scheduler; mkdir creates only the last path segment, so the cache
				// root must already exist.
				File pathFile = new File(AppInitializer.getExternalCachePath(
						ForeignersApp.appContext, "/image/"));
				if (!pathFile.exists()) {
					//创建目录
					pathFile.mkdir();
				}

				File screenshotFile = new File(AppInitializer.getExternalCachePath(
						ForeignersApp.appContext, "/image/"), imageFileName);

				// A file left by an earlier attempt is reused without capturing again.
				if (screenshotFile.exists()) {
					e.onNext(screenshotFile.getAbsolutePath());
					return;
				}
				screenshot = captureView(shareLayout);
				boolean success = BitmapUtils.saveBitmap(screenshot, screenshotFile,
						Bitmap.CompressFormat.JPEG);
				if (success) {
					e.onNext(screenshotFile.getAbsolutePath());
				} else {
					// An empty string leaves imagePath empty, so the next pay tap retries the
					// capture.
					e.onNext("");
				}
			}
		}).subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						compositeDisposable.add(disposable);
					}

					@Override
					public void onNext(String s) {
						// Closes the base activity's loading dialog whether or not the save
						// worked.
						loadingDialog.cancel();
						imagePath = s;
						// Only a non-empty path continues into pay; otherwise the tap ends without
						// a message.
						if (needTriggerPay && !"".equals(imagePath)) {
							pay();
						}
					}

					// An exception during capture ends here with no toast and imagePath unchanged,
					// so the next tap tries again.
					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
	}
}
