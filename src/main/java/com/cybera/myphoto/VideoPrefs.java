/*
 * Activity where the user confirms how a video should be prepared, returning the choice to its
 * caller through setResult. On open it stops NotificationService and sets the HD checkbox from the
 * stored quality. The OK button, after a POST_NOTIFICATIONS request where needed, leads to
 * returnVideoResult, which starts that service again and finishes with the chosen quality. Cancel
 * finishes with RESULT_CANCELED, and the external button opens ListaVideosActivity with result
 * code 111 set. Failures are logged or shown in a single AlertDialog held in dialog, which
 * onDestroy dismisses.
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
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

@SuppressWarnings("deprecation")
public class VideoPrefs extends Activity {

    /**
     * Static reference to the instance whose onCreate ran last; the click handlers and
     * returnVideoResult finish through it.
     */
    private static VideoPrefs activeInstance;
    /**
     * Both hold the message dialog currently shown, if any; showMessage replaces them, and
     * onDestroy dismisses and clears them.
     */
    private AlertDialog.Builder dialogBuilder = null;
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_prefs);

        if(Build.VERSION.SDK_INT >= DesktopActivity.notificationServiceMinSdk) {
            try {
                Intent intent = new Intent(VideoPrefs.this,NotificationService.class);
                // The service is stopped while this screen is open, and returnVideoResult starts
                // it again when the user confirms.
                stopService(intent);
            }catch (Exception ex) {
                ErrorLogger.log(this.getClass().getName(),"stopService","",ex);
            }
        }

        activeInstance = this;
        try {
            // The checkbox keeps its layout state only when the stored quality equals
            // AppConstants.maxPixelsHigh; any other stored value unchecks it.
            if (AppConstants.maxPixelsHigh.intValue() != Preferences.getVideoQuality(activeInstance)) {
                CheckBox checkBoxHdVideo = findViewById(R.id.hd_video_checkbox);
                checkBoxHdVideo.setChecked(false);
            }

            Button buttonExternal = findViewById(R.id.external_video_button);
            buttonExternal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Result code 111 is set without finishing, so the caller receives it only
                        // when this activity later finishes, unless Cancel or OK replaces it
                        // first.
                        VideoPrefs.this.setResult(111, null);
                        Intent theIntent = new Intent();
                        theIntent.setClass(getApplicationContext(), ListaVideosActivity.class);
                        startActivity(theIntent);
                    } catch(Exception ex) {
                        showMessage(R.string.toastExceptionVideoList);
                    }
                }
            });


            Button bCancel = findViewById(R.id.cancel_button);
            bCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPrefs.this.setResult(RESULT_CANCELED, null);
                    activeInstance.finish();
                }
            });

            Button okButton = findViewById(R.id.ok_button);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(Build.VERSION.SDK_INT >= DesktopActivity.notificationServiceMinSdk) {

                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                                // On Android 13 and later, notifications need the runtime
                                // POST_NOTIFICATIONS permission; when it is missing, request code
                                // 101 routes the answer to onRequestPermissionsResult, which
                                // carries on from there.
                                if((ContextCompat.checkSelfPermission(activeInstance, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)){
                                    ActivityCompat.requestPermissions(activeInstance, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 101);
                                }else {
                                    returnVideoResult();
                                }
                            }else {
                                returnVideoResult();
                            }
                        } else {
                            returnVideoResult();
                        }

                    } catch(Exception ex) {
                        showMessage(R.string.toastExceptionSharedVideo);
                    }
                }
            });

        }catch(Exception ex) {
            ErrorLogger.log(this.getClass().getName(),"Thread.currentThread()","",ex);
            showMessage(R.string.toastExceptionSharedVideo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps an older instance that is destroyed after a newer one opened from
        // clearing the newer reference.
        if (activeInstance == this)
            activeInstance = null;
        try {
            // Dismissing here keeps the dialog window from outliving the activity.
            if(dialog != null) {
                dialog.dismiss();
                dialog = null;
                dialogBuilder = null;
            }
        }catch (Exception ex) {
            ErrorLogger.log("VideoPrefs","dialogGlobal.dismiss()","",ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 101 matches the request sent from the OK button; a denial shows a message
        // and leaves the screen open.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    returnVideoResult();
                }
                return;
            }
            case 101: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    returnVideoResult();

                } else {
                    showMessage(R.string.toastNotificationPermission);
                }
                return;
            }
        }
    }

    public void returnVideoResult() {
        if(Build.VERSION.SDK_INT >= DesktopActivity.notificationServiceMinSdk) {
            // The Intent is built from DesktopActivity's static context, while the start call
            // itself goes through this activity.
            Context context = DesktopActivity.context;
            Intent theIntent = new Intent(context, NotificationService.class);
            // A service started with startForegroundService must call startForeground soon
            // afterwards; NotificationService.onCreate does this under the same SDK check.
            startForegroundService(theIntent);
        }else {
            Context context = DesktopActivity.context;
            Intent theIntent = new Intent(context, NotificationService.class);
            startService(theIntent);
        }

        Intent intent_ = new Intent();
        // Example: with the HD box checked, the caller gets CALIDAD_VIDEO = "CALIDAD_VIDEO_HIGH",
        // otherwise "CALIDAD_VIDEO_LOW"; VIDEO_COMPRIMIDO is always true.
        String videoQuality = "CALIDAD_VIDEO_LOW";
        if(((CheckBox) findViewById(R.id.hd_video_checkbox)).isChecked()) videoQuality = "CALIDAD_VIDEO_HIGH";

        intent_.putExtra("VIDEO_COMPRIMIDO", true);
        intent_.putExtra("CALIDAD_VIDEO",videoQuality);

        // setResult must come before finish so that the caller receives this Intent.
        setResult(RESULT_OK, intent_);

        activeInstance.finish();

    }

    /**
     * Shows one message at a time: any visible dialog is dismissed before a new one is built from
     * the string resource id in message.
     */
    public void showMessage(Integer message) {
        try {
            if(dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                    dialogBuilder = null;
                    dialog = null;
                }catch (Exception ex) {
                    ErrorLogger.log("exceptionDialogGlobal","exceptionDialogGlobal", "",ex);
                }
            }

            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(message));
            dialogBuilder.setPositiveButton(getString(R.string.buttonOkMessage),new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog,int which){
                    try {
                        dialog.dismiss();
                    }
                    catch(Exception ex){
                    }
                }
            });
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                    }
                    catch(Exception ex) {
                    }
                }
            });
            // The new dialog is kept in the field so that the next call or onDestroy can dismiss
            // it.
            dialog = dialogBuilder.create();
            dialog.show();

        }catch(Exception ex) {
            ErrorLogger.log("mensajeNotificacion","mensajeNotificacion", "",ex);
        }
    }
}
