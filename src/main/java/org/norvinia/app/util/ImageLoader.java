/*
 * Shows a remote image in an ImageView through one shared Picasso instance, built lazily from the
 * context of the first view that needs it. An empty or null URL shows the ic_empty drawable
 * directly. Otherwise ic_empty serves as both the placeholder and the error image. If the load
 * call throws, the instance is rebuilt and the load is tried once more, and that second attempt is
 * not caught.
 */
package org.norvinia.app.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.norvinia.app.R;

public class ImageLoader {

  private static Picasso picasso;

  public static void load(String url, ImageView imageView) {
    if (TextUtils.isEmpty(url)) {
      imageView.setImageResource(R.drawable.ic_empty);
      return;
    }

    if (picasso == null) {
      picasso = new Picasso.Builder(imageView.getContext()).build();
    }

    try {
      picasso.load(url)
              .placeholder(R.drawable.ic_empty) // optional
              .error(R.drawable.ic_empty)      // optional
              .into(imageView);
    } catch (Exception e) {
      e.printStackTrace();
      picasso = new Picasso.Builder(imageView.getContext()).build();
      picasso.load(url)
              .placeholder(R.drawable.ic_empty) // optional
              .error(R.drawable.ic_empty)      // optional
              .into(imageView);
    }
  }
}
