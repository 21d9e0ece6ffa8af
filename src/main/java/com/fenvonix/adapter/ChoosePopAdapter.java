package com.fenvonix.adapter;

//选择弹窗的适配器（只作字段类型）
public class ChoosePopAdapter {
}
