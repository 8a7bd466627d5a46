/*
 * Renders the shader image view as a circle: initShape installs an OvalShape in the inherited
 * shape field, and onDraw, after the superclass has drawn, paints up to two border circles and
 * then the inherited shape drawable inset by padding and both border widths.
 */
package com.ralrivia.base.widget.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import app.lib.base.widget.shader.ShaderImageView;

public class CircleShaderImageView extends ShaderImageView {

    public CircleShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initShape() {
        shape = new OvalShape();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The x centre is half the full view width, while the y centre is the middle of the area
        // between top and bottom padding.
        float cx = getWidth() / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        // The radius is the smaller half-extent of the padded area, so the circle fits both ways;
        // e.g. a 180 by 120 content area gives min(90, 60) = 60.
        float radius = width / 2;
        if (height / 2 < radius) {
            radius = height / 2;
        }
        if (outerBorderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - 1, outerBorderPaint);
        }
        if (innerBorderWidth > 0) {
            // The inner border circle is pulled in from the radius by its own width.
            canvas.drawCircle(cx, cy, radius - innerBorderWidth, innerBorderPaint);
        }
        if (null != shapeDrawable) {
            // Insetting by padding plus both border widths keeps the image inside the border
            // circles.
            shapeDrawable.setBounds(
                    getPaddingLeft() + innerBorderWidth + outerBorderWidth,
                    getPaddingTop() + innerBorderWidth + outerBorderWidth,
                    getWidth() - innerBorderWidth - outerBorderWidth - getPaddingRight(),
                    getHeight() - innerBorderWidth - outerBorderWidth - getPaddingBottom()
            );

            shapeDrawable.draw(canvas);
        }
    }
}
