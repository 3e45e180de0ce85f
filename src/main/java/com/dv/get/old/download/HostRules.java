/*
 * Keeps the in-memory list of host rules and answers per-download questions from it: which rule
 * matches a host, and which folder, user agent, connection count, thread count and speed an item
 * should use. The list is locked on itself for changes, read through snapshot copies, and
 * reindexed after each add or remove so each entry's sortOrder equals its index. Type 0 entries
 * are url pattern rules; type 1 entries hold a login and password per host, created or updated by
 * setCredentials and saved through HostDb.
 */
package com.dv.get.old.download;

import com.download.get.old.AppUtils;
import com.download.get.old.Pref;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class HostRules {
    /**
     * Filled by HostDb.loadAll and written back by HostDb.updateAll.
     */
    private static ArrayList entries = new ArrayList();
    
    
    /**
     * Both the url and each pattern may be comma-separated lists; the first type 0 entry in list
     * order with any pattern matching any part wins.
     */
    public static HostEntry findForUrl(String url) {
        String[] parts = url.split(",");
        for (String urlPart : parts) {
            ArrayList hostList = listByType(0);
            Iterator iterator = hostList.iterator();
            while (iterator.hasNext()) {
                HostEntry entry = (HostEntry) iterator.next();
                if (entry == null) {
                    continue;
                }
                String[] patternParts = entry.pattern.split(",");
                for (String pattern : patternParts) {
                    boolean startsWildcard = pattern.startsWith("*");
                    boolean endsWildcard = pattern.endsWith("*");
                    String cleaned = pattern.replace("*", "");
                    // Stars at both ends mean contains, a leading star means suffix and a trailing
                    // star means prefix; these are case-sensitive, and otherwise an exact
                    // case-insensitive match is needed. Every star is removed, so *.example.org
                    // matches cdn.example.org, and a bare * matches everything.
                    if ((startsWildcard && endsWildcard && urlPart.contains(cleaned)) ||
                        ((startsWildcard && urlPart.endsWith(cleaned)) ||
                        ((endsWildcard && urlPart.startsWith(cleaned)) ||
                        (urlPart.compareToIgnoreCase(cleaned) == 0)))) {
                        return entry;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * An existing local path wins, cut at its last slash; then a matching rule's folder; then the
     * custom folder; then the default download folder.
     */
    public static String getFolder(DownloadItem item) {
        boolean useExternal = false;
        if (item.localPath.length() != 0) {
            return item.localPath.substring(0, item.localPath.lastIndexOf("/"));
        }
        HostEntry entry = findForUrl(AppUtils.getHost(item.url));
        if (entry == null) {
            if (Pref.rememberFolder) {
                return Pref.rememberedPath.substring(0);
            }
            // A catsFlag of length 4 ("true") selects external storage. A shorter one is replaced with
            // the current preference so later calls see the same choice. Anything longer falls
            // through with useExternal false.
            if (item.catsFlag.length() == 4) {
                useExternal = true;
            } else if (item.catsFlag.length() < 4) {
                item.catsFlag = Pref.catsFlag ? "true" : "false";
                useExternal = Pref.catsFlag;
            }
            return AppUtils.resolveFileName(useExternal, Pref.downDirs, item.category, "/");
        } else {
            return entry.folder.substring(0);
        }
    }
    
    public static ArrayList snapshot() {
        synchronized (entries) {
            return (ArrayList) entries.clone();
        }
    }
    
    public static void addAll(ArrayList list) {
        synchronized (entries) {
            entries.addAll(list);
            reindex();
        }
    }
    
    /**
     * Updates the first type 1 entry whose pattern starts with host, case-sensitively, and
     * returns; otherwise adds a new type 1 entry.
     */
    public static void setCredentials(String host, String username, String password) {
        ArrayList list = listByType(1);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            HostEntry entry = (HostEntry) iterator.next();
            if (entry != null) {
                if (entry.pattern.startsWith(host)) {
                    entry.login = username;
                    entry.password = password;
                    // updateAllAsync rewrites every stored rule, not only this one.
                    HostDb.updateAllAsync();
                    return;
                }
            }
        }
        HostEntry newEntry = new HostEntry();
        newEntry.type = 1;
        newEntry.pattern = host;
        newEntry.login = username;
        newEntry.password = password;
        // Added to the list before the insert so toRecord, run on the insert thread, finds its
        // index instead of -1.
        add(newEntry);
        HostDb.addAsync(newEntry);
    }
    
    public static void add(HostEntry entry) {
        synchronized (entries) {
            entries.add(entry);
            reindex();
        }
    }
    
    public static ArrayList listByType(int type) {
        ArrayList result = new ArrayList();
        ArrayList list = snapshot();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            HostEntry entry = (HostEntry) iterator.next();
            if ((entry != null) && (entry.type == type)) {
                result.add(entry);
            }
        }
        return result;
    }
    
    public static void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }
    
    public static HostEntry findByPrefix(String prefix) {
        // Only the prefix is lowercased, so an entry matches only if its pattern starts with that
        // lowercase text exactly.
        String lowercase = prefix.toLowerCase();
        ArrayList authList = listByType(1);
        Iterator iterator = authList.iterator();
        while (iterator.hasNext()) {
            HostEntry entry = (HostEntry) iterator.next();
            if ((entry != null) && (entry.pattern.startsWith(lowercase))) {
                return entry;
            }
        }
        return null;
    }
    
    public static void remove(HostEntry entry) {
        synchronized (entries) {
            entries.remove(entry);
            reindex();
        }
    }
    
    /**
     * Order of precedence: fixed agent for the vendor site, item userAgent, a random agent from
     * index 1 to 5 for VK hosts when the preference is 0, rule userAgent, then the global user agent.
     */
    public static String resolveUserAgent(DownloadItem item) {
        if (item.url.contains("vendor-site.example")) {
            return "DVGet";
        }
        if (item.userAgent.length() != 0) {
            return item.userAgent;
        }
        String host = AppUtils.getHost(item.url);
        if (AppUtils.isVkUrl(host) && (Pref.getDownUserAgent() == 0)) {
            String[] agents = AppUtils.userAgents;
            Random rand = new Random();
            // nextInt(5) gives 0 to 4, and the +1 keeps index 0 out of the random choice.
            int randomIndex = rand.nextInt(5) + 1;
            return agents[randomIndex];
        }
        HostEntry entry = findForUrl(host);
        if (entry != null) {
            // A matching rule's agent is returned even when it is empty.
            return entry.userAgent;
        }
        if (AppUtils.customUserAgent == null) {
            // Seeds customUserAgent with the first built-in agent when it has not been set, before
            // falling back to AppUtils.getUserAgent.
            AppUtils.customUserAgent = AppUtils.userAgents[0];
        }
        return AppUtils.getUserAgent();
    }
    
    public static int indexOf(HostEntry entry) {
        synchronized (entries) {
            return entries.indexOf(entry);
        }
    }
    
    /**
     * Item override first (0 means none), then the first matching rule, then Pref.getDownLoads();
     * startDownload compares the per-host count against this.
     */
    public static int resolveConnections(DownloadItem item) {
        if (item.connectionsOverride != 0) {
            return item.connectionsOverride;
        }
        String host = AppUtils.getHost(item.url);
        HostEntry entry = findForUrl(host);
        if (entry != null) {
            return entry.connections;
        }
        return Pref.getDownLoads();
    }
    
    /**
     * Same order as resolveConnections, ending with Pref.getDownThreads().
     */
    public static int resolveThreads(DownloadItem item) {
        if (item.threadsOverride != 0) {
            return item.threadsOverride;
        }
        String host = AppUtils.getHost(item.url);
        HostEntry entry = findForUrl(host);
        if (entry != null) {
            return entry.threads;
        }
        return Pref.getDownThreads();
    }
    
    public static int resolveSpeed(DownloadItem item) {
        if (item.speedOverride != 0) {
            return item.speedOverride;
        }
        String host = AppUtils.getHost(item.url);
        HostEntry entry = findForUrl(host);
        // A rule speed of 0 falls back to the preference, unlike connections and threads, where
        // a rule value of 0 is returned as is.
        if ((entry != null) && (entry.speed != 0)) {
            return entry.speed;
        }
        return Pref.getDownSpeed();
    }
    
    /**
     * Called under the lock by add, addAll and remove so each sortOrder equals its index.
     */
    private static void reindex() {
        synchronized (entries) {
            for (int index = 0; index < entries.size(); ++index) {
                HostEntry entry = (HostEntry) entries.get(index);
                entry.sortOrder = index;
            }
        }
    }
}
