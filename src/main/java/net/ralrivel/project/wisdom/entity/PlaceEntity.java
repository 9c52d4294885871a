/*
 * Read-only description of a place: its name plus a date interval and a time interval, each kept
 * as a single unparsed string.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class PlaceEntity extends CommonEntity {
    private String dateInterval;
    private String placeName;
    private String timeInterval;

    public String getDateInterval() {
        return dateInterval;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getTimeInterval() {
        return timeInterval;
    }
}
