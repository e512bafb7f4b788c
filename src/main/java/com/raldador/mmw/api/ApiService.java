package com.raldador.mmw.api;

import c.c0;
import c.e0;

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

public interface ApiService {
    @Streaming
    @GET
    Call<c.e0> downloadFile(@Url String fileUrl);

    @GET("/product/v1/game/{gameId}/{versionId}")
    f.b_2<HttpResult<Game.GameDTO>> getGame(@Path("gameId") int gameId, @Path("versionId") int versionId);

    @GET("/product/v2/list/{indexStyle}")
    f.b_2<HttpResult<List<Plate>>> getPlateList(@Path("indexStyle") int indexStyle, @Query("subChannel") String subChannel);

    @GET("/product/v2/subChannelList/{subChannel}")
    f.b_2<HttpResult<Game.GameDTO>> getSubChannelGames(@Path("subChannel") String subChannel);

    @GET("/product/v2/discoverList/{subChannel}/{pageNumber}/{pageSize}/{seed}")
    f.b_2<HttpResult<List<PlateVideo>>> getDiscoverList(@Path("subChannel") String subChannel, @Path("pageNumber") int pageNumber, @Path("pageSize") int pageSize, @Path("seed") int seed);

    @GET("/product/v2/gameMatch")
    f.b_2<HttpResult<List<Plate>>> getGameMatch(@Query("gameId") int gameId, @Query("subCategory") int subCategory, @Query("subChannel") String subChannel);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/")
    Call<e0> uploadLog(@Body c0 logBody);
}
