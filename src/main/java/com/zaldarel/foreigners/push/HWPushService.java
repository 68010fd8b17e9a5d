/*
 * Receives refreshed push tokens from the HMS messaging service and sends each non-empty one to
 * the backend as the user's push id. onNewToken drops empty tokens. uploadToken prefixes the token
 * and calls updateUser on the io scheduler, with results delivered on the main thread.
 */
package com.zaldarel.foreigners.push;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HWPushService extends HmsMessageService{

    @Override
    public void onNewToken(String token) {

        Log.i("HWPushService", "received refresh token");

        // An empty or null token never reaches the server, so a blank refresh does not overwrite a
        // stored id.
        if (!TextUtils.isEmpty(token)) {
            uploadToken(token);
        }
    }

    private void uploadToken(String token){
        Log.i("HWPushService", "sending token to server.");
        // The sent value is the token with "hw-" in front, so a token "abc" becomes "hw-abc". The
        // observer's callbacks do no further work with the response.
        ForeignersApiService.INSTANCE.updateUser("hw-"+token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RespData respData) {
                        handleResponse(respData);
                    }

                    public void handleResponse(RespData respData) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
