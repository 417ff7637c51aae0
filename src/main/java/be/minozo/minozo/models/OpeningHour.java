package be.minozo.minozo.models;

/**
 * One opening period of a day; a missing start or end time means closed.
 */
public class OpeningHour {

    private String start;
    private String end;

    public OpeningHour(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String toString(String closedText) {
        if (start == null || end == null) {
            return closedText;
        }
        return start + " - " + end;
    }
}
