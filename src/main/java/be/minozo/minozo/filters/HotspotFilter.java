package be.minozo.minozo.filters;

import be.minozo.minozo.models.Hotspot;

import java.util.List;

/**
 * Strategy for narrowing a hotspot list, passed to the hotspot adapter alongside a sorter.
 */
public interface HotspotFilter {
    /**
     * Filters a list of hotspots
     * @param unfilteredHotspots - The hotspots to be filtered
     * @return - The filtered list of hotspots
     */
    public List<Hotspot> filter(List<Hotspot> unfilteredHotspots);
}
