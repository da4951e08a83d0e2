package com.cybera.myphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Files and waits shared by the tests: the app keeps photos in images/ and videos in videos/. */
final class TestFiles {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** FileProvider keeps the first test's files dir in a static cache: each test has its own. */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is private and static, so it is reached by reflection and read with a null
        // target.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static File dir(String name) {
        File dir = new File(context().getExternalFilesDir(null), name);
        // The result of mkdirs is ignored because a directory that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    static Bitmap photo(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File writePhoto(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = photo(width, height, color);
        File file = new File(dir("images"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, so colours read back from the file are only close
            // to the one written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    static String pref(String key) {
        // Appending "" turns a missing key into "null" rather than null, and any stored type into
        // its text: an int 30 gives "30".
        return PreferenceManager.getDefaultSharedPreferences(context()).getAll().get(key) + "";
    }

    /** Runs the main looper until the condition holds: the app saves files on threads of its own. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms of looper time plus 10 ms of real sleep. The sleep lets the
        // app's threads run, and idleFor runs whatever they post to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The test fails here if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap: decode the real photo, as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaStoreBitmaps {
        /**
         * This shadow takes effect only in tests whose Robolectric config lists it.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                // decodeStream returns null when the data is not an image.
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
