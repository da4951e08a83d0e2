/*
 * Renders a textured, rotating cube for a GLSurfaceView. Each frame it reads user preferences,
 * rebuilds the photo texture when the filter or frame preference changes or an AppConstants reload
 * flag is set, draws a background plane under adjustable ambient light, then rotates and draws the
 * cube. paintCube builds the texture: it decodes the chosen photo or falls back to a bundled
 * drawable, passes it through applyFilter, and when the filtered copy cannot be allocated it
 * shrinks the photo with reduceBitmap and retries. Rotation steps and accumulated angles carry
 * between frames in the state Bundle and the static angleX/angleY, which onSurfaceCreated resets
 * to null so that the next frame reseeds them.
 */
package com.cybera.myphoto;

import app.media.AppConstants;
import app.media.ColorFilters;
import app.media.ErrorLogger;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class CubeRenderer implements GLSurfaceView.Renderer {
    /**
     * Static, so every renderer instance shares them. A value of null on both means the next
     * onDrawFrame must seed them from the speed preference.
     */
    public static Float angleX, angleY;
    /**
     * When inertiaEnabled is true, onDrawFrame takes the self-spinning branch even if the
     * interactive preference is on.
     */
    public static boolean inertiaEnabled = true, textureLoaded = false;
    /**
     * Blend factors that onDrawFrame applies on every frame while the transparent preference is
     * set.
     */
    public static int blendSrc = GL10.GL_SRC_ALPHA,
            blendDst = GL10.GL_ONE;
    public final int sizeKey = 17;
    /**
     * Both start at "-1", so the first frame builds a texture unless a preference itself reads
     * "-1".
     */
    public String lastFilter = "-1", lastTexture = "-1";
    /**
     * Keys "X" and "Y" hold the per-frame angle step and "anguloX" and "anguloY" hold the
     * accumulated rotation. Bundle.getFloat returns 0 for a key that was never put.
     */
    public Bundle state = new Bundle();
    private long startTime, lastTime, elapsedMillis;
    private final PhotoCube cube;
    /**
     * A background plane drawn before the cube. It is rebuilt when AppConstants.recreateCube is
     * set.
     */
    private PlaneMesh lighting;
    private float offsetX;
    private final Context appContext;

    /**
     * Shrinks each side to 70% only when both shrunk sides stay above 512. For example, 2000x1500
     * becomes 1400x1050, but 700x600 would become 490x420 and is returned unchanged. The result
     * can be null when scaleBitmap runs out of memory.
     */
    public static Bitmap reduceBitmap(Bitmap bm) {
        try {
            double w = bm.getWidth() * 0.7, h = bm.getHeight() * 0.7;
            if (w > 512 && h > 512) {
                bm = scaleBitmap((int) w, (int) h, bm);
            }
            return bm;
        } catch (Exception e) {
            ErrorLogger.log("DrawCube", Thread.currentThread().getStackTrace()[2].getMethodName(), "ERROR REDUCIENDO addPaddingBottomForBitmap", e);
            return bm;
        }
    }
    /**
     * Returns null on OutOfMemoryError and returns the input on any other exception. Passing false
     * for filter turns off bilinear filtering while scaling.
     */
    public static Bitmap scaleBitmap(int width, int height, Bitmap bm) {
        try {
            return Bitmap.createScaledBitmap(bm, width, height, false);
        } catch (OutOfMemoryError e) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "--------------------OutOfMemoryError---------------------", null);
            return null;
        } catch (Exception e) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", e);
            return bm;
        }
    }
    /**
     * Returns a filtered, mutable ARGB_8888 copy, or null when that copy cannot be allocated, so
     * that paintCube can shrink the photo and retry. Code 1 returns the input untouched and code 3
     * prefers tintGray's own bitmap.
     */
    public Bitmap applyFilter(Bitmap originalBitmap, GL10 gl10, String nFiltro, String imgPath) {
        Bitmap bitmapResult;
        try {
            bitmapResult = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        // Every case that reaches the drawing step assigns its own filter, so this initial value
        // is always replaced.
        ColorFilter colorFilter = new PorterDuffColorFilter(0x80202020, PorterDuff.Mode.OVERLAY);
        // A non-numeric code throws NumberFormatException to the caller, where paintCube's catch
        // loads the bundled drawable instead.
        switch (Integer.parseInt(nFiltro)) {
            case 1:
                return originalBitmap;
            case 2:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.grayscaleMatrix);
                break;
            case 3:
                try {
                // tintGray returns a bitmap for any non-null source, so the matrix below is only
                // reached when the source is null.
                Bitmap greyImage = tintGray(originalBitmap);
                if(greyImage!= null)
                    return greyImage;

                // Saturation 0 turns each pixel gray, then R, G and B are scaled by 1, 0.9 and
                // 0.8. A gray level of 100 ends up as (100, 90, 80).
                colorFilter = new ColorMatrixColorFilter(new ColorMatrix() {{
                    setSaturation(0);
                    postConcat(new ColorMatrix() {{
                        ColorMatrix temp = new ColorMatrix();
                        temp.setScale(1, 0.9f, 0.8f, 1.0f);
                        postConcat(temp);
                    }});
                }});}
                catch (OutOfMemoryError e) {
                    colorFilter = new ColorMatrixColorFilter(new ColorMatrix() {{
                        setSaturation(0);
                        postConcat(new ColorMatrix() {{
                            ColorMatrix temp = new ColorMatrix();
                            temp.setScale(1, 0.9f, 0.8f, 1.0f);
                            postConcat(temp);
                        }});
                    }});
                }
                catch (Exception e) {
                    colorFilter = new ColorMatrixColorFilter(new ColorMatrix() {{
                        setSaturation(0);
                        postConcat(new ColorMatrix() {{
                            ColorMatrix temp = new ColorMatrix();
                            temp.setScale(1, 0.9f, 0.8f, 1.0f);
                            postConcat(temp);
                        }});
                    }});
                }
                break;
            case 4:
                // Same gray-then-scale scheme with milder factors. A gray level of 100 becomes
                // (100, 95, 82).
                colorFilter = new ColorMatrixColorFilter(new ColorMatrix() {{
                    setSaturation(0);
                    postConcat(new ColorMatrix() {{
                        ColorMatrix temp = new ColorMatrix();
                        temp.setScale(1, 0.95f, 0.82f, 1);
                        postConcat(temp);
                    }});
                }});
                break;
            case 5:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.lightenMatrix);
                break;
            case 6:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.darkenMatrix);
                break;
            case 7:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.highContrastMatrix);
                break;
            case 8:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.sepiaMatrix);
                break;
            case 9:
                colorFilter = new PorterDuffColorFilter(0x80202020, PorterDuff.Mode.OVERLAY);
                break;
            case 10:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.contrastMatrix);
                break;
            case 11:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.invertMatrix);
                break;
            case 12:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.brightMatrix);
                break;
            case 13:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.brightnessMatrix);
                break;
            case 14:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.strongBrightnessMatrix);
                break;
            case 15:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.veryStrongBrightnessMatrix);
                break;
            case 16:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.saturationMatrix1);
                break;
            case 17:
                colorFilter =  new ColorMatrixColorFilter(ColorFilters.saturationMatrix2);
                break;
            default:
                // An unknown code rewrites "changeFilter" to "1" with a synchronous commit.
                // Because onDrawFrame rereads that preference after paintCube, lastFilter becomes
                // "1" and the texture is not rebuilt again.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("changeFilter", "1");
                editor.commit();
                return originalBitmap;
        }

        paint.setColorFilter(colorFilter);
        // Draws the copy onto its own canvas through the colour filter, which is how the filter
        // reaches the returned pixels.
        canvas.drawBitmap(bitmapResult, 0, 0, paint);
        return bitmapResult;
    }
    /**
     * Loads images/<main photo>.jpg from the app's external files directory through the
     * FileProvider. It filters the photo and uploads it as the cube texture. Each failure path
     * ends in PhotoCube.loadTexture with the bundled R.drawable.photo.
     */
    public void paintCube(GL10 gl10, Context context, String nFiltro) {

        try {
            // getExternalFilesDir returns null when external storage is unavailable. The
            // NullPointerException that follows lands in the outer catch and the bundled texture
            // is loaded.
            File f = context.getExternalFilesDir(null);
            File fp = new File(f.getAbsolutePath()+"/images");

            if (!fp.exists()) {
                // A failed mkdirs is only logged. The decode below then fails or finds no file and
                // falls back to the drawable.
                if (!fp.mkdirs()) {
                    Log.d("pintarCubo", "+++++++++failed to create directory");
                }
            }

            String imgPath = fp.getAbsolutePath();
            Bitmap bitmap;
            try {
                imgPath = imgPath + "/" + Preferences.getMainPhotoIn3d(context) + ".jpg";
                Uri photoFile = FileProvider.getUriForFile(context, "com.cybera.myphoto.provider", new File(imgPath));
                context.grantUriPermission(AppConstants.packageName, photoFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ContentResolver cr = context.getContentResolver();

                long fileSize = 0;
                // A missing file, an open error or an unknown length (-1) all leave fileSize at 0
                // or below, which selects the bundled drawable.
                try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(photoFile, "r")) {fileSize = descriptor.getLength();} catch (Exception e) {fileSize=0;}
                if(fileSize > 0) {
                    // If decodeStream yields null, applyFilter throws when copying it and the
                    // catch at 236 loads the bundled texture.
                    try (InputStream in = cr.openInputStream(photoFile)) {bitmap = BitmapFactory.decodeStream(in);}
                } else bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.photo);

            } catch (OutOfMemoryError e) {
                ErrorLogger.log(this.getClass().getName(), "pintarCubo()", "OutOfMemoryError", null);
                bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.photo);
            } catch (Exception e) {
                ErrorLogger.log(this.getClass().getName(), "pintarCubo()", "exception", e);
                bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.photo);
            }

            Bitmap texture;

            try {
                texture = applyFilter(bitmap,gl10, nFiltro, imgPath);
                // The counter allows six shrink-and-retry rounds after the first attempt, seven
                // filter attempts in all. A null returned by reduceBitmap makes applyFilter throw,
                // and the catch below handles it.
                int i = 0;

                // shrink the photo and retry while the filtered copy cannot be created
                while (texture == null && i <= 5) {
                    bitmap = reduceBitmap(bitmap);
                    texture = applyFilter(bitmap,gl10, nFiltro, imgPath);
                    i++;
                }
                PhotoCube.setupTextures(gl10, context, texture);
            } catch (OutOfMemoryError e) {
                ErrorLogger.log(this.getClass().getName(), "pintarCubo()2", "OutOfMemoryError", null);
                PhotoCube.loadTexture(gl10, context, R.drawable.photo);
            } catch (Exception e) {
                ErrorLogger.log(this.getClass().getName(), "pintarCubo()2", "exception", e);
                PhotoCube.loadTexture(gl10, context, R.drawable.photo);
            }

        } catch (Exception e) {
            PhotoCube.loadTexture(gl10, context, R.drawable.photo);
            ErrorLogger.log("Render", "pintarCubo", "", e);
        }
    }
    /**
     * Averages R, G and B into v, then writes an opaque pixel of (v+40, v+20, v), capping each
     * channel at 255. For example, (200, 100, 60) gives v=120 and becomes (160, 140, 120), while
     * (250, 250, 250) becomes (255, 255, 250). A null source returns null.
     */
    public Bitmap tintGray(Bitmap src) {

        if(src!= null) {
            int mHeight = src.getHeight();
            int mWidth = src.getWidth();

            Bitmap bmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[mWidth * mHeight];
            src.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
            for (int i = 0; i < pixels.length; i++) {
                int pixelColor = pixels[i];
                int r = (pixelColor >> 16) & 0xFF;
                int g = (pixelColor >> 8) & 0xFF;
                int b = pixelColor & 0xFF;
                int v = (r + g + b) / 3;
                r = Math.min(255, v + 40);
                g = Math.min(255, v + 20);
                b = v;
                pixels[i] = (0xFF000000) | (r << 16) | (g << 8) | b;
            }
            bmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
            pixels = null;
            return bmap;
        }
        else
            return null;
    }
    /**
     * Used so the rotation axes passed to glRotatef always have non-negative components.
     */
    public float abs(float x) {
        return x<0?-x:x;
    }

    CubeRenderer(Context context) {
        appContext = context;
        cube = new PhotoCube(1);
        lighting = new PlaneMesh();
    }

    @Override
    public void onDrawFrame(GL10 gl10) {

        // Reapplied every frame so that a change to the transparent preference takes effect
        // without recreating the surface.
        if (Preferences.getTransparent(appContext)) {
            gl10.glDisable(GL10.GL_DEPTH_TEST);
            gl10.glEnable(GL10.GL_BLEND);
            gl10.glBlendFunc(blendSrc, blendDst);

        } else {
            gl10.glEnable(GL10.GL_DEPTH_TEST);
            gl10.glDisable(GL10.GL_BLEND);
        }

        // The texture is rebuilt when a reload or reset flag is raised or when either preference
        // differs from the value recorded at the last build.
        if (AppConstants.forceReload || AppConstants.resetCube || !Preferences.getChangeFilter(appContext).equals(lastFilter) || !Preferences.getChangePhotoFrame(appContext).equals(lastTexture)) {
            lastFilter = Preferences.getChangeFilter(appContext);
            lastTexture = Preferences.getChangePhotoFrame(appContext);
            paintCube(gl10, appContext, lastFilter);

            if (AppConstants.resetCube) {
                // Y is forced to a tiny non-zero value, so only a zero X step can raise resetAngle
                // here.
                state.putFloat("Y", 0.0000001f);
                if (state.getFloat("X") == 0 || state.getFloat("Y") == 0) {
                    AppConstants.resetAngle = true;
                }
                AppConstants.resetCube = false;
            }

            // Reread after paintCube so that a filter code reset inside applyFilter is recorded
            // and does not trigger another rebuild.
            lastFilter = Preferences.getChangeFilter(appContext);
            lastTexture = Preferences.getChangePhotoFrame(appContext);
        }

        float _speed;
        try {
            _speed = Preferences.getSpeedBar(appContext);
        } catch (Exception e) {
            _speed = 30;
        }
        // The speed bar maps exponentially to a target step per frame: fSpeed =
        // 2^((speed+10)/10)/60. The fallback 30 gives 16/60 ≈ 0.27, 0 gives about 0.033, and 90
        // gives 1024/60 ≈ 17.
        float fSpeed = (float) Math.pow(2, (_speed + 10) / 10) / 60;

        // on touched actions
        Wallpaper.touchLocked = !Preferences.getInteractive(appContext);

        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // 1, start
        gl10.glMatrixMode(GL10.GL_MODELVIEW);
        gl10.glLoadIdentity();
        // Pushes the scene 3 units away from the camera, inside the 1–100 depth range set in
        // onSurfaceChanged.
        gl10.glTranslatef(offsetX, 0, -3);

        // 2, rotation


        if (angleX == null && angleY == null) {
            // On the first frame after surface creation, both steps are seeded with fSpeed. The
            // accumulated angles start at 0.3·fSpeed and 0.01·fSpeed. This frame draws the cube
            // without rotation, without the plane and without binding the photo texture.
            angleX = fSpeed;
            angleY = fSpeed;

            state.putFloat("anguloX", angleX * .3f);
            state.putFloat("anguloY", angleY * .01f);
            state.putFloat("X", angleX / 15);
            state.putFloat("Y", 0f);

        } else {

            // A step of 0 would stay 0 under the 5% scaling below, so a reset or a zero Y reseeds
            // the Y step with a tiny non-zero value.
            if (AppConstants.resetAngle || AppConstants.resetSpin || angleY==0) {
                state.putFloat("X", angleX);
                state.putFloat("Y", 0.0000001f);

                AppConstants.resetAngle = false;
                AppConstants.resetSpin = false;
            }
            if(AppConstants.recreateCube) {
                AppConstants.recreateCube = false;
                lighting = new PlaneMesh();
            }
            // lighting, 3
            if (!AppConstants.lightingDisabled) {
                float darknessBar = 60;
                try {
                    darknessBar = Preferences.getDarknessBar(appContext);
                } catch (Exception e) {
                    // keep the default darkness
                }
                // Ambient level for the plane: 0.8 − darkness/100. The default 60 gives 0.2 and
                // 100 gives −0.2.
                float brightness = .8f - darknessBar / 100;
                try {
                    float values[] = {brightness, brightness, brightness, 1};
                    gl10.glBindTexture(GL10.GL_TEXTURE_2D, AppConstants.backgroundTextureId);
                    gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, values, 0);
                    lighting.draw(gl10);
                    // Ambient level for the cube, set after the plane is drawn: 0.1 − bar/250. A
                    // bar of 0 gives 0.1 and 50 gives −0.1.
                    float cubeBrightness = .1f - (float) Preferences.getDarknessCubeBar(appContext) / 250;
                    float values2[] = {cubeBrightness, cubeBrightness, cubeBrightness, 1};
                    gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, values2, 0);
                } catch (Exception e) {
                    // If reading preferences or drawing fails, the plane is drawn under black
                    // ambient light and the cube gets the −0.1 ambient also set in
                    // onSurfaceCreated.
                    float values[] = {0, 0, 0, 1};
                    gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, values, 0);
                    gl10.glBindTexture(GL10.GL_TEXTURE_2D, AppConstants.backgroundTextureId);
                    try {
                        lighting.draw(gl10);
                    } catch (Exception e5) {
                        ErrorLogger.log("render", "onDrawFrame", "", e5);
                    }
                    float values2[] = {-.1f, -.1f, -.1f, 1};
                    gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, values2, 0);
                }
            }
            // The photo texture must be bound before cube.draw, after the plane has used the
            // background texture.
            gl10.glBindTexture(GL10.GL_TEXTURE_2D, AppConstants.photoTextureId);

            // In the interactive branch, angleX and angleY act as absolute angle sources. Steps of
            // angle/15 and the current angles are saved so that the inertia branch can continue
            // from this pose.
            if (!inertiaEnabled && Preferences.getInteractive(appContext)) { // interactive


                AppConstants.resetAngle = false;

                float distAngleX = angleX * 0.3f;
                float distAngleY = angleY * 0.3f;

                // Bumped after the angles are computed, so the axis built from abs() on the next
                // frame is never the zero vector.
                if (angleX==0) angleX += .01f;
                if (angleY==0) angleY += .01f;

                gl10.glRotatef(distAngleX, 0, abs(angleY), 0);
                gl10.glRotatef(distAngleY, abs(angleX), 0, 0);

                state.putFloat("X", angleX / 15);
                state.putFloat("Y", angleY / 15);
                state.putFloat("anguloX", distAngleX);  // used in inertial mode
                state.putFloat("anguloY", distAngleY);

            } else if (inertiaEnabled || !Preferences.getInteractive(appContext)) {
                // non-interactive

                float distAngleX = state.getFloat("anguloX");
                float distAngleY = state.getFloat("anguloY");

                // In the inertia branch the steps come from state, so the value left by the
                // interactive branch or a reset is what keeps spinning.
                angleX = state.getFloat("X");
                angleY = state.getFloat("Y");

                // Each frame moves the steps 5% toward the speed target. With fSpeed ≈ 0.27, a
                // step of 1.0 becomes 0.95, 0.90 and so on, while a step of 0.1 grows to 0.105.
                if (abs(angleX) > fSpeed || abs(angleY) > fSpeed) { // cubo girando a máxima velocidad
                    angleX = angleX * 0.95f;
                    angleY = angleY * 0.95f;
                } else if (abs(angleX) < fSpeed || abs(angleY) < fSpeed) {
                    angleX = angleX * 1.05f;
                    angleY = angleY * 1.05f;
                }

                // The accumulated angles grow by the step each frame, which is what turns the cube
                // continuously.
                distAngleX += angleX;
                distAngleY += angleY;

                gl10.glRotatef(distAngleX, 0, abs(angleX), 0);
                gl10.glRotatef(distAngleY, abs(angleY), 0, 0);

                //saving state for inertia
                try {

                    state.putFloat("X", angleX);
                    state.putFloat("Y", angleY);
                    state.putFloat("anguloX", distAngleX);
                    state.putFloat("anguloY", distAngleY);

                } catch (Exception e) {
                    ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);
                }
            }
        }
        // Errors while drawing the cube are logged rather than thrown, so a bad frame does not end
        // the render loop.
        try {
            cube.draw(gl10);
        } catch (Exception e) {
            ErrorLogger.log("render", "onDrawFrame", "", e);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Sets up a 45° perspective with near plane 1 and far plane 100. The aspect ratio comes
        // from the new surface size.
        gl10.glViewport(0, 0, width, height);
        gl10.glMatrixMode(GL10.GL_PROJECTION);
        gl10.glLoadIdentity();

        float ratio = (float) width / height;
        GLU.gluPerspective(gl10, 45.0f, ratio, 1.0f, 100.0f);
        // Makes the next frame reseed the Y step so that rotation resumes after a resize.
        AppConstants.resetAngle = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        elapsedMillis = 0;

        //for lighting
        float[] mLightAmbient = {-.1f, -.1f, -.1f, 1.0f};
        float[] mLightDiffuse = {1.0f, 1.0f, 1.0f, 1.0f};
        float[] mLightSpecular = {1.0f, 1.0f, 1.0f, 1.0f};

        // The negative ambient value darkens everything lit by GL_LIGHT0 until onDrawFrame sets
        // its own ambient values.
        gl10.glEnable(GL10.GL_LIGHTING);
        gl10.glEnable(GL10.GL_LIGHT0);
        // Set the ambient, diffuse and specular RGBA light values
        gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, mLightAmbient, 0);
        gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, mLightDiffuse, 0);
        gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, mLightSpecular, 0);
        // Whites
        float[] white = {1, 1, 1, 1};

        // White material reflects the light colours unchanged, so the texture colours come through
        // as filtered.
        gl10.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, white, 0);
        gl10.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, white, 0);

        gl10.glEnable(GL10.GL_DEPTH_TEST);
        // LEQUAL lets fragments at equal depth pass the depth test.
        gl10.glDepthFunc(GL10.GL_LEQUAL);

        // Vertex and texture-coordinate arrays are enabled once here, not per frame.
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        if (Preferences.getTransparent(appContext)) {
            gl10.glDisable(GL10.GL_DEPTH_TEST);
            gl10.glEnable(GL10.GL_BLEND);
            // Uses the same factors as the defaults of blendSrc and blendDst.
            gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        }


        gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl10.glEnable(GL10.GL_TEXTURE_2D);

        // Clearing both angles makes the first frame on this surface reseed the rotation state
        // from the current speed.
        angleX = null;
        angleY = null;
    }
}
