/*
 * Lists the non-empty files in the app's external-files videos folder and, on a tap, offers play,
 * share, rename, delete or close through a chain of alert dialogs. onListItemClick stores the
 * tapped file's name, base name, four-character extension, folder, path and content URI in fields,
 * and every later action reads those fields, so it has to run before any of them. All dialogs
 * share the one dialog/dialogBuilder pair: each method that shows a dialog first dismisses
 * whatever is showing in that pair and then replaces it. Renaming runs showRenameDialog, then
 * renameFile, which on a name clash offers overwrite or makeUniqueName, and makeUniqueName reopens
 * the rename dialog with a free name. After a file change reloadList rebuilds the adapter, and an
 * empty or unreadable folder leads to a dialog that finishes the activity.
 */
package com.cybera.myphoto;

import app.media.AppConstants;
import app.media.ErrorLogger;
import app.media.VideoListAdapter;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListaVideosActivity extends ListActivity {

	/**
	 * Set to this activity in onCreate before reloadList runs; dialog builders, string lookups and
	 * finish calls inside listeners go through it.
	 */
	private static ListaVideosActivity instance = null;

	/**
	 * The one dialog the activity tracks. Each show method dismisses it if it is showing and then
	 * replaces it, and onPause and onDestroy dismiss it. Listeners compare against it so that they
	 * clear the field only while it still holds the dialog being closed.
	 */
	private AlertDialog dialog = null;
	private AlertDialog.Builder dialogBuilder = null;

	/**
	 * Filled in by onListItemClick for the tapped row: the file name, its content URI (used by
	 * delete), its absolute path (used by open, share and rename) and the folder that holds it
	 * (used to build rename targets).
	 */
	String selectedFileName;
	Uri videoUri;
	String videoPath;
	String videosDir;

	String viewLabel;
	String shareLabel;
	String renameLabel;
	String deleteLabel;
	String closeLabel;

	/**
	 * Stored on each call to renameFile and showRenameDialog; it is false when makeUniqueName
	 * reopened the rename dialog with a suggested name.
	 */
	Boolean renameMode = true;

	/**
	 * Set true by startRename. When the user confirms an unchanged base name while it is true, no
	 * rename happens and only the list reloads; that path is the only place it is cleared.
	 */
	Boolean renamePending = false;
	/**
	 * The extension is added back to every new name, so the user never edits it.
	 */
	String baseName;
	String extension = "";

	/**
	 * The name the user typed, kept so the clash dialog's save and cancel choices can pass it to
	 * makeUniqueName after renameFile has returned.
	 */
	String pendingName = "";

	/**
	 * Numeric suffix used by makeUniqueName. It starts at 1, so the first clash tries suffix 2,
	 * and it keeps its value between calls.
	 */
	private Integer duplicateCounter = 1;
	/**
	 * Target path of the rename in progress; the overwrite button's listener reads it later.
	 */
	String newPath;

	/**
	 * Asks for confirmation before deleting the selected file; Yes calls deleteSelectedFile and No
	 * only closes the dialog.
	 */
	private void showDeleteDialog() {

		// BORRAR
		try {

			// CERRAR CARGANDO
			if (dialog != null && dialog.isShowing())
				try {
					dialog.dismiss();
					dialogBuilder = null;
					dialog = null;
				} catch (Exception e) {
					ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
				}

			dialogBuilder = new AlertDialog.Builder(instance);
			dialogBuilder.setTitle(getString(R.string.delete) + ": " + selectedFileName);
			dialogBuilder.setMessage(getString(R.string.delete_message_confirm));
			dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					deleteSelectedFile();

					// This dialog is the listener's parameter, which shadows the field, so only
					// the confirmation closes; a no-files dialog that reloadList may have just
					// stored in the field stays open.
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
			dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});

			dialog = dialogBuilder.create();
			dialog.show();

		} catch (Exception e) {

			Log.e("ListaVideosActivity", "AlertDialog", e);

		}
	}

	/**
	 * Deletes through the content resolver using the FileProvider URI set in onListItemClick, then
	 * rebuilds the list; any failure is logged and shown as the save error.
	 */
	private void deleteSelectedFile() {

		try {
			ContentResolver cr = instance.getContentResolver();

			// Grants read access on the URI to the package named in AppConstants before the delete
			// call.
			instance.grantUriPermission(AppConstants.packageName, videoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			cr.delete(videoUri, null, null);
			reloadList();


		} catch (Exception e) {

			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);

			showMessage(R.string.saveButtonError);
		}
	}

	EditText nameEditText;

	// Rename dialog.
	private void showRenameDialog(String name, final Boolean isEditable) {
		try {
			renameMode = isEditable;

			// Drops the last four characters, the extension, so for "clip.mp4" the field shows
			// "clip"; Math.max keeps the index at 0, so a name shorter than four characters gives
			// an empty field.
			final String naming = name.substring(0, Math.max(0, name.length() - 4));
			// baseName is replaced here as well, so the unchanged-name check compares against the
			// name this dialog opened with.
			baseName = naming;

			// CERRAR CARGANDO
			if (dialog != null && dialog.isShowing())
				try {
					dialog.dismiss();
					dialogBuilder = null;
					dialog = null;
				} catch (Exception e) {
					ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
				}

			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.rename_dialog_title);

			nameEditText = new EditText(this);
			nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);

			nameEditText.setText(naming);
			nameEditText.setSelection(naming.length());

			// SET MAX TEXT LENGTH
			nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConstants.maxFileNameLength)});

			// Enter key-down or the IME Done action submits the same way as the OK button;
			// returning false lets the editor's default handling run as well.
			nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

					if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE) {

						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

						if (nameEditText != null && nameEditText.getText().toString().length() > 0) {

							// An unchanged name during a rename started from the menu means there
							// is nothing to move, so only the list reloads.
							if (nameEditText.getText().toString().equals(baseName) && renamePending) {
								renamePending = false;
								reloadList();
							}
							else{
								renameFile(nameEditText.getText().toString(), renameMode);
							}

						} else {
							showMessage(R.string.saveButtonNameNameNull);
						}
					}

					return false;
				}

			});

			// Forces the soft keyboard open so the name can be typed at once; the listeners and
			// onPause hide it again.
			final InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

			dialogBuilder.setView(nameEditText);

			dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

					if (nameEditText != null && nameEditText.getText().toString().length() > 0) {

						if (nameEditText.getText().toString().equals(baseName) && renamePending) {
							renamePending = false;
							reloadList();
						}
						else{
							renameFile(nameEditText.getText().toString(), renameMode);
						}

						try {
							nameEditText.getParent().clearChildFocus(nameEditText);
							nameEditText.clearFocus();
							// renameFile may already have stored its own clash or message dialog
							// in the field, so the field is cleared only when it still holds this
							// rename dialog.
							if (ListaVideosActivity.this.dialog == dialog) {
								ListaVideosActivity.this.dialog.dismiss();
								ListaVideosActivity.this.dialog = null;
							}
							dialogBuilder = null;
							((InputMethodManager) nameEditText.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
						} catch (Exception e) {
							Log.e("DesktopActivity", "ViewParent", e);
						}

						// The parameter is the rename dialog itself, so this closes it even when
						// the field now points at a newer dialog.
						try {
							dialog.dismiss();
						} catch (Exception e) {
							Log.e("DesktopActivity", "Dismiss", e);
						}

						// Repeats the focus and field cleanup after the dismiss; each step is
						// wrapped so that a failure is only logged.
						try {
							nameEditText.getParent().clearChildFocus(nameEditText);
							nameEditText.clearFocus();

							if (ListaVideosActivity.this.dialog == dialog) {
								ListaVideosActivity.this.dialog.dismiss();
								ListaVideosActivity.this.dialog = null;
							}

							dialogBuilder = null;
							((InputMethodManager) nameEditText.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
						} catch (Exception e) {
							Log.e("DesktopActivity", "ViewParent", e);
						}

					} else {
						showMessage(R.string.saveButtonNameNameNull);
					}
				}
			});

			// Back or a touch outside closes the dialog without renaming anything and runs the
			// same cleanup as OK.
			dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					try {
						nameEditText.getParent().clearChildFocus(nameEditText);
						nameEditText.clearFocus();

						// Here dialog is the field, because the parameter is named arg0; the field
						// is cleared only if it holds the dialog being cancelled.
						if (dialog == arg0) {
							dialog.dismiss();
							dialog = null;
						}

						dialogBuilder = null;
						((InputMethodManager) nameEditText.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
					} catch (Exception e) {
						Log.e("DesktopActivity", "ViewParent", e);
					}

					try {
						arg0.dismiss();
					} catch (Exception e) {
						Log.e("DesktopActivity", "Dismiss", e);
					}

					try {
						nameEditText.getParent().clearChildFocus(nameEditText);
						nameEditText.clearFocus();

						if (dialog == arg0) {
							dialog.dismiss();
							dialog = null;
						}

						dialogBuilder = null;
						((InputMethodManager) nameEditText.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
					} catch (Exception e) {
						Log.e("DesktopActivity", "ViewParent", e);
					}
				}
			});

			dialog = dialogBuilder.create();
			dialog.show();

			// Runs after show, once the field sits inside the dialog's layout and has a parent; a
			// failure is only logged.
			try {
				nameEditText.getParent().clearChildFocus(nameEditText);
				nameEditText.clearFocus();
			} catch (Exception e) {
				Log.e("DesktopActivity", "ViewParent", e);
			}
		} catch (Exception e) {
			// Any failure while building the dialog shows the save error and logs it.
			showMessage(R.string.saveButtonError);
			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);
		}
	}

	/**
	 * Moves the selected file to videosDir/name+extension; renaming "clip.mp4" to "trip" targets
	 * .../videos/trip.mp4. If that path is free, File.renameTo moves the file at once. Otherwise a
	 * dialog offers overwrite, and its other button or a cancel asks makeUniqueName for a free
	 * name. A false result from renameTo shows the save error, and the list reloads in both cases.
	 */
	private void renameFile(String name, final Boolean isEditable) {

		try {
			renameMode = isEditable;

			pendingName = name;

			// extension is still the one from onListItemClick, so the file type suffix is kept.
			newPath = videosDir + "/" + name + extension;
			if (new File(newPath).exists()) {

				final CharSequence textExists = instance.getString(R.string.library_exists);
				final CharSequence textExistsNew = instance.getString(R.string.library_rename);

				// CERRAR CARGANDO
				if (dialog != null && dialog.isShowing())
					try {
						dialog.dismiss();
						dialogBuilder = null;
						dialog = null;
					} catch (Exception e) {
						ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
					}

				dialogBuilder = new AlertDialog.Builder(instance);
				dialogBuilder.setTitle(textExists);
				dialogBuilder.setMessage(textExistsNew);
				dialogBuilder.setPositiveButton(instance.getString(R.string.library_overwrite), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {

							// Moves the selected file onto the taken path; a false result from
							// renameTo shows the save error.
							File newFile = new File(newPath);
							File fromFile = new File(videoPath);

							if (!fromFile.renameTo(newFile))
								showMessage(R.string.saveButtonError);

							// reloadList runs after showMessage; if the folder is now empty, its
							// no-files dialog replaces the error message.
							reloadList();

						} catch (Exception e) {

							ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);

							showMessage(R.string.saveButtonError);
						}
					}
				});
				dialogBuilder.setNegativeButton(instance.getString(R.string.library_save), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// Looks for a free name, starting from the typed one, and reopens the
						// rename dialog with it.
						makeUniqueName(pendingName);

						try {
							dialog.dismiss();
						} catch (Exception e) {
						}

					}
				});

				dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {

						// Cancelling the clash dialog also goes on to a free name rather than
						// abandoning the rename.
						makeUniqueName(pendingName);

						try {
							arg0.dismiss();
						} catch (Exception e) {
						}
					}
				});

				dialog = dialogBuilder.create();
				dialog.show();

			} else {
				File newFile = new File(newPath);
				File fromFile = new File(videoPath);

				if (!fromFile.renameTo(newFile))
					showMessage(R.string.saveButtonError);

				reloadList();
			}
		} catch (Exception e) {
			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);

			showMessage(R.string.saveButtonError);
		}

	}

	/**
	 * Rebuilds the adapter from the videos folder under getExternalFilesDir and creates the folder
	 * if it is missing. Files are sorted in the natural order of their paths. Zero-length files
	 * are deleted and left out, and a file whose length check throws is still listed. With no
	 * names left, a dialog says there are no files and finishes the activity on OK or cancel.
	 */
	private void reloadList() {

		try {
			ArrayList<String> strList = new ArrayList<String>();
			File directory = getApplicationContext().getExternalFilesDir(null);

			File file = new File(directory.getAbsolutePath() + "/videos");
			if (!file.exists() && !file.mkdirs()) {
				Log.d("recargar", "+++++++++failed to create directory");
			}
			// If getExternalFilesDir or listFiles returns null, the resulting exception reaches
			// the outer catch, which shows the same no-files dialog.
			File[] files = file.listFiles();


			Arrays.sort(files);

			for (int i = 0; i < files.length; i++) {
				try {
					File fileObj = files[i];
					if (fileObj.length() < 1) {
						try {
							// Empty files are removed from disk, not only from the list; a failed
							// delete is ignored, and the file still stays out of the list.
							fileObj.delete();
						} catch (Exception ex) {
						}
					} else {
						strList.add(fileObj.getName());
					}
				} catch (Exception e) {
					strList.add(files[i].getName());
				}
			}


			if (strList.isEmpty()) {
				try {

					// CERRAR CARGANDO
					if (dialog != null && dialog.isShowing())
						try {
							dialog.dismiss();
							dialogBuilder = null;
							dialog = null;
						} catch (Exception e) {
							ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
						}


					dialogBuilder = new AlertDialog.Builder(instance);
					dialogBuilder.setTitle(instance.getString(R.string.app_name));
					dialogBuilder.setMessage(instance.getString(R.string.directoryvideos_no_files_message));
					dialogBuilder.setPositiveButton(instance.getString(R.string.ok), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

							// With nothing to list, the activity closes through instance on OK and
							// on cancel alike.
							instance.finish();

							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});

					dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {

							instance.finish();

							try {
								arg0.dismiss();
							} catch (Exception e) {
							}
						}
					});

					dialog = dialogBuilder.create();
					dialog.show();

				} catch (Exception e) {

					Log.e("ListaVideosActivity", "AlertDialog", e);

				}
			}

			// Runs even when the list is empty, so the list view is cleared behind the dialog.
			setListAdapter(new VideoListAdapter(this, strList));

		} catch (Exception e) {

			Log.e("ListaImagenesActivity", "ARRAY", e);

			// Same dialog as the empty case, so a failure while listing also ends in finish.
			try {

				// CERRAR CARGANDO
				if (dialog != null && dialog.isShowing())
					try {
						dialog.dismiss();
						dialogBuilder = null;
						dialog = null;
					} catch (Exception ex) {
						ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", ex);
					}


				dialogBuilder = new AlertDialog.Builder(instance);
				dialogBuilder.setTitle(instance.getString(R.string.app_name));
				dialogBuilder.setMessage(instance.getString(R.string.directoryvideos_no_files_message));
				dialogBuilder.setPositiveButton(instance.getString(R.string.ok), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						instance.finish();

						try {
							dialog.dismiss();
						} catch (Exception ex) {
						}
					}
				});

				dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {

						instance.finish();

						try {
							arg0.dismiss();
						} catch (Exception ex) {
						}
					}
				});

				dialog = dialogBuilder.create();
				dialog.show();

			} catch (Exception ex) {

				Log.e("ListaVideosActivity", "AlertDialog", ex);

			}
		}

	}

	// Rename dialog.
	private void startRename() {

		// Marks the rename as started from the menu, so confirming an unchanged name just reloads,
		// then opens the dialog with the selected file name.
		renamePending = true;

		renameMode = true;
		showRenameDialog(selectedFileName, true);

	}

	/**
	 * Appends duplicateCounter until name+extension is free in the videos folder, then reopens the
	 * rename dialog with that name, which the user can still edit. The suffix is added to the name
	 * already tried. With the counter at 1 and both "clip.mp4" and "clip2.mp4" taken, it tries
	 * clip2, then clip23, and shows clip23 if that one is free.
	 */
	private void makeUniqueName(String aName) {

		try {
			String imagesDir;

			File directory = getApplicationContext().getExternalFilesDir(null);

			File fileDir = new File(directory.getAbsolutePath() + "/videos");
			if (!fileDir.exists() && !fileDir.mkdirs()) {
				Log.d("saveButtonCheckIfExist", "+++++++++failed to create directory");
			}

			imagesDir = fileDir.getPath();

			if (new File(imagesDir + "/" + aName + extension).exists()) {
				duplicateCounter++;
				String baseName = aName;
				String suffix = duplicateCounter.toString();
				makeUniqueName(baseName + suffix);
			} else {
				// The extension is added back so that showRenameDialog can strip its four
				// characters again; false marks the name as a suggested one.
				showRenameDialog(aName + extension, false);
			}

		} catch (Exception e) {

			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);

			showMessage(R.string.saveButtonError);

		}
	}

	private void openVideo() {

		try {
			File videoFile = new File(videoPath);

			if (videoFile.exists()) {
				Uri videoUri = FileProvider.getUriForFile(instance, AppConstants.packageName + ".provider", videoFile);

				Intent intent = new Intent(Intent.ACTION_VIEW);

				// SET DATA Y TIPE
				intent.setDataAndType(videoUri, "video/*");

				// PERMISOS
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				// BUSCAR VIEW
				startActivity(intent);


			}
		} catch (Exception e) {

			ErrorLogger.log(this.getClass().getName(), "Thread.currentThread()", "", e);

			showMessage(R.string.library_no_exists);

		}
	}

	/**
	 * Builds a share intent that carries the video stream and a text line ending in a link built
	 * from the package name, then shows a chooser. If the file is missing or building fails, an
	 * error message is shown and a text-only intent is shared instead. A few apps, picked by
	 * package name, are offered as initial chooser entries; that list is cached in static fields
	 * of DesktopActivity and reused on later calls.
	 */
	public void shareVideo() {

		Intent share = null;

		String linkTxt = instance.getString(R.string.shareLinkInfo) + " https://play.google.com/store/apps/details?id=" + AppConstants.packageName;

		File videoFile = new File(videoPath);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Records in the default preferences that the share menu was used; commit writes
		// synchronously before sharing continues.
		editor.putString("menuShare", "ESTADO_PULSADO");
		editor.commit();
		Resources r = getResources();
		try {

			if (videoFile.exists()) {

				Uri videoUri = FileProvider.getUriForFile(this, AppConstants.packageName + ".provider", videoFile);

				share = ShareCompat.IntentBuilder.from(this)
						.setStream(videoUri)
						.setText(linkTxt)
						.setType("text/html")
						.getIntent().setAction(Intent.ACTION_SEND).setDataAndType(videoUri, "video/*");

			} else {

				showMessage(R.string.saveButtonError);

				share = ShareCompat.IntentBuilder.from(this)
						.setText(linkTxt)
						.setType("text/html")
						.getIntent().setAction(Intent.ACTION_SEND);
			}

			// Lets the receiving app read the content URI placed in the intent.
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		} catch (Exception e) {
			showMessage(R.string.saveButtonError);

			share = ShareCompat.IntentBuilder.from(this)
					.setText(linkTxt)
					.setType("text/html")
					.getIntent().setAction(Intent.ACTION_SEND);

			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		PackageManager packageManager = getPackageManager();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		String titulo = r.getString(R.string.shareChooser);

		// Create a new Intent that will pose the chooser for the intent we pass
		// to it.
		Intent chooser = Intent.createChooser(share, titulo);

		// The cache is rebuilt only when any of the three static fields is null; otherwise the
		// lists built by an earlier call are reused.
		if (DesktopActivity.shareResolveInfos == null || DesktopActivity.initialIntents == null || DesktopActivity.intentList == null) {

			// Queries every activity that accepts a plain-text ACTION_SEND and stores the result
			// in the cache in the same statement.
			List<ResolveInfo> resolvedInfoList = DesktopActivity.shareResolveInfos = packageManager.queryIntentActivities(shareIntent, 0);

			// cargar la lista de intents pendientes de personalizar
			DesktopActivity.intentList = new ArrayList<LabeledIntent>();
			for (int i = 0; i < resolvedInfoList.size(); i++) {

				ResolveInfo info = resolvedInfoList.get(i);
				String packageName = info.activityInfo.packageName;

				// Keeps only handlers whose package name contains one of these fixed substrings.
				if (packageName.contains("com.twitter.android") || packageName.contains("com.facebook.katana") || packageName.contains("com.whatsapp")
						|| packageName.contains("android.gm") || packageName.contains("jp.naver.line.android") || packageName.contains("com.viber.voip")
						|| packageName.contains("com.tencent.mm") || packageName.contains("org.telegram.messenger")
						|| packageName.contains("org.thoughtcrime.securesms") // SIGNAL
						|| packageName.contains("com.kakao.talk") // KAKAO
						|| packageName.contains("com.nhn.android.band") // BAND
						|| packageName.contains("org.telegram.plus")
				) {

					// Each candidate gets an explicit component so the chooser launches exactly
					// that activity, with the label and icon taken from its ResolveInfo.
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					DesktopActivity.intentList.add(new LabeledIntent(intent, packageName, info.loadLabel(packageManager), info.icon));
				}
			}
			Log.d("CLASE", ".....COMPARTIR VIDEO.......PRE intentList.size().........." + DesktopActivity.intentList.size());
			Log.d("CLASE", ".....COMPARTIR VIDEO.......PRE intentList.........." + DesktopActivity.intentList);

			// Keep only the first matching app as initial intent
			if (DesktopActivity.intentList.size() > 1) {

				LabeledIntent firstIntent = DesktopActivity.intentList.get(0);

				DesktopActivity.intentList = new ArrayList<LabeledIntent>();
				DesktopActivity.intentList.add(firstIntent);
			}

			// The array handed to the chooser holds at most one intent after the trimming above.
			DesktopActivity.initialIntents = DesktopActivity.intentList.toArray(new LabeledIntent[DesktopActivity.intentList.size()]);
		}
		Log.d("CLASE", ".....COMPARTIR.......POST intentList.size().........." + DesktopActivity.intentList.size());
		Log.d("CLASE", ".....COMPARTIR.......POST intentList.........." + DesktopActivity.intentList);

		// replaceExtras copies share's extras, the stream and the text, into each cached intent,
		// so the pinned entries carry the current video even though their list was built on an
		// earlier call.
		for (Intent initialIntent : DesktopActivity.initialIntents)
			initialIntent.replaceExtras(share);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, DesktopActivity.initialIntents);

		startActivity(chooser);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConstants.listActivityOpened = true;
		instance = this;

		// On SDK versions at or above DesktopActivity's threshold, NotificationService is stopped
		// here; a failure is only logged.
		if (Build.VERSION.SDK_INT >= DesktopActivity.notificationServiceMinSdk) {
			try {
				stopService(new Intent(this, NotificationService.class));
			} catch (Exception e) {
				ErrorLogger.log(this.getClass().getName(), "stopService", "", e);
			}
		}

		// The list loads last, after instance is set, because reloadList builds its dialogs on
		// instance.
		reloadList();
	}

	/**
	 * Shows a string resource in an OK-only dialog that takes over the shared dialog slot; OK or
	 * cancel just closes it.
	 */
	public void showMessage(Integer message) {

		try {

			// CERRAR CARGANDO
			if (dialog != null && dialog.isShowing())
				try {
					dialog.dismiss();
					dialogBuilder = null;
					dialog = null;
				} catch (Exception e) {
					ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
				}

			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage(getString(message));
			dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});

			dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					try {
						arg0.dismiss();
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
	 * Called when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		// Dismisses a dialog that is still tracked so it is not left attached to the destroyed
		// activity's window.
		if (dialog != null) {
			try {
				dialog.dismiss();
				dialog = null;
				dialogBuilder = null;
			} catch (Exception e) {
				ErrorLogger.log("ListaVideosActivity", "dialogGlobal.dismiss()", "", e);
			}
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// Items are the file names the adapter received in reloadList.
		selectedFileName = (String) getListAdapter().getItem(position);

		// Splits off the last four characters as the extension: "clip.mp4" gives baseName "clip"
		// and extension ".mp4".
		int positionOfLastPoint = Math.max(0, selectedFileName.length() - 4);
		baseName = selectedFileName.substring(0, positionOfLastPoint);
		extension = selectedFileName.substring(selectedFileName.length() - 4);

		File directory = getApplicationContext().getExternalFilesDir(null);

		File fileDir = new File(directory.getAbsolutePath() + "/videos");
		if (!fileDir.exists() && !fileDir.mkdirs()) {
			Log.d("onListItemClick", "+++++++++failed to create directory");
		}

		// videosDir keeps the folder; videoPath starts as the folder and gets the file name on the
		// next line.
		videosDir = videoPath = fileDir.getAbsolutePath();

		videoPath = videoPath + "/" + selectedFileName;

		// This is the content URI that deleteSelectedFile later passes to the content resolver.
		videoUri = FileProvider.getUriForFile(instance, "com.cybera.myphoto.provider", new File(videoPath));

		viewLabel = getString(R.string.play);
		shareLabel = getString(R.string.share);
		renameLabel = getString(R.string.rename);
		deleteLabel = getString(R.string.delete);
		closeLabel = getString(R.string.close);

		// The order matters: the item listener maps indexes 0 to 4 to play, share, rename, delete
		// and close.
		CharSequence[] items = {viewLabel, shareLabel, renameLabel, deleteLabel, closeLabel};

		try {

			// CERRAR CARGANDO
			if (dialog != null && dialog.isShowing())
				try {
					dialog.dismiss();
					dialogBuilder = null;
					dialog = null;
				} catch (Exception e) {
					ErrorLogger.log("exceptionDialogGlobal", "exceptionDialogGlobal", "", e);
				}

			dialogBuilder = new AlertDialog.Builder(this);

			dialogBuilder.setTitle(getString(R.string.message_select) + ": " + selectedFileName);
			dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {

					// OPEN VIDEO
					if (item == 0) {
						openVideo();

						// SHARE VIDEO
					} else if (item == 1) {
						shareVideo();

						// RENAME
					} else if (item == 2) {
						startRename();

					} else if (item == 3) {
						showDeleteDialog();

						// CLOSE
					} else if (item == 4) {
						// Close ends the whole activity, not only the menu.
						instance.finish();
					}

					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});

			dialog = dialogBuilder.create();
			dialog.show();

		} catch (Exception e) {

			Log.e("ListaVideosActivity", "AlertDialog", e);
		}

		try {

			// Installed on every tap; when a recycled row view still has focus, the focus is
			// cleared, and if the view is an EditText the soft keyboard is hidden too.
			l.setRecyclerListener(new AbsListView.RecyclerListener() {

				@Override
				public void onMovedToScrapHeap(View view) {

					if (view.hasFocus()) {
						view.clearFocus();
						if (view instanceof EditText) {
							((InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
				}
			});
		} catch (Exception e) {

			Log.e("ListaImagenesActivity", "AlertDialog", e);
		}
	}

	@Override
	protected void onPause() {

		// Dismisses any tracked dialog before the activity leaves the foreground.
		if (dialog != null) {
			try {
				dialog.dismiss();
				dialog = null;
				dialogBuilder = null;
			} catch (Exception e) {
				ErrorLogger.log("ListaVideosActivity", "dialogGlobal.dismiss()", "", e);
			}
		}
		try {

			if (nameEditText != null && dialog != null) {
				nameEditText.getParent().clearChildFocus(nameEditText);
				nameEditText.clearFocus();

				dialog.dismiss();
				dialog = null;
				dialogBuilder = null;
			}
		} catch (Exception e) {
			Log.e("Preferences", "ViewParent", e);
		}
		// Hides the keyboard the rename dialog forced open, whether or not a dialog was still
		// showing.
		try {
			if (nameEditText != null) {
				nameEditText.clearFocus();
				((InputMethodManager) nameEditText.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
			}
		} catch (Exception e) {
			Log.e("Preferences", "ViewParent", e);
		}

		super.onPause();
	}
}
