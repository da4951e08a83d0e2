/*
 * Shows an image in a crop view and saves the cropped result as a JPEG in the app's "images"
 * folder, recording its base name in default SharedPreferences. onCreate reads the intent extras,
 * sets the static instance, and then loadImage decodes, rotates and scales the picture, either
 * from the given Uri or from the named file. The back key, the save button, the crop-done button
 * and onPause each go through saveImage, which takes the crop and passes it to saveCroppedImage.
 * That method writes the file on a new thread and finishes the activity. A banner ad is laid out
 * in adContainer unless today falls inside a stored ad-free period. All dialogs share the dialog
 * and dialogBuilder fields.
 */
package com.cybera.myphoto;

import app.media.ErrorLogger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import app.media.AppConstants;

/**
 * Every button is registered with this activity as its click listener in onCreate, so all button
 * presses arrive in onClick.
 */
public class CropActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate before loadImage runs, because loadImage, the save thread, FileProvider and
     * Glide all reach the activity through this field.
     */
    public static CropActivity instance;
    public CropImageView cropImageView;
    private ImageButton squareButton, freeButton, circleButton, rotateLeftButton, rotateRightButton, cropDoneButton,
            saveButton, helpButton;
    /**
     * Holds the decoded, rotated and scaled picture after a Uri load. saveImage and onPause then
     * replace it with the crop view's output. The save thread compresses whatever this field holds
     * when it runs, so it must be set before saveCroppedImage is called.
     */
    private Bitmap croppedBitmap;
    private TextView cropDoneLabel;
    /**
     * Comes from the "nombreFichero" extra. loadImage may append ".jpg". Several methods drop the
     * last four characters to get the base name, e.g. "photo.jpg" gives "photo".
     */
    private String fileName;
    private String sourceTag;
    private Uri fileUri, originalUri;
    /**
     * Created in onCreate under the app's external files directory. Every save and every
     * file-based load uses it.
     */
    private File imageDir;
    AdView adView;
    public LinearLayout adContainer;
    private final int initialValue = 2;
    /**
     * Upper bound in pixels used by scaleBitmap; a picture is shrunk only when both of its sides
     * exceed it.
     */
    private final Integer maxSizePx = 2000;
    /**
     * Preference key used when AppConstants.photoIn3d is set. It is also the base name that
     * uniqueFileName numbers for non-overwriting saves.
     */
    private final String threeDPhotoKey = "mainPhotoIn3d";
    /**
     * Preference key used when photoIn3d is false. When it is active, saved names get a
     * "_background" suffix.
     */
    private final String backgroundPhotoKey = "mainPhotoForBackground";
    int pendingCount = 0;
    private final AdListener adListener = new AdListener() {
    };
    String bannerFilterTag = "BANNER_FILTRO";
    EditText nameEditText = null;
    /**
     * Filled in by the save thread as imageDir/temp.jpg. After a successful write, that file is
     * deleted through its FileProvider URI if it exists.
     */
    String tempImagePath = "";
    /**
     * Starts at 1 and is never reset while the activity lives, so each non-overwriting save
     * continues numbering from where the previous one stopped.
     */
    private Integer fileCounter = 1;
    private final FullScreenContentCallback adCallback = new FullScreenContentCallback() {
    };

    // creo el nombre de archivo que voy a utlizar para crear o cargar imagnes
    private String currentFileName = threeDPhotoKey;

    /**
     * Returns a new bitmap rotated clockwise by angle degrees and recycles the source, so callers
     * must use only the returned bitmap. If creating the copy throws, the untouched source is
     * returned.
     */
    private Bitmap rotateBitmap(Bitmap source, int angle) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            source = rotated;

        } catch (Exception ex) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
        }
        return source;
    }

    /**
     * Reads the EXIF orientation tag and rotates the bitmap to match. Only the 90, 180 and 270
     * degree tags cause a rotation; normal, missing and mirrored tags leave the bitmap as it is.
     * Any failure, such as an unreadable stream, returns the input bitmap unchanged.
     */
    private Bitmap fixOrientation(Context context, Bitmap bitmap, Uri uri) {
        try {
            ExifInterface exifInterface = null;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);

            // Above API 23 the EXIF data is parsed from the content stream. On older devices it is
            // read from the Uri's path, which works only when that path is a real file path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                exifInterface = new ExifInterface(inputStream);
            else
                exifInterface = new ExifInterface(uri.getPath());
            inputStream.close();

            int rotateAngle = 0;
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Example: a photo tagged ORIENTATION_ROTATE_90 gets rotateAngle 90, and rotateBitmap
            // then turns it 90 degrees clockwise so it displays upright.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateAngle = 270;
                    break;
                default:
                    break;
            }

            // Rotate
            if (rotateAngle != 0)
                bitmap = rotateBitmap(bitmap, rotateAngle);
        } catch (Exception ex) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
        }
        return bitmap;
    }

    /**
     * Asks for a file name and then saves with overwrite set, so the typed name is used even when
     * that file already exists. Any dialog that is already showing is dismissed first, because
     * every dialog shares the same fields. The name can be confirmed with the keyboard's Done or
     * Enter key or with the accept button. Both routes store the name under the current preference
     * key and start the save.
     */
    private void showEditNameDialog(String oldName) {
        try {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                    dialogBuilder = null;
                    dialog = null;
                } catch (Exception IOex) {

                    ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", IOex);
                }
            }

            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.editText_by);

            nameEditText = new EditText(this);
            nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            nameEditText.setText(oldName);
            // oldName must not be null. A null value throws here, and the outer catch then shows
            // the error dialog instead of the name dialog.
            nameEditText.setSelection(oldName.length());
            // The field limits input to AppConstants.maxFileNameLength characters; longer pasted
            // text is cut to that length.
            nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConstants.maxFileNameLength)});

            nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts a hardware Enter on key-down only, so the key-up event does not save
                    // a second time, or the keyboard's Done action. Returning false lets the
                    // EditText continue its normal handling of the key.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN)
                            || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

                        SharedPreferences.Editor editor = PreferenceManager
                                .getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString(getPhotoPreferenceKey(), nameEditText.getText().toString());
                        editor.commit();

                        // Because overwrite is true, the save thread keeps this exact name and
                        // writes over any existing file with it.
                        saveCroppedImage(nameEditText.getText().toString(), true);

                        AppConstants.imageChanged = true;
                    }
                    return false;
                }
            });

            // Forces the soft keyboard open before the dialog appears, so the user can type right
            // away.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            dialogBuilder.setView(nameEditText);

            // Saves first and then tears the dialog down. Each cleanup step is in its own try
            // block, so an exception in one step, for example from a missing parent view, does not
            // skip the dismiss or the keyboard hiding in the later steps.
            dialogBuilder.setPositiveButton(R.string.textView_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int whichButton) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putString(getPhotoPreferenceKey(), nameEditText.getText().toString());
                    editor.commit();
                    saveCroppedImage(nameEditText.getText().toString(), true);

                    try {
                        nameEditText.getParent().clearChildFocus(nameEditText);
                        nameEditText.clearFocus();
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        dialogBuilder = null;
                        imm = (InputMethodManager) nameEditText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

                    } catch (Exception ex) {
                        Log.e("DesktopActivity", "ViewParent", ex);
                    }

                    try {
                        dialogInterface.dismiss();
                    } catch (Exception IOex) {
                        Log.e("DesktopActivity", "Dismiss", IOex);
                    }
                    try {
                        nameEditText.getParent().clearChildFocus(nameEditText);
                        nameEditText.clearFocus();
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;

                        }
                        dialogBuilder = null;

                        imm = (InputMethodManager) nameEditText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

                    } catch (Exception ex) {
                        Log.e("DesktopActivity", "ViewParent", ex);
                    }
                }

            });

            // Cancelling with the back key or by touching outside the dialog runs the same cleanup
            // as the accept button but saves nothing. The activity stays open with the name
            // unsaved.
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    try {
                        nameEditText.getParent().clearChildFocus(nameEditText);
                        nameEditText.clearFocus();
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        dialogBuilder = null;
                        InputMethodManager imm = (InputMethodManager) nameEditText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

                    } catch (Exception ex) {
                        Log.e("DesktopActivity", "ViewParent", ex);
                    }
                    try {
                        dialogInterface.dismiss();
                    } catch (Exception IOex) {
                        Log.e("DesktopActivity", "Dismiss", IOex);
                    }
                    try {
                        nameEditText.getParent().clearChildFocus(nameEditText);
                        nameEditText.clearFocus();
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        dialogBuilder = null;
                        InputMethodManager imm = (InputMethodManager) nameEditText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

                    } catch (Exception ex) {
                        Log.e("DesktopActivity", "ViewParent", ex);
                    }
                }
            });
            // Kept in the shared field so that onPause, onDestroy and the other dialog methods can
            // dismiss it.
            dialog = dialogBuilder.create();
            dialog.show();
            try {
                nameEditText.getParent().clearChildFocus(nameEditText);
                nameEditText.clearFocus();
            } catch (Exception ex) {
                Log.e("DesktopActivity", "ViewParent", ex);
            }
        } catch (Exception ex) {
            // showErrorDialog replaces the shared dialog, so no half-built name dialog is left in
            // the field.
            showErrorDialog(R.string.error_changing_image);
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
        }
    }

    private void hideAds() {
        if (adView != null)
            adView.setVisibility(View.GONE);
    }

    /**
     * One slot shared by the name, help and error dialogs. Each method that shows a dialog
     * dismisses the current one before storing its own.
     */
    private AlertDialog dialog = null;

    /**
     * Shared by the same dialog methods as the dialog field; it is set to null whenever the dialog
     * is torn down.
     */
    private AlertDialog.Builder dialogBuilder = null;

    /**
     * Back saves without asking for a name and does not call super. The activity closes only when
     * the save thread calls finish after writing the file.
     */
    @Override
    public void onBackPressed() {

        try {
            saveImage(false);
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
            instance.finish();
        }
    }

    /**
     * Stores the base name under the current preference key and captures the crop. With save set,
     * it opens the name dialog, which performs the actual write. Otherwise it writes right away
     * under a new unique name. Example: fileName "photo.jpg" gives the base name "photo". Names
     * shorter than four characters give "" because of Math.max.
     */
    private void saveImage(boolean save) {
        try {
            // Set before anything else, so even if a later step throws, onPause sees that a save
            // was requested and does not start a second one.
            AppConstants.imageSaveRequested = true;

            int fileNameLength;

            fileNameLength = Math.max(0, fileName.length() - 4);
            String fileNameWithoutPhotoExt = fileName.substring(0, fileNameLength);

            // "changeBackground" is set to "1" only when photoIn3d is false.
            if (!AppConstants.photoIn3d) {
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("changeBackground", "1");
                editor.commit();
            }

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .edit();
            editor.putString(getPhotoPreferenceKey(), fileNameWithoutPhotoExt);
            editor.commit();

            // The crop has to be read here on the UI thread, because the save thread only reads
            // the croppedBitmap field.
            croppedBitmap = cropImageView.getCroppedBitmap();

            if (save) {

                showEditNameDialog(fileNameWithoutPhotoExt);
            } else {

                saveCroppedImage(fileNameWithoutPhotoExt, false);
            }
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
            showErrorDialog(R.string.error_saving_picture);
        }
    }

    /**
     * Used on API 30 and later. It takes the container's width in pixels, falls back to the window
     * bounds when the container has not been laid out yet (width 0), and converts the result to
     * dp. Example: 1080 px at density 2.75 gives 392 dp. Any exception switches to
     * getAdSizeFromDisplay.
     */
    private AdSize getAdSizeFromWindow() {

        try {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            float density = getResources().getDisplayMetrics().density;

            float adWidthPixels = adContainer.getWidth();

            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();
            }
            int adWidth = (int) (adWidthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
        } catch (Exception ex) {
            return getAdSizeFromDisplay();
        }

    }

    /**
     * Computes the banner width in dp from the default display's metrics. If that fails, it flags
     * adsNeedReload and returns null, and loadAd then skips the request.
     */
    private AdSize getAdSizeFromDisplay() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            float density = metrics.density;
            float widthPixels = metrics.widthPixels;

            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(instance, adWidth);

        } catch (Exception ex) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
            AppConstants.adsNeedReload = true;
            return null;
        }

    }

    /**
     * Copied from the overwrite argument. The save thread reads this field rather than a captured
     * local, so it sees whatever value is set when it runs.
     */
    private boolean overwriteExisting = false;
    /**
     * Makes the layout listener in setupAdView load an ad only once. setupAdView resets it each
     * time it builds a new AdView.
     */
    private boolean adLayoutDone = false;

    /**
     * Returns at once after starting a thread that writes croppedBitmap as a JPEG in imageDir,
     * records the name in preferences, deletes temp.jpg and finishes the activity. When overwrite
     * is false, the given name is replaced by a numbered name based on threeDPhotoKey. If the
     * chosen file exists and overwrite is false, the thread tries "-1" to "-19" suffixes instead.
     */
    private void saveCroppedImage(String fileName, boolean overwrite) {

        try {
            overwriteExisting = overwrite;
            currentFileName = fileName;

            if (this.getPhotoPreferenceKey().equals(backgroundPhotoKey)) {
                currentFileName += "_background";
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    FileOutputStream out;

                    // Without overwrite, the caller's name is discarded. Example: with key.jpg
                    // already present and fileCounter at 1, the new name becomes "key2".
                    if (!overwriteExisting)
                        currentFileName = uniqueFileName(threeDPhotoKey);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                    SharedPreferences.Editor editor = prefs.edit();
                    if (!overwriteExisting && getPhotoPreferenceKey().equals(backgroundPhotoKey)) {
                        currentFileName += "_background";
                    }

                    // Written before the file exists. If the write below fails, the preference
                    // still names the file that was meant to be created.
                    editor.putString(CropActivity.this.getPhotoPreferenceKey(), currentFileName);
                    editor.commit();

                    String fileName = CropActivity.this.imageDir.getPath() + "/" + currentFileName + ".jpg";
                    tempImagePath = CropActivity.this.imageDir.getPath() + "/" + "temp.jpg";
                    try {
                        File checkFile;
                        checkFile = new File(fileName);
                        // A fresh name is written directly. With overwrite set, an existing file
                        // of that name is replaced.
                        if (!checkFile.exists() || overwriteExisting) {
                            try {

                                out = new FileOutputStream(
                                        CropActivity.this.imageDir + "/" + currentFileName + ".jpg");
                                try {
                                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.jpegQuality, out);
                                } finally {
                                    out.close();
                                }
                                // These fields publish the result to AppConstants after the stream
                                // has been closed.
                                AppConstants.imageSaved = true;
                                AppConstants.savedImageName = currentFileName;
                                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                editor = prefs.edit();
                                editor.putBoolean("imagenSeleccionada", true);
                                editor.commit();

                                // temp.jpg is removed through its FileProvider URI and the content
                                // resolver rather than with File.delete.
                                File imageFile = new File(tempImagePath);
                                if (imageFile.exists()) {
                                    fileUri = FileProvider.getUriForFile(instance,
                                            AppConstants.packageName + ".provider", imageFile);
                                    instance.getContentResolver().delete(fileUri, null,
                                            null);
                                }
                                AppConstants.imageChanged = true;
                                // finish is called from the worker thread and only after a
                                // successful write. On failure the screen stays open and shows an
                                // error.
                                instance.finish();
                            } catch (Exception e) {
                                ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
                                // Dialogs have to be built on the UI thread, so the error dialog
                                // is posted there.
                                runOnUiThread(() -> showErrorDialog(R.string.error_saving_picture));
                            }
                        } else {
                            // Tries name-1.jpg up to name-19.jpg and stops at the first one that
                            // does not exist. Example: if name.jpg and name-1.jpg exist, n reaches
                            // 3 after name-2.jpg is checked, so the file is written as name-2. If
                            // all 19 exist, name-19.jpg is written over.
                            int n = 1;
                            while (checkFile.exists() && n < 20) {
                                fileName = CropActivity.this.imageDir.getPath() + "/" + currentFileName + "-" + n
                                        + ".jpg";
                                checkFile = new File(fileName);
                                n++;
                            }

                            try {
                                // n has already moved one past the last name checked, so n - 1 is
                                // the suffix of the free name.
                                currentFileName = currentFileName + "-" + (n - 1);
                                out = new FileOutputStream(
                                        CropActivity.this.imageDir + "/" + currentFileName + ".jpg");
                                try {
                                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.jpegQuality, out);
                                } finally {
                                    out.close();
                                }
                                AppConstants.imageSaved = true;
                                AppConstants.savedImageName = currentFileName;

                                File imageFile = new File(tempImagePath);
                                if (imageFile.exists()) {
                                    fileUri = FileProvider.getUriForFile(instance,
                                            AppConstants.packageName + ".provider", imageFile);
                                    instance.getContentResolver().delete(fileUri, null,
                                            null);
                                }

                                AppConstants.imageChanged = true;

                                editor.putString(CropActivity.this.getPhotoPreferenceKey(), currentFileName);
                                editor.putBoolean("imagenSeleccionada", true);
                                editor.commit();

                                instance.finish();
                            } catch (Exception e) {
                                ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
                                runOnUiThread(() -> showErrorDialog(R.string.error_saving_picture));
                            }
                        }

                    } catch (Exception e) {
                        ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
                    }
                }
            };

            // A plain thread does the work, so disk I/O and JPEG compression stay off the UI
            // thread.
            Thread mythread = new Thread(runnable);
            mythread.start();
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
            showErrorDialog(R.string.error_changing_image);
        }
    }

    /**
     * Builds a numbered name from fileCounter: counter 1 gives "name" and a higher counter N gives
     * "nameN", with no separator. When the file exists, it increments the shared counter and
     * recurses until it finds a free name. Example: key.jpg and key2.jpg exist and the counter is
     * 1, so the calls check key, key2 and key3. Every level then returns "key3", because the
     * counter is a field. On an exception it returns the current number and then increments the
     * counter.
     */
    private String uniqueFileName(String fileName) {
        String result = "";
        try {
            String fileFullName;
            if (fileCounter > 1) {
                fileFullName = imageDir.getPath() + "/" + fileName
                        + fileCounter + ".jpg";
            } else {
                fileFullName = imageDir.getPath() + "/" + fileName + ".jpg";
            }

            File f = new File(fileFullName);
            if (f.exists()) {
                fileCounter++;
                // The recursive call's return value is ignored; it is used only to advance
                // fileCounter to the first free number.
                uniqueFileName(fileName);
                result = fileName + fileCounter;
                return result;
            } else {
                if (fileCounter > 1) {
                    result = fileName + fileCounter;
                } else {
                    result = fileName;
                }
                return result;
            }
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
            result = fileName + fileCounter;
            fileCounter++;
        }

        return result;
    }

    /**
     * Joins three help strings into one message and shows it in a single-button dialog that only
     * dismisses. Any dialog already open is closed first.
     */
    private void showHelpDialog() {
        try {
            String helpMessage;

            helpMessage = getString(R.string.OptionsActivity_instructions) + getString(R.string.three_d_description);
            helpMessage = helpMessage + getString(R.string.watch_tutorial);
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                    dialogBuilder = null;
                    dialog = null;
                } catch (Exception IOex) {
                    ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", IOex);
                }
            }
            dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getString(R.string.watch_tutorial_click_OK));
            dialog.setMessage(helpMessage);
            dialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.textView_accept),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {

                            }
                        }
                    });
            dialog.show();
        } catch (Exception ex) {
            Log.e("CropActivity", "helpButton", ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConstants.cropActivityCreated = true;
        AppConstants.cropScreenShown = true;
        AppConstants.cropStarted = true;

        setContentView(R.layout.activity_crop_sdk30);
        AppConstants.imageSaveRequested = false;
        instance = this;

        cropImageView = findViewById(R.id.crop_image_view);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // Limits the size of the bitmap returned by getCroppedBitmap to the screen's pixel
        // dimensions.
        cropImageView.setOutputMaxSize(width, height);
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        // 3D mode keeps a square frame. Otherwise the frame uses the screen's aspect ratio; for
        // example, a 1080×2340 display gives a tall frame in the ratio 1080:2340.
        if (AppConstants.photoIn3d)
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        else {
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            cropImageView.setCropMode(CropImageView.CropMode.CUSTOM);
            cropImageView.setCustomRatio(width, height);
        }

        int newMinFrameSizeDp = 100;
        cropImageView.setMinFrameSizeInDp(newMinFrameSizeDp);

        Bundle b = getIntent().getExtras();

        fileName = b.getString("nombreFichero");
        // This local shadows the fileUri field. A null value makes loadImage read the named file
        // from imageDir instead.
        Uri fileUri = b.getParcelable("Uri");
        sourceTag = b.getString("vieneDe");

        adContainer = findViewById(R.id.ad_container);
        adContainer.setBackgroundColor(Color.BLACK);
        try {
            imageDir = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/images");
        } catch (Exception e) {
            // Used only when the external files directory cannot be resolved.
            imageDir = new File("/storage/emulated/0/Android/data/com.cybera.myphoto/files/images");
        }

        // A failure to create the directory is only logged. Later file reads and writes in it will
        // then fail and go to their own catch blocks.
        if (!imageDir.exists()) {
            if (!imageDir.mkdirs()) {
                Log.d("guardarImagen", "+++++++++failed to create directory");
            }
        }

        loadImage(fileUri);

        // The crop-mode buttons are looked up and wired only in 3D mode, so outside that mode they
        // stay null and their onClick cases never run.
        if (AppConstants.photoIn3d) {
            squareButton = findViewById(R.id.SquareButton);
            freeButton = findViewById(R.id.FreeButton);
            circleButton = findViewById(R.id.CircleButton);
        }

        rotateLeftButton = findViewById(R.id.RotateLeftButton);
        rotateRightButton = findViewById(R.id.RotateRightButton);
        cropDoneButton = findViewById(R.id.CropDoneButton);
        cropDoneLabel = findViewById(R.id.CropDoneLabel);
        // The done button and its label start hidden but are still wired below.
        try {
            cropDoneButton.setVisibility(View.INVISIBLE);
            cropDoneLabel.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {

        }
        helpButton = findViewById(R.id.HelpButton);
        saveButton = findViewById(R.id.SaveButton);

        if (AppConstants.photoIn3d) {
            squareButton.setOnClickListener(this);
            freeButton.setOnClickListener(this);
            circleButton.setOnClickListener(this);
        }

        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        cropDoneButton.setOnClickListener(this);
        cropDoneLabel.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        loadAdsIfAllowed();

    }

    /**
     * Releases the AdView and closes any open dialog so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();

        if (adView != null)
            adView.destroy();
        if (dialog != null) {

            try {
                dialog.dismiss();
                dialog = null;
                dialogBuilder = null;
            } catch (Exception ex) {
                ErrorLogger.log("CropActivity", "dialogGlobal.dismiss()", "", ex);
            }
        }

    }

    /**
     * Dispatches each button by view id. Crop-done opens the name dialog, which saves with
     * overwrite. The save button writes right away under a new unique name.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.SquareButton)
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            else if (v.getId() == R.id.FreeButton)
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
            else if (v.getId() == R.id.CircleButton)
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
            else if (v.getId() == R.id.RotateLeftButton)
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
            else if (v.getId() == R.id.RotateRightButton)
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            else if (v.getId() == R.id.CropDoneButton || v.getId() == R.id.CropDoneLabel) {
                saveImage(true);
                // Set as soon as the name dialog opens, before the user confirms or cancels it.
                AppConstants.cropConfirmed = true;
            } else if (v.getId() == R.id.HelpButton)
                showHelpDialog();
            else if (v.getId() == R.id.SaveButton)
                saveImage(false);
        } catch (Exception exception) {
            ErrorLogger.log("cropactivity", "Thread.currentThread", "", exception);

        }

    }

    /**
     * Saves automatically when the screen is left without a requested save, the same way as
     * saveImage(false) except that "changeBackground" is not written. It then hides and pauses the
     * ad and closes any dialog. If the name dialog is open when the activity pauses, it is
     * dismissed without saving, because saveImage has already set imageSaveRequested.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (!AppConstants.imageSaveRequested) {
                int fileNameLength;
                // Same base-name rule as in saveImage: "photo.jpg" gives "photo".
                fileNameLength = Math.max(0, fileName.length() - 4);
                String fileNameWithoutPhotoExt = fileName.substring(0, fileNameLength);
                croppedBitmap = cropImageView.getCroppedBitmap();

                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext()).edit();

                editor.putString(getPhotoPreferenceKey(), fileNameWithoutPhotoExt);
                editor.commit();

                saveCroppedImage(fileNameWithoutPhotoExt, false);
            }
        } catch (Exception ex) {
            ErrorLogger.log("CropActivity", "On Pause", "", ex);
        }
        try {
            // The ad is always hidden while paused. The container turns white when the ad-free
            // period is active and black otherwise.
            hideAds();
            if (isAdFreeByVideo()) {
                hideAds();
                adContainer.setBackgroundColor(Color.WHITE);
            } else {
                adContainer.setBackgroundColor(Color.BLACK);
            }
            if (adView != null) {

                adView.pause();
            }
        } catch (Exception ex) {
            ErrorLogger.log("CropActivity", "On Pause", "", ex);
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialogBuilder = null;
                dialog = null;
            } catch (Exception ex) {
                ErrorLogger.log("CropActivity", "dialogGlobal.dismiss()", "", ex);
            }
        }
        try {
            // Runs only if the dismiss above threw before dialog was set to null.
            if (nameEditText != null && dialog != null) {
                nameEditText.getParent().clearChildFocus(nameEditText);
                nameEditText.clearFocus();
                dialog.dismiss();
                dialogBuilder = null;
                dialog = null;
            }
        } catch (Exception ex) {
            Log.e("DesktopActivity", "ViewParent", ex);
        }
        // Hides the keyboard in case the name dialog had forced it open.
        try {
            if (nameEditText != null) {
                nameEditText.clearFocus();
                InputMethodManager imm = (InputMethodManager) nameEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            Log.e("DesktopActivity", "ViewParent", ex);
        }
    }

    /**
     * Escala un bitmap a la resolucion opcima de la aplicacion
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        // Shrinks a picture only when both of its sides exceed maxSizePx. The longer side becomes
        // 2000 and the other is scaled proportionally with integer division. Example: 4000×3000
        // becomes 2000×1500, while 3000×1500 is left at full size because its height is within the
        // limit. createScaledBitmap runs even when the size is unchanged. On failure the input
        // bitmap is returned.
        Integer newWidth;
        Integer newHeight;
        try {
            newWidth = (Integer) bitmap.getWidth();
            newHeight = (Integer) bitmap.getHeight();

            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();

            if (originalWidth > maxSizePx && originalHeight > maxSizePx) {
                if (originalWidth >= originalHeight) {

                    newWidth = maxSizePx;
                    newHeight = (newWidth * originalHeight) / originalWidth;
                } else {
                    newHeight = maxSizePx;
                    newWidth = (newHeight * originalWidth) / originalHeight;
                }

            }
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        } catch (Exception ex) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
        }
        return bitmap;
    }

    /**
     * Builds the ad view only when shouldShowAds allows it, including the ad-free check.
     */
    public void loadAdsIfAllowed() {
        if (shouldShowAds(1, true))
            setupAdView();
    }

    /**
     * Passes today's year and day of year to adFreeByVideoUntil. Any exception is logged and
     * treated as not ad-free.
     */
    public boolean isAdFreeByVideo() {

        try {
            Calendar cal = new GregorianCalendar();
            int year = cal.get(Calendar.YEAR);
            int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

            return adFreeByVideoUntil(dayOfYear, year);

        } catch (Exception ex) {
            ErrorLogger.log("", "publicidadDesactivadaPorVideo", "", ex);
        }
        return false;
    }

    /**
     * Ad-free if the stored year is later than this year, or if it is this year and the stored day
     * is today or later. Example: stored day 100 of this year gives true on day 100 and false on
     * day 101. In that second case, "dayOfYearNoAds" is rewritten as 100, one less than today. An
     * earlier stored year returns false without writing anything.
     */
    private boolean adFreeByVideoUntil(int dayOfYear, int year) {
        int yearNoAds = Preferences.getYearNoAds(getApplicationContext());
        int dayOfYearNoAds = Preferences.getDayOfYearNoAds(getApplicationContext());

        if (yearNoAds > year) {
            return true;
        }

        if (yearNoAds == year && dayOfYearNoAds >= dayOfYear) {
            return true;
        }

        if (yearNoAds == year && dayOfYearNoAds < dayOfYear) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt("dayOfYearNoAds", dayOfYear - 1);
            editor.commit();
        }
        return false;
    }

    /**
     * Picks the size helper by API level and sends no request when the size is null. The unit id
     * and size are set only while still unset, so later calls keep the first values. The
     * collapsible extras are added only when requested; the single call in this class passes
     * false.
     */
    private void loadAd(String idBanner, boolean collapsible) {
        try {
            AdSize adSize;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                adSize = getAdSizeFromWindow();
            } else {
                adSize = getAdSizeFromDisplay();
            }
            if (adSize != null) {
                try {
                    if (adView.getAdUnitId() == null)
                        adView.setAdUnitId(idBanner);

                    if (adView.getAdSize() == null)
                        adView.setAdSize(adSize);

                } catch (Exception ex) {
                    ErrorLogger.log(getClass().getName(), "Error anuncios", "", ex);
                }

                AdRequest adRequest = new AdRequest.Builder().build();

                // collapsible banner anchored to the bottom
                if (collapsible) {
                    Bundle adExtras = new Bundle();
                    adExtras.putString("collapsible", "bottom");
                    // A new random request id is generated for every collapsible request.
                    adExtras.putString("collapsible_request_id", UUID.randomUUID().toString());
                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adExtras).build();
                }
                adView.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
            AppConstants.adsNeedReload = true;
        }
    }

    /**
     * buildVersionValid is true in every year except 2020. In 2020 it requires the day of year to
     * be at least value + 1; with value 1, day 1 gives false and day 2 gives true. The result is
     * false whenever the ad-free check is requested and isAdFreeByVideo returns true.
     */
    public boolean shouldShowAds(int value, boolean thenCheckAdCanBeLoaded) {

        Calendar cal = new GregorianCalendar();

        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        int year = cal.get(Calendar.YEAR);

        boolean buildVersionValid = year != 2020 || dayOfYear >= value + 1;

        return (!(thenCheckAdCanBeLoaded && isAdFreeByVideo()) && buildVersionValid);
    }

    /**
     * Replaces any existing banner with a new AdView and defers loading to the first global
     * layout, when the container's width is known for getAdSizeFromWindow. A failure sets both
     * adSetupFailed and adsNeedReload, so onResume tries again.
     */
    public void setupAdView() {

        try {
            AppConstants.adsNeedReload = false;
            if (!(shouldShowAds(1, true)))
                return;

            AppConstants.adsNeedReload = false;
            adContainer.removeAllViews();
            adLayoutDone = false;
            adView = new AdView(instance);
            adContainer.addView(adView);

            // The listener is never removed. adLayoutDone makes only its first callback set the
            // color and load the ad.
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!adLayoutDone) {
                        adContainer.setBackgroundColor(Color.rgb(32, 32, 32));
                        adLayoutDone = true;
                        loadAd("ca-app-pub-0000000000000000/0000000000", false);
                    }
                }
            });

        } catch (Exception ex) {
            AppConstants.adSetupFailed = true;
            AppConstants.adsNeedReload = true;
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
        }

    }

    /**
     * Chooses the preference key from the photoIn3d flag, which controls where every method in
     * this class stores the saved base name.
     */
    public String getPhotoPreferenceKey() {
        if (AppConstants.photoIn3d)
            return threeDPhotoKey;
        else
            return backgroundPhotoKey;
    }

    /**
     * Loads the picture from the Uri when one is given, otherwise from fileName in imageDir. It
     * then corrects orientation, scales the image and shows it through Glide, falling back to
     * setting it directly. "changeBackground" records the result: "1" after a normal load, "2"
     * when the file is loaded in the recovery block, and "3" when a placeholder is shown. A
     * missing file shows the placeholder and returns early.
     */
    public void loadImage(Uri imageUri) {
        originalUri = imageUri;

        try {

            SharedPreferences.Editor editor;

            if (imageUri != null) {

                try {
                    // Only this Uri branch keeps the decoded picture in croppedBitmap. The file
                    // branch shows a local bitmap instead.
                    croppedBitmap = MediaStore.Images.Media.getBitmap(instance.getContentResolver(), originalUri);
                    croppedBitmap = fixOrientation(instance, croppedBitmap, originalUri);
                    croppedBitmap = scaleBitmap(croppedBitmap);
                } catch (OutOfMemoryError ex) {
                    ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "",
                            null);
                    showErrorDialog(R.string.error_saving_picture);
                }

                try {
                    com.bumptech.glide.Glide.with(instance).load(croppedBitmap).into(cropImageView);
                } catch (Exception e) {
                    ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
                    cropImageView.setImageBitmap(croppedBitmap);
                }

                editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            } else {

                String imagePath = imageDir.getAbsolutePath();
                // ".jpg" is added only when "jpg" appears nowhere in the name. For example, "pic"
                // becomes "pic.jpg", while "jpgpic" is left as it is.
                if (fileName.indexOf("jpg") == -1)
                    fileName = fileName + ".jpg";

                File imgFile = new File(imagePath + File.separator + fileName);
                if (!imgFile.exists()) {

                    try {
                        editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString("changeBackground", "3");
                        editor.commit();

                        com.bumptech.glide.Glide.with(instance).load(getResources().getDrawable(R.drawable.arrowandlogo))
                                .into(cropImageView);
                    } catch (Exception e) {
                        ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
                        cropImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrowandlogo));
                    }

                    return;
                }

                fileUri = FileProvider.getUriForFile(instance, AppConstants.packageName + ".provider", imgFile);
                Bitmap loadedBitmap = MediaStore.Images.Media.getBitmap(instance.getContentResolver(),
                        fileUri);

                if (AppConstants.referenceSource.equals(sourceTag)) {
                }

                loadedBitmap = fixOrientation(instance, loadedBitmap, fileUri);
                loadedBitmap = scaleBitmap(loadedBitmap);
                int fileNameLength;

                // Stores the base name, e.g. "pic.jpg" becomes "pic", so that a later save can
                // find it under the current key.
                fileNameLength = Math.max(0, fileName.length() - 4);
                String fileNameWithoutPhotoExt = fileName.substring(0, fileNameLength);

                editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

                editor.putString(getPhotoPreferenceKey(), fileNameWithoutPhotoExt);

                editor.commit();

                try {
                    com.bumptech.glide.Glide.with(instance).load(loadedBitmap).into(cropImageView);
                } catch (Exception e) {
                    ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
                    cropImageView.setImageBitmap(loadedBitmap);
                }

                editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            }

            editor.putString("changeBackground", "1");
            editor.commit();

        } catch (Exception e) {
            // After any exception in the main path, this retries the file-based load and writes
            // "2" if the file is found or "3" if the placeholder is shown.
            try {

                String imagePath = imageDir.getAbsolutePath();
                if (fileName.indexOf("jpg") == -1)
                    fileName = fileName + ".jpg";

                File imgFile = new File(imagePath + File.separator + fileName);
                if (imgFile.exists()) {
                    fileUri = FileProvider.getUriForFile(instance, AppConstants.packageName + ".provider", imgFile);
                    Bitmap loadedBitmap = MediaStore.Images.Media.getBitmap(instance.getContentResolver(),
                            fileUri);

                    if (AppConstants.referenceSource.equals(sourceTag)) {
                    }

                    loadedBitmap = fixOrientation(instance, loadedBitmap, fileUri);
                    loadedBitmap = scaleBitmap(loadedBitmap);
                    int fileNameLength;

                    fileNameLength = Math.max(0, fileName.length() - 4);
                    String fileNameWithoutPhotoExt = fileName.substring(0, fileNameLength);

                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(getApplicationContext()).edit();

                    editor.putString(getPhotoPreferenceKey(), fileNameWithoutPhotoExt);

                    editor.commit();
                    try {
                        com.bumptech.glide.Glide.with(instance).load(loadedBitmap).into(cropImageView);
                    } catch (Exception ex) {
                        ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
                        cropImageView.setImageBitmap(loadedBitmap);
                    }

                    editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putString("changeBackground", "2");
                    editor.commit();
                } else {

                    try {
                        SharedPreferences.Editor editor = PreferenceManager
                                .getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString("changeBackground", "3");
                        editor.commit();

                        com.bumptech.glide.Glide.with(instance).load(getResources().getDrawable(R.drawable.arrowandlogo))
                                .into(cropImageView);
                    } catch (Exception ex) {
                        ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
                        cropImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrowandlogo));
                    }

                }

            } catch (Exception ex) {
                ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
            }
        }
    }

    /**
     * Shows a single-button message built from a string resource id, replacing any dialog that is
     * already showing. Both accepting and cancelling only dismiss it. A null resource makes
     * getString throw, and the exception is only logged.
     */
    public void showErrorDialog(Integer resource) {

        try {

            if (dialog != null && dialog.isShowing()) {

                try {
                    dialog.dismiss();
                    dialogBuilder = null;
                    dialog = null;
                } catch (Exception IOex) {

                    ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", IOex);
                }
            }

            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(resource));
            dialogBuilder.setPositiveButton(getString(R.string.textView_accept), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {

                    }

                }

            });

            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {

                    }
                }
            });
            dialog = dialogBuilder.create();
            dialog.show();

        } catch (Exception e) {
            ErrorLogger.log("mensajeNotificacion", "mensajeNotificacion", "", e);
        }

    }

    /**
     * Applies the keep-screen-on preference, then restores the ad state. When the ad-free period
     * is active, the ad is hidden on a white container. Otherwise the container is black, the ad
     * view is rebuilt if flagged, and it is shown. The AdView paused in onPause is resumed at the
     * end.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Preferences.getMainScreensKeepOn(instance))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (isAdFreeByVideo()) {
            this.hideAds();
            adContainer.setBackgroundColor(Color.WHITE);

        } else {
            adContainer.setBackgroundColor(Color.BLACK);

            if (AppConstants.adsNeedReload)
                setupAdView();

            this.showAds();
        }

        // With value 0, the 2020 condition is already met from day 1, so this check depends only
        // on the ad-free status.
        if (adView != null && !isAdFreeByVideo() && shouldShowAds(0, true))
            this.showAds();

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Counterpart of hideAds; it does nothing until setupAdView has created an AdView.
     */
    private void showAds() {
        if (adView != null)
            adView.setVisibility(View.VISIBLE);
    }

}
