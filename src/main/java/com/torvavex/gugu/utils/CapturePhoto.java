/*
 * Runs the camera, gallery, video and crop intents for one Activity and reports the resulting file
 * path to a PhotoIntentListener. dispatchPictureIntent creates the output file, stores it and its
 * URI in fields, and launches the intent with the action code as request code. The Activity must
 * pass its own onActivityResult calls to this object's onActivityResult. That method reads the
 * same fields, may chain a crop when setCanCorpPic(true) was called, and then reports a path, or
 * "" on failure. A second dispatch before the result arrives replaces tempFile and the URIs.
 */
package com.torvavex.gugu.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.torvavex.gugu.app.jd.ImageFilePath;
import com.torvavex.gugu.image.ImageFileCache;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 使用FileProvider共享文件
 */
public class CapturePhoto {

    /**
     * These codes are both the request codes given to startActivityForResult and the cases
     * onActivityResult switches on.
     */
    public static final int SHOT_IMAGE = 0x101;
    public static final int PICK_IMAGE = 0x102;
    public static final int CORP_IMAGE = 0x103;

    public static final int SHOT_VIDEO = 0x104;

    /**
     * Holds the camera output URI for a shot, or the picked image URI before a crop; startCropPic
     * reads from it.
     */
    private Uri mPhotoUri = null;

    private Uri mVideoUri = null;

    /**
     * Sent to the crop as outputX and outputY only; shots, picks and videos ignore it.
     */
    private int mPicWidth = 200;
    private int mPicHeight = 200;
    /**
     * False by default; when true, shot and pick results go through startCropPic before the
     * listener is called.
     */
    private boolean isCorpPic = false;

    /**
     * Crop destination file; its path is the one reported for CORP_IMAGE.
     */
    private File mCopyFile;
    /**
     * File made for the last shot or video; set to null for a pick that is cropped, so the crop
     * result does not delete the picked image.
     */
    private File tempFile;

    private Activity mActivity;
    private PhotoIntentListener mPhotoIntentListener;

    public CapturePhoto(Activity activity, PhotoIntentListener photoIntentListener) {
        mActivity = activity;
        mPhotoIntentListener = photoIntentListener;
    }

