/*
 * List adapter that captions each row with the item's string and shows a thumbnail of the video of
 * that name from the app's external videos directory. Each getView call inflates a new row, builds
 * the path, makes a mini-kind thumbnail with ThumbnailUtils and passes it to Glide. If Glide
 * throws, the thumbnail is set on the view directly. Any exception is logged and a bare row is
 * returned.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cybera.myphoto.R;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter {

    private final Context context;
    private final ArrayList items;

    public VideoListAdapter(Context context, ArrayList items) {
        super(context, R.layout.video_list_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {

        try {
            Bitmap bitmap;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The recycled view argument is ignored, so each call inflates a fresh row.
            final View listItemView = inflater.inflate(R.layout.video_list_item, parent, false);
            final TextView txtVideoName = listItemView.findViewById(R.id.txtVideoName);
            final ImageView imgVideo = listItemView.findViewById(R.id.imgVideo);
            txtVideoName.setText(items.get(index).toString());
            String filePath = items.get(index).toString();
            File filenewPath = context.getExternalFilesDir(null);
            File storeDirVideo = new File(filenewPath.getAbsolutePath() + "/videos");
            if (!storeDirVideo.exists()) {
                // A failed mkdirs is only logged; the thumbnail call below then finds no file.
                if (!storeDirVideo.mkdirs()) {
                    //cambiar por mensaje de error textview
                    Log.d("getView", "+++++++++failed to create directory");
                }
            }
            String imgPath = storeDirVideo.getAbsolutePath() + "/" + filePath;
            // createVideoThumbnail returns null when no frame can be read, so the row then shows
            // no image.
            bitmap = ThumbnailUtils.createVideoThumbnail(imgPath, MediaStore.Video.Thumbnails.MINI_KIND);
            try {
                Glide
                        .with(context)
                        .load(bitmap)
                        .into(imgVideo);
            } catch (Exception e) {
                imgVideo.setImageBitmap(bitmap);
            }

            return listItemView;
        } catch (Exception e) {
            ErrorLogger.log(getClass().getName(), "Thread.currentThread()", "", e);
            return LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
        }

    }
}
