/*
 * List adapter that captions each row with the item's string and shows the image file of that name
 * from the app's external images directory. Each getView call resolves the file through a
 * FileProvider URI, decodes it to a bitmap and hands the bitmap to Glide. Any failure, including
 * running out of memory, is logged and an empty row is returned, so the list keeps drawing.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.cybera.myphoto.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoListAdapter extends ArrayAdapter {

    private final Context context;
    private final ArrayList items;

    public PhotoListAdapter(Context context, ArrayList items) {
        super(context, R.layout.photo_list_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {

        try {
            Bitmap bitmap;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The recycled view argument is not used; a new row is inflated on every call.
            final View listItemView = inflater.inflate(R.layout.photo_list_item, parent, false);
            final TextView txtPhotoName = listItemView.findViewById(R.id.txtPhotoName);
            final ImageView imgPhoto = listItemView.findViewById(R.id.imgPhoto);
            txtPhotoName.setText(items.get(index).toString());
            String filePath = items.get(index).toString();
            // getExternalFilesDir can return null when storage is unavailable; the resulting
            // exception is caught below.
            File filenewPath = context.getExternalFilesDir(null);
            File storeDirimg = new File(filenewPath.getAbsolutePath() + "/images");
            if (!storeDirimg.exists()) {
                // A failed mkdirs is only logged; opening the file then fails, and the catch
                // returns an empty row.
                if (!storeDirimg.mkdirs()) {
                    //cambiar por mensaje de error textview
                    Log.d("getView", "+++++++++failed to create directory");
                }
            }
            // An item "cat.jpg" maps to <external files dir>/images/cat.jpg.
            String imgPath = storeDirimg.getAbsolutePath() + "/" + filePath;
            Uri strURI = FileProvider.getUriForFile(context, "com.cybera.myphoto.provider", new File(imgPath));
            // Grants read access on the content URI to the package named in AppConstants.
            context.grantUriPermission(AppConstants.packageName, strURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            InputStream in = context.getContentResolver().openInputStream(strURI);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // If Glide throws, the bitmap is set on the view directly.
            try {
                Glide
                        .with(context)
                        .load(bitmap)
                        .into(imgPhoto);
            } catch (Exception e) {
                imgPhoto.setImageBitmap(bitmap);
            }

            return listItemView;
        } catch (OutOfMemoryError e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", null);
            return LayoutInflater.from(context).inflate(R.layout.photo_list_item, parent, false);
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
            return LayoutInflater.from(context).inflate(R.layout.photo_list_item, parent, false);
        }
    }
}
