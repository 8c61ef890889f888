/*
 * Contract for an object that is handed a photo Uri through setPhotoUri.
 */
package cn.v6.v6library.image;

import android.net.Uri;

public interface V6PhotoDrawee {

    void setPhotoUri(Uri uri);
}
