/*
 * Show and hide operations, implemented by views such as FilterTripleView.
 */
package com.fenvonix.other;

/**
 * 视图公用操作,暂时只包含了显示和隐藏操作
 */
public interface ViewBaseAction {

	public void showMenu();

	public void hideMenu();
}
