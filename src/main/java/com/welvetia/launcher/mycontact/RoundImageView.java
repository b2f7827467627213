package com.welvetia.launcher.mycontact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a white round rectangle, then the image clipped to it.
 */
public class RoundImageView extends ImageView {

	//The rounded rectangle
	private final RectF rect = new RectF();
	
	//The radius of the corners
	private  float cornerRadius = 6;
	
	
	//Paint for the image
	private final Paint imagePaint = new Paint();
	
	//The bg paint
	private final Paint backgroundPaint = new Paint();
	
	public RoundImageView(Context context) {
		super(context);
	
		initPaints();
	}
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaints();
	}


	private void initPaints() {
		imagePaint.setAntiAlias(true);
		
		// SRC_IN keeps image pixels only where the background layer already has pixels, which
		// gives the rounded outline.
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		imagePaint.setFilterBitmap(true);
		backgroundPaint.setAntiAlias(true);
		
		
		//Default color
		backgroundPaint.setColor(Color.WHITE);
		backgroundPaint.setFilterBitmap(true);
		// Converts dp to pixels: 6 at density 2.0 becomes 12.
		cornerRadius *= getResources().getDisplayMetrics().density;
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        
        //背景
        canvas.saveLayer(rect, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
       
        
        //盖上图片
        canvas.saveLayer(rect, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        
        // Restoring composites the image layer onto the background layer through imagePaint,
        // then the background layer onto the canvas.
        canvas.restore();
        canvas.restore();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		int w = getWidth();
        int h = getHeight();
		// rect stays empty until the first layout, so nothing is drawn before then.
		rect.set(0.0f, 0.0f, w, h);
	}
	
	/**
	 * Set the corners radius
	 * @param radius
	 */
	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}
}
