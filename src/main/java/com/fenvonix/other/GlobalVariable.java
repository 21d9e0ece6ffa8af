/*
 * Shared integer codes in request/response pairs from 200 to 205; each pair's response code is one
 * above its request code.
 */
package com.fenvonix.other;

/**
 * 定义全局变量（一般是静态变量）
 */
public class GlobalVariable {

    public static int CONDITION_REQUEST_CODE = 200; // 条件选择 请求码
    public static int CONDITION_RESPONSE_CODE = 201; // 条件选择 响应码


    public static int CHOOSE_REQUEST_CODE = 202; // 选择分了类或者区域 请求码
    public static int CHOOSE_RESPONSE_CODE = 203; // 选择分了类或者区域 响应码

    public static int IMAGE_REQUEST_CODE = 204; // 头像 请求码
    public static int IMAGE_RESPONSE_CODE = 205; // 头像响应码

}
