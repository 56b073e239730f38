// Stand-in for the utility library's OnAdsListener: the three ad callbacks the app implements.
package mylibsutil.myinterface;

public interface OnAdsListener {
    void OnLoaded();

    void OnLoadFail();

    void OnCloseAds();
}
