/*
 * Builds a textured cube for an OpenGL ES 1.x renderer and prepares the two textures it shows.
 * setupTextures takes the user's photo and passes it through applyFrame, which pads it toward a
 * square with the pad helpers and overlays a frame chosen by preference. It uploads the result as
 * the first texture and saves a JPEG copy on a worker thread. It then decodes a background chosen
 * by another preference, mirrors it and uploads it as the second texture. Texture ids and failure
 * flags are published through AppConstants, while the constructor fills fixed-point vertex and
 * texture-coordinate buffers that draw hands to GL as six four-vertex strips.
 */
package com.cybera.myphoto;

import app.media.AppConstants;
import app.media.ErrorLogger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLUtils;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

class PhotoCube {

    /**
     * Direct, native-order buffer of 24 vertices times 3 fixed-point ints, filled once in the
     * constructor and read by draw through glVertexPointer.
     */
    private final IntBuffer vertexBuffer;
    /**
     * 24 pairs of fixed-point texture coordinates in the same order as vertexBuffer, so vertex i
     * is paired with coordinate pair i.
     */
    private final IntBuffer texCoordBuffer;

    /**
     * The constructor always sets this to 1, whatever argument it receives.
     */
    public static Integer textureCount;
    /**
     * Assigned by setupTextures; applyFrame and saveCurrentPhoto read it, so they depend on an
     * earlier assignment.
     */
    public static Context appContext;

    /**
     * In GL_FIXED 16.16 format 65536 stands for 1.0, so the constructor's half of 32768 is 0.5 and
     * the cube spans -0.5 to 0.5 on each axis.
     */
    public static Integer baseSize = 65536; //tamaño predeterminado que nos permite hacer cálculos con enteros, en lugar de con decimales.
    /**
     * Static and shared: each applyFrame call resets it to 0 and then sets it from the chosen
     * frame, so it always holds the value from the last call.
     */
    public static int framePadding = 0; //número de pixels de relleno negro que se añaden alrededor de la foto; depende del marco
    /**
     * Overwritten by loadTexture and setupTextures; the background decodes in setupTextures read
     * it.
     */
    private static Resources resources = null;

