package br.com.quabenix.cm.speedtest;

public class SpeedCalculator {

    /**
     * Calculate throughput.
     *
     * @param bytes        bytes in window
     * @param windowMillis window size in milliseconds
     * @return megabits per second
     */
    public float calculateMbps(long bytes, long windowMillis) {

        // Uses 1024-based megabytes, so 1048576 bytes over 1000 ms gives 8 Mbps. A window of 0
        // yields Infinity, or NaN when bytes is also 0.
        float megaBytes = bytes / 1024f / 1024f;
        float windowSeconds = windowMillis / 1000f;
        float megaBytesPerSecond = megaBytes / windowSeconds;
        float megaBitsPerSecond = megaBytesPerSecond * 8;

        return megaBitsPerSecond;
    }
}
