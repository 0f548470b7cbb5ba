/*
 * Runs the picker screen from the shared ImagePicker settings read in onCreate. Images load only
 * after the read permission is granted, and they fill the images list, which the grid adapter and
 * click handler both index with a one-slot shift when the camera tile is shown. A grid tap ends in
 * returnResult in single mode or changes selectedImages in multi mode. A camera tap launches the
 * capture intent into takeImageFile, whose path survives recreation through the saved state. Both
 * the grid and the camera path may run cropImage before returnResult finishes the activity.
 */
package art.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import art.imagepicker.ImagePicker;
import art.lzy.imagepicker.bean.ImageItem;
import art.lzy.imagepicker.view.CropImageView;
import art.mintstech.bohe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the device's images (newest first) with an optional camera tile. In single mode a tap picks
 * the image; in multi mode taps toggle up to the select limit and the done button returns them.
 * With crop on (single mode), the picked image is cut to the focus frame's ratio, scaled to the
 * output size and saved as a new file. The result is RESULT_CODE_ITEMS with the ImageItem list under
 * EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends Activity {

    private static final int REQUEST_PERMISSION_STORAGE = 1;
    private static final int REQUEST_CODE_TAKE = 1001;

    private ImagePicker imagePicker;
    /**
     * All loaded images in grid order after the camera tile; only loadImages fills it.
     */
    private final ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * ImageItem does not override equals, so contains and remove match by object identity; this
     * works because picks come from the images list itself.
     */
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private GridAdapter adapter;
    private TextView completeButton;
    private TextView emptyView;
    /**
     * Target file of the last camera launch, saved in the bundle under "takeImageFile".
     */
    private File takeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        // Restores the camera target so onActivityResult can still find the photo if the activity
        // was recreated while the camera ran.
        if (savedInstanceState != null && savedInstanceState.getString("takeImageFile") != null) {
            takeImageFile = new File(savedInstanceState.getString("takeImageFile"));
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        completeButton = (TextView) findViewById(R.id.btn_ok);
        // The done button is shown only in multi mode, since single mode returns on the first tap.
        completeButton.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the selection is empty, matching the disabled state set by
                // updateCompleteButton.
                if (!selectedImages.isEmpty()) {
                    returnResult(selectedImages);
                }
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_empty);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera tile shown, position 0 launches the camera and image indexes
                // shift by one, so grid position 3 maps to images.get(2).
                if (imagePicker.isShowCamera() && position == 0) {
                    takePicture();
                } else {
                    onImageClicked(images.get(imagePicker.isShowCamera() ? position - 1 : position));
                }
            }
        });
        // Sets the initial label, 完成(0/9) with the default limit, and disables the button.
        updateCompleteButton();

        // API 33 and above read images with READ_MEDIA_IMAGES; older releases need
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // Loading then waits for onRequestPermissionsResult; until then the grid holds at most
            // the camera tile.
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "权限被禁止，无法选择本地图片", Toast.LENGTH_SHORT).show();
                // On denial the empty hint shows, while the camera tile, when enabled, stays in
                // the grid.
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (takeImageFile != null) {
            outState.putString("takeImageFile", takeImageFile.getAbsolutePath());
        }
    }

    private void loadImages() {
        // Cleared first so that a repeated load does not duplicate entries.
        images.clear();
        Cursor cursor = null;
        try {
            // Asks only for the file path column, skips rows with zero size and sorts by date
            // added, newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Null paths and files that no longer exist are dropped, so each loaded item named
                // an existing file at load time.
                if (path != null && new File(path).exists()) {
                    images.add(new ImageItem(path));
                }
            }
        } catch (SecurityException e) {
            // A SecurityException from the query leaves whatever rows were read so far, and the
            // empty hint reflects that.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onImageClicked(ImageItem item) {
        // Single mode returns one item at once, cropped first when crop is on, without touching
        // the selection.
        if (!imagePicker.isMultiMode()) {
            ArrayList<ImageItem> picked = new ArrayList<>();
            picked.add(imagePicker.isCrop() ? cropImage(item) : item);
            returnResult(picked);
            return;
        }
        // A second tap on a chosen image deselects it; a new pick at the limit only shows a toast,
        // as with the tenth pick at limit 9.
        if (selectedImages.contains(item)) {
            selectedImages.remove(item);
        } else if (selectedImages.size() >= imagePicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selectedImages.add(item);
        }
        updateCompleteButton();
        // Redraws so each thumbnail's mask follows the selection.
        adapter.notifyDataSetChanged();
    }

    private void updateCompleteButton() {
        completeButton.setText("完成(" + selectedImages.size() + "/" + imagePicker.getSelectLimit() + ")");
        completeButton.setEnabled(!selectedImages.isEmpty());
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles the capture intent, nothing is launched.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getExternalFilesDir(null) == null) {
            Toast.makeText(this, "存储空间不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Photos go to the app-specific external camera folder, and the millisecond timestamp
        // gives each shot its own name.
        File dir = new File(getExternalFilesDir(null), "camera");
        dir.mkdirs();
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider" and has to match a provider
        // declared for this app; FileProvider throws IllegalArgumentException for a file outside
        // its configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to, and read, the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_TAKE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful shot whose file exists is returned; a cancel leaves the grid open.
        if (requestCode == REQUEST_CODE_TAKE && resultCode == RESULT_OK && takeImageFile != null && takeImageFile.exists()) {
            ImageItem item = new ImageItem(takeImageFile.getAbsolutePath());
            ArrayList<ImageItem> picked = new ArrayList<>();
            // A photo is cropped only outside multi mode; in multi mode it is returned on its own
            // and any grid selection is dropped.
            picked.add(imagePicker.isCrop() && !imagePicker.isMultiMode() ? cropImage(item) : item);
            returnResult(picked);
        }
    }

    /**
     * Cuts the centre of the image to the focus frame's aspect ratio and scales it to the output
     * size. A circle frame gives a round PNG unless the rectangle is to be kept. On any failure the
     * original image is returned.
     */
    private ImageItem cropImage(ImageItem item) {
        int outX = imagePicker.getOutPutX();
        int outY = imagePicker.getOutPutY();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        // A non-positive size means the file could not be decoded, so the original item goes back
        // uncropped.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return item;
        }
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving still covers the output. A 4000x3000
        // source with 800x800 output stops at 2 (2000x1500), because 4 would give 750 rows, below
        // 800.
        while (options.outWidth / (options.inSampleSize * 2) >= outX && options.outHeight / (options.inSampleSize * 2) >= outY) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(item.path, options);
        if (source == null) {
            return item;
        }
        float ratio = (float) imagePicker.getFocusWidth() / imagePicker.getFocusHeight();
        int width = source.getWidth();
        int height = source.getHeight();
        // Trims the wider side to the frame ratio: with a square frame, 2000x1500 becomes
        // 1500x1500 and 1000x2000 becomes 1000x1000.
        if ((float) width / height > ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        // Centres the cut, so for 2000x1500 cut to 1500x1500 the source rect runs from 250,0 to
        // 1750,1500.
        Rect src = new Rect((source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                (source.getWidth() + width) / 2, (source.getHeight() + height) / 2);
        // The output is always outX by outY, so the cut is stretched when the frame ratio differs
        // from outX:outY.
        Bitmap result = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        boolean circle = imagePicker.getStyle() == CropImageView.Style.CIRCLE && !imagePicker.isSaveRectangle();
        // The oval is drawn first, and SRC_IN then keeps the photo only where the oval has pixels,
        // leaving the corners transparent.
        if (circle) {
            canvas.drawOval(0, 0, outX, outY, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(source, src, new Rect(0, 0, outX, outY), paint);
        source.recycle();
        File dir = new File(getCacheDir(), "ImagePicker/cropTemp");
        dir.mkdirs();
        // A circle is saved as PNG because JPEG has no alpha channel to keep the transparent
        // corners.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + (circle ? ".png" : ".jpg"));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 affects only JPEG; PNG is lossless and ignores it.
            result.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return item;
        } finally {
            // The result bitmap is recycled and the stream closed whether or not compress
            // succeeds.
            result.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return new ImageItem(file.getAbsolutePath());
    }

    private void returnResult(ArrayList<ImageItem> picked) {
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked);
        // Finishing right after setResult delivers the list to the caller under
        // EXTRA_RESULT_ITEMS.
        setResult(ImagePicker.RESULT_CODE_ITEMS, intent);
        finish();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera tile when it is shown.
            return imagePicker.isShowCamera() ? images.size() + 1 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_image_grid_item, parent, false);
            }
            // Each cell is a square a third of the grid's width; while the width is still 0 the
            // layout params are left as they were.
            int size = parent.getWidth() / 3;
            if (size > 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            ImageView thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            TextView label = (TextView) convertView.findViewById(R.id.tv_camera);
            View mask = convertView.findViewById(R.id.mask);
            if (imagePicker.isShowCamera() && position == 0) {
                thumb.setImageResource(R.drawable.ic_image_picker_camera);
                label.setVisibility(View.VISIBLE);
                mask.setVisibility(View.GONE);
            } else {
                ImageItem item = images.get(imagePicker.isShowCamera() ? position - 1 : position);
                label.setVisibility(View.GONE);
                // The mask shows only on chosen images, and it is set on every bind so that reused
                // cells show the right state.
                mask.setVisibility(selectedImages.contains(item) ? View.VISIBLE : View.GONE);
                // With no loader set on ImagePicker, no thumbnail is requested for the cell.
                if (imagePicker.getImageLoader() != null) {
                    imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, thumb, size, size);
                }
            }
            return convertView;
        }
    }
}