    public void dispatchPictureIntent(int actionCode) {
        Intent takePictureIntent = null;

        switch (actionCode) {
            case SHOT_IMAGE:
                tempFile = getOutputMediaFile(SHOT_IMAGE);
                // Up to API 23 a file URI is passed. Later versions pass a content URI from
                // FileProvider, with the authority taken from ProviderUtil, because file URIs
                // handed to other apps are refused from API 24.
                if (Build.VERSION.SDK_INT <= 23) {
                    mPhotoUri = Uri.fromFile(tempFile);
                } else {
                    mPhotoUri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), tempFile);
                }

                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);

                break;

            case PICK_IMAGE:
                takePictureIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                break;

            case SHOT_VIDEO:
                takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 768000); // 录像视频最大768000字节
                tempFile = getOutputMediaFile(SHOT_VIDEO);
                // If the file could not be created, mVideoUri keeps its previous value, which is
                // null at first. As for a shot, later versions than API 23 get a content URI.
                if (tempFile != null && tempFile.exists()) {
                    if (Build.VERSION.SDK_INT <= 23) {
                        mVideoUri = Uri.fromFile(tempFile);
                    } else {
                        mVideoUri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), tempFile);
                    }
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mVideoUri);
                // 录像视频时间限制 0.75f*60(秒)*1000(豪秒)
                takePictureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (0.75f * 60 * 1000));
                break;
            default:
                break;
        }

        // Stays null for any other code, CORP_IMAGE included, so nothing is launched. A crop
        // starts only from startCropPic.
        if (takePictureIntent != null) {
            mActivity.startActivityForResult(takePictureIntent, actionCode);
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancel, reach no listener call at all.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SHOT_IMAGE:
                    if (tempFile != null && tempFile.exists()) {
                        // The shot file must exist before it is cropped or reported; otherwise the
                        // listener gets "" with SHOT_IMAGE.
                        if (isCorpPic)
                            startCropPic(SHOT_IMAGE);
                        else
                            mPhotoIntentListener.finishPhotoIntent(tempFile.getAbsolutePath(), null, SHOT_IMAGE);
                    } else
                        mPhotoIntentListener.finishPhotoIntent("", null, SHOT_IMAGE);

                    break;
                case PICK_IMAGE:
                    if (intent != null) {
                        if (isCorpPic){
                            // The picked image's URI replaces mPhotoUri so that the crop works on
                            // it. An earlier shot is no source of this crop, so its file stays.
                            mPhotoUri = intent.getData();
                            tempFile = null;
                            startCropPic(PICK_IMAGE);
                        } else {
                            // Without a crop the picked image's own file is reported, as a shot's is.
                            String pickedPath = ImageFilePath.getPath(mActivity, intent.getData());
                            mPhotoIntentListener.finishPhotoIntent(pickedPath == null ? "" : pickedPath, null, PICK_IMAGE);
                        }
                    } else {
                        mPhotoIntentListener.finishPhotoIntent("", null, PICK_IMAGE);
                    }
                    break;
                case CORP_IMAGE:
                    // The shot's file is removed once the crop has run, so only the cropped copy
                    // stays; after a pick, tempFile is null and nothing is deleted.
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }

                    if (mCopyFile != null && mCopyFile.exists()) {
                        mPhotoIntentListener.finishPhotoIntent(mCopyFile.getAbsolutePath(), null, CORP_IMAGE);
                    } else {
                        mPhotoIntentListener.finishPhotoIntent("", null, CORP_IMAGE);
                    }
                    break;
                case SHOT_VIDEO:
                    if (tempFile != null && tempFile.exists()) {
                        mPhotoIntentListener.finishPhotoIntent(tempFile.getAbsolutePath(), null, SHOT_VIDEO);
                    } else {
                        mPhotoIntentListener.finishPhotoIntent("", null, SHOT_VIDEO);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Takes effect on the next crop, since startCropPic reads these fields when it builds its
     * intent.
     */
    public void setPicSize(int picWidth, int picHeight) {
        this.mPicWidth = picWidth;
        this.mPicHeight = picHeight;
    }

    public void setCanCorpPic(boolean isCorp){
        this.isCorpPic = isCorp;
    }

    /**
     * Writes a JPEG crop of mPhotoUri to a new file at mPicWidth by mPicHeight. return-data false
     * makes the cropper write the image to mCopyFile instead of returning it. Its result comes
     * back as CORP_IMAGE, so the listener reports that code, not the original shot or pick code.
     */
    private void startCropPic(int actionCode) {
        Intent cropIntent = null;

        mCopyFile = getOutputMediaFile(SHOT_IMAGE);

        if (!mCopyFile.getParentFile().exists()) {
            mCopyFile.getParentFile().mkdirs();
        }

        cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.setDataAndType(mPhotoUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("outputX", mPicWidth);
        cropIntent.putExtra("outputY", mPicHeight);
        cropIntent.putExtra("scale", true);

        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCopyFile));

        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true); // no face detection

        mActivity.startActivityForResult(cropIntent, CORP_IMAGE);
    }

    /**
     * Names the file by the current time to the second (12 digits). SHOT_IMAGE gives ".jpg"; any
     * other type gives "VID_" plus ".mp4". An existing file of the same name, made in the same
     * second, is reused. Null is returned when creating the file throws.
     */
    private File getOutputMediaFile(int type) {
        // Create a media file name

        String timeStamp = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        File mediaFile = null;
        if (type == SHOT_IMAGE) {
            // The name is appended straight onto getImageDirectory(), so that path must end with a
            // separator for the file to land inside it.
            mediaFile = new File(ImageFileCache.getImageDirectory() + timeStamp + ".jpg");
        } else {
            mediaFile = new File(ImageFileCache.getImageDirectory() + "VID_" + timeStamp + ".mp4");
        }
        File parentFile = new File(mediaFile.getParent());
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (!mediaFile.exists()) {
            try {
                mediaFile.createNewFile();
            } catch (IOException e) {
                mediaFile = null;
            }
        }

        return mediaFile;
    }

    /**
     * absolutePath is "" when no file is available. Every call in this class passes a null bitmap.
     * actionCode names the request that finished.
     */
    public interface PhotoIntentListener {
        void finishPhotoIntent(String absolutePath, Bitmap bitmap, int actionCode);
    }

}
