/*
 * Plain holder of the next-hour summary, its icon and its time; every field starts null or zero.
 */
package app.model;

import app.icons.IconSpec;

// NextHourForecast - what the coming hour brings, e.g. "Rain starting in 20 min".

public class NextHourForecast {

    public String summary;
    public IconSpec icon;
    public long time;
}
