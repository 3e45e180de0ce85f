/*
 * Holds one host rule: a comma-separated url pattern, plus the folder, user agent, connection,
 * thread and speed values and the login it applies. HostRules treats type 0 as pattern rules and
 * type 1 as credentials. toRecord and fromRecord convert it to and from one <l>-separated line
 * stored by HostDb, and compareTo orders entries by sortOrder.
 */
package com.dv.get.old.download;

public final class HostEntry implements Comparable {
    public volatile long id = -1;
    public volatile String pattern = "";
    public volatile String folder = "";
    public volatile String notes = "";
    public volatile String userAgent = "";
    public volatile int connections = 0;
    public volatile int threads = 0;
    public volatile int speed = 0;
    public volatile int sortOrder = 0;
    public volatile String login = "";
    public volatile String password = "";
    public volatile int type = 0;
    
    public final synchronized String toRecord() {
        // sortOrder is refreshed from the entry's current HostRules index before writing, so the
        // saved value restores the list order in loadAll; an entry not in the list saves -1.
        sortOrder = HostRules.indexOf(this);
        return new StringBuilder()
            .append(pattern).append("<l>")
            .append(folder).append("<l>")
            .append(notes).append("<l>")
            .append(userAgent).append("<l>")
            .append(connections).append("<l>")
            .append(threads).append("<l>")
            .append(sortOrder).append("<l>")
            .append(login).append("<l>")
            .append(password).append("<l>")
            .append(type).append("<l>")
            .append(speed)
            .toString();
    }
    
    public final synchronized void fromRecord(String record) {
        // Fields 0 to 5 are required; later ones are read only when present, so shorter, older
        // records still load.
        String[] fields = record.split("<l>");
        pattern = fields[0];
        folder = fields[1];
        notes = fields[2];
        userAgent = fields[3];
        connections = Integer.parseInt(fields[4]);
        threads = Integer.parseInt(fields[5]);
        if (fields.length >= 7) {
            sortOrder = Integer.parseInt(fields[6]);
        }
        if (fields.length >= 8) {
            login = fields[7];
            // password and type are read only when the login field exists, and each only if its
            // own field is present.
            password = fields.length >= 9 ? fields[8] : password;
            type = fields.length >= 10 ? Integer.parseInt(fields[9]) : type;
        }
        if (fields.length >= 11) {
            speed = Integer.parseInt(fields[10]);
        }
    }
    
    @Override
    public final int compareTo(Object other) {
        // Orders by sortOrder ascending, as used by the sort in HostDb.loadAll.
        return sortOrder > ((HostEntry) other).sortOrder ? 1 : sortOrder < ((HostEntry) other).sortOrder ? -1 : 0;
    }
}
