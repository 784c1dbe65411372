/*
 * Retrofit interface for one GET request; create builds a client against the base URL held in the
 * string resources, with Gson turning the JSON reply into WeatherResponse.
 */
package com.norvano.family360.Retrofit

import android.content.Context
import com.norvano.family360.R
import com.norvano.family360.Retrofit.DistanceModels.WeatherResponse
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** The weather at a point, from the weather server the app's settings name. */
interface WeatherService {
    /**
     * Relative to the base URL; the four arguments travel as the lat, lon, units and appid query
     * parameters.
     */
    @GET("data/2.5/weather")
    fun currentWeather(
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
        @Query("units") units: String,
        @Query("appid") apiKey: String
    ): Call<WeatherResponse>

    companion object {
        // Builds a new Retrofit instance on every call.
        fun create(context: Context): WeatherService = Retrofit.Builder()
            .baseUrl(context.getString(R.string.weather_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WeatherService::class.java)
    }
}
