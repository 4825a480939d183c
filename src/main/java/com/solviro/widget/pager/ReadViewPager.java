/*
 * Shows one of two child pages at a time and moves them for page turns. currItem holds the child
 * index, 0 or 1, of the current page, and the other child is the unused page. During a drag,
 * setPos shifts the pages by an offset. prepareShow places the incoming page beside the current
 * one. The showPage variants lay the pages out at their final places, start animations so each
 * view still appears to move from where it was, and update currItem. resetPosition snaps a
 * cancelled drag back. The switch methods reorder the children, and the code expects children at
 * index 0 and 1.
 */
package com.solviro.widget.pager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/***
 * 翻页控件
 * 
 */
public class ReadViewPager extends FrameLayout
{

	/** 第0页或者第1页正在显示 **/
	private int currItem = 1;
	private Paint paint;
	private boolean viewSwitched = false;
	private boolean isAnimationEnd = false;
	/**
	 * Last drag offset stored by the four-argument setPos.
	 */
	private int dis;
	private List<ObjectAnimator> animatorList = new ArrayList<ObjectAnimator>();
	/**
	 * Duration in milliseconds for animWithNoNextAnim and for the non-fading resetPosition; the
	 * other animations here use a fixed 250.
	 */
	private int animDuration = 300;

	public ReadViewPager(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public ReadViewPager(Context paramContext)
	{
		super(paramContext);
	}

	@Override
	protected void dispatchDraw(Canvas paramCanvas)
	{
		super.dispatchDraw(paramCanvas);
	}

	/**
	 * Slides both pages left by dis so the unused page enters from the right when dis is positive
	 * and from the left when it is negative.
	 */
	public void setPos(int dis)
	{

		View unUseView = getUnUseView();
		View currentView = getCurrentView();

		// Example with width 1080: dis 200 gives left 880, and current spans -200..880; dis -200
		// gives left -880, and current spans 200..1280.
		int left = (dis > 0 ? getWidth() : -unUseView.getWidth()) - dis;
		unUseView.layout(left, unUseView.getTop(), unUseView.getWidth() + left, unUseView.getBottom());
		currentView.layout(-dis, currentView.getTop(), currentView.getWidth() - dis, currentView.getBottom());

	}

	/**
	 * Drag layout that follows the turn style: right moves both pages side by side, otherwise one
	 * page slides over a fixed one.
	 */
	public void setPos(int dis, int directionPageCount, boolean moveUp, boolean right)
	{

		this.dis = dis;
		View currentView = getCurrentView();
		View unUseView = getUnUseView();

		if (right)
		{

			int left = (dis > 0 ? getWidth() : -unUseView.getWidth()) - dis;
			if (moveUp)
			{

				unUseView.layout(left, unUseView.getTop(), unUseView.getWidth() + left, unUseView.getBottom());
				currentView.layout(-dis, currentView.getTop(), currentView.getWidth() - dis, currentView.getBottom()); // 上一页
			} else
			{
				// In this branch each page keeps the other page's top edge, while its bottom stays
				// its own.
				unUseView.layout(left, currentView.getTop(), unUseView.getWidth() + left, unUseView.getBottom()); // 下一页
				currentView.layout(-dis, unUseView.getTop(), currentView.getWidth() - dis, currentView.getBottom());
			}

		} else
		{// 盖页

			// Slide-over style: child 0 stays fixed at 0, and child 1 moves over it.
			if (moveUp)
			{
				View childView_0 = getChildView_0();
				View childView_1 = getChildView_1();

				childView_0.layout(0, unUseView.getTop(), unUseView.getWidth(), unUseView.getBottom());
				childView_1.layout(-dis, currentView.getTop(), currentView.getWidth() - dis, currentView.getBottom());

			} else
			{
				View childView_0 = getChildView_0();
				View childView_1 = getChildView_1();
				childView_0.layout(0, childView_0.getTop(), childView_0.getWidth(), childView_0.getBottom());
				// Puts child 1's right edge at directionPageCount; for example 300 with width 1080
				// gives left -780.
				childView_1.layout(directionPageCount - childView_1.getWidth(), childView_1.getTop(), directionPageCount, childView_1.getBottom());

			}
		}
	}

	/** 把索引1的子View移到索引0 **/
	public void switchBottomViewTop()
	{
		try
		{
			View topView = getChildAt(1);
			removeViewAt(1);
			addView(topView, 0);
		} catch (Exception e)
		{
			System.out.println("--->发生异常");
		}

		currItem = 1;
	}

	/** 把索引0的子View移到索引1 **/
	public void switchTopViewBottom()
	{
		try
		{
			View topView = getChildAt(0);
			removeViewAt(0);
			addView(topView, 1);
		} catch (Exception e)
		{
			System.out.println("--->发生异常");
		}

		currItem = 0;
	}

	public void switchCurrItem()
	{
		currItem = currItem == 0 ? 1 : 0;
	}

	/**
	 * 翻页显示新页面
	 */
	public void showPage(boolean moveUp, boolean isClickJump)
	{
		View unUseView = getUnUseView();
		View currentView = getCurrentView();

		// ------> 显示没用的View
		int startX = unUseView.getLeft();
		int startY = unUseView.getTop();
		int width = unUseView.getWidth();
		int height = unUseView.getBottom();
		unUseView.layout(0, startY, width, height);

		if (isClickJump)
		{
			// The page is already laid out at 0, so a translation from startX to 0 makes it appear
			// to travel from its old position.
			Animation animation2 = AnimUtil.getTranslateAnimation(startX, 0, 0, 0);
			unUseView.startAnimation(animation2);
		} else
		{
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
			unUseView.startAnimation(animation);
		}

		// ------> 隐藏原来页面
		int left = 0;
		if (moveUp)
		{
			left = -currentView.getWidth();
		} else
		{
			left = unUseView.getWidth();
		}
		// Offset from the new spot back to the old one; for current left -300 and width 1080 with
		// moveUp, left is -1080 and the start is 780.
		int animStartX = currentView.getLeft() - left;
		currentView.layout(left, currentView.getTop(), currentView.getWidth() + left, currentView.getBottom());

		if (isClickJump)
		{
			Animation animation3 = AnimUtil.getTranslateAnimation(animStartX, 0, 0, 0);
			currentView.startAnimation(animation3);
		}

		currItem = (currItem == 0) ? 1 : 0;
	}

	public int getCurrentItem()
	{
		return currItem;
	}

	public void setCurrentItem(int currItem)
	{
		this.currItem = currItem;
	}

	/**
	 * Unlike the two-argument form, this sets currItem from moveUp alone (0 or 1) instead of
	 * flipping it.
	 */
	public void showPage(boolean moveUp, boolean animRight, boolean isNextChapter)
	{
		View unUseView = getUnUseView();
		View currentView = getCurrentView();

		if (isNextChapter)
		{
			animWithNextAnim(moveUp, animRight);
		} else
		{
			animWithNoNextAnim(moveUp, animRight);
		}

		viewSwitched = false;
		if (moveUp)
		{
			currItem = 0;
		} else
		{
			currItem = 1;
		}

	}

	/**
	 * Slide-over turn: child 0 is pinned at 0, and child 1 goes off the left edge on moveUp or to
	 * 0 otherwise.
	 */
	private void animWithNoNextAnim(boolean moveUp, boolean animRight)
	{
		View childView_0 = getChildView_0();
		View childView_1 = getChildView_1();
		View currentView = getCurrentView();

		View unUseView = getUnUseView();
		childView_0.layout(0, childView_0.getTop(), childView_0.getWidth(), childView_0.getBottom());
		int startX = childView_1.getLeft();
		if (moveUp)
		{
			childView_1.layout(-childView_1.getWidth(), childView_1.getTop(), 0, childView_1.getBottom());
			// Keeps the translation matching the view's old place relative to its new left; for
			// left -400 and width 1080, startX is 680.
			startX += childView_1.getWidth();
		} else
		{

			childView_1.layout(0, childView_1.getTop(), childView_1.getWidth(), childView_1.getBottom());
		}

		if (animRight)
		{
			float[] values = new float[2];
			values[0] = startX;
			values[1] = 0;
			// Uses the platform animator from HONEYCOMB on, and the nineoldandroids animator below
			// it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofFloat(childView_1, "translationX", values);
				animator.setDuration(animDuration);
				animator.start();
			} else
			{
				com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(childView_1, "translationX",
						values);
				animator.setDuration(animDuration);
				animator.start();
			}
		}

	}

