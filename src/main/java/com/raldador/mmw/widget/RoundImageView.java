/*
 * ImageView that draws its drawable clipped to a rounded rectangle filling the whole view. The
 * constructor reads the corner radius and sets up an antialiased Paint and a reusable Matrix.
 * onDraw turns the drawable into a bitmap, wraps it in a clamped BitmapShader, and scales it
 * uniformly so it covers the view from the top-left corner. It then paints one rounded rectangle
 * with that shader. super.onDraw is not called, so ImageView's scaleType has no effect on what is
 * drawn.
 */
package com.raldador.mmw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.raldador.mmw.R;

public class RoundImageView extends androidx.appcompat.widget.AppCompatImageView{

    /**
     * Radius in pixels, used for both the x and y corner radii.
     */
    private int cornerRadius;

    private Matrix matrix;
    private BitmapShader shader;
    private Paint paint;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //加载自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        //从TypedArray数组中获取值和设置默认值
        cornerRadius = attributes.getInteger(R.styleable.RoundImageView_roundRadius,(int) getResources().getDimension(R.dimen.d3));
        attributes.recycle();
        //各种初始化
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * drawable转bitmap
     */
    private Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is used directly; other drawables are drawn into a new
        // bitmap on every onDraw.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        //创建bitmap
        int w = drawable.getIntrinsicWidth()<=0?getWidth():drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight()<=0?getHeight():drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //设置绘制范围后画到bitmap上
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //拿到用户android:src="@drawable/test"这里配置的图片
        Drawable drawable = getDrawable();
        if (drawable == null){
            return;
        }
        Bitmap bitmap = toBitmap(getDrawable());
        //创建bitmapShader
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //计算缩放比例
        float scale = 1.0f;
        // The larger ratio makes both sides cover the view. Example: a 100x50 bitmap in a 200x200
        // view gives max(2, 4) = 4, so it becomes 400x200. The excess on the right is cut off,
        // because the shader starts at the top-left.
        if (!(bitmap.getWidth()==getWidth() && bitmap.getHeight()==getHeight())){
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth()*1.0f/bitmap.getWidth(),getHeight()*1.0f/bitmap.getHeight());
        }
        //shader的变换矩阵，我们这里主要用于放大或者缩小
        matrix.setScale(scale, scale);
        //设置变换矩阵
        shader.setLocalMatrix(matrix);
        //设置shader
        paint.setShader(shader);
        //用我们创建好的画笔去画一个圆角矩形
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, paint);
    }
}
