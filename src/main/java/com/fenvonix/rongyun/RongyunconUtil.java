/*
 * Starts a RongIM connection using AppVariable.token and records the outcome in the static
 * isConnected flag from the connect callback. RyConnect returns the flag as it stands when connect
 * returns; the callback may change it later, so the returned value can come from an earlier
 * attempt.
 */
package com.fenvonix.rongyun;

import android.util.Log;

import com.fenvonix.entity.AppVariable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongyunconUtil {
    public static boolean isConnected=false;
    public static boolean RyConnect(){
        Log.d("RONGYUNCONUTIL","connecting");
        RongIM.connect(AppVariable.token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String useid) {
                isConnected=true;
                Log.d("RONGYUNCONUTIL",useid);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                isConnected=false;
            }


        });
        return isConnected;
    }
    static UserInfo userInfo=null;
}
