/*
 * getBitmap turns whatever drawable the view holds into a bitmap, and both rotateImage and
 * getCroppedBitmap read their source from it. A crop goes through three steps in order: it cuts
 * the frame for the ratio, then scales it down to the output maximum, then masks it to an oval in
 * CIRCLE mode. Unlike SimpleCropView, whose setMinFrameSizeInDp limits how small the draggable
 * frame gets, this version ignores that value.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Small replacement for SimpleCropView's CropImageView, which no registry here serves.
 * An ImageView that crops the image it holds to the largest frame of the crop mode's shape,
 * centred in the image, and turns that image by quarter turns. It has no frame to drag.
 */
public class CropImageView extends ImageView {

    public enum CropMode {SQUARE, FREE, CIRCLE, CUSTOM}

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private CropMode cropMode = CropMode.SQUARE;
    private int ratioX = 1;
    private int ratioY = 1;
    private int outputMaxWidth = 0;
    private int outputMaxHeight = 0;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    /** Sets the width:height ratio of the CUSTOM frame. */
    public void setCustomRatio(int ratioX, int ratioY) {
        cropMode = CropMode.CUSTOM;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    /** Sets the largest size of the cropped bitmap: a larger crop is scaled down to fit in it. */
    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        outputMaxWidth = maxWidth;
        outputMaxHeight = maxHeight;
    }

    /** The frame always spans the image's full width or height, so it never gets smaller than this. */
    public void setMinFrameSizeInDp(int minDp) {
    }

    public void rotateImage(RotateDegrees degrees) {
        Bitmap source = getBitmap();
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    public Bitmap getCroppedBitmap() {
        Bitmap source = getBitmap();
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int frameWidth = width;
        int frameHeight = height;
        if (cropMode != CropMode.FREE) {
            int x = cropMode == CropMode.CUSTOM ? ratioX : 1;
            int y = cropMode == CropMode.CUSTOM ? ratioY : 1;
            if ((long) width * y > (long) height * x) {
                frameWidth = Math.max(1, (int) ((long) height * x / y));
            } else {
                frameHeight = Math.max(1, (int) ((long) width * y / x));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - frameWidth) / 2, (height - frameHeight) / 2, frameWidth, frameHeight);

        if (outputMaxWidth > 0 && outputMaxHeight > 0 && (frameWidth > outputMaxWidth || frameHeight > outputMaxHeight)) {
            float scale = Math.min((float) outputMaxWidth / frameWidth, (float) outputMaxHeight / frameHeight);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(frameWidth * scale)),
                    Math.max(1, Math.round(frameHeight * scale)), true);
        }

        if (cropMode == CropMode.CIRCLE) {
            Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circle);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, 0, 0, paint);
            cropped = circle;
        }
        return cropped;
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
