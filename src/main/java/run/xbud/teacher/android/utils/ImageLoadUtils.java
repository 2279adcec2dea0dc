/*
 * Lazily creates one shared ImageLoadUtils that forwards every load call to a PicassoManager. It
 * adds only an empty-url guard and the choice of placeholder drawables. Obtain it through
 * newInstance, because the delegate is a static field set only there.
 */
package run.xbud.teacher.android.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.imageload.ImageInterface;
import com.example.imageload.PicassoManager;

import java.io.File;

import run.xbud.teacher.android.R;

public class ImageLoadUtils implements ImageInterface {

    private static ImageInterface imageInterface;

    private static ImageLoadUtils mUtils;

    /**
     * The first call creates both the wrapper and its delegate, and later calls return that same
     * wrapper.
     */
    public static ImageLoadUtils newInstance() {
        if (mUtils == null) {
            mUtils = new ImageLoadUtils();
            imageInterface = new PicassoManager();
        }
        return mUtils;
    }

    @Override
    public void load(ImageView imageView, String url) {
        // A null or empty url does nothing, leaving the view's current image in place.
        if (!TextUtils.isEmpty(url)) {
            imageInterface.load(imageView, url);
        }
    }

    @Override
    public void load(ImageView imageView, File file) {
        imageInterface.load(imageView, file);
    }

    @Override
    public void load(ImageView imageView, Uri uri) {
        imageInterface.load(imageView, uri);
    }

    @Override
    public void load(ImageView imageView, int id) {
        imageInterface.load(imageView, id);
    }

    @Override
    public void loadLogo(ImageView imageView, String iconUrl, int default_image_res_id) {
        // A logo goes through the delegate's avatar loader, using the caller's placeholder.
        imageInterface.loadAvatar(imageView,iconUrl,default_image_res_id);
    }

    @Override
    public void loadAvatar(ImageView imageView, String iconUrl, int sex) {
        // The sex argument is ignored, and every avatar gets the same default icon as its
        // placeholder.
        imageInterface.loadAvatar(imageView,iconUrl,R.drawable.default_icon);
    }

    @Override
    public void loadStudentAvatar(ImageView imageView, String iconUrl, int sex) {
        int default_image_res_id;
        // Only 0 selects the female placeholder; 1 or any other value falls to the male one.
        if (sex == 0){
            default_image_res_id = R.drawable.default_student_female;
        }else {
            default_image_res_id = R.drawable.default_student_male;
        }
        imageInterface.loadStudentAvatar(imageView,iconUrl,default_image_res_id);
    }
}
