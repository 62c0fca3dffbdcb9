/*
 * A ViewPager whose touch handling and fake drags catch any exception thrown by the base class.
 */
package com.qz.zhengding.travel.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

		public ViewPagerFixed(Context context) {
			super(context);
		}

		public ViewPagerFixed(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * A caught exception is printed and the event is reported as not consumed;
		 * onInterceptTouchEvent works the same way, while fakeDragBy drops the exception without
		 * printing.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			try {
				return super.onTouchEvent(ev);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return false;
		}

		@Override
		public void fakeDragBy(float xOffset) {
			try {
				super.fakeDragBy(xOffset);
			} catch (Exception ex) {

			}
		}
	}
