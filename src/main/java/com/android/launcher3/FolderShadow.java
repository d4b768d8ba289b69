/*
 * Paints the backdrop behind a folder icon: a fill in the accent colour, a faint radial shadow
 * just outside the icon shape, and a separate outline stroke. attach() must run before drawing,
 * because it sets the geometry, density and shadow gradient, and drawShadow does nothing until
 * then. Size comes from mScale and mViewWidth through getRadius, getLeftX and getTopY.
 * animateScale and the two Property handles change scale and alpha, and each change calls
 * invalidateViews to redraw the anchor view and parent cell layout. mPaint is shared by draw,
 * drawShadow and drawStroke, so each one sets the paint state it needs.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import projekt.launcher.App;

public class FolderShadow implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Animatable handle for the outline alpha; each set redraws so the change shows on the next
	 * frame.
	 */
	public static final Property<FolderShadow, Integer> STROKE_ALPHA = new Property<FolderShadow, Integer>(Integer.class, "strokeAlpha") {
			@Override
			public Integer get(FolderShadow shadow) {
				return shadow.mStrokeAlpha;
			}
			@Override
			public void set(FolderShadow shadow, Integer alpha) {
				shadow.mStrokeAlpha = alpha;
				shadow.invalidateViews();
			}
		};
	/**
	 * Animatable handle for the shadow alpha, applied as the paint alpha in drawShadow.
	 */
	public static final Property<FolderShadow, Integer> SHADOW_ALPHA = new Property<FolderShadow, Integer>(Integer.class, "shadowAlpha") {
			@Override
			public Integer get(FolderShadow shadow) {
				return shadow.mShadowAlpha;
			}
			@Override
			public void set(FolderShadow shadow, Integer alpha) {
				shadow.mShadowAlpha = alpha;
				shadow.invalidateViews();
			}
		};
	
	private final PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private final RadialGradient radGrad = new RadialGradient(0.0f, 0.0f, 1.0f,
			new int[]{0xFF000000, 0xFF000000, 0x00000000},
			new float[]{0.0f, 0.999f, 1.0f},
			Shader.TileMode.CLAMP);
	public final PorterDuffXfermode mRemovePaintXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	/**
	 * Stays null until attach() builds it, and drawShadow returns early while it is null.
	 */
	public RadialGradient mRadGrad = null;
	/**
	 * Reused on each shadow draw to stretch the unit-radius gradient, centred at 0,0, over the
	 * shadow circle.
	 */
	public final Matrix mRadGradMatrix = new Matrix();
	/**
	 * Refilled by buildClipPath on each call, so a path it returned earlier changes with the next
	 * call.
	 */
	public final Path mPath = new Path();
	public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public View mAnchorView;
	public CellLayout mParentGroup;
	public Launcher mLauncher;
	
	public int mViewWidth;
	public int mRadiusOffset;
	public int mOriginX;
	public int mOriginY;
	public float mDensity;
	/**
	 * Multiplies half the view width to give the radius; 1 means the shape exactly spans the view.
	 */
	public float mScale = 1f;
	public ValueAnimator mAnimator;

	/**
	 * Multiplies the fill alpha: 160 at scale 1, capped at 225.
	 */
	public float mFillScale = 1f;

	/**
	 * Outline alpha out of 255 (0xE1 is 225).
	 */
	public int mStrokeAlpha = 0xE1;
	public int mShadowAlpha = 0xFF;
	public ObjectAnimator mShadowAnimator;
	public ObjectAnimator mPressAnimator;
	public int mAccentColor;
	public boolean mVisible = true;
	
	public int cellSize;
	
	public int getFillColor() {
		final int maxAlpha = 225;
		final int defAlpha = 160;
		// Example: mFillScale 1.2 gives 192, and 1.5 gives 240, which is capped to 225; the cast
		// drops the fraction.
		int alpha = (int) Math.min(maxAlpha, defAlpha * mFillScale);
		return ColorUtils.setAlphaComponent(mAccentColor, alpha);
	}
	
	public final void updateAccentColor() {
		mAccentColor = App.getLauncherPrefs().getFolderBackgroundColor();
		// A stored -1 falls back to the theme's colorPrimary.
		if (mAccentColor == -1)
			mAccentColor = ThemeUtils.getAttrColor(mLauncher, android.R.attr.colorPrimary);
	}

	/**
	 * Animates scale and fill scale from their current values to the targets over 100 ms, mixing
	 * start and end by the animated fraction. For example, scale 1 to 1.2 at fraction 0.5 gives
	 * 1.1.
	 */
	public final void animateScale(final float endScale, final float endFillScale, final Runnable start, final Runnable end) {
		final float beginScale = mScale;
		final float beginFillScale = mFillScale;
		if (mAnimator != null)
			mAnimator.cancel();
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float percent = animation.getAnimatedFraction();
					mScale = endScale * percent + beginScale * (1f - percent);
					mFillScale = endFillScale * percent + beginFillScale * (1f - percent);
					invalidateViews();
				}
			});
		mAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					if (start != null)
						start.run();
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					if (end != null)
						end.run();
					mAnimator = null;
				}
			});
		mAnimator.setDuration(100);
		mAnimator.start();
	}

	public int getTopY() {
		// Moves the top edge up by as much as the radius exceeds half the width, keeping the shape
		// centred. For example, width 100 at scale 1.2 gives radius 60 and top mOriginY - 10.
		return mOriginY - (getRadius() - mViewWidth/2);
	}

	public int getLeftX() {
		return mOriginX - (getRadius() - mViewWidth/2);
	}

	public int getRadius() {
		// Halves the width with integer division first, so width 101 at scale 1 gives radius 50.
		return (int) (mScale * (mViewWidth/2));
	}

	public void invalidateViews() {
		if (mAnchorView != null) {
			mAnchorView.invalidate();
		}
		if (mParentGroup != null) {
			mParentGroup.invalidate();
		}
	}

	/**
	 * mainView supplies the width and falls back to anchorView when it is null. originY is shifted
	 * by the device profile's folder icon offset.
	 */
	public void attach(Launcher launcher, View anchorView, View mainView, int containerWidth, int originY) {
		if (mainView == null)
			mainView = anchorView;
		mAnchorView = anchorView;
		mLauncher = launcher;
		updateAccentColor();
		App.getLauncherPrefs().registerOnChangeListener(this);
		DeviceProfile grid = launcher.getDeviceProfile();
		mViewWidth = mainView.getWidth();
		// Centres the view horizontally in the container.
		mOriginX = (containerWidth - mViewWidth) / 2;
		mOriginY = originY + grid.folderIconOffsetY;
		DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
		mDensity = metrics.density;
		int r = getRadius();
		// The shadow ring runs from the radius out to one density unit beyond it. For example, r
		// 60 and density 2 give outer 62 and a gradient stop at 60/62, about 0.97, fading from
		// alpha 40 to clear.
		float outer = mDensity + r;
		mRadGrad = new RadialGradient(0, 0, 1, new int[]{Color.argb(40, 0, 0, 0), 0x00000000}, new float[]{r/outer, 1.0f}, Shader.TileMode.CLAMP);
		invalidateViews();
	}

	public void drawShadow(Canvas canvas) {
		if (mRadGrad == null)
			return;
		int r = getRadius();
		float outer = mDensity + r;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xFF000000);
		int restoreCount;
		int left = getLeftX(), top = getTopY();
		// With hardware acceleration the shadow is drawn into an offscreen layer and the icon
		// shape is punched out afterwards. Otherwise the shape is clipped away before drawing, so
		// either way the shadow shows only outside the shape.
		if (canvas.isHardwareAccelerated()) {
			restoreCount = canvas.saveLayer(
					(left) - mDensity, top,
					left + r + outer, top + outer + outer, null);
		} else {
			restoreCount = canvas.save();
			Path p = buildClipPath();
			canvas.clipPath(p, Region.Op.DIFFERENCE);
		}
		mRadGradMatrix.setScale(outer, outer);
		// Centres the gradient at (left + r, top + outer), which sits one density unit below the
		// shape's centre and gives a slight downward drop.
		mRadGradMatrix.postTranslate((left) + r, top + outer);
		mRadGrad.setLocalMatrix(mRadGradMatrix);
		mPaint.setAlpha(mShadowAlpha);
		mPaint.setShader(mRadGrad);
		// Fills the whole layer or clip with the gradient; CLAMP keeps everything past the outer
		// radius transparent.
		canvas.drawPaint(mPaint);
		// Resets alpha and shader so later fills and strokes on the shared paint are not affected.
		mPaint.setAlpha(0xFF);
		mPaint.setShader(null);
		if (canvas.isHardwareAccelerated()) {
			// DST_OUT clears the layer wherever the shape is drawn, removing shadow under the
			// icon.
			mPaint.setXfermode(mRemovePaintXfermode);
			ShadowResources.INSTANCE.drawShape(canvas, (left), top, getRadius(), mPaint);
			mPaint.setXfermode(null);
		}

		canvas.restoreToCount(restoreCount);
	}

	public Path buildClipPath() {
		mPath.reset();
		Path path = mPath;
		int left = getLeftX();
		int top = getTopY();
		int radius = getRadius();
		// Uses a square of side 2r at the shape's top-left corner, the same bounds drawShape
		// receives.
		ShadowResources.sIconShape.setBounds(left, top, (left + radius + radius), (top + radius + radius));
		path.addPath(ShadowResources.sIconShape.getPath());
		return mPath;
	}

	public void drawStroke(Canvas canvas) {
		mPaint.setColor(ColorUtils.setAlphaComponent(mAccentColor, mStrokeAlpha));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mDensity);
		// Moves in by one pixel and shrinks the radius by one so the 1dp stroke sits slightly
		// inside the fill's edge.
		ShadowResources.INSTANCE.drawShape(canvas, (getLeftX()) + 1, getTopY() + 1, getRadius() - 1, mPaint);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences ps, String key) {
		// A cleared file (the settings' reset) reports no key.
		if (key == null)
			return;
		// Only the two folder-colour keys refresh the accent; other keys are ignored.
		switch (key) {
			case "pref_folder_background_color":
			case "pref_folder_background_color_toggle":
				updateAccentColor();
				invalidateViews();
				break;
		}
	}

	/**
	 * Draws the fill first and then the shadow around it. The outline comes from a separate
	 * drawStroke call.
	 */
	public void draw(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getFillColor());
		ShadowResources.INSTANCE.drawShape(canvas, getLeftX(), getTopY(), getRadius(), mPaint);
		drawShadow(canvas);
	}
}
