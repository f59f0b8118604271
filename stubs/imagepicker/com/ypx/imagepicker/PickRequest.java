// Part of the ImagePicker stand-in: one request to the system picker or camera, and the copying of
// its answer into files.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class PickRequest {

    private static final AtomicInteger keys = new AtomicInteger();

    /** Opens the system picker for pictures; the answer goes to listener. */
    public static void pick(final Activity activity, final IPickerPresenter presenter, final int maxCount,
                     final List<MimeType> filtered, final OnImagePickCompleteListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        launch(activity, intent, result -> {
            Intent data = result.getData();
            if (result.getResultCode() != Activity.RESULT_OK || data == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ContentResolver resolver = activity.getContentResolver();
            ArrayList<ImageItem> items = new ArrayList<>();
            for (Uri uri : uris) {
                String type = resolver.getType(uri);
                if (MimeType.isFiltered(filtered, type)) {
                    continue;
                }
                if (maxCount > 0 && items.size() == maxCount) {
                    if (presenter != null) {
                        presenter.overMaxCountTip(activity, maxCount);
                    }
                    break;
                }
                File file = copy(activity, uri);
                if (file != null) {
                    items.add(new ImageItem(file.getAbsolutePath(), type));
                }
            }
            if (!items.isEmpty()) {
                listener.onImagePickComplete(items);
            }
        });
    }

    /** Opens the camera; its picture is saved as name.jpg and handed to listener. */
    public static void takePhoto(final Activity activity, String name, final OnImagePickCompleteListener listener) {
        final String fileName = (name == null || name.isEmpty() ? "IMG_" + System.currentTimeMillis() : name) + ".jpg";
        launch(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), result -> {
            Intent data = result.getData();
            if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getExtras() == null) {
                return;
            }
            Object photo = data.getExtras().get("data");
            if (!(photo instanceof Bitmap)) {
                return;
            }
            File file = new File(folder(activity), fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(new ImageItem(file.getAbsolutePath(), "image/jpeg"));
            listener.onImagePickComplete(items);
        });
    }

    private interface Answer {
        void onAnswer(ActivityResult result);
    }

    private static void launch(Activity activity, Intent intent, final Answer answer) {
        final AtomicReference<ActivityResultLauncher<Intent>> holder = new AtomicReference<>();
        ActivityResultLauncher<Intent> launcher = ((ComponentActivity) activity).getActivityResultRegistry()
                .register("imagepicker#" + keys.incrementAndGet(), new ActivityResultContracts.StartActivityForResult(), result -> {
                    holder.get().unregister();
                    answer.onAnswer(result);
                });
        holder.set(launcher);
        launcher.launch(intent);
    }

    private static File folder(Activity activity) {
        File dir = new File(activity.getCacheDir(), "imagepicker");
        dir.mkdirs();
        return dir;
    }

    private static File copy(Activity activity, Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = String.valueOf(System.currentTimeMillis());
        }
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!name.contains(".")) {
            name = name + ".jpg";
        }
        File file = new File(folder(activity), System.currentTimeMillis() + "_" + name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
