/*
 * Plain holder for the weather at one moment, with public fields and no logic. Several fields
 * repeat others' values under other names. Nothing copies between them, so whoever fills an
 * instance must set every name its readers use.
 */
package model;

import app.icons.IconSpec;

// CurrentConditions - the weather now, or in one hour of the hourly forecast.

public class CurrentConditions {

    public long time;
    public int temperature;
    public int feelsLike;
    public String conditionText;
    public String code;
    public IconSpec icon;
    // The same values under the names other callers read them by
    public String description;
    public String summary;
    public int apparentTemperature;
    public int precipProbability;
    public IconSpec condition;
    public String conditionNote;
    public String precipType;
    public int precipChance;
    public int humidity;
    public int uvIndex;
    public String uvLevel;
    public int uvColor;
    public String wind;
    // 999 when the direction is not known
    public int windDegrees;
}
