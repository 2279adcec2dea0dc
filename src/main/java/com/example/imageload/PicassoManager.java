/*
 * Implements the image-loading contract with Picasso, getting the Picasso instance from the target
 * view's context on each call. The plain loads do nothing when the URL is empty or the File or Uri
 * is null. loadLogo and loadStudentAvatar both delegate to loadAvatar, so all three share one
 * path, which always applies PCircleImageTransformation.
 */
package com.example.imageload;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoManager implements ImageInterface {

  @Override
  public void load(ImageView imageView, String url) {
    //first check the url is empty
    if (TextUtils.isEmpty(url)) {
      // Returning here leaves the view's current drawable untouched, so a recycled view can keep
      // showing an earlier image.
      return;
    }

    Picasso.with(imageView.getContext())
        .load(url)
        .into(imageView);
  }

  @Override
  public void load(ImageView imageView, File file) {
    if (file != null) {
      Picasso.with(imageView.getContext())
          .load(file)
          .into(imageView);
    }
  }

  @Override
  public void load(ImageView imageView, Uri source) {
    if (source != null) {
      Picasso.with(imageView.getContext())
          .load(source)
          .into(imageView);
    }
  }

  @Override
  public void load(ImageView imageView, int resId) {
    Picasso.with(imageView.getContext()).load(resId).into(imageView);
  }

  @Override
  public void loadLogo(ImageView imageView, String iconUrl,
      @DrawableRes int placeHolder) {
    loadAvatar(imageView, iconUrl, placeHolder);
  }

  @Override
  public void loadAvatar(ImageView imageView, String iconUrl,
      @DrawableRes int placeHolder) {
    // With no URL, the placeholder resource itself is loaded and transformed, so the empty case
    // gets the same transformation as a loaded avatar.
    if (TextUtils.isEmpty(iconUrl)) {
      Picasso.with(imageView.getContext())
          .load(placeHolder)
          .transform(new PCircleImageTransformation())
          .into(imageView);
    } else {
      // The placeholder shows while the URL loads, and the same resource is shown if the load
      // fails.
      Picasso.with(imageView.getContext())
          .load(iconUrl)
          .placeholder(placeHolder)
          .error(placeHolder)
          .transform(new PCircleImageTransformation())
          .into(imageView);
    }
  }

  @Override
  public void loadStudentAvatar(ImageView imageView, String iconUrl,
      @DrawableRes int placeHolder) {
    loadAvatar(imageView, iconUrl, placeHolder);
  }
}
