/*
 * Retrofit interface for the app's HTTP endpoints. The JSON product queries return RxJava
 * Observables of HttpResult wrappers, while the file download and the log upload return plain
 * Calls that callers run with enqueue. The relative paths resolve against the base URL of
 * whichever HttpMethods instance created the service.
 */
package com.raldador.mmw.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.http.result.HttpResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface ApiService {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @GET("/product/v1/game/{gameId}/{versionId}")
    Observable<HttpResult<Game.GameDTO>> getGame(@Path("gameId") int gameId, @Path("versionId") int versionId);

    @GET("/product/v2/list/{indexStyle}")
    Observable<HttpResult<List<Plate>>> getPlateList(@Path("indexStyle") int indexStyle, @Query("subChannel") String subChannel);

    @GET("/product/v2/subChannelList/{subChannel}")
    Observable<HttpResult<Game.GameDTO>> getSubChannelGames(@Path("subChannel") String subChannel);

    /**
     * Paging values and the seed all travel as path segments, in this order.
     */
    @GET("/product/v2/discoverList/{subChannel}/{pageNumber}/{pageSize}/{seed}")
    Observable<HttpResult<List<PlateVideo>>> getDiscoverList(@Path("subChannel") String subChannel, @Path("pageNumber") int pageNumber, @Path("pageSize") int pageSize, @Path("seed") int seed);

    @GET("/product/v2/gameMatch")
    Observable<HttpResult<List<Plate>>> getGameMatch(@Query("gameId") int gameId, @Query("subCategory") int subCategory, @Query("subChannel") String subChannel);

    /**
     * Posts to the root of the base URL; HttpMethods builds the body as UTF-8 JSON.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/")
    Call<ResponseBody> uploadLog(@Body RequestBody logBody);
}
