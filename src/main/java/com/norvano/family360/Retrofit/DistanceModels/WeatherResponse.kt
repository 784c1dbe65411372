package com.norvano.family360.Retrofit.DistanceModels

/** The weather server's answer: the temperature, and the kinds of weather now. */
data class WeatherResponse(
    val main: Main,
    val weather: List<Weather>
) {
    data class Main(val temp: Double)
    data class Weather(val main: String?)
}
