/*
 * In this stub every open or close jumps to its end position at once via setTranslationX. The
 * SlidingMenu library instead scrolls there with an animation, so nothing here runs between start
 * and end positions.
 */
package com.ab.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library: a FrameLayout holding the left menu (behind), an optional
 * right menu (secondary) and the content above them. Opening a menu moves the content sideways
 * (setTranslationX) so that only behindOffset of it stays visible; a horizontal drag or fling on
 * the content opens/closes a menu as the mode and touch mode allow.
 */
public class SlidingMenu extends FrameLayout {

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout behind, secondary, above;
	private int mode = 0; // 0 left, 1 right, 2 both
	private int touchMode = 0; // 0 margin, 1 fullscreen, 2 none
	private int behindOffset, shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private final Paint fadePaint = new Paint();
	private int state = 0; // 1 left open, -1 right open, 0 content
	private OnCloseListener closeListener;
	private OnClosedListener closedListener;
	private OnOpenedListener openedListener;

	// 拖动状态
	private final int touchSlop, margin, minFling;
	private float downX, downY, startTx;
	private boolean allowed, dragging;
	private VelocityTracker tracker;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		secondary = new FrameLayout(context);
		above = new FrameLayout(context);
		above.setBackgroundColor(Color.WHITE);
		addView(behind);
		addView(secondary);
		addView(above);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float d = getResources().getDisplayMetrics().density;
		margin = (int) (48 * d);
		minFling = (int) (400 * d);
		applyOffset(0);
	}

	void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	void setContent(View v) {
		above.removeAllViews();
		above.addView(v);
	}

	public void setSecondaryMenu(int layoutRes) {
		secondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, secondary, true);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getDrawable(resId);
		invalidate();
	}

	/** offset: how much of the content stays visible while a menu is open */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondary.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setOnCloseListener(OnCloseListener l) {
		closeListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		openedListener = l;
	}

	public boolean isMenuShowing() {
		return state != 0;
	}

	/** Opens the left menu, or the right one in mode 1. */
	public void showMenu() {
		// Unlike the library's showMenu(), which animates by default, this moves the content in a
		// single step.
		moveTo(mode == 1 ? -1 : 1);
	}

	public void showContent() {
		moveTo(0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int range() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/** Moves the content to the new state at once; listeners run when the move is done. */
	private void moveTo(int newState) {
		int old = state;
		state = newState;
		// The whole move is applied in one call. The closed and opened listeners are only posted
		// to the message queue afterwards, rather than being called when an animation ends as in
		// the library.
		applyOffset(newState * range());
		if (old == newState) {
			return;
		}
		if (old != 0) {
			if (closeListener != null) {
				closeListener.onClose();
			}
			post(new Runnable() {
				public void run() {
					if (closedListener != null) {
						closedListener.onClosed();
					}
				}
			});
		}
		if (newState != 0) {
			post(new Runnable() {
				public void run() {
					if (openedListener != null) {
						openedListener.onOpened();
					}
				}
			});
		}
	}

	private void applyOffset(float tx) {
		above.setTranslationX(tx);
		behind.setVisibility(tx > 0 ? VISIBLE : INVISIBLE);
		secondary.setVisibility(tx < 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!dragging) {
			applyOffset(state * range());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float tx = above.getTranslationX();
		if (tx == 0) {
			return;
		}
		int w = getWidth(), h = getHeight();
		// 菜单上的渐暗层
		float f = range() == 0 ? 1 : Math.abs(tx) / range();
		fadePaint.setColor(Color.argb((int) (255 * fadeDegree * (1 - f)), 0, 0, 0));
		canvas.drawRect(tx > 0 ? 0 : w + tx, 0, tx > 0 ? tx : w, h, fadePaint);
		// 内容边缘的阴影
		if (shadow != null && shadowWidth > 0) {
			int left = tx > 0 ? (int) tx - shadowWidth : (int) (w + tx);
			shadow.setBounds(left, 0, left + shadowWidth, h);
			shadow.draw(canvas);
		}
	}

	private boolean onContent(float x) {
		float tx = above.getTranslationX();
		return x >= tx && x <= getWidth() + tx;
	}

	/** Whether a touch at x may start a drag (per touch mode when closed; on the content when open). */
	private boolean touchAllowed(float x) {
		if (isMenuShowing()) {
			return onContent(x);
		}
		if (touchMode == 1) {
			return true;
		}
		return touchMode == 0 && (x < margin || x > getWidth() - margin);
	}

	private float clamp(float tx) {
		int r = range();
		float min = mode == 0 ? 0 : -r, max = mode == 1 ? 0 : r;
		if (state == 1) {
			min = 0;
		} else if (state == -1) {
			max = 0;
		}
		return Math.max(min, Math.min(max, tx));
	}

	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		if (allowed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
				&& clamp(startTx + dx) != startTx) {
			dragging = true;
			downX = ev.getX();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startTx = above.getTranslationX();
			dragging = false;
			allowed = touchAllowed(downX);
			if (tracker != null) {
				tracker.clear();
			}
			track(ev);
			// 菜单打开时，点在内容上由这里处理（点一下就收回）
			return isMenuShowing() && allowed;
		case MotionEvent.ACTION_MOVE:
			track(ev);
			return startDrag(ev);
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			track(ev); // DOWN was tracked in onInterceptTouchEvent
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return allowed;
		case MotionEvent.ACTION_MOVE:
			if (dragging || startDrag(ev)) {
				applyOffset(clamp(startTx + ev.getX() - downX));
			}
			return allowed;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				settle();
			} else if (isMenuShowing() && allowed) {
				showContent();
			}
			dragging = false;
			if (tracker != null) {
				tracker.recycle();
				tracker = null;
			}
			return true;
		}
		return allowed;
	}

	private void track(MotionEvent ev) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(ev);
	}

	/** After a drag: a fling decides the direction, else whichever side is nearer. */
	private void settle() {
		// The fling threshold minFling is 400 dp per second. For example, on a 1080-pixel-wide
		// view with behindOffset 60, range is 1020; a slow release at tx 600 opens the left menu
		// because 1200 > 1020, while a release at 400 closes it.
		tracker.computeCurrentVelocity(1000);
		float v = tracker.getXVelocity(), tx = above.getTranslationX();
		int target;
		if (Math.abs(v) > minFling) {
			target = v > 0 ? (tx < 0 ? 0 : 1) : (tx > 0 ? 0 : -1);
		} else {
			target = Math.abs(tx) * 2 > range() ? (tx > 0 ? 1 : -1) : 0;
		}
		if (target != 0 && clamp(target * range()) == 0) {
			target = 0; // 当前模式不允许这一侧
		}
		moveTo(target);
	}
}
