/*
 * LinearLayout that draws itself and its children clipped to a rounded rectangle matching its
 * laid-out size.
 */
package com.welvetia.launcher.mycontact;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLayout extends LinearLayout {
	private final RectF bounds = new RectF();

	private float cornerRadius = 6f;

	private final Paint contentPaint = new Paint();
	private final Paint maskPaint = new Paint();

	public RoundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public RoundLayout(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		contentPaint.setAntiAlias(true);
		contentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(Color.WHITE);

		Resources r = getResources();
		float density = r.getDisplayMetrics().density;
		// The default of 6 is treated as dp and turned into pixels; at density 2.0 the radius
		// becomes 12 px.
		cornerRadius *= density;
	}

	@Override
	public void draw(Canvas canvas) {

		// Draw background as a mask
		canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);

		// Draw content using a mask
		canvas.saveLayer(bounds, contentPaint, Canvas.ALL_SAVE_FLAG);

		// Children draw into a layer whose paint uses SRC_IN, so on restore only pixels over the
		// white rounded mask stay. The two restores pop the content layer first, then the mask
		// layer.
		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int width = getWidth();
		int height = getHeight();
		// bounds stays empty until the first layout, so nothing shows through the mask before
		// then.
		bounds.set(0, 0, width, height);

	}

	/**
	 * Takes pixels: unlike the default, this value is not multiplied by density.
	 */
	public void setCornerRadius(float radius) {
		this.cornerRadius = radius;
		invalidate();
	}

}