	/**
	 * Side-by-side turn: both pages get the same translationX animation from startX to 0 over 250
	 * ms.
	 */
	private void animWithNextAnim(boolean moveUp, boolean animRight)
	{

		// ------> 隐藏原来页面
		View currentView = getCurrentView();
		View unUseView = getUnUseView();

		int left = 0;
		left = currentView.getLeft();

		float startX = 0;
		if (moveUp)
		{
			// Old left plus width is the offset from the new left, -width, back to the old one.
			startX = left + currentView.getWidth();
			currentView.layout(-currentView.getWidth(), currentView.getTop(), 0, currentView.getBottom());
			unUseView.layout(0, unUseView.getTop(), unUseView.getWidth(), unUseView.getBottom());
		} else
		{

			startX = unUseView.getLeft();
			unUseView.layout(0, unUseView.getTop(), unUseView.getWidth(), unUseView.getBottom());
			currentView.layout(currentView.getWidth(), currentView.getTop(), currentView.getWidth() * 2, currentView.getBottom());
		}

		if (animRight)
		{

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofFloat(unUseView, "translationX", new float[]{startX, 0});
				android.animation.ObjectAnimator animator2 = android.animation.ObjectAnimator.ofFloat(currentView, "translationX", new float[]{startX, 0});

				android.animation.AnimatorSet set = new android.animation.AnimatorSet();
				set.playTogether(animator, animator2);
				set.setDuration(250);
				set.start();
			} else
			{

				com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(unUseView, "translationX",
						new float[]{startX, 0});
				com.nineoldandroids.animation.ObjectAnimator animator2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(currentView, "translationX",
						new float[]{startX, 0});

				com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
				set.playTogether(animator, animator2);
				set.setDuration(250);
				set.start();
			}
		}

	}

	/** 准备好要显示的页面的位置 **/
	public void prepareShow(boolean moveUp)
	{
		View unUseView = getUnUseView();
		View currentView = getCurrentView();
		int left = 0;
		if (moveUp)
		{
			left = currentView.getWidth();
		} else
		{
			left = -unUseView.getWidth();
		}
		unUseView.layout(left, unUseView.getTop(), unUseView.getWidth() + left, unUseView.getBottom());
	}

	public View getUnUseView()
	{
		View unUseView = getChildAt(currItem == 0 ? 1 : 0);
		return unUseView;
	}

	public View getCurrentView()
	{
		View currView = getChildAt(currItem);
		return currView;
	}

	/**
	 * In both branches the formerly current view ends at index 0, drawn underneath, and currItem 1
	 * selects the other view.
	 */
	public void switchCurrViewToBottom()
	{
		if (currItem == 1)
		{
			switchBottomViewTop();
		}
		currItem = 1;
	}

	public View getChildView_1()
	{
		return getChildAt(1);
	}

	public View getChildView_0()
	{
		return getChildAt(0);
	}

	/**
	 * Returns the current page's tag as an int. A null view, a null tag or an unparsable String
	 * gives 0, and any other tag is cast to Integer.
	 */
	public int getCurrentIndex()
	{
		View currentView = getCurrentView();
		if (currentView == null)
		{
			return 0;
		} else
		{
			Object tag = currentView.getTag();
			if (tag == null)
			{
				return 0;
			} else if (tag instanceof String)
			{
				String string = (String) tag;
				try
				{
					int parseInt = Integer.parseInt(string);
					return parseInt;
				} catch (Exception e)
				{
					return 0;
				}
			} else
			{
				return (Integer) tag;
			}
		}
	}

	/**
	 * Same tag rule on the unused page, but with no null-view check.
	 */
	public int getPreIndex()
	{
		View unUseView = getUnUseView();
		Object tag = unUseView.getTag();
		if (tag == null)
		{
			return 0;
		} else if (tag instanceof String)
		{
			String string = (String) tag;
			try
			{
				int parseInt = Integer.parseInt(string);
				return parseInt;
			} catch (Exception e)
			{
				return 0;
			}
		} else
		{
			return (Integer) tag;
		}
	}

	/**
	 * Returns pages to their resting places after a drag that did not turn, animating from where
	 * they were.
	 */
	public void resetPosition(boolean moveUp, boolean fading)
	{
		System.out.println("--->resetPosition");
		View unUseView = getUnUseView();
		View currentView = getCurrentView();

		int startX = currentView.getLeft();
		int duration = 0;
		if (fading)
		{
			duration = 250;
		} else
		{
			duration = animDuration;
		}

		if (moveUp)
		{
			currentView.layout(0, currentView.getTop(), currentView.getWidth(), currentView.getBottom());
			currentView.startAnimation(AnimUtil.getTranslateAnimation(startX, 0, 0, 0, duration));
		} else
		{
			// Keeps the translation matching the old place; unused left -500 with width 1080 gives
			// 580 from the new left -1080.
			int width = unUseView.getLeft() + currentView.getWidth();
			unUseView.layout(-currentView.getWidth(), unUseView.getTop(), 0, unUseView.getBottom());
			unUseView.startAnimation(AnimUtil.getTranslateAnimation(width, 0, 0, 0, duration));
		}

		if (fading)
		{
			if (moveUp)
			{
				int left = 0;
				// A current page dragged left (negative left) had the unused page on its right, so
				// it is parked on that side again.
				if (startX < 0)
				{
					left = currentView.getWidth();
				} else
				{
					left = -unUseView.getWidth();
				}
				unUseView.layout(left, unUseView.getTop(), unUseView.getWidth() + left, unUseView.getBottom());
				unUseView.startAnimation(AnimUtil.getTranslateAnimation(startX, 0, 0, 0, duration));

			} else
			{
				currentView.layout(0, currentView.getTop(), currentView.getWidth(), currentView.getBottom());
				currentView.startAnimation(AnimUtil.getTranslateAnimation(startX, 0, 0, 0, duration));
			}
		}
	}

}
