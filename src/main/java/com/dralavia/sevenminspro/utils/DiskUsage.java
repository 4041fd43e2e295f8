/*
 * Divides StatFs available bytes by 1024 times 1024 in float. For example, 1,572,864 bytes gives
 * 1.5.
 */
package com.dralavia.sevenminspro.utils;

import android.os.StatFs;

/** Free space under a path, in megabytes (0 when the path can't be read). */
public class DiskUsage {
    public float getFreeSpace(String path) {
        try {
            return new StatFs(path).getAvailableBytes() / (1024f * 1024f);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
