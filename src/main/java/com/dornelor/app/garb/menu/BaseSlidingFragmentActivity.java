/*
 * Makes a SlidingMenu the activity's single root view and sends every setContentView and
 * setBehindContentView overload into its content and menu panes. slidingMenu is created in
 * onCreate, so subclasses must call super.onCreate before setting content. Menu actions and the
 * back key go to the same instance.
 */
package com.dornelor.app.garb.menu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带侧滑菜单的FragmentActivity：setContentView的内容在上面，setBehindContentView的菜单在下面
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		// super is called here because this class's own setContentView routes into slidingMenu.
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with a null parent, so the layout root's own layout params are dropped and the
		// content fills the pane.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// params are ignored; the content always fills the pane.
		slidingMenu.setContent(view);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	/** 没有ActionBar（主题为NoActionBar），无需处理 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** 只有一个菜单 */
	@Override
	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** 菜单打开时，返回键先收起菜单 */
	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
