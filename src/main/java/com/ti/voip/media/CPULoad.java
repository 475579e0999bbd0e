/*
 * Measures overall CPU busy percentage from the kernel counters in /proc/stat. It keeps the
 * previous busy and idle totals, so each getUsage call reports the share over the interval since
 * the last read.
 */
package com.ti.voip.media;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class CPULoad {
    long total;
    long idle;
    float usage;

    public CPULoad() {
        total = 0;
        idle = 0;
        usage = 0.0f;

        // Primes total and idle so the first getUsage call measures a real interval; the value
        // computed here covers the time since boot.
        readUsage();
    }

    private void readUsage() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            
            // The aggregate cpu line has two spaces after its label, so toks[1] is empty and the
            // counters start at toks[2]; idle is toks[5], and the other six counters are summed as
            // busy time.
            String[] toks = load.split(" ");

            long currTotal = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            long currIdle = Long.parseLong(toks[5]);
            // Example: busy rising from 1000 to 1300 while idle rises from 5000 to 5100 gives
            // 300*100/(300+100) = 75.0.
            usage = (float) ((currTotal - total) * 100.0f / (float) ((currTotal - total) + (currIdle - idle)));
            total = currTotal;
            idle = currIdle;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public float getUsage() {
        readUsage();
        return usage;
    }
}
