/*
 * Holds shared state and averaging for the download and upload managers: a tick handler, a speed
 * calculator, an all-interface traffic counter and the two listeners. average trims outliers and
 * returns the mean, or 0 for no samples.
 */
package br.com.quabenix.cm.speedtest;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SpeedTestBase {
    protected Handler handler = new Handler();
    protected SpeedCalculator calculator = new SpeedCalculator();
    protected TrafficCounter trafficCounter = new TrafficCounter(TrafficType.TOTAL);
    protected SpeedResultListener resultListener;
    protected SpeedUpdateListener updateListener;

    private int percentIndex(List<Float> list, int percent) {
        return list.size() * percent / 100;
    }

    protected Float average(List<Float> data) {
        List<Float> samples = trimSamples(data);
        Float value = mean(samples);
        // An empty list gives 0/0, which is NaN; Float.equals treats NaN as equal to itself, so
        // this maps it to 0.
        return (value.equals(Float.NaN)) ? 0 : value;
    }

    public void setUpdateListener(SpeedUpdateListener listener) {
        this.updateListener = listener;
    }

    protected Float mean(List<Float> samples) {
        Float sum = 0f;
        for (Float value : samples) {
            sum += value;
        }
        return sum / samples.size();
    }

    protected List<Float> trimSamples(List<Float> samples) {
        // With five or more samples, drop the lowest 30% and the highest 10%
        List<Float> workingCopy = new ArrayList<>(samples);
        if (workingCopy.size() >= 5) {
            Collections.sort(workingCopy);
            // Example: with 10 sorted samples, from is 3 and to is 10 - 1 = 9, which keeps indices
            // 3 to 8; with 5 samples, from is 1 and to is 5.
            int from = percentIndex(samples, 30);
            int to = workingCopy.size() - percentIndex(samples, 10);
            workingCopy = workingCopy.subList(from, to);
        }

        return workingCopy;
    }
}
