package app.lib.base.widget.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image inside a shape. The subclass sets shape in initShape(); onDraw
 * here only prepares shapeDrawable (the image, centre-cropped, as the shape's fill) and the
 * subclass draws it, with the optional inner and outer borders, after calling super.onDraw.
 */
public abstract class ShaderImageView extends ImageView {

    public Shape shape;
    public int outerBorderWidth = 0;
    public int innerBorderWidth = 0;
    public Paint outerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint innerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ShapeDrawable shapeDrawable;

    // What shapeDrawable was made from, so it is made again only when these change.
    private Drawable shaderSource;
    private Bitmap shaderBitmap;
    private int shaderWidth;
    private int shaderHeight;

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerBorderPaint.setStyle(Paint.Style.STROKE);
        outerBorderPaint.setStrokeWidth(outerBorderWidth);
        innerBorderPaint.setStyle(Paint.Style.STROKE);
        innerBorderPaint.setStrokeWidth(innerBorderWidth);
        initShape();
    }

    public abstract void initShape();

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int inset = innerBorderWidth + outerBorderWidth;
        int width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * inset;
        int height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * inset;
        if (drawable == null || shape == null || width <= 0 || height <= 0) {
            shapeDrawable = null;
            shaderSource = null;
            return;
        }
        Bitmap sourceBitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (shapeDrawable != null && drawable == shaderSource && width == shaderWidth && height == shaderHeight
                && (sourceBitmap == null || sourceBitmap == shaderBitmap)) {
            return;
        }
        Bitmap bitmap = sourceBitmap != null ? sourceBitmap : toBitmap(drawable, width, height);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centre-crop the image into the shape's bounds (ShapeDrawable draws from its own origin).
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setShader(shader);
        shaderSource = drawable;
        shaderBitmap = sourceBitmap;
        shaderWidth = width;
        shaderHeight = height;
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The ImageView keeps its own bounds on the drawable; they are put back afterwards.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
