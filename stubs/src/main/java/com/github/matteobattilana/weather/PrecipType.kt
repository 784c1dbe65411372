// Stand-in for com.github.matteobattilana:weather (not served here): the kinds of weather WeatherView shows.
package com.github.matteobattilana.weather

enum class PrecipType {
    CLEAR, RAIN, SNOW
}
