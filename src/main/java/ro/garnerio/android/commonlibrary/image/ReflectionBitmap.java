package ro.garnerio.android.commonlibrary.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;

/**
 * Helper class for create bitmap with reflection
 */
public class ReflectionBitmap {
	
	/**
	 * Create reflection for view
	 * 
	 * @param view
	 *            View
	 * @param reflectionHeight
	 *            Height of reflection (int absolute value)
	 * @param width
	 *            Width of view
	 * @param height
	 *            Height of view
	 * @param pLeft
	 *            Padding Left
	 * @param pTop
	 *            Padding top
	 * @param pRight
	 *            Padding right
	 * @param pBottom
	 *            Padding Bottom
	 * @return Bitmap with the view's reflection, or null on failure
	 */
	public static Bitmap createReflection(View view, int reflectionHeight, int width, int height, int pLeft, int pTop, int pRight, int pBottom) {
		Bitmap retVal = null;
		try {
			
			// Forces an exact measure and layout at width x height so the view draws at that size
			// off-screen.
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
			
			// The canvas includes padding. For example, width 200, pLeft 10 and pRight 10 give 220
			// pixels.
			Bitmap originalImage = Bitmap.createBitmap(width + pLeft + pRight, height + pTop + pBottom, Bitmap.Config.ARGB_8888);
			
			Canvas canvas = new Canvas(originalImage);
			canvas.translate(pLeft, pTop);
			view.draw(canvas);
			canvas.save();
			
			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			
			// Takes the last reflectionHeight rows of the view area and flips them. With height
			// 100, pTop 5 and reflectionHeight 30, that is rows 75 to 104. reflectionHeight must
			// be above 0 and at most pTop + height.
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, pLeft, pTop + height - reflectionHeight, width, reflectionHeight, matrix, false);
			
			Canvas reflectionCanvas = new Canvas(reflectionImage);
			
			Paint paint = new Paint();
			// DST_IN keeps the reflection's colours and scales its alpha by the gradient, from
			// 0x50 at the top to 0 at the bottom.
			paint.setShader(new LinearGradient(0, 0, 0, reflectionHeight, 0x50ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			
			reflectionCanvas.drawRect(0, 0, width, reflectionHeight, paint);
			
			retVal = reflectionImage;
			
		} catch (Exception e) {
			Log.i("ImageReflection", "Exception on CreateReflection: " + e.getMessage());
			e.printStackTrace();
		}
		return retVal;
		
	}
}
