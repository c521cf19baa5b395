// Stand-in for WorldGuard: the regions that contain a point.
package com.sk89q.worldguard.protection;

import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public final class ApplicableRegionSet extends ArrayList<ProtectedRegion> {

    public ApplicableRegionSet(List<ProtectedRegion> regions) {
        super(regions);
    }
}
