/*
 * Lists the image files in the app's external files "images" folder and lets the user use one as
 * the background or main photo, or rename, copy or delete it. onCreate stops the notification
 * service on newer SDKs, stores the activity in a static field and calls reloadList, which
 * rebuilds the adapter from the folder. Tapping an item fills the shared fields (imagesDir,
 * selectedFileName, sourcePath, baseName, extension) that the rename, copy, delete and unique-name
 * helpers read later, so onListItemClick must run before any of them. Only one AlertDialog is held
 * at a time in dialog and dialogBuilder, and every place that builds one first dismisses the one
 * still showing. Choices reach the rest of the app through AppConstants flags and the default
 * SharedPreferences.
 */
package com.cybera.myphoto;

import app.media.AppConstants;
import app.media.ErrorLogger;
import app.media.PhotoListAdapter;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class ListaImagenesActivity extends ListActivity {
	/**
	 * Set in onCreate and used as the Context for dialog builders and for finish() inside dialog
	 * callbacks.
	 */
	private static ListaImagenesActivity instance;
	/**
	 * Assigned only in onListItemClick; deleteSelectedFile, copyFile and renameFile build paths
	 * from it.
	 */
	File imagesDir;
	/**
	 * Full path of the tapped file, the source for both copy and rename.
	 */
	String sourcePath;
	String storagePath;
	/**
	 * Destination path computed by copyFile or renameFile and read later by their overwrite
	 * callbacks, after the method has returned.
	 */
	String targetPath;
	String backgroundLabel;
	String mainPhotoLabel;
	String renameLabel;
	String copyLabel;
	String deleteLabel;
	String cancelLabel;
	String selectedFileName;
	/**
	 * baseName is the selected name minus its last four characters and extension is those four,
	 * e.g. "beach.jpg" gives "beach" and ".jpg"; showRenameDialog later overwrites baseName with
	 * whatever it prefills.
	 */
	String baseName;
	String extension;
	/**
	 * Recreated by each showRenameDialog call; onPause uses it to drop focus and hide the
	 * keyboard.
	 */
	EditText nameInput;
	/**
	 * Last name confirmed for a copy or rename, kept so the "rename file" button or a cancel on
	 * the overwrite dialog can pass it to makeUniqueName.
	 */
	String pendingName;
	/**
	 * Holds the main photo's base name without extension, the same key case 1 of the item menu
	 * writes, so a rename of that file can update it.
	 */
	private final String preferenceKey="mainPhotoIn3d";
	/**
	 * true sends the name dialog's result to renameFile, false to copyFile.
	 */
	Boolean renameMode=true;
	/**
	 * Set when "rename" is chosen so that confirming the unchanged name only reloads the list
	 * instead of renaming the file onto itself.
	 */
	Boolean renamePending=false;
	/**
	 * Numeric suffix tried by makeUniqueName; it is reset to 1 once a free name is found.
	 */
	private Integer duplicateCounter=1;
	/**
	 * Single shared dialog slot; each builder site replaces both fields.
	 */
	private AlertDialog.Builder dialogBuilder=null;
	private AlertDialog dialog=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service is stopped only at or above the SDK level held in DesktopActivity; any
		// failure is logged and the list still loads.
		if(Build.VERSION.SDK_INT>= DesktopActivity.notificationServiceMinSdk){
			try {
				stopService(new Intent(ListaImagenesActivity.this, NotificationService.class));
			}
			catch (Exception e){
				ErrorLogger.log(this.getClass().getName(), "stopService", "", e);
			}
		}
		// Clears selectedImageName so a choice from an earlier visit is not reused unless case 0
		// sets it again.
		AppConstants.imageListOpened=true;
		instance = this;
		AppConstants.selectedImageName="";
		reloadList();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		// Dismisses whatever dialog is still attached to this activity once it is destroyed.
		if (dialog!=null) {
			try {
				dialog.dismiss();
				dialog=null;
				dialogBuilder=null;

			} catch (Exception e) {
				ErrorLogger.log("ListaImagenesActivity", "dialogGlobal.dismiss()", "", e);
			}
		}
	}
	/**
	 * Asks for confirmation; only the positive button deletes, through deleteSelectedFile, while
	 * the negative button just closes.
	 */
	private void showDeleteDialog(){
		try{
			if (dialog!=null && dialog.isShowing()){
				try{
					dialog.dismiss();
					dialog=null;
					dialogBuilder=null;
				}
				catch(Exception e){
					ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
				}
			}
			dialogBuilder= new AlertDialog.Builder(instance);
			dialogBuilder.setTitle(getString(R.string.delete)+": "+selectedFileName);
			dialogBuilder.setMessage(getString(R.string.deleteQuestion));
			dialogBuilder.setPositiveButton(getString(R.string.delete_file),new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					deleteSelectedFile();
					try{
						dialog.dismiss();
					}
					catch(Exception e){}
				}
			});
			dialogBuilder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					try{
						dialog.dismiss();
					}
					catch(Exception e){}
				}
			});
			dialog = dialogBuilder.create();
			dialog.show();
		}
		catch(Exception e) {
			Log.e("ListaImagenesActivity", "AlertDialog", e);
		}
	}
	/**
	 * Resolves the selected file to a content Uri through FileProvider, grants read permission to
	 * AppConstants.packageName and deletes through the content resolver, then reloads the list.
	 * Any exception, including getUriForFile rejecting a file outside the provider's configured
	 * paths, ends in the notCopied message.
	 */
	private void deleteSelectedFile(){
		File destinationFile = null;
		try {
			String path = imagesDir.getPath() + "/" + selectedFileName;
			destinationFile = new File(path);
			Uri imagen= FileProvider.getUriForFile(instance, "com.cybera.myphoto.provider", destinationFile);
			instance.grantUriPermission(AppConstants.packageName, imagen, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			instance.getContentResolver().delete(imagen, null, null);
			reloadList();
		} catch (Exception e) {
			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);
			showMessage(R.string.notCopied);
		}
	}
	/**
	 * inputName is a base name without extension; the selected file's extension is appended, so
	 * "beach_2" becomes "beach_2.jpg". A free target is copied at once; a taken one opens a dialog
	 * offering overwrite or a generated unique name.
	 */
	private void copyFile(String inputName){
		InputStream in=null;
		OutputStream out=null;
		try{
			// Saved for the rename button and cancel listener, which run after this method has
			// returned.
			pendingName = inputName;
			targetPath = imagesDir.getPath() + "/" + inputName + extension;
			File alreadyExists = new File(targetPath);
			if(alreadyExists.exists()){
				if (dialog!=null && dialog.isShowing()){
					try{
						dialog.dismiss();
						dialog=null;
						dialogBuilder=null;

					}
					catch(Exception e){
						ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
					}
				}
				dialogBuilder= new AlertDialog.Builder(instance);
				dialogBuilder.setTitle(instance.getString(R.string.filenameExists));
				dialogBuilder.setMessage(instance.getString(R.string.overwriteOldFile));
				dialogBuilder.setPositiveButton(instance.getString(R.string.overwrite),new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						try{
							File sourceFile = new File(sourcePath);
							File destinationFile = new File(targetPath);
							// Copying a file onto itself would truncate it when the
							// FileOutputStream opens, before any byte is read, so matching
							// canonical paths only reload.
							if (sourceFile.getCanonicalFile().equals(destinationFile.getCanonicalFile())) {
								reloadList();
								return;
							}
							InputStream in = new FileInputStream(sourceFile);
							try {
								OutputStream out = new FileOutputStream(destinationFile);
								// Transfer bytes from in to out
								byte[] buffer = new byte[1024];
								int bytesRead;
								try {
									// read returns -1 at end of file, which stops the loop; each
									// pass writes just the bytes actually read into the 1024-byte
									// buffer.
									while ((bytesRead = in.read(buffer)) > 0) {
										out.write(buffer, 0, bytesRead);
									}
								} finally {
									// The nested finally blocks close the output before the input,
									// and both run even when a write throws.
									out.close();
								}
							} finally {
								in.close();
							}
							reloadList();

						}
						catch(Exception e){
							ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);
							showMessage(R.string.notCopied);
						}

					}

				});
				// This button does not cancel: it passes the typed name to makeUniqueName, which
				// looks for a free numbered variant.
				dialogBuilder.setNegativeButton(instance.getString(R.string.renameFile),new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						makeUniqueName(pendingName);
						try{
							dialog.dismiss();
						}
						catch(Exception e){}
					}

				});
				// Backing out of the overwrite dialog behaves like the rename button, so the user
				// is led to a free name rather than dropped.
				dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						makeUniqueName(pendingName);
						try{
							dialog.dismiss();
						}
						catch(Exception e){}
					}
				});
				dialog = dialogBuilder.create();
				dialog.show();
			}
			else{

				// No file has the target name, so the copy proceeds without asking.
				File sourceFile = new File(sourcePath);
				File destinationFile = new File(targetPath);
				in = new FileInputStream(sourceFile);
				try {
					out = new FileOutputStream(destinationFile);
					// Transfer bytes from in to out
					byte[] buffer = new byte[1024];
					int bytesRead;
					try {
						while ((bytesRead = in.read(buffer)) > 0) {
							out.write(buffer, 0, bytesRead);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				reloadList();
			}

		}
		catch(Exception e){
			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);
			showMessage(R.string.notCopied);
		}
	}
	/**
	 * Shared by rename (mode true) and copy (mode false). The field is prefilled with the given
	 * name minus its last four characters and capped at AppConstants.maxFileNameLength. The
	 * keyboard action and the OK button follow the same decision: an empty name shows enterAName,
	 * an unchanged name during a pending rename only reloads, otherwise renameFile or copyFile
	 * runs.
	 */
	private void showRenameDialog(String originalName, Boolean mode){
		try {
			renameMode=mode;
			// remove the last 4 chars, the extension
			int indexLast=Math.max(0, originalName.length() - 4);
			String editableName = originalName.substring(0, indexLast);
			// In copy mode this stores the proposed name, e.g. "beach_2", not the original base
			// name, so the unchanged-name check compares against the prefill.
			baseName=editableName;
			if (dialog!=null && dialog.isShowing()){
				try{
					dialog.dismiss();
					dialog=null;
					dialogBuilder=null;

				}
				catch(Exception e){
					ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
				}
			}
			dialogBuilder= new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.choose_file_name);
			nameInput = new EditText(this);
			nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
			nameInput.setText(editableName);
			nameInput.setSelection(editableName.length());
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(AppConstants.maxFileNameLength);
			nameInput.setFilters(FilterArray);
			nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Reacts to a hardware Enter key-down or the soft keyboard's Done action;
					// other events fall through.
					if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = prefs.edit();
						// When the file being renamed is the main photo (stored base name plus
						// extension equals the selected name), the new base name is stored so the
						// preference follows the file; in copy mode the preference is left as is.
						if (renameMode && selectedFileName.equals(prefs.getString(preferenceKey, "") + extension))
							editor.putString(preferenceKey, nameInput.getText().toString());
						editor.commit();
						if((nameInput!=null) && (nameInput.getText().toString().length()>0)) {
							// An unchanged name during a rename has nothing to do, so the flag is
							// cleared and the list reloaded.
							if((nameInput.getText().toString().equals(baseName))&&(renamePending)){
								renamePending=false;
								reloadList();
							}
							else if(renameMode){
								renameFile(nameInput.getText().toString());
							}
							else{
								copyFile(nameInput.getText().toString());
							}
						}
						else{
							showMessage(R.string.enterAName);
						}

					}
					// Returning false leaves the editor's default handling of the action in place.
					return false;
				}
			});

			// Forces the soft keyboard up so the name field can be edited as soon as the dialog
			// appears.
			InputMethodManager inputMethodManager = InputMethodManager.class.cast(getSystemService(Context.INPUT_METHOD_SERVICE));
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			dialogBuilder.setView(nameInput);
			dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int id) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = prefs.edit();
					if (renameMode && selectedFileName.equals(prefs.getString(preferenceKey, "") + extension))
						editor.putString(preferenceKey, nameInput.getText().toString());
					editor.commit();
					if((nameInput!=null) && (nameInput.getText().toString().length()>0)) {

						if((nameInput.getText().toString().equals(baseName))&&(renamePending)){
							renamePending=false;
							reloadList();
						}
						else if(renameMode){
							renameFile(nameInput.getText().toString());
						}
						else{
							copyFile(nameInput.getText().toString());
						}
						// renameFile or copyFile may already have replaced the shared dialog with
						// an overwrite or message dialog, so the field is dismissed and cleared
						// only while it still holds this name dialog; a newer dialog stays
						// visible.
						try {
							final ViewParent parent=nameInput.getParent();
							parent.clearChildFocus(nameInput);
							nameInput.clearFocus();
							if(dialog==dialogInterface){
								dialog.dismiss();
								dialog=null;
							}
							dialogBuilder=null;
							InputMethodManager imm1 = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm1.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);

						} catch (Exception er) {
							Log.e("DesktopActivity", "ViewParent", er);
						}
						try{
							dialogInterface.dismiss();
						} catch (Exception e) {
							Log.e("DesktopActivity", "Dismiss", e);
						}
						try {
							final ViewParent parent=nameInput.getParent();
							parent.clearChildFocus(nameInput);
							nameInput.clearFocus();
							if(dialog==dialogInterface){
								dialog.dismiss();
								dialog=null;
							}
							dialogBuilder=null;
							InputMethodManager imm1 = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm1.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);

						} catch (Exception er) {
							Log.e("DesktopActivity", "ViewParent", er);
						}
					}
					else{
						showMessage(R.string.enterAName);
					}
				}
			});
			// Cancelling only drops focus, hides the keyboard and frees the shared slot if it
			// still holds this dialog; nothing is renamed or copied.
			dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					try {
						final ViewParent parent=nameInput.getParent();
						parent.clearChildFocus(nameInput);
						nameInput.clearFocus();
						if(dialog==dialogInterface){
							dialog.dismiss();
							dialog=null;
						}
						dialogBuilder=null;
						InputMethodManager imm1 = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm1.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);

					} catch (Exception e) {
						Log.e("DesktopActivity", "ViewParent", e);
					}
					try{
						dialogInterface.dismiss();
					} catch (Exception e) {
						Log.e("DesktopActivity", "Dismiss", e);
					}
					try {
						final ViewParent parent=nameInput.getParent();
						parent.clearChildFocus(nameInput);
						nameInput.clearFocus();
						if(dialog==dialogInterface){
							dialog.dismiss();
							dialog=null;
						}
						dialogBuilder=null;
						InputMethodManager imm1 = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm1.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);

					} catch (Exception er) {
						Log.e("DesktopActivity", "ViewParent", er);
					}
				}
			});
			try{
				final ViewParent parent=nameInput.getParent();
				parent.clearChildFocus(nameInput);
				nameInput.clearFocus();
			}
			catch(Exception e) {
				Log.e("DesktopActivity", "ViewParent", e);
			}


			dialog = dialogBuilder.create();
			dialog.show();
		}
		catch(Exception e){
			showMessage(R.string.notCopied);
			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);
		}
	}
	/**
	 * Rebuilds the adapter from the images folder, creating the folder when it is missing.
	 * Zero-length files are deleted and left out, and names follow the sorted File order. When
	 * nothing remains, or the folder's only entry is "currentPhoto", a noPhotosAvailable dialog is
	 * shown whose OK or cancel finishes the activity; the adapter is still set, possibly empty.
	 */
	private void reloadList(){
		try {
			ArrayList<String> itemArrayList = new ArrayList<String>() ;
			File ruta_sd = getApplicationContext().getExternalFilesDir(null);
			File f = new File(ruta_sd.getAbsolutePath()+"/images");
			if (!f.exists()) {
				if (!f.mkdirs()) {
					Log.d("recargar", "+++++++++failed to create directory");
				}
			}
			File[] files = f.listFiles();
			// When listFiles returns null, this sort throws and the outer catch shows the same
			// no-photos dialog.
			Arrays.sort(files);
			if (files!=null) {
				for (int i = 0; i < files.length; i++) {
					try {
						File file = files[i];
						// A file of zero bytes is deleted and not listed; delete failures are
						// ignored.
						if (file.length() < 1) {
							try {
								file.delete();
							} catch (Exception e) {
							}
						} else {
							itemArrayList.add(file.getName());
						}
					} catch (Exception e) {
						itemArrayList.add(files[i].getName());
					}

				}
			}
			// handle the case of single incorrect saved file with currentPhoto name inside images folder
			if ((files==null)||((files.length == 1)&&(("currentPhoto").equals(files[0].getName())))||(itemArrayList.isEmpty())){
				try {
					if (dialog!=null && dialog.isShowing()){
						try{
							dialog.dismiss();
							dialog=null;
							dialogBuilder=null;

						}
						catch(Exception e){
							ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
						}
					}
					dialogBuilder= new AlertDialog.Builder( instance);
					dialogBuilder.setTitle(instance.getString(R.string.noPhotosAvailable));
					dialogBuilder.setMessage(instance.getString(R.string.toSaveAPhoto));
					dialogBuilder.setPositiveButton(instance.getString(R.string.ok),new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Finishing is the only way out of this dialog, since the list has
							// nothing to act on.
							instance.finish();
							try {
								dialog.dismiss();
							}
							catch(Exception e){}
						}

					});
					dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							instance.finish();
							try{
								dialog.dismiss();
							}
							catch (Exception e){}

						}
					});
					dialog=dialogBuilder.create();
					dialog.show();
				}
				catch (Exception e) {
					Log.e("ListaImagenesActivity", "recargar",e);
				}
			}
			// Set even when the no-photos dialog is showing, so the list view never keeps a stale
			// adapter.
			setListAdapter(new PhotoListAdapter(this, itemArrayList));

		}
		catch (Exception e) {
			Log.e("ListaImagenesActivity", "ARRAY",e);
			try {
				if (dialog!=null && dialog.isShowing()){
					try{
						dialog.dismiss();
						dialog=null;
						dialogBuilder=null;

					}
					catch(Exception ex){
						ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", ex);
					}
				}
				dialogBuilder= new AlertDialog.Builder( instance);
				dialogBuilder.setTitle(instance.getString(R.string.noPhotosAvailable));
				dialogBuilder.setMessage(instance.getString(R.string.toSaveAPhoto));
				dialogBuilder.setPositiveButton(instance.getString(R.string.ok),new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						instance.finish();
						try {
							dialog.dismiss();
						}
						catch(Exception e){}
					}

				});
				dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						instance.finish();
						try{
							dialog.dismiss();
						}
						catch (Exception e){}

					}
				});
				dialog=dialogBuilder.create();
				dialog.show();
			}
			catch (Exception en) {
				Log.e("ListaImagenesActivity", "AlertDialog",en);
			}
		}

	}

	@Override
	protected void onPause() {
		// Dismisses the shared dialog before the activity leaves the foreground; the field is
		// cleared only if dismiss did not throw.
		if (dialog != null) {
			try {
				dialog.dismiss();
				dialog = null;
				dialogBuilder=null;

			} catch (Exception e) {
				ErrorLogger.log("ListaVideosActivity", "dialogGlobal.dismiss()", "", e);
			}
		}
		try {
			// Runs only when the first block left dialog non-null, that is when its dismiss threw;
			// it then clears the field's focus and dismisses again.
			if ((nameInput != null) && (dialog != null)) {
				final ViewParent parent = nameInput.getParent();
				parent.clearChildFocus(nameInput);
				nameInput.clearFocus();

				dialog.dismiss();
				dialog = null;
				dialogBuilder = null;
			}
		} catch (Exception e) {
			Log.e("Preferences", "ViewParent", e);
		}
		try {
			// Hides the soft keyboard opened for the name field, even when no dialog remains.
			if (nameInput != null) {
				nameInput.clearFocus();

				InputMethodManager imm = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
			}
		} catch (Exception e) {
			Log.e("Preferences", "ViewParent", e);
		}
		super.onPause();
	}

	/**
	 * Records the tapped file and derived paths in the shared fields, then opens a six-entry menu
	 * whose entries map to switch cases 0 to 4; the last entry, cancel, has no case and only
	 * closes the menu.
	 */
	@Override
	protected void onListItemClick(ListView listView, View v, int position, long id) {
		selectedFileName = (String) this.getListAdapter().getItem(position);
		backgroundLabel=getString(R.string.backgroundCaption);
		mainPhotoLabel=getString(R.string.mainPhotoCaption);
		renameLabel=getString(R.string.renameCaption);
		copyLabel= getString(R.string.copyCaption);
		deleteLabel=getString(R.string.deleteCaption);
		cancelLabel=getString(R.string.cancelCaption);
		File ruta_sd = getApplicationContext().getExternalFilesDir(null);
		File f = new File(ruta_sd.getAbsolutePath()+"/images");
		imagesDir=f;
		if (!f.exists()) {
			if (!f.mkdirs()) {
				Log.d("onListItemClick", "+++++++++failed to create directory");
			}
		}
		storagePath= imagesDir.getAbsolutePath();
		sourcePath=storagePath;
		sourcePath = sourcePath + "/" + selectedFileName;
		// For "beach.jpg" (nine characters) the index is 5, giving baseName "beach" and extension
		// ".jpg".
		int indexLast= Math.max(0, selectedFileName.length() - 4);
		baseName = selectedFileName.substring(0, indexLast);
		extension=selectedFileName.substring(selectedFileName.length() - 4);
		if (!imagesDir.exists()) {
			if (!imagesDir.mkdirs()) {
				Log.d("MyPhotoIn3D", "onListItemClick");
			}
		}
		// The order of this array must match the case numbers in the click listener below.
		CharSequence[] backgroundItems = { backgroundLabel,mainPhotoLabel,renameLabel,copyLabel,deleteLabel,cancelLabel };
		try {
			if (dialog!=null && dialog.isShowing()){
				try{
					dialog.dismiss();
					dialog=null;
					dialogBuilder=null;

				}
				catch(Exception e){
					ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
				}
			}
			dialogBuilder= new AlertDialog.Builder( this);
			dialogBuilder.setTitle(getString(R.string.dialog_titleCaption)+": "+selectedFileName);
			dialogBuilder.setItems(backgroundItems, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					switch (which) {
						// Background: the AppConstants flags and the "changeBackground" preference
						// set to "1" carry the choice to whichever screen resumes after finish().
						case 0:
							AppConstants.backgroundChanged=true;
							AppConstants.selectedImageName=selectedFileName;
							AppConstants.useSelectedImage=true;
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("changeBackground","1");
							editor.commit();
							instance.finish();
							break;
						// Main photo: stores the name without its extension under the same key as
						// preferenceKey, which the rename dialog later compares against.
						case 1:
							String editableName=selectedFileName;
							int index= Math.max(0, editableName.length() - 4);
							editableName = editableName.substring(0, index);
							prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							editor = prefs.edit();
							editor.putString("mainPhotoIn3d", editableName);
							editor.putBoolean("imagenSeleccionada", true);
							editor.putString("changeBackground","1");
							editor.commit();
							AppConstants.mainPhotoChanged=true;
							instance.finish();
							break;
						// Rename: renamePending makes confirming the unchanged name a no-op
						// reload.
						case 2:
							renamePending=true;
							renameMode=true;
							String originalName=selectedFileName;
							showRenameDialog(originalName, renameMode);

							break;
						// Copy proposes base + "_2" + extension, e.g. "beach_2.jpg"; renamePending
						// is false so confirming the proposal as is still copies.
						case 3:
							renamePending=false;
							renameMode=false;
							editableName=baseName;
							editableName = editableName+"_2"+extension;
							showRenameDialog(editableName, renameMode);

							break;
						case 4:
							showDeleteDialog();
							break;

					}
					// Dismisses the menu passed in as the parameter, not the shared field, so a
					// dialog opened by the chosen case stays up.
					try{
						dialog.dismiss();
					}
					catch(Exception e){}
				}
			});
			dialog=dialogBuilder.create();
			dialog.show();
		}
		catch (Exception e) {
			Log.e("ListaImagenesActivity", "AlertDialog",e);
		}
		try{
			// Clears focus and hides the keyboard for rows the list recycles; the listener is set
			// again on every click.
			listView.setRecyclerListener(new AbsListView.RecyclerListener() {
				@Override
				public void onMovedToScrapHeap(View view) {
					if (view.hasFocus()) {
						view.clearFocus();
						if(view instanceof EditText) {
							InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
				}
			});
		}
		catch(Exception e){
			Log.e("ListaImagenesActivity", "AlertDialog",e);
		}

	}
	/**
	 * Finds a free name in the images folder by appending duplicateCounter and recursing, then
	 * opens the name dialog in copy mode with it prefilled. Trace for "beach" with "beach" and
	 * "beach2" taken: counter 1 skips stripping and tries "beach2"; that exists, so one digit is
	 * stripped back to "beach" and "beach3" is tried; it is free, the counter resets to 1 and
	 * "beach3.jpg" is offered.
	 */
	private void makeUniqueName(String uniqueName) {
		try {
			File ruta_sd = getApplicationContext().getExternalFilesDir(null);
			File f = new File(ruta_sd.getAbsolutePath()+"/images");
			if (!f.exists()) {
				if (!f.mkdirs()) {
					Log.d("saveButtonCheckIfExist", "+++++++++failed to create directory");
				}
			}
			String path = f.getPath() + "/" + uniqueName + extension;
			File alreadyExists = new File(path);
			if (alreadyExists.exists()) {
				// Strips the suffix added on the previous pass, whose digit count is that of the
				// current counter; from 9 to 10 this strips "9" then appends "10".
				if (duplicateCounter > 1)
					uniqueName = uniqueName.substring(0, uniqueName.length() - duplicateCounter.toString().length());
				duplicateCounter += 1;
				makeUniqueName(uniqueName+duplicateCounter);
			} else {
				duplicateCounter = 1;
				showRenameDialog(uniqueName + extension, false);
			}
		} catch (Exception e) {
			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);
			showMessage(R.string.notCopied);
		}
	}
	/**
	 * Replaces any showing dialog with a message dialog for the given string resource; OK and
	 * cancel only close it.
	 */
	public void showMessage(Integer text) {
		try {
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
					dialog=null;
					dialogBuilder=null;

				} catch (Exception e) {
					ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
				}
			}
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage(getString(text));
			dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}

			});
			dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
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
	 * Mirrors copyFile but moves the file with File.renameTo: a free target is renamed at once, a
	 * taken one opens the overwrite or unique-name dialog. The list is reloaded whether or not the
	 * move succeeded.
	 */
	private void renameFile(String uniqueName) {
		try {
			pendingName = uniqueName;
			targetPath = imagesDir.getPath() + "/" + uniqueName + extension;
			File alreadyExists = new File(targetPath);
			if (alreadyExists.exists()) {
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
						dialog = null;
						dialogBuilder=null;

					} catch (Exception e) {
						ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
					}
				}
				dialogBuilder = new AlertDialog.Builder(instance);
				dialogBuilder.setTitle(instance.getString(R.string.filenameExists));
				dialogBuilder.setMessage(instance.getString(R.string.overwriteOldFile));
				dialogBuilder.setPositiveButton(instance.getString(R.string.overwrite), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							File sourceFile = new File(sourcePath);
							File destinationFile = new File(targetPath);
							// renameTo reports failure by returning false rather than throwing, so
							// the result is checked to show notCopied.
							if (!sourceFile.renameTo(destinationFile))
								showMessage(R.string.notCopied);
							reloadList();

						} catch (Exception e) {
							ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);
							showMessage(R.string.notCopied);
						}

					}

				});
				dialogBuilder.setNegativeButton(instance.getString(R.string.renameFile), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Like the copy path, this offers a numbered free name; makeUniqueName
						// opens its dialog in copy mode.
						makeUniqueName(pendingName);
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}

				});
				dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						makeUniqueName(pendingName);
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
				dialog = dialogBuilder.create();
				dialog.show();
			} else {
				File sourceFile = new File(sourcePath);
				File destinationFile = new File(targetPath);
				// Same move as the overwrite callback, used when no file has the target name.
				if (!sourceFile.renameTo(destinationFile))
					showMessage(R.string.notCopied);
				reloadList();

			}
		} catch (Exception e) {
			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);
			showMessage(R.string.notCopied);
		}
	}
}
