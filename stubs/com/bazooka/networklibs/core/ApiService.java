// Stand-in for the network library's Retrofit 2.0.0-beta2 service: the calls the app makes to its content
// server (paths relative to NetworkConfig's base URL) and the country lookup. The server is stubs.server.ContentServer.
package com.bazooka.networklibs.core;

import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.model.Data;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.ListPhotoBackground;
import com.bazooka.networklibs.core.model.MoreAppFullBanner;
import com.bazooka.networklibs.core.model.MoreAppSuggest;
import com.bazooka.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.Url;

public interface ApiService {

    /** Plain-text body: a full URL is passed, so the base URL does not apply. */
    @GET
    Call<String> getLocalISO(@Url String url);

    @GET("App/Ads/NavigateAds.php")
    Call<NetResponse<Advertisement>> getNavigateAds(@Query("package") String packageName);

    /** The caller passes the path of the list, relative to the base URL. */
    @GET
    Call<NetResponse<Data>> getListPhotoFrames(@Url String path, @Query("lang") String lang);

    /** The caller passes the path of the list, relative to the base URL. */
    @GET
    Call<NetResponse<ListPhotoBackground>> getListBackground(@Url String path, @Query("lang") String lang);

    @GET("App/MoreApp/ListMoreApp.php")
    Call<NetResponse<ListMoreApp>> getListMoreApp(@Query("package") String packageName, @Query("lang") String lang);

    @GET("App/MoreApp/FullBanner.php")
    Call<NetResponse<MoreAppFullBanner>> getMoreAppFullBanner(@Query("lang") String lang);

    @GET("App/MoreApp/Suggest.php")
    Call<NetResponse<MoreAppSuggest>> getMoreAppSuggest(@Query("lang") String lang);
}
