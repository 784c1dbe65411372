/*
 * Retrofit callback that writes the current temperature and weather label into a TextView and sets
 * the CircleMap weather animation from that label. The unit suffix is °F only when units is
 * exactly "imperial", and °C otherwise. A failed call or a missing body leaves the view and the
 * animation unchanged.
 */
package com.norvano.family360.ui.fragments

import android.widget.TextView
import com.github.matteobattilana.weather.PrecipType
import com.norvano.family360.Retrofit.DistanceModels.WeatherResponse
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TempInfoCallback(private val units: String, private val view: TextView, private val map: CircleMap) :
    Callback<WeatherResponse> {
    override fun onResponse(
        call: Call<WeatherResponse>,
        response: Response<WeatherResponse>
    ) {
        response.body()?.let { weatherResponse ->
            var temperature = "${weatherResponse.main.temp}" + if (units == "imperial") "°F" else "°C"
            // Only the first weather entry's main label is used.
            var weather = weatherResponse.weather[0].main
            temperature = "$temperature $weather"
            view.text = temperature
            // Checks run in order and stop at the first match: rain, then clear-like words, then
            // snow. For example, "Partly Cloudy" lowercases to "partly cloudy", which contains
            // "part", so it gives CLEAR. A label that matches none of them leaves the animation as
            // it was.
            if (weather!!.lowercase(Locale.getDefault()).contains("rain")) {
                map.weatherView?.setWeatherData(PrecipType.RAIN)
                return
            }
            if (weather.lowercase(Locale.getDefault()).contains("clear") ||
                weather.lowercase(Locale.getDefault()).contains("sunny") ||
                weather.lowercase(Locale.getDefault()).contains("part") ||
                weather.lowercase(Locale.getDefault()).contains("haze")
            ) {
                map.weatherView?.setWeatherData(PrecipType.CLEAR)
                return

            }
            if (weather.lowercase(Locale.getDefault()).contains("snow")) {
                map.weatherView?.setWeatherData(PrecipType.SNOW)
                return

            }


        }
    }

    override fun onFailure(call: Call<WeatherResponse>, t: Throwable) {
//        Not interested in failure
    }

}
