/*
 * Plain holder for one alert's texts, source, ratings and time span. It has public fields, no
 * logic and no defaults, so any string not set stays null.
 */
package model;

// WeatherAlert - an official weather alert for the place.

public class WeatherAlert {

    public String id;
    public String title;
    public String headline;
    public String description;
    public String source;
    // extreme, severe, moderate, minor or unknown
    public String severity;
    public String certainty;
    public String urgency;
    public String recommendation;
    public String regions;
    public String url;
    public long startTime;
    public long endTime;
}
