/*
 * Strategy for returning hotspots in some order, such as by distance or title.
 */
package be.minozo.minozo.sorters;

import be.minozo.minozo.models.Hotspot;

import java.util.List;

public interface HotspotSorter {
    List<Hotspot> sort(List<Hotspot> hotspots);
}
