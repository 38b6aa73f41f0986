/*
 * Orders area-with-tables entries by ascending area server id; compare never reads the mapper
 * reference it holds.
 */
package app.table;

import java.util.Comparator;

import app.model.AreaTables;

class ServerIdComparator implements Comparator<AreaTables> {

    final ResponseMapper mapper;

    ServerIdComparator(ResponseMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public int compare(AreaTables first, AreaTables second) {
        return Long.compare(first.area.serverId, second.area.serverId);
    }
}
