/*
 * Lets the user manage profile pictures in a two-column grid and hands the edited list back to the
 * caller as the activity result. Pictures in the launching intent become entries flagged "0".
 * Photos taken with the camera or picked from the gallery are appended with an empty id, flag "1"
 * and a local path. The camera path creates a temp file, passes it through a FileProvider URI, and
 * keeps it in the saved state so onActivityResult can still read it after recreation. Deleting
 * posts the image id to the server and, on a non-empty reply, removes the same position from this
 * list and from ProfileFragment's static list.
 */
package com.elneno.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elneno.retrofit.ApiFactory;
import com.elneno.R;
import com.elneno.adapters.MyPicturesAdapter;
import com.elneno.fragments.ProfileFragment;
import com.elneno.model_classes.ImageModel;
import com.elneno.model_classes.ImageModelNew;
import com.elneno.parsar.GetAsyncSimple;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;

public class MyPictureActivity extends AppCompatActivity {
    MyPicturesAdapter myPicturesAdapter;
    RecyclerView rv_photo;
    ImageView back;
    /**
     * REQUEST_CODE (1) marks camera results and REQUEST_CODE1 (2) marks gallery results in
     * onActivityResult.
     */
    int REQUEST_CODE1 = 2, REQUEST_CODE = 1;
    /**
     * The list exactly as received in the intent. initUi walks it at once, so the caller must
     * supply the imageArrayList extra.
     */
    ArrayList<ImageModel> imageModelArrayListTemp;
    /**
     * Backs the grid and is returned on back. Its indexes are the adapter positions that
     * deleteImages receives.
     */
    ArrayList<ImageModelNew> imageModelArrayList;

    MyPictureActivity mContext;
    String image_path = "";
    /**
     * The camera's output file. createImageFile sets it before the camera starts,
     * onSaveInstanceState stores it, and onActivityResult reads it.
     */
    File mImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_picture);
        initUi();
        // A screen made again while the camera app was open gets back the file the camera writes to.
        if (savedInstanceState != null) {
            mImageFile = (File) savedInstanceState.getSerializable("mImageFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mImageFile", mImageFile);
    }

    private void initUi() {
        mContext = MyPictureActivity.this;
        back = findViewById(R.id.back);
        rv_photo = findViewById(R.id.rv_photo);
        imageModelArrayListTemp = new ArrayList<>();
        imageModelArrayList = new ArrayList<>();
        // The empty list created just above is replaced by the caller's list.
        imageModelArrayListTemp = getIntent().getParcelableArrayListExtra("imageArrayList");
        for (int i = 0; i < imageModelArrayListTemp.size(); i++) {
            ImageModelNew imn = new ImageModelNew();
            imn.setId(imageModelArrayListTemp.get(i).getId());
            // Flag "0" marks pictures that came with the intent, while pictures added here get
            // "1". Readers of the returned list can tell the two apart by this flag.
            imn.setIs_gallary("0");
            imn.setImage(imageModelArrayListTemp.get(i).getImage());
            imageModelArrayList.add(imn);
        }
        myPicturesAdapter = new MyPicturesAdapter(mContext, imageModelArrayList, this);
        rv_photo.setLayoutManager(new GridLayoutManager(this, 2));
        rv_photo.setAdapter(myPicturesAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void sendImage() {
        for (int i = 0; i < imageModelArrayListTemp.size(); i++) {
            if (imageModelArrayListTemp.get(i).getIs_gallary().equals("1"))
                imageModelArrayListTemp.get(i).getImage();
        }
    }

    /**
     * Offers camera, gallery or cancel, matching the tapped entry by its label text.
     */
    public void photoDailog() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    cameraPickImage();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // EXTRA_ALLOW_MULTIPLE lets the picker return several images. These then
                    // arrive as ClipData rather than a single Uri.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE1);
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private static final int REQUEST_PERMISSIONS = 20;

    /**
     * From Android 6.0 the camera permission is checked at run time. When it is denied, this call
     * only raises the permission request; the camera opens only through the granted branch or on
     * older versions.
     */
    private void cameraPickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA},
                        REQUEST_PERMISSIONS);
            } else {
                cameraIntent();
            }
        } else
            cameraIntent();
    }

    private void cameraIntent() {
        try {
            createImageFile(mContext, "image", ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
            // With no file the camera has nowhere to write: it is not opened, and the person is told.
            Util.showToast(mContext, getString(R.string.some_error_occurred));
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a content URI from the FileProvider with authority
        // com.elneno.provider instead of a raw file path. The grant flags let it write the photo
        // into mImageFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.elneno.provider", mImageFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * createTempFile puts generated characters between prefix and suffix ("image", then digits,
     * then ".jpg") inside the app's own external Pictures directory. The file is stored in
     * mImageFile rather than returned.
     */
    public void createImageFile(Context context, String prefix, String suffix) throws IOException {
        mImageFile = File.createTempFile(
                prefix,
                suffix,
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker gives a result other than RESULT_OK and leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // The camera writes straight to mImageFile and sends no data back, so the Uri is
                // built from that file.
                Uri selectedImage = Uri.fromFile(mImageFile);
                if (selectedImage != null) {
                    image_path = Util.getPath(mContext, selectedImage);
                    ImageModelNew imn = new ImageModelNew();
                    imn.setId("");
                    imn.setIs_gallary("1");
                    imn.setImage(image_path);
                    imageModelArrayList.add(imn);
                    myPicturesAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE1) {
                if (data.getClipData() != null) {
                    int itemCount = data.getClipData().getItemCount();
                    // The limit counts only this pick, not pictures already in the list. Choosing
                    // 11 images adds none and shows a toast, while choosing 10 adds all 10.
                    if (itemCount > 10) {
                        Util.showToast(mContext, "You cannot select more than 10 images");
                    } else {
                        for (int i = 0; i < itemCount; i++) {
                            Uri selectedImage = data.getClipData().getItemAt(i).getUri();
                            image_path = Util.getPath(mContext, selectedImage);
                            ImageModelNew imn = new ImageModelNew();
                            imn.setId("");
                            imn.setIs_gallary("1");
                            imn.setImage(image_path);
                            imageModelArrayList.add(imn);
                            myPicturesAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (data.getData() != null) {
                    Uri selectedImage = data.getData();
                    image_path = Util.getPath(mContext, selectedImage);
                    ImageModelNew imn = new ImageModelNew();
                    imn.setId("");
                    imn.setIs_gallary("1");
                    imn.setImage(image_path);
                    imageModelArrayList.add(imn);
                    myPicturesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * position must point to the same picture in both imageModelArrayList and
     * ProfileFragment.imageArrayList, since the one index removes from both.
     */
    public void deleteImages(String id, final int position) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("image_id", id);
        final FormBody formBody = builder.build();
        String imageurl = ApiFactory.SERVER + "/app/public/api/deleteImages";

        GetAsyncSimple getAsyncSimple = new GetAsyncSimple(this, imageurl, formBody, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String result) {
                dialog.dismiss();
                // A null or empty reply leaves both lists unchanged; any other reply is taken as a
                // completed delete.
                if (result != null && !result.equalsIgnoreCase("")) {
                    ProfileFragment.imageArrayList.remove(position);
                    imageModelArrayList.remove(position);
                    myPicturesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void retry() {

            }
        };
        getAsyncSimple.execute();
    }

    /**
     * The back icon and the system back key both end here. The current list, including new local
     * pictures, is therefore returned with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("imageArrayList", imageModelArrayList);
        setResult(RESULT_OK, intent);
        finish();
    }

}
