/*
 * Reads the private "login" SharedPreferences. judgeLogin is true only when both username and
 * userPassWord are non-empty, and a missing key counts as empty through the null default. delete
 * clears every key in that file, so judgeLogin returns false afterwards.
 */
package com.fenvonix.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 判断是否当前是登录状态
 */
public class JudgeLoginStatus {
	
	static SharedPreferences.Editor editor;
	static SharedPreferences sharedPreferences;
	
	public static boolean judgeLogin(Context context){

        sharedPreferences = context.getSharedPreferences("login",Context.MODE_PRIVATE);

        return (!TextUtils.isEmpty(sharedPreferences.getString("username", null))) &&
                (!TextUtils.isEmpty(sharedPreferences.getString("userPassWord", null)));
    }




    public static void delete(Context context){

        sharedPreferences = context.getSharedPreferences("login",Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();

        editor.clear();

        // commit writes synchronously, so the cleared state is on disk when delete returns.
        editor.commit();

    }
	
	

}
