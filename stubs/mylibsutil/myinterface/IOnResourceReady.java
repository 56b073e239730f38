// Stand-in for the utility library's IOnResourceReady: result of ExtraUtils.displayImage with a callback.
package mylibsutil.myinterface;

import android.graphics.Bitmap;

public interface IOnResourceReady {
    void OnResourceReady(Bitmap bitmap);

    void onLoadFailed();
}
