package weatherkit;

// Stand-in for Apple's WeatherKit REST service, for tests and the start command only: a small HTTP
// server on 127.0.0.1 that answers GET /api/v1/weather/{language}/{lat}/{lng}?dataSets=...
// with WeatherKit-format JSON. The forecast is computed from the latitude, the longitude and the
// current time (temperature from latitude, season and hour; conditions and wind from a hash of
// the place and the hour; sunrise and sunset from the solar declination). Places south of 30°S
// get no next-hour data, and places with a latitude whose whole degrees are odd carry alerts, so
// both sides of the app's parser get input.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherKitServer {

    static final String[] DAY_CODES = {"Clear", "MostlyClear", "PartlyCloudy", "MostlyCloudy", "Cloudy", "Rain", "Drizzle", "Thunderstorms", "Snow", "Foggy", "Windy", "Sleet"};

    private final HttpServer server;

    private WeatherKitServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static WeatherKitServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/weather/", WeatherKitServer::handle);
        server.start();
        return new WeatherKitServer(server);
    }

    /** The base URL to put in the app's weather setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String[] path = exchange.getRequestURI().getPath().split("/");
            // Any Authorization value that starts with "Bearer" passes here, whereas WeatherKit
            // accepts only a valid signed JWT and answers 401 otherwise.
            if (auth == null || !auth.startsWith("Bearer")) {
                status = 401;
                body = "{\"reason\":\"NOT_ENABLED\"}";
            } else if (!"GET".equals(exchange.getRequestMethod()) || path.length != 7) {
                status = 404;
                body = "{\"reason\":\"NOT_FOUND\"}";
            } else {
                // The language segment, path[4], is never read, so all text stays in English,
                // while WeatherKit localizes its text to that language.
                double lat = Double.parseDouble(path[5]);
                double lng = Double.parseDouble(path[6]);
                if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                    throw new NumberFormatException("location out of range");
                }
                // Only timezone and dataSets are read. Range parameters such as hourlyStart or
                // dailyEnd, and the countryCode that WeatherKit needs for alerts, are ignored, so
                // hours always start at the current hour and days always start today.
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                ZoneId zone = ZoneId.of(query.getOrDefault("timezone", "UTC"));
                body = forecast(lat, lng, zone, Instant.now(), query.getOrDefault("dataSets", "")).toString();
            }
        } catch (RuntimeException | JSONException e) {
            status = 400;
            body = "{\"reason\":\"MALFORMED_REQUEST\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** The WeatherKit answer for a place at a moment, holding the data sets asked for. */
    static JSONObject forecast(double lat, double lng, ZoneId zone, Instant now, String dataSets) throws JSONException {
        JSONObject metadata = new JSONObject().put("attributionURL", "https://developer.apple.com/weatherkit/data-source-attribution/")
                .put("expireTime", iso(now.plus(1, ChronoUnit.HOURS))).put("latitude", lat).put("longitude", lng)
                .put("readTime", iso(now)).put("reportedTime", iso(now)).put("units", "m").put("version", 1);
        JSONObject result = new JSONObject();
        Instant hour = now.truncatedTo(ChronoUnit.HOURS);
        if (dataSets.contains("currentWeather")) {
            JSONObject current = conditions(lat, lng, zone, now).put("name", "CurrentWeather").put("metadata", metadata).put("asOf", iso(now));
            result.put("currentWeather", current);
        }
        if (dataSets.contains("forecastHourly")) {
            JSONArray hours = new JSONArray();
            for (int i = 0; i < 48; i++) {
                Instant start = hour.plus(i, ChronoUnit.HOURS);
                hours.put(conditions(lat, lng, zone, start).put("forecastStart", iso(start)));
            }
            result.put("forecastHourly", new JSONObject().put("name", "HourlyForecast").put("metadata", metadata).put("hours", hours));
        }
        if (dataSets.contains("forecastDaily")) {
            JSONArray days = new JSONArray();
            LocalDate today = now.atZone(zone).toLocalDate();
            for (int i = 0; i < 10; i++) {
                days.put(day(lat, lng, zone, today.plusDays(i)));
            }
            result.put("forecastDaily", new JSONObject().put("name", "DailyForecast").put("metadata", metadata).put("days", days));
        }
        if (dataSets.contains("forecastNextHour") && lat >= -30) {
            boolean wet = precipitating(lat, lng, hour);
            JSONArray minutes = new JSONArray();
            for (int i = 0; i < 60; i++) {
                minutes.put(new JSONObject().put("startTime", iso(now.plus(i, ChronoUnit.MINUTES)))
                        .put("precipitationChance", wet && i >= 20 ? 0.8 : 0.0).put("precipitationIntensity", wet && i >= 20 ? 1.2 : 0.0));
            }
            JSONArray summary = new JSONArray();
            if (wet) {
                summary.put(new JSONObject().put("startTime", iso(now)).put("endTime", iso(now.plus(20, ChronoUnit.MINUTES))).put("condition", "clear").put("precipitationChance", 0.0).put("precipitationIntensity", 0.0));
                summary.put(new JSONObject().put("startTime", iso(now.plus(20, ChronoUnit.MINUTES))).put("condition", lat > 60 ? "snow" : "rain").put("precipitationChance", 0.8).put("precipitationIntensity", 1.2));
            } else {
                summary.put(new JSONObject().put("startTime", iso(now)).put("condition", "clear").put("precipitationChance", 0.0).put("precipitationIntensity", 0.0));
            }
            result.put("forecastNextHour", new JSONObject().put("name", "NextHourForecast").put("metadata", metadata)
                    .put("forecastStart", iso(now)).put("forecastEnd", iso(now.plus(1, ChronoUnit.HOURS))).put("minutes", minutes).put("summary", summary));
        }
        if (dataSets.contains("weatherAlerts")) {
            JSONArray alerts = new JSONArray();
            if (Math.floorMod((int) Math.floor(lat), 2) == 1) {
                String[] severities = {"severe", "moderate", "minor"};
                for (int i = 0; i < 3; i++) {
                    // The alert's countryCode is always "XX" here, not the country of the area, as
                    // WeatherKit would give it.
                    alerts.put(new JSONObject().put("id", "alert-" + (int) Math.floor(lat) + "-" + (int) Math.floor(lng) + "-" + i)
                            .put("areaName", "Area around " + Math.round(lat) + ", " + Math.round(lng)).put("certainty", "likely")
                            .put("countryCode", "XX").put("description", i == 0 ? "Flood Warning" : i == 1 ? "Wind Advisory" : "Frost Advisory")
                            .put("detailsUrl", "https://weatherkit.apple.com/alertDetails/index.html?ids=alert-" + i)
                            .put("effectiveTime", iso(hour)).put("eventEndTime", iso(hour.plus(12 + 6 * i, ChronoUnit.HOURS)))
                            .put("expireTime", iso(hour.plus(12 + 6 * i, ChronoUnit.HOURS))).put("issuedTime", iso(hour))
                            .put("responses", new JSONArray().put(i == 0 ? "prepare" : "monitor")).put("severity", severities[i])
                            .put("source", "National Weather Service").put("urgency", i == 0 ? "immediate" : "expected"));
                }
            }
            result.put("weatherAlerts", new JSONObject().put("detailsUrl", "https://weatherkit.apple.com/alertDetails/index.html").put("alerts", alerts));
        }
        return result;
    }

    private static JSONObject day(double lat, double lng, ZoneId zone, LocalDate date) throws JSONException {
        Instant start = date.atStartOfDay(zone).toInstant();
        Instant end = date.plusDays(1).atStartOfDay(zone).toInstant();
        double[] sun = sunHours(lat, date.getDayOfYear());
        Instant noon = date.atStartOfDay(ZoneId.of("UTC")).toInstant().plusSeconds((long) ((12 - lng / 15) * 3600));
        Instant sunrise = noon.minusSeconds((long) (sun[0] * 1800));
        Instant sunset = noon.plusSeconds((long) (sun[0] * 1800));
        Instant dayHour = start.plus(13, ChronoUnit.HOURS);
        Instant nightHour = start.plus(27, ChronoUnit.HOURS);
        String code = code(lat, lng, dayHour);
        JSONObject day = new JSONObject().put("forecastStart", iso(start)).put("forecastEnd", iso(end)).put("conditionCode", code)
                .put("maxUvIndex", uv(lat, date.getDayOfYear(), 12)).put("precipitationChance", precipitating(lat, lng, dayHour) ? 0.7 : 0.1)
                .put("precipitationType", precipitationType(code)).put("precipitationAmount", precipitating(lat, lng, dayHour) ? 4.2 : 0)
                .put("temperatureMax", round(temperature(lat, date.getDayOfYear(), 15))).put("temperatureMin", round(temperature(lat, date.getDayOfYear(), 4)))
                .put("daytimeForecast", part(lat, lng, start.plus(7, ChronoUnit.HOURS), start.plus(19, ChronoUnit.HOURS)))
                .put("overnightForecast", part(lat, lng, start.plus(19, ChronoUnit.HOURS), start.plus(31, ChronoUnit.HOURS)))
                .put("restOfDayForecast", part(lat, lng, start.plus(17, ChronoUnit.HOURS), end));
        if (sun[1] == 0) {
            day.put("sunrise", iso(sunrise)).put("sunset", iso(sunset));
        }
        return day;
    }

    private static JSONObject part(double lat, double lng, Instant from, Instant to) throws JSONException {
        String code = code(lat, lng, from.plus(3, ChronoUnit.HOURS));
        return new JSONObject().put("forecastStart", iso(from)).put("forecastEnd", iso(to)).put("conditionCode", code)
                .put("precipitationChance", precipitating(lat, lng, from) ? 0.6 : 0.1).put("precipitationType", precipitationType(code));
    }

    private static JSONObject conditions(double lat, double lng, ZoneId zone, Instant at) throws JSONException {
        ZonedDateTime local = at.atZone(ZoneId.of("UTC")).plusSeconds((long) (lng / 15 * 3600));
        double hour = local.getHour() + local.getMinute() / 60.0;
        int dayOfYear = local.getDayOfYear();
        double[] sun = sunHours(lat, dayOfYear);
        boolean daylight = sun[1] > 0 || (sun[1] == 0 && Math.abs(hour - 12) < sun[0] / 2);
        String code = code(lat, lng, at);
        double temperature = temperature(lat, dayOfYear, hour);
        int hash = hash(lat, lng, at.getEpochSecond() / 3600);
        double wind = 5 + Math.floorMod(hash, 40);
        return new JSONObject().put("conditionCode", code).put("daylight", daylight)
                .put("temperature", round(temperature)).put("temperatureApparent", round(temperature - wind / 10))
                .put("humidity", 0.4 + Math.floorMod(hash >> 3, 50) / 100.0)
                .put("precipitationChance", precipitating(lat, lng, at) ? 0.7 : 0.05).put("precipitationType", precipitationType(code))
                .put("uvIndex", daylight ? uv(lat, dayOfYear, hour) : 0).put("windDirection", Math.floorMod(hash >> 5, 360))
                .put("windSpeed", wind).put("windGust", wind * 1.5).put("pressure", 1013).put("visibility", 20000);
    }

    static String code(double lat, double lng, Instant at) {
        int hash = hash(lat, lng, at.getEpochSecond() / (6 * 3600));
        String code = DAY_CODES[Math.floorMod(hash, DAY_CODES.length)];
        // no snow or sleet where it is warm
        if ((code.equals("Snow") || code.equals("Sleet")) && Math.abs(lat) < 40) {
            return "Rain";
        }
        return code;
    }

    private static boolean precipitating(double lat, double lng, Instant at) {
        String code = code(lat, lng, at);
        return code.equals("Rain") || code.equals("Drizzle") || code.equals("Thunderstorms") || code.equals("Snow") || code.equals("Sleet");
    }

    private static String precipitationType(String code) {
        switch (code) {
            case "Rain": case "Drizzle": case "Thunderstorms": return "rain";
            case "Snow": return "snow";
            case "Sleet": return "sleet";
            default: return "clear";
        }
    }

    /** °C: warmer near the equator and in the local summer, warmest mid-afternoon. */
    private static double temperature(double lat, int dayOfYear, double hour) {
        double season = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.0) * (lat >= 0 ? 1 : -1);
        return 28 - 0.45 * Math.abs(lat) + 8 * season * Math.abs(lat) / 60 + 5 * Math.cos(2 * Math.PI * (hour - 15) / 24);
    }

    private static int uv(double lat, int dayOfYear, double hour) {
        double height = 90 - Math.abs(lat - declination(dayOfYear));
        return (int) Math.max(0, Math.round(11 * Math.sin(Math.toRadians(Math.max(0, height))) * Math.max(0, Math.cos(2 * Math.PI * (hour - 12) / 24))));
    }

    private static double declination(int dayOfYear) {
        return 23.44 * Math.sin(2 * Math.PI * (dayOfYear - 81) / 365.0);
    }

    /** Day length in hours, and 1 for polar day, -1 for polar night, else 0. */
    private static double[] sunHours(double lat, int dayOfYear) {
        double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(declination(dayOfYear)));
        if (cos <= -1) {
            return new double[]{24, 1};
        }
        if (cos >= 1) {
            return new double[]{0, -1};
        }
        return new double[]{2 * Math.toDegrees(Math.acos(cos)) / 15, 0};
    }

    private static int hash(double lat, double lng, long slot) {
        long h = Double.doubleToLongBits(Math.round(lat * 100) / 100.0) * 31 + Double.doubleToLongBits(Math.round(lng * 100) / 100.0);
        h = (h ^ slot * 0x9E3779B97F4A7C15L) * 0xBF58476D1CE4E5B9L;
        return (int) (h ^ (h >>> 31));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String iso(Instant instant) {
        return instant.truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
