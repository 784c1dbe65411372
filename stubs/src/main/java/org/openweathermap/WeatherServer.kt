// Stand-in for the weather server that the app asks for the weather where the user is (its
// "data/2.5/weather" API can't be had here). It runs on this machine, at the port of the app's
// weather_base_url setting, and works the weather out of the place and the date: warmer towards the
// equator and in the hemisphere's summer, with rain, clouds or sun from a plain pattern over place
// and day, and snow for rain below freezing.
package org.openweathermap

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.ZoneOffset
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin

object WeatherServer {
    private var server: HttpServer? = null

    /** The day whose weather the server gives: today's (UTC) unless set. */
    @JvmStatic
    var date: LocalDate? = null

    /** Serves on 127.0.0.1 at the port; a server already there is left to answer. */
    @JvmStatic
    fun start(port: Int) {
        if (server != null) return
        server = try {
            HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
                createContext("/data/2.5/weather") { answer(it) }
                start()
            }
        } catch (e: BindException) {
            null
        }
    }

    private fun answer(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val lat = query["lat"]?.toDoubleOrNull()
        val lon = query["lon"]?.toDoubleOrNull()
        val (status, body) = when {
            query["appid"].isNullOrEmpty() -> 401 to mapOf("cod" to 401, "message" to "Invalid API key.")
            lat == null || lon == null || abs(lat) > 90 || abs(lon) > 180 -> 400 to mapOf("cod" to "400", "message" to "wrong latitude or longitude")
            else -> 200 to weather(lat, lon, query["units"], (date ?: LocalDate.now(ZoneOffset.UTC)).dayOfYear)
        }
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun weather(lat: Double, lon: Double, units: String?, day: Int): Map<String, Any> {
        val summer = cos(2 * PI * (day - 196) / 365.0) * if (lat >= 0) 1 else -1
        val celsius = 28 - 0.45 * abs(lat) + abs(lat) / 90 * 14 * summer
        val wetness = (sin(lat * 3.1 + lon * 1.7 + day * 0.9) + 1) / 2
        val (kind, description) = when {
            wetness > 0.75 && celsius <= 0 -> "Snow" to "light snow"
            wetness > 0.75 -> "Rain" to "light rain"
            wetness > 0.45 -> "Clouds" to "scattered clouds"
            else -> "Clear" to "clear sky"
        }
        val temp = when (units) {
            "metric" -> celsius
            "imperial" -> celsius * 9 / 5 + 32
            else -> celsius + 273.15
        }
        return mapOf(
            "coord" to mapOf("lat" to lat, "lon" to lon),
            "weather" to listOf(mapOf("main" to kind, "description" to description)),
            "main" to mapOf("temp" to round(temp * 100) / 100, "humidity" to (40 + wetness * 55).toInt())
        )
    }
}
