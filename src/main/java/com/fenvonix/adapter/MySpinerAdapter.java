package com.fenvonix.adapter;

//下拉框适配器（只作字段类型，见MySpinerAdapterArray）
public class MySpinerAdapter {
}
