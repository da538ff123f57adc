/*
 * Process-wide counters of files and bytes handled, updated by worker threads and read once at the
 * end of a run.
 */
package com.rallavo.Rosoka;

public class PerformanceStats {
    
    private static int count = 0;

    public static int getCount() {
        return count;
    }

    public static void setCount(int count) {
        PerformanceStats.count = count;
    }

    public static long getVolume() {
        return volume;
    }

    public static void setVolume(long volume) {
        PerformanceStats.volume = volume;
    }
    private static long volume = 0;
    
    
    /**
     * Records one processed file of the given size.
     * @param fsize 
     */

    public static synchronized void updatestats(long fsize) {
        
                
        // Synchronized so that parallel workers do not lose increments of either counter.
        count++;
        volume += fsize;
        
        
    }
}