    //********************
    //Funciones para los marcos
    //Añade un borde negro de "padding" pixels alrededor de un bitmap.
    private static Bitmap addPadding(Bitmap bitmap, int padding) {
        // With zero or negative padding the same instance comes back and no copy is made.
        if (padding <= 0) {
            return bitmap;
        }
        try {
            // The result keeps the source config and grows by twice the padding on each axis, e.g.
            // 100x80 with padding 30 gives 160x140 with the photo drawn at (30,30).
            Bitmap my_bitmap = Bitmap.createBitmap(bitmap.getWidth() + padding * 2, bitmap.getHeight() + padding * 2, bitmap.getConfig());
            Canvas canvas = new Canvas(my_bitmap);
            canvas.drawColor(Color.BLACK);
            //Dibujamos el bitmap centrado, encima de la capa del color.
            canvas.drawBitmap(bitmap, padding, padding, null);
            return my_bitmap;
        } catch (OutOfMemoryError ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "--------------------OutOfMemoryError---------------------", null);
            return null;
        } catch (Exception ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", ex);
            return bitmap;
        }
    }

    //Añade el relleno de "padding" pixels al fondo de un bitmap.
    public static Bitmap padBottom(Bitmap bitmap, int padding) {
        try {
            // The result is always ARGB_8888 and only taller; because the source is drawn at the
            // origin, the black strip ends up along the bottom edge.
            Bitmap my_bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + padding, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(my_bitmap);
            canvas.drawColor(Color.BLACK);
            //Dibujamos el bitmap en el nuevo, a partir del origen, pero encima de la capa del color.
            canvas.drawBitmap(bitmap, 0, 0, null);
            return my_bitmap;
        } catch (OutOfMemoryError ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "--------------------OutOfMemoryError---------------------", null);
            return null;
        } catch (Exception ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", ex);
            return bitmap;
        }
    }

    /**
     * Widens by padding and draws the source at x = padding, leaving the black strip on the left;
     * like the other pad helpers, it returns null on OutOfMemoryError and the original on other
     * exceptions.
     */
    public static Bitmap padLeft (Bitmap original, int padding) {
        Bitmap bitmap;

        try {
            bitmap = Bitmap.createBitmap(original.getWidth() + padding, original.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(original, padding , 0, null);

            return bitmap;
        } catch (OutOfMemoryError ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", null);
            return null;
        } catch (Exception ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", ex);
            return original;
        }
    }

    public static Bitmap padRight(Bitmap bitmap, int padding) {
        try {
            // Source drawn at the origin of a wider canvas, so the extra black columns sit on the
            // right.
            Bitmap my_bitmap = Bitmap.createBitmap(bitmap.getWidth() + padding, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(my_bitmap);
            canvas.drawColor(Color.BLACK);
            //Dibujamos el bitmap en el nuevo, a partir del origen, pero encima de la capa del color.
            canvas.drawBitmap(bitmap, 0, 0, null);
            return my_bitmap;
        } catch (OutOfMemoryError ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "--------------------OutOfMemoryError---------------------", null);
            return null;
        } catch (Exception ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", ex);
            return bitmap;
        }
    }

    public static Bitmap padTop(Bitmap bitmap, int padding) {
        try {
            // Source drawn at y = padding, so the added black rows sit above the photo.
            Bitmap my_bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + padding, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(my_bitmap);
            canvas.drawColor(Color.BLACK);
            //Dibujamos el bitmap en el nuevo, a partir de abajo, pero encima de la capa del color.
            canvas.drawBitmap(bitmap, 0, padding, null);
            return my_bitmap;
        } catch (OutOfMemoryError ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "--------------------OutOfMemoryError---------------------", null);
            return null;
        } catch (Exception ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", ex);
            return bitmap;
        }
    }

    /**
     * The result has bmp1's size and config; bmp2 is drawn over it from the top-left with normal
     * alpha blending, so bmp2's transparent pixels let bmp1 show through and anything beyond
     * bmp1's bounds is clipped.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        try {
            Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp1, new Matrix(), null);
            canvas.drawBitmap(bmp2, 0, 0, null);
            return bmOverlay;
        } catch (OutOfMemoryError ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "--------------------OutOfMemoryError---------------------", null);
            return null;
        } catch (Exception ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", ex);
            return bmp1;
        }
    }

    /**
     * Writes bm as images/currentPhoto.jpg under the app's external files directory on a new
     * thread, replacing any earlier file, and recycles bm whether or not the write succeeds, so
     * callers must not use bm once this returns.
     */
    private static void saveCurrentPhoto(final Bitmap bm)
    {
        final Runnable hilo = new Runnable(){
            @Override
            public void run()
            {
                try {
                    // getExternalFilesDir returns null when shared storage is unavailable; the
                    // resulting exception is caught below, logged, and bm is still recycled.
                    File externalFilesDir = appContext.getExternalFilesDir(null);
                    File myDir = new File(externalFilesDir.getAbsolutePath() + "/images");
                    boolean success = true;
                    if (!myDir.exists()) {
                        success = myDir.mkdirs();
                    }
                    // A failed mkdirs is only logged; opening the output stream in the missing
                    // directory then throws and lands in the catch.
                    if (!success) {
                        Log.d("guardarImagen", "+++++++++" + "failed to create directory");
                    }
                    FileOutputStream out = new FileOutputStream(myDir + "/currentPhoto.jpg");
                    try {
                        bm.compress(Bitmap.CompressFormat.JPEG, AppConstants.jpegQuality, out);
                    } finally {
                        out.close();
                    }
                    bm.recycle();
                } catch (Exception ex){
                    ErrorLogger.log(appContext.getClass().getName(), "Thread.currentThread()", "", ex);
                    bm.recycle();
                }
            }
        };
        final Thread thread = new Thread(hilo);
        thread.start();
    }

    /**
     * Uploads a drawable resource into whatever texture is currently bound, with linear filtering,
     * so the caller must bind a texture first.
     */
    static void loadTexture(GL10 gl, Context context, int letterResource)
    {
        resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, letterResource); //Cargamos el recurso que hemos mandado.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    }

    /**
     * Runs in two separate try blocks, so a photo failure returns early without touching the
     * background, while a background failure leaves the photo texture already set up.
     */
    static void setupTextures(GL10 gl, Context context, Bitmap userBitmap) {
        Bitmap bitmap;
        int[] textures;
        int index = 0;

        try {
            appContext = context;

            //Primero cargamos el bitmap para cargar el marco
            String frame = Preferences.getChangePhotoFrame(context);
            resources = context.getResources();
            // applyFrame returns null only after an OutOfMemoryError; the loop then halves the
            // source and retries, at most six times as index goes from 0 to 5.
            bitmap = applyFrame(userBitmap, frame);
            while ((bitmap == null)&&(index <= 5)) {
                // halveBitmap stops shrinking once either half would be 512 or less, so later
                // retries may reuse the same size.
                userBitmap = halveBitmap(userBitmap);
                bitmap = applyFrame(userBitmap, frame);
                index++;
            }

      /*
       * Arrays para las texturas
       */
            textures = new int[2];

            //Generate n textures
            gl.glGenTextures(2, textures, 0);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

            // The upload must happen before saveCurrentPhoto, because that method recycles this
            // bitmap on its own thread.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

            // GUARDAMOS LA FOTO
            saveCurrentPhoto(bitmap);

            // After this point the renderer reads the photo texture id and the cleared failure
            // flag.
            AppConstants.photoTextureId = textures[0]; //Guardamos el ID de la textura
            AppConstants.textureLoadFailed = false;

        } catch (Exception ex) {
            //Error
            AppConstants.textureLoadFailed = true;
            // Returning here skips the background phase, so backgroundTextureId is not updated.
            ErrorLogger.log("DrawCube", Thread.currentThread().getStackTrace()[2].getMethodName(), "", ex);
            return;
        }

        // Background phase: chooses a bitmap by preference, mirrors it and uploads it into
        // textures[1].
        try {

      /*
       * ******** FONDO DE CUBO ***************
       */

            File myDir;
            Bitmap bitmapOriginal;
            try {
                File externalFilesDir = context.getExternalFilesDir(null);
                myDir = new File(externalFilesDir.getAbsolutePath() + "/images");
                boolean success = true;
                if (!myDir.exists()) {
                    success = myDir.mkdirs();
                }
                if (!success) {
                    Log.d("pintarCubo", "+++++++++" + "failed to create directory");
                }
                String path = myDir.getAbsolutePath();
          /*Comprobamos si el fondo es el predeterminado*/

                String changeBackground = Preferences.getChangeBackground(context);

                // Preference values "3" and "2" select the negro2 and negro drawables, and "1"
                // selects a saved photo; any other value, including null, also falls back to
                // negro.
                if ("3".equals(changeBackground)) {
                    bitmapOriginal = BitmapFactory.decodeResource(resources, R.drawable.negro2);
                } else if ("2".equals(changeBackground)) {
                    bitmapOriginal = BitmapFactory.decodeResource(resources, R.drawable.negro);
                } else if ("1".equals(changeBackground)) {

                    try {
            /*Nos traemos la foto elegida desde preferencias*/
                        String mainPhoto = path + "/" + Preferences.getMainPhotoForBackground(context) + ".jpg";
                        File fichero= new File(mainPhoto);
                        Uri photoURI = FileProvider.getUriForFile(context, "com.cybera.myphoto.provider", fichero);
                        // Grants read access on the content URI to the package named by
                        // AppConstants.packageName before the stream is opened.
                        context.grantUriPermission(AppConstants.packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        InputStream inputStream = context.getContentResolver().openInputStream(photoURI);
                        // decodeStream returns null for data it cannot decode; the null check
                        // further down catches that case.
                        bitmapOriginal = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    } catch (Exception e) {
                        // Any failure in reading the chosen photo, such as a missing file, quietly
                        // falls back to the negro drawable.
                        bitmapOriginal = BitmapFactory.decodeResource(resources, R.drawable.negro);
                    }
                } else {
                    bitmapOriginal = BitmapFactory.decodeResource(resources, R.drawable.negro);
                }

            } catch (Exception ex) {
                // Reached when, for example, the external files directory is unavailable; both
                // flags are set here but are cleared again at the end if the upload below
                // succeeds.
                ErrorLogger.log(appContext.getClass().getName(), Thread.currentThread().getStackTrace()[2].getMethodName(), "", ex);
                //Bitmap de emergencia
                bitmapOriginal = null;
                try {
                    bitmapOriginal = BitmapFactory.decodeResource(resources, R.drawable.negro);
                    AppConstants.backgroundLoadFailed = true;
                    AppConstants.textureLoadFailed = true;
                } catch (Exception e) {
                    //ESTO significa que va todo realmente mal
                    ErrorLogger.log(appContext.getClass().getName(), Thread.currentThread().getStackTrace()[2].getMethodName(), "", e);
                    AppConstants.backgroundLoadFailed = true;
                    AppConstants.textureLoadFailed = true;
                }
            }

            // Last guard so mirror always receives a decoded bitmap.
            if (bitmapOriginal == null) {
                bitmapOriginal = BitmapFactory.decodeResource(resources, R.drawable.negro);
            }

            // Flips the background horizontally, then makes a mutable ARGB_8888 copy; that copy is
            // the bitmap uploaded and then recycled.
            bitmap = mirror(bitmapOriginal).copy(Bitmap.Config.ARGB_8888, true);
            Log.d("CLASE", "++++++++++++++++++++++++++++++++++++++++++++textures[0]: " + textures[0]);
            Log.d("CLASE", "++++++++++++++++++++++++++++++++++++++++++++textures[1]: " + textures[1]);

            // Filter parameters belong to the bound texture object, so setting them before or
            // after the upload gives the same result.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[1]);

            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

            AppConstants.backgroundTextureId = textures[1]; //Guardamos el ID de la textura

            // texImage2D has already copied the pixels into GL, so the Java-side bitmap can be
            // released.
            bitmap.recycle();

            AppConstants.backgroundLoadFailed = false;
            AppConstants.textureLoadFailed = false;

        } catch (Exception ex) {
            // Any failure in this phase sets both flags without logging.
            AppConstants.backgroundLoadFailed = true;
            AppConstants.textureLoadFailed = true;
        }

    }

    public static Bitmap applyFrame(Bitmap bitmap, String changePhotoFrame) {
        // Default drawable id used when the switch below sets none, which happens for "1", "2" and
        // unknown values; the number is used as given.
        try {
            int idDrawable = 2131231047;
            int rotate = 0; //indicador de si superponemos un segundo marco
            framePadding = 0;


            // Pads the photo first, then chooses and overlays the frame; only an OutOfMemoryError
            // makes the method return null.
            int heightBitmap = bitmap.getHeight();
            int widthBitmap = bitmap.getWidth();

            // Sides that differ by at most 1 pixel are left as they are.
            if ((heightBitmap > widthBitmap) && (heightBitmap - widthBitmap > 1)) {
                /* Foto vertical: la foto tiene más altura que anchura */

                int diferenciaTamano = heightBitmap - widthBitmap;
                // Portrait trace: 600x1000 gives a difference of 400, so 200 pixels go on each
                // side (1000x1000), then 200/5 = 40 on top and bottom, giving 1000x1080.
                int barras = diferenciaTamano / 2;

                bitmap = padRight(bitmap, barras);
                bitmap = padLeft(bitmap, barras);

                int barrasArribaAbajo = barras / 5;
                bitmap = padTop(bitmap, barrasArribaAbajo);
                bitmap = padBottom(bitmap, barrasArribaAbajo);

            } else if ((widthBitmap > heightBitmap) && (widthBitmap - heightBitmap > 1)) {

                    /* Foto Horizontal: la foto tiene más anchura que altura */

                //Número de pixeles de relleno (barras negras) laterales, para que no queden muy marcadas.
                //Usamos el 5 para que quede suavizado.
                int barras = (widthBitmap - heightBitmap) / 2 / 5;

                //basicamente, padRight, padLeft, padBottom y padTop, hacen "un padding", en concreto le meten un relleno para hacer que la imagen sea cuadrada.
                bitmap = padRight(bitmap, barras);
                // Landscape trace: 1000x600 gives (400/2)/5 = 40 per side, so 1080x600 after this
                // line.
                bitmap = padLeft(bitmap, barras);

                int diferenciaTamanoLados = widthBitmap - heightBitmap;
                //Aqui usamos el num. pixeles que sobra de la adaptación a cuadrado, dividido entre 2.
                bitmap = padTop(bitmap, diferenciaTamanoLados / 2);
                // Continuing the trace: 200 on top and 200 on bottom turn 1080x600 into 1080x1000.
                bitmap = padBottom(bitmap, diferenciaTamanoLados / 2);
            }

            // A null preference makes the switch throw, and the outer catch then returns the
            // padded bitmap without a frame.
            switch (changePhotoFrame)
            {
                case "1":
                    framePadding = 0;
                    break;
                case "2":
                    framePadding = 30;
                    break;
                case "3":
                    idDrawable = 2131230982;
                    framePadding = 0;
                    break;
                case "4":
                    idDrawable = 2131230980;
                    framePadding = 20;
                    break;
                case "5":
                    idDrawable = 2131230970;
                    framePadding = 25;
                    break;
                case "6":
                    idDrawable = 2131230922;
                    framePadding = 45;
                    break;
                case "7":
                    idDrawable = 2131230892;
                    framePadding = 80;
                    break;
                case "8":
                    idDrawable = 2131230924;
                    framePadding = 0;
                    break;
                case "9":
                    idDrawable = 2131230876;
                    framePadding = 20;
                    break;
                case "10":
                    idDrawable = 2131230894;
                    framePadding = 55;
                    break;
                case "11":
                    idDrawable = 2131231032;
                    framePadding = 75;
                    break;
                case "12":
                    idDrawable = 2131230878;
                    framePadding = 0;
                    break;
                case "13":
                    idDrawable = 2131230880;
                    framePadding = 0;
                    break;
                case "14":
                    idDrawable = 2131230872;
                    framePadding = 70;
                    break;
                case "15":
                    idDrawable = 2131230874;
                    framePadding = 80;
                    break;
                case "16":
                    idDrawable = 2131230918;
                    framePadding = 0;
                    break;
                case "17":
                    idDrawable = 2131230920;
                    framePadding = 0;
                    break;
                case "18":
                    idDrawable = 2131230882;
                    framePadding = 40;
                    break;
                case "19":
                    idDrawable = 2131230884;
                    framePadding = 20;
                    break;
                case "20":
                    idDrawable = 2131230886;
                    framePadding = 80;
                    break;
                case "21":
                    idDrawable = 2131230888;
                    framePadding = 35;
                    break;
                case "22":
                    idDrawable = 2131230890;
                    framePadding = 25;
                    // Only this value sets rotate, which makes the code below draw a second frame
                    // under the main one.
                    rotate = 1; //este marco lleva un segundo marco superpuesto
                    break;
                case "23":
                    idDrawable = 2131230972;
                    framePadding = 65;
                    break;
                case "24":
                    idDrawable = 2131230974;
                    framePadding = 70;
                    break;
                case "25":
                    idDrawable = 2131230976;
                    framePadding = 40;
                    break;
                case "26":
                    idDrawable = 2131230978;
                    framePadding = 75;
                    break;
                default:
                    //si hay algun fallo que ponga el primero
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
                    editor.putString("changePhotoFrame", "1");
                    editor.commit();
            }

            // idDrawable is non-zero on every path above, so this block runs for every frame
            // value.
            if ((idDrawable != 0) || !("1".equals(changePhotoFrame))) {
                //Cargamos el recurso y dibujamos el borde.
        /*Probamos a cargar el recurso*/
                Bitmap bmpborde;
                bmpborde = BitmapFactory.decodeResource(appContext.getResources(), idDrawable);

                // Only square bitmaps smaller than 512 are enlarged, e.g. 300x300 becomes 512x512;
                // the non-square results of the padding above are left alone.
                if ((bitmap.getHeight() == bitmap.getWidth()) && (bitmap.getHeight() < 512)) {
                    bitmap = scaleBitmap(512, 512, bitmap);
                }

                // If padding runs out of memory, the unpadded bitmap is halved and padded again; a
                // second null makes the next getWidth throw, and the catch below then returns that
                // null.
                if (framePadding > 0) {
                    Bitmap unpadded = bitmap;
                    bitmap = addPadding(bitmap, framePadding);
                    if (bitmap == null) {
                        bitmap = halveBitmap(unpadded);
                        bitmap = addPadding(bitmap, framePadding);
                    }
                }

                //Estiramos el borde para que coincida con la imagen
                bmpborde = scaleBitmap(bitmap.getWidth(), bitmap.getHeight(), bmpborde);
                if (rotate != 0) {
                    Bitmap borde2;
                    // The second frame uses the same fixed id as case "3" and is drawn before the
                    // main frame, so the main frame ends up on top.
                    borde2 = BitmapFactory.decodeResource(appContext.getResources(), 2131230982);
                    borde2 = scaleBitmap(bitmap.getWidth(), bitmap.getHeight(), borde2);
                    bitmap = overlay(bitmap, borde2);
                }
                bitmap = overlay(bitmap, bmpborde);
            }
            return bitmap;
        } catch (OutOfMemoryError ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "--------------------OutOfMemoryError---------------------", null);
            return null;
        } catch (Exception ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", ex);
            return bitmap;
        }
    }

    private static Bitmap mirror(Bitmap bitmap)
    {

        try {
            Matrix matrix = new Matrix();

            // Scaling x by -1 flips the image left to right; createBitmap applies the matrix and
            // places the result back at positive coordinates with the same size.
            matrix.preScale(-1.0f, 1.0f);

            Bitmap mirror = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

            // DENSITY_DEFAULT is 160 dpi, so the mirrored copy does not carry the source's
            // density.
            mirror.setDensity(DisplayMetrics.DENSITY_DEFAULT);

            return mirror;
        } catch (Exception ex) {
            // On any exception the unmirrored input is returned, so the background still loads.
            return bitmap;
        }
    }

    //Reduce el bitmap a la mitad si los dos lados siguen superando 512 pixels.
    public static Bitmap halveBitmap(Bitmap bitmap) {
        // Trace: 2000x1500 becomes 1000x750, while 1200x900 would give a height of 450, which is
        // not above 512, so the same instance is returned.
        try {
            double width = (bitmap.getWidth() * 0.5);
            double height = (bitmap.getHeight() * 0.5);

            if ((width > 512) && (height > 512)) {
                // The casts truncate odd sizes, e.g. 1025 * 0.5 = 512.5 becomes 512; a null from
                // scaleBitmap after running out of memory is passed straight back.
                return scaleBitmap((int) width, (int) height, bitmap);
            } else {
                return bitmap;
            }
        } catch (Exception ex) {

            ErrorLogger.log("DrawCube", Thread.currentThread().getStackTrace()[2].getMethodName(), "ERROR REDUCIENDO addPaddingBottomForBitmap", ex);

            return bitmap;
        }
    }

    public static Bitmap scaleBitmap(int width, int height, Bitmap bitmap) {
        try {
            // Filtering is off, so resizing uses nearest-neighbour sampling; OutOfMemoryError
            // yields null and other exceptions return the input.
            return Bitmap.createScaledBitmap(bitmap, width, height, false);
        } catch (OutOfMemoryError ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "--------------------OutOfMemoryError---------------------", null);
            return null;
        } catch (Exception ex) {
            ErrorLogger.log("DrawCube", "Thread.currentThread()", "", ex);
            return bitmap;
        }
    }

    /**
     * The argument is not used; the geometry is fixed at 24 vertices, four per face in
     * triangle-strip order: bottom-left, bottom-right, top-left, top-right as seen from the face's
     * outside.
     */
    public PhotoCube(int textureCount) {

        PhotoCube.textureCount = 1;
        int one = baseSize; //Asignamos al one el tamaño base del cubo.
        int half = one / 2; //La mitad.

        //Coordenadas en punto fijo (one equivale a 1.0), 4 vértices por cara
        int vertices[] = new int[]{
                // X, Y, Z
                //Front
                -half, -half, half,
                half, -half, half,
                -half, half, half,
                half, half, half,
                //--------------
                //Back
                -half, -half, -half,
                -half, half, -half,
                half, -half, -half,
                half, half, -half,
                //--------------
                //Left
                -half, -half, half,
                -half, half, half,
                -half, -half, -half,
                -half, half, -half,
                //--------------
                //Right
                half, -half, -half,
                half, half, -half,
                half, -half, half,
                half, half, half,
                //--------------
                //Top
                -half, half, half,
                half, half, half,
                -half, half, -half,
                half, half, -half,
                //--------------
                //Bottom
                -half, -half, half,
                -half, -half, -half,
                half, -half, half,
                half, -half, -half,
        };

        //Máscara de textura
        int texture[] = new int[]{
                //Front
                0, one,
                one, one,
                0, 0,
                one, 0,
                //Back
                one, one,
                one, 0,
                0, one,
                0, 0,
                //Left
                one, one,
                one, 0,
                0, one,
                0, 0,
                //Right
                one, one,
                one, 0,
                0, one,
                0, 0,
                //Top
                one, 0,
                0, 0,
                one, one,
                0, one,
                //Bottom
                0, 0,
                0, one,
                one, 0,
                one, one,
        };

        // 4 * 6 * 4 * 3 = 288 bytes, enough for the 72 ints of vertices; a direct buffer in native
        // byte order is what GL reads without conversion.
        ByteBuffer vbb = ByteBuffer.allocateDirect(4 * 6 * 4 * 3); //(nºvértices =24) x ( nº coordenadas=3 ) x ( 4 bytes por int)
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asIntBuffer();
        vertexBuffer.put(vertices);
        // Rewinding after put is needed because GL reads from the buffer's current position, which
        // put left at the end.
        vertexBuffer.position(0);

        //***********************************************************************************************************//

        ByteBuffer tbb = ByteBuffer.allocateDirect(4 * 6 * 4 * 2); //(nºvértices =24) x ( nº coordenadas=2 ) x ( 4 bytes por int)
        tbb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tbb.asIntBuffer();
        texCoordBuffer.put(texture);
        // Holds 48 ints; on the front face, t = one is assigned to the lower vertices, so bitmap
        // row 0, which texImage2D uploads at t = 0, appears at the top.
        texCoordBuffer.position(0);

    }

    /**
     * The object's own draw function
     *
     * @param gl The GL context
     */
    public void draw(GL10 gl) {

        // Point to our vertex buffer
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);

        //Enable the texture state
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Point to our texture buffer
        gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffer);

    /*
      El cubo tiene 6 caras (front, back, left, right, top y bottom) y cada cara tiene 4 vértices
      por lo tanto la cara 1 tiene 4 vértices (dibujaremos 1 cuadrado)
      la cara 2, los vértices 5, 6, 7 y 8
      etc..
      Antes de dibujar se indica que la cara será blanca.
    */

        //Front
        gl.glColor4f(1, 1, 1, 1);
        // Each call draws one face as a strip of four vertices, which makes two triangles; the
        // start offsets 0, 4, 8, 12, 16 and 20 step through the buffers. The caller must enable
        // the vertex and texture-coordinate client arrays and bind a texture. White colour leaves
        // the texture unchanged under GL's default modulate mode, and normals only matter when
        // lighting is enabled.
        gl.glNormal3f(0, 0, 1);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        //Back
        //Ponemos la normal hacia atrás
        gl.glNormal3f(0, 0, -1);
        // Starts at vertex 4, the second group of four, for the face at z = -half.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);

        //Left
        //Empieza en la posición 8 del vector de vértices.
        gl.glColor4f(1, 1, 1, 1);
        //Ponemos la normal hacia izquierda.
        gl.glNormal3f(-1, 0, 0);
        // Vertices 8 to 11 all lie at x = -half.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);

        //Right
        gl.glNormal3f(1, 0, 0);
        // Vertices 12 to 15 all lie at x = +half.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);

        //Top
        gl.glColor4f(1, 1, 1, 1);
        gl.glNormal3f(0, 1, 0);
        // Vertices 16 to 19 all lie at y = +half.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 16, 4);

        //Bottom
        gl.glNormal3f(0, -1, 0);
        // Vertices 20 to 23 all lie at y = -half; this is the last face in the buffers.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 20, 4);

    }

}
