/*
 * Declares image loading into an ImageView from a URL string, a File, a Uri or a drawable resource
 * id, plus three URL loads that also take a drawable placeholder resource.
 */
package com.example.imageload;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.File;

public interface ImageInterface {

  void load(ImageView imageView, String url);

  void load(ImageView imageView, File file);

  void load(ImageView imageView, Uri source);

  void load(ImageView imageView, @DrawableRes int resId);

  void loadLogo(ImageView imageView, String iconUrl,
      @DrawableRes int placeHolder);

  void loadAvatar(ImageView imageView, String iconUrl,
      @DrawableRes int placeHolder);

  void loadStudentAvatar(ImageView imageView, String iconUrl,
      @DrawableRes int placeHolder);
}
