/*
 * Lets the user take a photo with the camera or pick one from the gallery, sends the result to
 * CropActivity, shows the current photo and saves it as a JPEG in an "images" folder under the
 * app's external files directory. The saved name is written to the default shared preferences
 * under one of two keys, chosen by the static AppConstants.photoIn3d flag. onCreate prepares the
 * folder and listeners and may launch the camera or picker at once from an intent extra. Results
 * come back through onActivityResult and onRequestPermissionsResult, and onResume reloads the
 * photo and the banner ad. The banner is hidden on days that the stored "no ads" day and year
 * cover. Static AppConstants flags and the static instance field carry state to and from other
 * screens.
 */
package com.cybera.myphoto;

import app.media.AppConstants;
import app.media.ErrorLogger;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;


/**
 * Para utilizar la Camara del dispositivo
 */
@SuppressWarnings("deprecation")
public class MenuTakeImagen extends Activity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult: 10 comes back from the camera capture and 30 from
     * the image picker. 40 comes back from the image list screen.
     */
    private final int requestCodeCamera = 10;
    private final int requestCodeGalleryResult = 20;
    private final int requestCodeCapture = 30;
    private final int requestCodePick = 40;
    private final int requestCodePermission = 50;
    private final int defaultZero = 0;
    /**
     * Serves both as the preference key for 3D mode and as the base file name that saveImageFile
     * and saveBitmap start from.
     */
    private final String keyPhotoIn3d = "mainPhotoIn3d";
    /**
     * Preference key used instead of keyPhotoIn3d when AppConstants.photoIn3d is false; see
     * getPhotoPreferenceKey.
     */
    private final String keyPhotoBackground = "mainPhotoForBackground";
    int pendingCount = 0;
    EditText nameEditText = null;
    String defaultName = "";
    String bannerFilter = "BANNER_FILTRO";
    /**
     * Numeric suffix that saveImageFile appends while it looks for a free file name; it is reset
     * to 1 once a free name is found.
     */
    private Integer fileSuffix = 1;
    /**
     * Counter appended by saveBitmap to every name it writes, so the first name it tries ends in 2
     * rather than 1.
     */
    private int fileCounter = 2;
    private ImageButton cameraButton;
    private ImageButton galleryButton;
    private ImageButton cropButton;
    private ImageButton saveButton;
    private TextView titleText;
    private ImageButton closeButton;
    private ImageButton infoButton;
    private ImageButton listButton;
    private ImageButton settingsButton;
    private ImageView photoView;
    private Uri photoUri;
    private Uri pickedUri;
    private File imagesDir;
    /**
     * Read by the background thread in persistBitmapToFile, which also appends "-n" to it when the
     * file already exists.
     */
    private String photoName = keyPhotoIn3d;
    private String fileName;
    /**
     * When false, closing the screen through back or the close button writes the in-memory bitmap
     * to disk first.
     */
    private boolean fileSaved = false;
    /**
     * Kept in fields because the source dialog's item listener runs later and needs to know
     * whether camera or gallery was chosen.
     */
    private boolean fromCamera = false;
    private View sourceView;
    /**
     * Set in onCreate; callbacks, background threads and other screens reach the activity through
     * this reference.
     */
    public static MenuTakeImagen instance;
    AdView adView;
    public LinearLayout adContainer;
    /**
     * Makes sure the global layout listener loads the banner only once for each new AdView.
     */
    private boolean adsLoaded = false;
    /**
     * The one shared dialog slot: each show method dismisses whatever it holds before it builds a
     * new dialog.
     */
    private AlertDialog dialog = null;
    private AlertDialog.Builder dialogBuilder = null;
    private File externalDir = null;
    /**
     * Photo held in memory. loadImageInto fills it, and the crop, save and close actions read it.
     */
    Bitmap bitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current bitmap is put back on the view and "changeBackground" is set to "1" before
        // the switch, so this happens for every request code and result, cancelled ones included.
        ImageView imageView = findViewById(R.id.fondoInicialLinearLayout);
        imageView.setImageBitmap(bitmap);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("changeBackground", "1");
        editor.commit();

        switch (requestCode) {

            // On success the temp.jpg URI is rebuilt, which is the same file takePhoto passed as
            // EXTRA_OUTPUT. It is then handed to CropActivity. fileSaved is set so that closing
            // later does not save the old bitmap over it.
            case requestCodeCamera:
                if (resultCode != RESULT_OK)
                    break;
                try {
                    AppConstants.photoFromCamera = true;

                    AppConstants.photoFromGallery = false;
                    fileSaved = true;
                    photoUri = FileProvider.getUriForFile(getApplicationContext(), AppConstants.packageName + ".provider", getTempImageFile());

                    openCropActivity("temp.jpg", AppConstants.cameraFolder, photoUri);
                } catch (Exception e) {
                    showErrorDialog(R.string.mensajeErrorAbrirCamara);
                    ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
                }
                break;

            case requestCodeGalleryResult:
                break;

            // Picker result. If data is null, getData throws; the catch then shows the "image
            // search" error instead of opening the crop screen.
            case requestCodeCapture:
                if (resultCode != RESULT_OK)
                    break;
                try {
                    pickedUri = data.getData();
                    fileSaved = true;

                    AppConstants.photoFromCamera = false;
                    AppConstants.photoFromGallery = true;

                    openCropActivity("temp.jpg", AppConstants.galleryFolder, pickedUri);
                } catch (Exception e) {
                    showErrorDialog(R.string.mensajeErrorBuscarImagen);

                    ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "GALLERY_CAPTURE catch", e);
                }
                break;
            // Returning from the image list counts as saved, so closing does not write the old
            // bitmap.
            case requestCodePick:
                fileSaved = true;
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // A pending choice from the image list wins. Its name is stored without the last four
            // characters, so "beach.jpg" becomes "beach", and any name shorter than four
            // characters becomes "".
            if (AppConstants.useSelectedImage && !"".equals(AppConstants.selectedImageName)) {
                AppConstants.useSelectedImage = false;
                int indexOfDot = Math.max(0, AppConstants.selectedImageName.length() - 4);
                String fileNameWithoutExtension = AppConstants.selectedImageName.substring(0, indexOfDot);
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(getPhotoPreferenceKey(), fileNameWithoutExtension);
                editor.commit();
            } else if (!fileSaved) {
                fileSaved = true;
                saveBitmap(keyPhotoIn3d);
            }
            finish();
            // Lets other screens know this one was left on purpose.
            AppConstants.menuTakeImageClosed = true;

            MenuTakeImagen.instance.finish();
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);

            // The activity is still finished when saving fails, so back always leaves the screen.
            MenuTakeImagen.instance.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonCameraMenuTake) {
            try {
                // Both buttons open the same source dialog; the boolean decides whether a chosen
                // item starts the camera or the gallery.
                showImageSourceDialog(true, v);
            } catch (Exception ex) {
                showErrorDialog(R.string.mensajeErrorAbrirCamara);
            }
        } else if (v.getId() == R.id.galleryButtonImagen) {
            showImageSourceDialog(false, v);
        } else if (v.getId() == R.id.buttonWizardButtonCropAside) {
            // Cropping needs a loaded photo. The file name comes from the current mode's stored
            // preference plus ".jpg", and the URI is null because CropActivity is told the origin
            // through AppConstants.originCrop.
            if (bitmap != null) {
                openCropActivity(AppConstants.photoIn3d ? Preferences.getMainPhotoIn3d(MenuTakeImagen.instance) + ".jpg" : Preferences.getMainPhotoForBackground(MenuTakeImagen.instance) + ".jpg", AppConstants.originCrop, null);
            } else
                showErrorDialog(R.string.mensajeNoFoto);
        } else if (v.getId() == R.id.closeButtonImagen) {
            // Same save-on-exit rules as onBackPressed, but the activity is finished only through
            // the static instance.
            if (AppConstants.useSelectedImage && !"".equals(AppConstants.selectedImageName)) {
                AppConstants.useSelectedImage = false;
                int indexOfDot = Math.max(0, AppConstants.selectedImageName.length() - 4);
                String fileNameWithoutExtension = AppConstants.selectedImageName.substring(0, indexOfDot);
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(getPhotoPreferenceKey(), fileNameWithoutExtension);
                editor.commit();
            } else if (!fileSaved) {
                fileSaved = true;
                saveBitmap(keyPhotoIn3d);
            }
            AppConstants.menuTakeImageClosed = true;

            MenuTakeImagen.instance.finish();
        } else if (v.getId() == R.id.textViewAcercaDe) {
            showInfoDialog();
        } else if (v.getId() == R.id.buttonListaImagenes) {
            openImageList();
        } else if (v.getId() == R.id.buttonConfiguracion) {
            // Tells the preferences screen it was opened from here rather than from the desktop;
            // the extra marks the caller as well.
            AppConstants.preferencesFromDesktop = false;

            Intent intent = new Intent(this, Preferences.class);
            intent.putExtra("MENU_TAKE_IMAGEN_PREFERENCES", "MENU_TAKE_IMAGEN_PREFERENCES");
            startActivity(intent);

        } else if (v.getId() == R.id.guardarImagen || v.getId() == R.id.textViewGuardar) {
            // saveImageFile finds a free name and then asks the user to confirm or edit it before
            // anything is written.
            if (bitmap != null) {
                AppConstants.menuTakeImageClosed = true;
                saveImageFile(keyPhotoIn3d);
            } else
                showErrorDialog(R.string.mensajeNoFoto);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifecycle flags read by other screens through AppConstants.
        AppConstants.menuTakeImageCreated = true;
        AppConstants.menuTakeImageVisited = true;
        AppConstants.menuTakeImageStarted = true;

        if (Build.VERSION.SDK_INT >= DesktopActivity.notificationServiceMinSdk) {
            try {
                // The notification service is stopped while this screen is open, but only on SDK
                // levels at or above DesktopActivity.notificationServiceMinSdk.
                stopService(new Intent(this, NotificationService.class));
            } catch (Exception e) {
                Log.e("stopService", "stopService", e);
            }
        }
        AppConstants.menuTakeImageRunning = true;
        setContentView(R.layout.menu_take_image_pinch);

        adContainer = findViewById(R.id.adContainerInicioLayout);
        adContainer.setBackgroundColor(Color.BLACK);
        // Must be set before the picker launch below, which calls startActivityForResult through
        // instance.
        instance = this;
        try {
            // getExternalFilesDir can return null when storage is not available; getAbsolutePath
            // then throws and the catch falls back to a fixed path.
            externalDir = this.getApplicationContext().getExternalFilesDir(null);
            imagesDir = new File(externalDir.getAbsolutePath() + "/images");
        } catch (Exception e) {
            imagesDir = new File("/storage/emulated/0/Android/data/com.example.photoviewer/files/images");
        }

        if (!imagesDir.exists()) {
            // A failed mkdirs is only logged; later reads and writes in this folder then fail and
            // are reported by their own catches.
            if (!imagesDir.mkdirs()) {
                Log.d("guardarImagen", "+++++++++failed to create directory");
            }
        }

        cameraButton = findViewById(R.id.buttonCameraMenuTake);
        galleryButton = findViewById(R.id.galleryButtonImagen);
        cropButton = findViewById(R.id.buttonWizardButtonCropAside);
        saveButton = findViewById(R.id.guardarImagen);
        titleText = findViewById(R.id.textViewGuardar);
        infoButton = findViewById(R.id.textViewAcercaDe);
        listButton = findViewById(R.id.buttonListaImagenes);
        closeButton = findViewById(R.id.closeButtonImagen);
        settingsButton = findViewById(R.id.buttonConfiguracion);
        photoView = findViewById(R.id.fondoInicialLinearLayout);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        listButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);


        // An extra can start a source straight away. For the gallery, API 33+ opens the system
        // photo picker with no permission request; older versions request storage read with code
        // 12. For the camera, permission is requested with code 11, and onRequestPermissionsResult
        // then continues to the matching method.
        String seleccion = getIntent().getStringExtra("SELECCION_IMAGEN_ESCOGIDA");
        if (getString(R.string.sensorSeleccionGaleria).equals(seleccion)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                instance.startActivityForResult(intent, requestCodeCapture);
            } else {
                ActivityCompat.requestPermissions(MenuTakeImagen.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        12);
            }
        } else if (getString(R.string.sensorSeleccionCamara).equals(seleccion)) {
            ActivityCompat.requestPermissions(MenuTakeImagen.this,
                    new String[]{Manifest.permission.CAMERA},
                    11);
        }

        // Creates the banner only when shouldShowAds allows it; otherwise adView stays null and
        // the ad calls below skip it.
        loadAdsIfAllowed();
    }

    @Override
    protected void onDestroy() {
        // Lets other screens know this screen is gone, even when the system destroyed it.
        AppConstants.menuTakeImageClosed = true;
        try {
            System.gc();
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
        }

        if (adView != null) {
            adView.destroy();
        }

        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed and both references cleared.
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialog = null;
                dialogBuilder = null;
            } catch (Exception ex) {
                ErrorLogger.log("MenuTakeImagen", "dialogGlobal.dismiss()", "", ex);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // The banner is hidden on every pause. Only the background colour depends on whether
            // today is a no-ads day: white when it is, black when it is not.
            hideAdView();
            if (isAdsDisabledToday()) {
                hideAdView();
                adContainer.setBackgroundColor(Color.WHITE);
            } else
                adContainer.setBackgroundColor(Color.BLACK);

            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            ErrorLogger.log("MenuTakeImagen", "On Pause", "", e);
        }
        // The shared dialog is closed on pause, so a dialog does not survive a trip to another app
        // or activity.
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialog = null;
                dialogBuilder = null;
            } catch (Exception ex) {
                ErrorLogger.log("MenuTakeImagen", "dialogGlobal.dismiss()", "", ex);
            }
        }
        try {
            if (nameEditText != null && dialog != null) {
                nameEditText.getParent().clearChildFocus(nameEditText);
                nameEditText.clearFocus();
                dialog.dismiss();
                dialogBuilder = null;
                dialog = null;
            }

        } catch (Exception e) {
            Log.e("Preferences", "ViewParent", e);
        }

        try {
            // The name field may still hold the soft keyboard; hiding it through its window token
            // keeps the keyboard from staying open after the screen leaves.
            if (nameEditText != null) {
                nameEditText.clearFocus();
                InputMethodManager mgr = (InputMethodManager) nameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
            }

        } catch (Exception e) {
            Log.e("Preferences", "ViewParent", e);
        }
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 0 only re-enables the camera button when the permission is granted.
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraButton.setEnabled(true);
                }
                return;
            }
            // Code 11 is the camera request sent from onCreate and takePhoto; once it is granted,
            // takePhoto runs again and now reaches the capture intent.
            case 11: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    takePhoto(photoView);

                } else {

                    showErrorDialog(R.string.mensajePermisosCamara);
                }
                return;
            }

            // Code 12 is the storage read request; once it is granted, takeImageFromGallery runs
            // again and opens the picker.
            case 12: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    takeImageFromGallery(photoView);
                } else {

                    showErrorDialog(R.string.mensajePermisosGaleria);
                }
                return;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the screen on while this activity is visible, if the user chose that in the
        // preferences.
        if (Preferences.getMainScreensKeepOn(instance)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // One-shot request from another screen; the flag is cleared first so a later resume does
        // not close the screen again. The rest of onResume still runs after finish.
        if (AppConstants.closeMenuTakeImage) {
            AppConstants.closeMenuTakeImage = false;
            finish();
        }

        Preferences.getMainPhotoIn3d(instance);

        // Shows the photo stored for the current mode, a 3D photo or a background.
        loadPhoto(AppConstants.photoIn3d ? Preferences.getMainPhotoIn3d(instance) : Preferences.getMainPhotoForBackground(instance));

        // On a no-ads day the banner is hidden and the container turns white. Otherwise a pending
        // ad setup from an earlier failure is retried and the banner is shown.
        if (isAdsDisabledToday()) {
            hideAdView();
            adContainer.setBackgroundColor(Color.WHITE);
        } else {
            adContainer.setBackgroundColor(Color.BLACK);

            if (AppConstants.adInitPending) {
                initAdView();
            }
            showAdView();
        }

        // Second retry and show, run whatever the no-ads check returned.
        if (AppConstants.adInitPending) {
            initAdView();
        }
        showAdView();
        // resume is paired with the pause in onPause and runs only when ads are allowed today.
        if (adView != null)
            if (!isAdsDisabledToday())
                if (shouldShowAds(0, true)) {
                    adView.resume();
                }

        // Another screen asked for a reload; an empty name makes loadPhoto use
        // AppConstants.selectedImageName.
        if (AppConstants.reloadPhoto) {
            loadPhoto("");
        }

        // One-shot request: in 3D mode with the background menu enabled, a four-item background
        // menu is offered. If the menu is disabled, it is only re-enabled, so it can show the next
        // time.
        if (AppConstants.askBackgroundOnResume) {
            AppConstants.askBackgroundOnResume = false;
            if (AppConstants.photoIn3d) {
                if (AppConstants.showBackgroundMenu) {
                    try {
                        // Only one dialog is kept in the shared slot, so any dialog still showing
                        // is closed first.
                        if (dialog != null && dialog.isShowing()) {

                            try {
                                dialog.dismiss();
                                dialogBuilder = null;
                                dialog = null;
                            } catch (Exception ex) {
                                ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", ex);
                            }
                        }

                        //Construccion del cuadro de dialogo para mensajes
                        dialogBuilder = new AlertDialog.Builder(this);

                        dialogBuilder.setTitle(getString(R.string.mensajeFondoGeneral));
                        //Opciones del dialogo


                        //Menú.
                        CharSequence[] favoriteNames = new CharSequence[]{
                                getString(R.string.buttonNoFondo),
                                getString(R.string.buttonColorSolido),
                                getString(R.string.buttonDegradado),
                                getString(R.string.buttonVideoAnuncio)};

                        dialogBuilder.setItems(favoriteNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                                // Items 0 and 1 switch to background mode and reopen this
                                // activity, with the camera extra for item 0 and the gallery extra
                                // for item 1. The new instance then starts that source in
                                // onCreate. Item 2 only keeps 3D mode. Item 3 stores
                                // "changeBackground" as "3" and keeps 3D mode.
                                switch (item) {
                                    case 0:
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("changeBackground", "1");
                                        editor.commit();

                                        AppConstants.photoIn3d = false;
                                        MenuTakeImagen.instance.finish();
                                        Intent intent = new Intent(instance, MenuTakeImagen.class);
                                        intent.putExtra("SELECCION_IMAGEN_ESCOGIDA", instance.getString(R.string.sensorSeleccionCamara));
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        editor = settings.edit();
                                        editor.putString("changeBackground", "1");
                                        editor.commit();

                                        AppConstants.photoIn3d = false;
                                        MenuTakeImagen.instance.finish();
                                        intent = new Intent(instance, MenuTakeImagen.class);
                                        intent.putExtra("SELECCION_IMAGEN_ESCOGIDA", instance.getString(R.string.sensorSeleccionGaleria));

                                        startActivity(intent);

                                        break;
                                    case 2:
                                        AppConstants.photoIn3d = true;
                                        break;
                                    case 3:
                                        editor = settings.edit();
                                        editor.putString("changeBackground", "3");
                                        editor.commit();
                                        AppConstants.photoIn3d = true;

                                        break;

                                }
                                //Cerramos el dialogo
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        dialog = dialogBuilder.create();
                        dialog.show();
                    } catch (Exception ex) {
                        Log.e("MenuTakeImagen", "AlertDialog", ex);
                    }

                } else if (!AppConstants.showBackgroundMenu)
                    AppConstants.showBackgroundMenu = true;
            }
        }
    }

    /**
     * Runs on a new thread. API 33+ uses the system photo picker, which needs no storage
     * permission. Older versions check storage read permission and either request it with code 12
     * or open ACTION_PICK on external images. Every picker result comes back as request code 30.
     */
    public void takeImageFromGallery(View v) {
        try {
            final Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    try {

                        Intent intent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                            intent.setType("image/*");
                            startActivityForResult(intent, requestCodeCapture);
                            return;
                        }

                        int permissionCheck = ContextCompat.checkSelfPermission(instance,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MenuTakeImagen.instance,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    12);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                            } else {
                                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            }
                            intent.setType("image/*");
                            startActivityForResult(intent, requestCodeCapture);
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            showErrorDialog(R.string.mensajeErrorBuscarImagen);
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
        }
    }

    /**
     * The size comes from window metrics on API 30+ and from display metrics on older versions. If
     * no size can be worked out, no request is sent.
     */
    private void loadBannerAd(String adUnitId, boolean collapsible) {
        try {
            AdSize adSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                adSize = getAdSizeForWindow();
            } else {
                adSize = getAdSizeForDisplay();
            }

            if (adSize != null) {
                try {
                    // The unit ID and size are set only when the view has none yet; an AdView
                    // takes these values once, and any error is logged, not thrown.
                    if (adView.getAdUnitId() == null)
                        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    if (adView.getAdSize() == null)
                        adView.setAdSize(adSize);
                } catch (Exception ex) {
                    ErrorLogger.log(getClass().getName(), "Error anuncios", "", ex);
                }

                AdRequest adRequest = new AdRequest.Builder().build();

                // For a collapsible banner, AdMob network extras ask for a bottom-anchored
                // collapsible ad, and each request gets a new random ID.
                if (collapsible) {
                    Bundle extras = new Bundle();
                    extras.putString("collapsible", "bottom");
                    extras.putString("collapsible_request_id", UUID.randomUUID().toString());

                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                }
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
            // A failed load leaves the setup pending, so onResume calls initAdView again.
            AppConstants.adInitPending = true;
        }
    }

    private void hideAdView() {
        // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
        if (adView != null)
            adView.setVisibility(View.GONE);
    }

    /**
     * Abre la Activity de cortar imagen
     */
    private void openCropActivity(String nombre, String vieneDe, Uri uri) {

        try {
            Intent intent;
            intent = new Intent();
            intent.putExtra("nombreFichero", nombre);
            intent.putExtra("vieneDe", vieneDe);
            intent.putExtra("Uri", uri);
            intent.setClass(instance, CropActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
            showErrorDialog(R.string.mensajeErrorCortarImagen);
        }
    }

    /**
     * Builds the save dialog around a single-line text field that is pre-filled with the suggested
     * name and capped at AppConstants.maxFileNameLength characters. Pressing Enter, IME Done or OK
     * stores the typed name under the current mode's key and starts persistBitmapToFile.
     */
    private void showFileNameDialog(String nombreFichero) {
        try {
            if (dialog != null && dialog.isShowing()) {

                try {
                    dialog.dismiss();
                    dialogBuilder = null;
                    dialog = null;
                } catch (Exception ex) {
                    ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", ex);
                }
            }

            //Construccion del cuadro de dialogo para mensajes
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.mensajeGuardarImagen);

            nameEditText = new EditText(this);
            nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            nameEditText.setText(nombreFichero);
            // Puts the cursor after the suggested name so the user can add to it straight away.
            nameEditText.setSelection(nombreFichero.length());

            nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConstants.maxFileNameLength)});

            nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Handles both a hardware Enter key-down and the soft keyboard's Done action.
                    // The activity is finished right away, without waiting for the background
                    // write started by persistBitmapToFile. Returning false lets the field run its
                    // default handling as well.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(getPhotoPreferenceKey(), nameEditText.getText().toString());
                        editor.commit();

                        persistBitmapToFile(nameEditText.getText().toString());

                        AppConstants.photoSaved = true;

                        MenuTakeImagen.instance.finish();
                    }

                    return false;
                }
            });

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open so the name can be typed without tapping the field
            // first.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            //Ponemos al AlertDialog el EditText para mostrar
            dialogBuilder.setView(nameEditText);
            //Opciones del dialogo
            dialogBuilder.setPositiveButton(R.string.Ok, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Same save path as the Enter key, but the dialog is also torn down. Here,
                    // dialog means the clicked dialog, and MenuTakeImagen.this.dialog is the
                    // shared slot.
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString(getPhotoPreferenceKey(), nameEditText.getText().toString());
                    editor.commit();
                    persistBitmapToFile(nameEditText.getText().toString());

                    // Clearing focus and hiding the keyboard before and after the dismiss; each
                    // step has its own catch, so one failure does not stop the rest.
                    try {
                        nameEditText.getParent().clearChildFocus(nameEditText);
                        nameEditText.clearFocus();

                        if (MenuTakeImagen.this.dialog != null) {
                            MenuTakeImagen.this.dialog.dismiss();
                            MenuTakeImagen.this.dialog = null;
                        }
                        dialogBuilder = null;

                        InputMethodManager imm = (InputMethodManager) nameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                    } catch (Exception e) {
                        Log.e("DesktopActivity", "ViewParent", e);
                    }

                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Log.e("DesktopActivity", "Dismiss", e);
                    }

                    try {
                        nameEditText.getParent().clearChildFocus(nameEditText);
                        nameEditText.clearFocus();

                        if (MenuTakeImagen.this.dialog != null) {
                            MenuTakeImagen.this.dialog.dismiss();
                            MenuTakeImagen.this.dialog = null;
                        }
                        dialogBuilder = null;

                        InputMethodManager imm = (InputMethodManager) nameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                    } catch (Exception e) {
                        Log.e("DesktopActivity", "ViewParent", e);
                    }
                }
            });
            //Opcion cancelar
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancel writes nothing. It only clears focus, empties the shared dialog slot
                    // and hides the keyboard.
                    try {
                        nameEditText.getParent().clearChildFocus(nameEditText);
                        nameEditText.clearFocus();

                        if (MenuTakeImagen.this.dialog != null) {
                            MenuTakeImagen.this.dialog.dismiss();
                            MenuTakeImagen.this.dialog = null;
                        }
                        dialogBuilder = null;

                        InputMethodManager imm = (InputMethodManager) nameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                    } catch (Exception e) {
                        Log.e("DesktopActivity", "ViewParent", e);
                    }

                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Log.e("DesktopActivity", "Dismiss", e);
                    }

                    try {
                        nameEditText.getParent().clearChildFocus(nameEditText);
                        nameEditText.clearFocus();

                        if (MenuTakeImagen.this.dialog != null) {
                            MenuTakeImagen.this.dialog.dismiss();
                            MenuTakeImagen.this.dialog = null;
                        }
                        dialogBuilder = null;

                        InputMethodManager imm = (InputMethodManager) nameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                    } catch (Exception e) {
                        Log.e("DesktopActivity", "ViewParent", e);
                    }
                }
            });

            dialog = dialogBuilder.create();
            dialog.show();

            // Focus is cleared once the dialog is shown.
            try {
                nameEditText.getParent().clearChildFocus(nameEditText);
                nameEditText.clearFocus();
            } catch (Exception e) {
                Log.e("DesktopActivity", "ViewParent", e);
            }
        } catch (Exception e) {
            showErrorDialog(R.string.mensajeErrorGuardarImagen);
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
        }
    }

    /**
     * Looks for a name with no JPEG in the images folder, then asks the user to confirm it.
     * Example: with "mainPhotoIn3d.jpg" present, the suffix goes from 1 to 2 and "mainPhotoIn3d2"
     * is tried. If that exists too, the "2" is cut off and "mainPhotoIn3d3" is tried, so a "1"
     * suffix is never tried. Cutting by the digit count also covers 9 going to 10.
     */
    private void saveImageFile(String name) {

        if (externalDir == null)
            externalDir = this.getApplicationContext().getExternalFilesDir(null);

        String fullPath = null;
        if (externalDir != null)
            fullPath = externalDir.getAbsolutePath();
        else
            fullPath = "/storage/emulated/0/Android/data/com.example.photoviewer/files/";

        // This local folder hides the imagesDir field; it is rebuilt from the cached external
        // directory or the fixed fallback path.
        File imagesDir = new File(fullPath + "/images");

        if (!imagesDir.exists()) {
            if (!imagesDir.mkdirs()) {
                Log.d("saveButtonCheckIfExist", "+++++++++failed to create directory");
            }
        }

        String path = imagesDir.getPath() + "/" + name + ".jpg";

        File f = new File(path);
        if (f.exists()) {
            if (fileSuffix > 1)
                name = name.substring(0, name.length() - fileSuffix.toString().length());
            fileSuffix += 1;
            saveImageFile(name + fileSuffix);
        } else {
            // The counter goes back to 1 so the next save starts probing from the plain name
            // again.
            fileSuffix = 1;
            showFileNameDialog(name);
        }
    }

    private void showAdView() {
        if (adView != null)
            adView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the bitmap as a JPEG with the counter appended. In background mode "_background" is
     * added once, so "mainPhotoIn3d" with counter 2 becomes "mainPhotoIn3d_background2.jpg". An
     * existing file raises the counter and the method calls itself again. On success the stored
     * name has no extension, and the activity finishes.
     */
    private void saveBitmap(String nombre) {
        try {
            if (getPhotoPreferenceKey().equals(keyPhotoBackground) && !nombre.endsWith("_background"))
                nombre += "_background";
            String file_path = imagesDir.getPath() + "/" + nombre + fileCounter + ".jpg";

            File f = new File(file_path);
            if (f.exists()) {
                fileCounter += 1;
                saveBitmap(nombre);
            } else {
                FileOutputStream outputStream = new FileOutputStream(imagesDir + "/" + nombre + fileCounter + ".jpg");

                try {
                    // If compression throws, the stream is closed, the partial file removed and
                    // the error passed on to the outer catch, which shows the save error.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.jpegQuality, outputStream);
                } catch (Exception e) {
                    outputStream.close();
                    f.delete();
                    throw e;
                }
                outputStream.close();
                fileSaved = true;

                // A camera photo lives in the shared temp.jpg, which is deleted through its
                // content URI once its bitmap has been saved under a real name.
                if (AppConstants.photoFromCamera) {
                    getContentResolver().delete(photoUri, null, null);
                }
                AppConstants.photoSaved = true;

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(getPhotoPreferenceKey(), nombre + fileCounter);
                editor.commit();

                instance.finish();
            }
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);

            showErrorDialog(R.string.mensajeErrorGuardarImagen);
        }
    }

    /**
     * The list screen's result comes back as code 40, which marks the photo as saved.
     */
    private void openImageList() {
        Intent intent = new Intent();
        intent.setClass(instance, ListaImagenesActivity.class);
        startActivityForResult(intent, requestCodePick);
    }

    /**
     * Works out the banner width in dp from the ad container, or from the window bounds when the
     * container has not been laid out yet and still reports 0. For example, 1080 px at density
     * 2.75 gives 392 dp. Errors fall back to the display-based size.
     */
    private AdSize getAdSizeForWindow() {
        try {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            float widthPixels = adContainer.getWidth();

            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            int adSizeWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adSizeWidth);
        } catch (Exception ex) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
            return getAdSizeForDisplay();
        }
    }

    /**
     * Gets a banner ad size.
     *
     * @return Banner ad size or null
     */
    private AdSize getAdSizeForDisplay() {
        // Takes the full display width in pixels and turns it into dp for the adaptive banner.
        // Returns null on error and marks the ad setup as pending, and loadBannerAd then skips the
        // request.
        AdSize adSize = null;
        try {
            // Get the ad size.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;

            int adWidth = (int) (adWidthPixels / density);

            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(instance, adWidth);
        } catch (Exception ex) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
            AppConstants.adInitPending = true;
        }

        return adSize;
    }

    /**
     * Every capture uses the same temp.jpg in the images folder, so a new photo overwrites the
     * last one. Returns null when the folder cannot be created; getUriForFile then fails and the
     * caller's catch handles it.
     */
    private File getTempImageFile() {

        if (externalDir == null)
            externalDir = this.getApplicationContext().getExternalFilesDir(null);

        String fullPath = null;
        if (externalDir != null)
            fullPath = externalDir.getAbsolutePath();
        else
            fullPath = "/storage/emulated/0/Android/data/com.example.photoviewer/files/";

        File mediaStorageDir = new File(fullPath + "/images");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("getOutputMediaFile", "+++++++++failed to create directory");
                return null;
            }
        }

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "temp.jpg");

        return mediaFile;
    }

    /**
     * Sets the final name on the UI thread, then writes the file on a new thread, so the dialog
     * can close without waiting for JPEG compression. In background mode "_background" is appended
     * before the thread starts.
     */
    private void persistBitmapToFile(String nombre) {
        try {
            photoName = nombre;

            if (getPhotoPreferenceKey().equals(keyPhotoBackground))
                photoName += "_background";
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The name is stored once before the write and again afterwards with any "-n"
                    // suffix added.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString(getPhotoPreferenceKey(), photoName);
                    editor.commit();

                    String path = imagesDir.getPath() + "/" + photoName + ".jpg";
                    File f = new File(path);
                    boolean exists = (f.exists());
                    try {
                        if (exists) {
                            int i = 0;

                            // Tries "-1" to "-19". Example: if "x.jpg" exists and "x-1.jpg" does
                            // not, the loop stops at i = 2 and the name becomes "x-1". If all 19
                            // exist, i ends at 20 and the write goes to the existing "x-19.jpg".
                            for (i = 1; f.exists() && i < 20; i++) {

                                path = imagesDir.getPath() + "/" + photoName + "-" + i + ".jpg";
                                f = new File(path);
                            }
                            photoName += "-" + (i - 1);

                            FileOutputStream outputStream = new FileOutputStream(imagesDir + "/" + photoName + ".jpg");

                            bitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.jpegQuality, outputStream);
                            outputStream.close();
                            fileSaved = true;

                            // The temp camera file is removed once it has been saved under its own
                            // name.
                            if (AppConstants.photoFromCamera) {
                                MenuTakeImagen.instance.getContentResolver().delete(photoUri, null, null);
                            }
                            AppConstants.photoSaved = true;

                            editor.putString(getPhotoPreferenceKey(), photoName);
                            // "imagenSeleccionada" tells other screens that a photo has been
                            // chosen and saved.
                            editor.putBoolean("imagenSeleccionada", true);
                            editor.commit();

                            MenuTakeImagen.instance.finish();
                        } else {
                            FileOutputStream outputStream = new FileOutputStream(imagesDir + "/" + photoName + ".jpg");

                            bitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.jpegQuality, outputStream);
                            outputStream.close();
                            fileSaved = true;

                            if (AppConstants.photoFromCamera) {
                                MenuTakeImagen.instance.getContentResolver().delete(photoUri, null, null);
                            }
                            editor.putString(getPhotoPreferenceKey(), photoName);
                            editor.putBoolean("imagenSeleccionada", true);
                            editor.commit();

                            editor.putBoolean("imagenSeleccionada", true);
                            editor.commit();
                            AppConstants.photoSaved = true;

                            MenuTakeImagen.instance.finish();
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
                        // This runs on the worker thread, so the error dialog is posted to the UI
                        // thread.
                        runOnUiThread(() -> showErrorDialog(R.string.mensajeErrorGuardarImagen));
                    }
                }
            };

            final Thread tr = new Thread(runnable);
            tr.start();
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);

            showErrorDialog(R.string.mensajeErrorGuardarImagen);
        }
    }

    private void showInfoDialog() {
        try {
            // The info text is made of four string resources joined with no separators added.
            String message = getString(R.string.mensajeAutorTablet);

            message += getString(R.string.mensajeVersion);
            message += getString(R.string.mensajeAnyo);
            message += getString(R.string.mensajeInfoAmpliadaAutor);

            if (dialog != null && dialog.isShowing()) {

                try {
                    dialog.dismiss();
                    dialogBuilder = null;
                    dialog = null;
                } catch (Exception ex) {
                    ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", ex);
                }
            }
            // Use the Builder class for convenient dialog construction
            dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getString(R.string.action_settings));
            dialog.setMessage(message);

            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {
            Log.e("MenuTakeImagen", "AlertDialog", ex);
        }

    }

    /**
     * Replaces any dialog that is showing with a single-button message. OK and cancel both just
     * dismiss it. Failures are logged, so an error report never throws itself.
     */
    public void showErrorDialog(Integer idString) {
        try {
            if (dialog != null && dialog.isShowing()) {

                try {
                    dialog.dismiss();
                    dialogBuilder = null;
                    dialog = null;
                } catch (Exception ex) {
                    ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", ex);
                }
            }

            //Construccion del cuadro de dialogo para mensajes
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(idString));

            //Opciones del dialogo
            dialogBuilder.setPositiveButton(getString(R.string.Ok),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });

            //Opcion cancelar
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });

            dialog = dialogBuilder.create();

            dialog.show();

        } catch (Exception ex) {
            ErrorLogger.log("mensajeNotificacion", "mensajeNotificacion", "", ex);
        }
    }

    /**
     * Offers five choices for how the next photo is used. The view and the camera flag are stored
     * in fields because the item listener runs after this method has returned.
     */
    public void showImageSourceDialog(boolean fromCamera, View view) {
        sourceView = view;
        this.fromCamera = fromCamera;
        try {
            if (dialog != null && dialog.isShowing()) {

                try {
                    dialog.dismiss();
                    dialogBuilder = null;
                    dialog = null;
                } catch (Exception ex) {
                    ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", ex);
                }
            }

            //Construccion del cuadro de dialogo para mensajes
            dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setTitle(getString(R.string.menuSeleccionOrigenImagen));
            //Opciones del dialogo


            //Menú.
            CharSequence[] favoriteNames = new CharSequence[]{
                    getString(R.string.buttonSinGaleria),
                    getString(R.string.buttonOtra),
                    getString(R.string.buttonAmbasImagenes),
                    getString(R.string.buttonCancelar),
                    getString(R.string.buttonVideoAnuncio)};

            dialogBuilder.setItems(favoriteNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                    // Item 0 keeps 3D mode and turns off the background menu that onResume would
                    // show. Item 1 switches to background mode. Item 2 keeps 3D mode and sets
                    // "changeBackground" to "1". Items 0 to 2 then start the chosen source. Item 3
                    // (cancel) has no case and only closes the menu. Item 4 sets
                    // "changeBackground" to "3" without starting a source.
                    switch (item) {
                        case 0:
                            AppConstants.photoIn3d = true;
                            AppConstants.showBackgroundMenu = false;

                            if (!MenuTakeImagen.this.fromCamera) {
                                takeImageFromGallery(sourceView);
                            } else
                                takePhoto(sourceView);
                            break;

                        case 1:
                            AppConstants.photoIn3d = false;
                            AppConstants.showBackgroundMenu = true;

                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("changeBackground", "1");
                            editor.commit();

                            if (!MenuTakeImagen.this.fromCamera) {
                                takeImageFromGallery(sourceView);
                            } else
                                takePhoto(sourceView);

                            break;
                        case 2:
                            AppConstants.photoIn3d = true;

                            editor = settings.edit();
                            editor.putString("changeBackground", "1");
                            editor.commit();

                            if (!MenuTakeImagen.this.fromCamera) {
                                takeImageFromGallery(sourceView);
                            } else
                                takePhoto(sourceView);

                            break;
                        case 4:
                            AppConstants.photoIn3d = true;
                            editor = settings.edit();
                            editor.putString("changeBackground", "3");
                            editor.commit();

                            break;

                    }

                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            dialog = dialogBuilder.create();
            dialog.show();
        } catch (Exception ex) {
            Log.e("MenuTakeImagen", "AlertDialog", ex);
        }
    }

    public void loadAdsIfAllowed() {
        // The day argument 1 only matters in the fixed year checked by shouldShowAds.
        if (shouldShowAds(1, true))
            initAdView();
    }

    /**
     * Returns true while the stored no-ads day and year are today or later. Example in the same
     * year: stored day 150 with today 149 or 150 gives true; with today 151 it gives false and
     * stores 150 (today minus one) as the no-ads day. A stored earlier year gives false and writes
     * nothing. Errors are logged and count as false.
     */
    public boolean isAdsDisabledToday() {
        boolean remove = false;
        try {
            Calendar calendar = new GregorianCalendar();

            int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int currentYear = calendar.get(Calendar.YEAR);

            int savedDayOfYear;
            int savedYear;

            savedYear = Preferences.getYearNoAds(getApplicationContext());
            savedDayOfYear = Preferences.getDayOfYearNoAds(getApplicationContext());


            if (savedYear > currentYear) {
                remove = true;
            } else if (savedYear == currentYear && savedDayOfYear >= currentDayOfYear) {
                remove = true;
            } else if (savedYear == currentYear && savedDayOfYear < currentDayOfYear) {

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("dayOfYearNoAds", currentDayOfYear - 1);
                editor.commit();
            }
        } catch (Exception e) {
            ErrorLogger.log("", "publicidadDesactivadaPorVideo", "", e);
        }

        return remove;
    }

    /**
     * With no bitmap passed, the photo at photoUri is decoded into the bitmap field at once, so
     * save and crop have it, while Glide loads the same URI into the view. If Glide fails, the URI
     * is decoded again and set on the view directly, and a second failure is ignored.
     */
    public void loadImageInto(ImageView imageView, Bitmap bitmap) {
        try {
            RequestBuilder<Drawable> requestBuilder;
            if (bitmap == null) {
                this.bitmap = MediaStore.Images.Media.getBitmap(instance.getContentResolver(), photoUri);

                requestBuilder = Glide.with(instance).load(photoUri);
            } else {
                requestBuilder = Glide.with(instance).load(bitmap);
            }

            requestBuilder.into(imageView);
        } catch (Exception ex) {
            try {
                ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
                this.bitmap = MediaStore.Images.Media.getBitmap(instance.getContentResolver(), photoUri);
                imageView.setImageBitmap(this.bitmap);
            } catch (Exception exx) {
                // ignored
            }
        }
    }

    /**
     * Loads a drawable through Glide, falling back to a direct getDrawable if the Glide call
     * throws.
     */
    public void loadResourceInto(ImageView imageView, int idResourceDrawable) {
        try {
            RequestBuilder<Drawable> requestBuilder;
            requestBuilder = Glide.with(instance).load(idResourceDrawable);

            requestBuilder.into(imageView);
        } catch (Exception ex) {
            imageView.setImageDrawable(this.getResources().getDrawable(idResourceDrawable));
        }
    }

    /**
     * With checkDisabled true, a no-ads day always returns false. Otherwise ads show in every year
     * except one fixed year; in that year, only from day-of-year dayFrom + 1 on. With dayFrom 1,
     * the first day of that year gets no ads.
     */
    public boolean shouldShowAds(int dayFrom, boolean checkDisabled) {
        Calendar calendar = new GregorianCalendar();

        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);

        return (!checkDisabled || !isAdsDisabledToday()) && (currentYear != 2020 || currentDayOfYear >= dayFrom + 1);
    }

    /**
     * Replaces any old banner with a new AdView in the container. Loading waits for the first
     * global layout, when the container's width is known to getAdSizeForWindow. adsLoaded is reset
     * here so the new view gets one load, and any exception marks the setup as failed and pending
     * so onResume tries again.
     */
    public void initAdView() {
        try {
            AppConstants.adInitPending = false;
            if (shouldShowAds(1, true)) {
                AppConstants.adInitPending = false;
                adContainer.removeAllViews();
                adsLoaded = false;
                adView = new AdView(MenuTakeImagen.instance);
                adContainer.addView(adView);

                adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Check if the initial ad load has already happened.
                                if (!adsLoaded) {
                                    // The dark grey shows behind the banner while the ad is
                                    // loading.
                                    adContainer.setBackgroundColor(Color.argb(255, 32, 32, 32));
                                    adsLoaded = true;
                                    loadBannerAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", false);
                                }
                            }
                        });
            }
        } catch (Exception ex) {
            AppConstants.adInitFailed = true;
            AppConstants.adInitPending = true;
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
        }
    }

    /**
     * 3D mode stores its photo name under keyPhotoIn3d and background mode under
     * keyPhotoBackground; every save and load goes through this choice.
     */
    public String getPhotoPreferenceKey() {
        String photoPreferenceKey;
        if (AppConstants.photoIn3d)
            photoPreferenceKey = keyPhotoIn3d;
        else
            photoPreferenceKey = keyPhotoBackground;
        return photoPreferenceKey;
    }

    /**
     * Picks the name to show and reloads the bitmap. An empty name, or a pending choice from the
     * image list, uses AppConstants.selectedImageName and clears the pending flag. If the file
     * exists, its name without the last four characters is stored as the current photo. Otherwise
     * the instructions image is shown and the bitmap field keeps its old value.
     */
    public void loadPhoto(String nombre) {
        fileName = nombre;
        try {
            AppConstants.reloadPhoto = false;
            if ("".equals(fileName) || (AppConstants.useSelectedImage && !"".equals(AppConstants.selectedImageName))) {
                AppConstants.useSelectedImage = false;
                fileName = AppConstants.selectedImageName;
            }
            // ".jpg" is added only when "jpg" appears nowhere in the name: "beach" becomes
            // "beach.jpg", while "beach.jpg" stays as it is.
            if (fileName.indexOf("jpg") == -1) {
                fileName = fileName + ".jpg";
            }

            String fullPathname = imagesDir.getAbsolutePath();

            ImageView imageViewResource = findViewById(R.id.fondoInicialLinearLayout);
            File file = new File(fullPathname + File.separator + fileName);

            if (file.exists()) {
                photoUri = FileProvider.getUriForFile(instance,
                        AppConstants.packageName + ".provider", file);

                int finIndex = fileName.length() - 4;
                int startIndex = 0;
                finIndex = Math.max(startIndex, finIndex);

                String nombrePersistir = fileName.substring(startIndex, finIndex);
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(getPhotoPreferenceKey(), nombrePersistir);
                editor.commit();

                // loadImageInto decodes into the bitmap field at once, so it is set again on the
                // view straight after the Glide request.
                loadImageInto(imageViewResource, null);
                imageViewResource.setImageBitmap(bitmap);
            } else {
                loadResourceInto(imageViewResource, R.drawable.imagen_instrucciones_menu);
            }
        } catch (Exception ex) {
            showErrorDialog(R.string.mensajeErrorBuscarImagen);
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", ex);
        }
    }

    /**
     * Runs on a new thread. Without camera permission it requests it with code 11, and
     * onRequestPermissionsResult calls this method again once it is granted. With permission it
     * sends a capture intent whose output is the temp.jpg URI; the camera app may read that URI.
     * The result, code 10, then goes to the crop screen.
     */
    public void takePhoto(View v) {
        try {
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int permissionCheck = ContextCompat.checkSelfPermission(instance,
                                android.Manifest.permission.CAMERA);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MenuTakeImagen.instance,
                                    new String[]{Manifest.permission.CAMERA},
                                    11);
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            photoUri = FileProvider.getUriForFile(getApplicationContext(), AppConstants.packageName + ".provider",
                                    getTempImageFile());

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                            startActivityForResult(intent, requestCodeCamera);
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);

                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            showErrorDialog(R.string.mensajeErrorAbrirCamara);
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
        }
    }

}
