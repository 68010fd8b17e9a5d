/*
 * Shows a QR code bitmap in a full-screen dialog that closes only when its view with id root is
 * tapped. showQRCodeDialog is the way in: it builds the dialog with a transparent style, stores
 * the listener and bitmap, makes the window fill the screen with the content behind it dimmed,
 * turns off back-key and outside-touch cancelling, and shows it. A tap on root calls the
 * listener's onCancel first, then cancels the dialog.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

/**
 * desc : 二维码展示
 */
public class QRCodeDialog extends Dialog implements View.OnClickListener{
    private Context context;

    private ViewGroup rootView;
    private ImageView qrCodeImage;
    private CancelListener cancelListener;

    public QRCodeDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context){
        this.context = context;
        // Inflated without a parent and set as the whole content; the click handler on this root
        // view is the dialog's only close path.
        rootView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.dialog_qr_code, null);
        rootView.setOnClickListener(this);
        qrCodeImage = rootView.findViewById(R.id.qr_code);
        setContentView(rootView);
    }

    public QRCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected QRCodeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    private void setQrCodeBitmap(Bitmap bitmap) {
        qrCodeImage.setImageBitmap(bitmap);
    }

    /**
     * The bitmap and listener are set before show, so the image is there when the dialog first
     * appears; a null listener is skipped on close.
     */
    public static QRCodeDialog showQRCodeDialog(Context context, Bitmap bitmap, CancelListener cancelListener) {
        QRCodeDialog dialog = new QRCodeDialog(context, R.style.transparent_dialog_style);
        dialog.setCancelListener(cancelListener);
        dialog.setQrCodeBitmap(bitmap);
        Window window = dialog.getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        // With cancelable false, the back key does not close the dialog either.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()){
          // The listener runs before cancel, so the host hears of the close before the dialog goes
          // away.
          case R.id.root:
              if (null != cancelListener) {
                  cancelListener.onCancel();
              }
              cancel();
              break;
      }
    }

    public interface CancelListener {
        void onCancel();
    }
}
