/*
 * Uploads one picture and reports the result on URxBus. showUploadDialog records the type and
 * starts either the camera, which writes to a cache file shared through FileProvider, or the
 * gallery picker. The activity forwards its onActivityResult to doResult, which reads the
 * picture's bytes, posts them as a multipart "file" part and hands the returned URL to save().
 * save() either posts the URL at once or first stores it on the account with user_save. mType and
 * mCameraUri carry state from the dialog to the result, so a second dialog opened before the first
 * result replaces them.
 */
package com.jalvinor.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.jalvinor.common.BaseApplication;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.UCompositeDisposable;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.login.api.LoginManager;

import java.io.File;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * @FileName :  UploadHelper
 * @Description 图片上传：拍照或从相册选一张图传到服务器，结果通过URxBus发出
 * <p>
 * type 1 个人主页背景 (8800)，2 投稿的图片 (9000)，3 头像 (8900)；1和3还会用user_save保存。
 * 事件code 1时msg是图片的URL，code 2时msg是错误信息。
 */
public class UploadHelper {

    /**
     * These two request codes identify the pick in doResult; any other code is ignored.
     */
    private static final int REQUEST_CAMERA = 7001;
    private static final int REQUEST_ALBUM = 7002;

    interface UploadService {
        /**
         * A single-part multipart POST relative to base_url, built through LoginManager.create.
         */
        @Multipart
        @POST("web/upload/image")
        Observable<UploadModle> image(@Header("xytoken") String token, @Part MultipartBody.Part file);
    }

    /**
     * Adds the uploaded picture's URL to the BaseModle fields; Gson fills the private field by
     * reflection.
     */
    static class UploadModle extends BaseModle {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    private static UploadHelper mInstance;
    private UploadService mService;
    /**
     * Set by showUploadDialog and read by doResult to choose the event code and whether to save.
     */
    private int mType;
    /**
     * Where the camera is asked to write the photo.
     */
    private Uri mCameraUri;

    public static synchronized UploadHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UploadHelper();
        }
        return mInstance;
    }

    /**
     * 拍照 / 从相册选择 / 取消; the picture comes back to the activity's onActivityResult, which
     * hands it to doResult.
     */
    public void showUploadDialog(final Activity activity, int type) {
        // Stored before the dialog so that the later result knows which event to post.
        mType = type;
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The same file is used each time, so every photo overwrites the last one.
                    File file = new File(activity.getCacheDir(), "upload/camera.jpg");
                    // Creates the upload folder so that the camera app can write the file.
                    file.getParentFile().mkdirs();
                    // The authority packageName + ".fileprovider" must be declared with a path
                    // covering this cache folder, or getUriForFile throws
                    // IllegalArgumentException.
                    mCameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
                } else if (which == 1) {
                    // The picked image comes back as a content Uri in the result's data.
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                }
            }
        }).show();
    }

    /**
     * Uploads the picked picture, or the camera's photo when the answer carries no Uri.
     */
    public void doResult(int requestCode, int resultCode, Intent data) {
        // && binds tighter than ||, so this returns on any non-OK result, or on an OK result with
        // a code other than the two; for example, RESULT_OK with code 7003 returns.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        // A camera that wrote to EXTRA_OUTPUT may answer without data, so the saved camera Uri is
        // used instead.
        final Uri uri = data != null && data.getData() != null ? data.getData() : mCameraUri;
        // Copied now so that the callbacks use the type of this pick even if mType changes later.
        final int type = mType;
        UCompositeDisposable.getInstance().addDisposable(Observable.fromCallable(new Callable<MultipartBody.Part>() {
            @Override
            public MultipartBody.Part call() throws Exception {
                // The whole picture is read into memory when the chain is subscribed; an exception
                // thrown here ends the chain in onError.
                BufferedSource source = Okio.buffer(Okio.source(BaseApplication.getContext().getContentResolver().openInputStream(uri)));
                byte[] bytes = source.readByteArray();
                source.close();
                String name = uri.getLastPathSegment();
                // The last path segment is used only if it contains a dot: ".../upload/camera.jpg"
                // gives "camera.jpg", while a gallery Uri ending in a numeric id gives
                // "image.jpg".
                return MultipartBody.Part.createFormData("file", name != null && name.contains(".") ? name : "image.jpg",
                        RequestBody.create(MediaType.parse("image/*"), bytes));
            }
        }).flatMap(new Function<MultipartBody.Part, Observable<UploadModle>>() {
            @Override
            public Observable<UploadModle> apply(MultipartBody.Part part) {
                // The upload starts only after the bytes are read and uses the token stored at
                // that moment.
                return service().image(LoginManager.token(), part);
            }
        }), new BaseObserver<UploadModle>() {
            @Override
            public void onSuccess(UploadModle o) {
                save(type, o.getUrl());
            }

            @Override
            public void onError(String msg) {
                // A read or upload failure posts code 2 with the message.
                URxBus.get().post(new RxBean(event(type), 2, msg));
            }
        });
    }

    /**
     * The background (type 1) and the avatar (type 3) are saved to the account before the event.
     */
    private void save(final int type, final String url) {
        // Types other than 1 and 3, such as 2 for a post's picture, post the URL at once.
        if (type != 1 && type != 3) {
            URxBus.get().post(new RxBean(event(type), 1, url));
            return;
        }
        // Fills head_avatar for type 3 and background for type 1 and leaves the other fields empty
        // so they are not changed. The success event waits for the save, and a failed save posts
        // code 2 even though the upload itself succeeded.
        UCompositeDisposable.getInstance().addDisposable(LoginManager.user_save("", type == 3 ? url : "", type == 1 ? url : "", ""), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                URxBus.get().post(new RxBean(event(type), 1, url));
            }

            @Override
            public void onError(String msg) {
                URxBus.get().post(new RxBean(event(type), 2, msg));
            }
        });
    }

    private static int event(int type) {
        // 1 gives 8800 and 3 gives 8900; every other type gives 9000.
        return type == 1 ? 8800 : type == 3 ? 8900 : 9000;
    }

    /**
     * Created on first upload and kept by the singleton.
     */
    private synchronized UploadService service() {
        if (mService == null) {
            mService = LoginManager.create(UploadService.class);
        }
        return mService;
    }
}
