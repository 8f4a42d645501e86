// Stand-in for an internal AppLovin SDK class (obfuscated name) that registers a sensor listener.
package com.applovin.impl;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class b0_2 {
    public final SensorManager sensorManager;

    public b0_2(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public static void b(b0_2 owner, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        owner.sensorManager.registerListener(listener, sensor, samplingPeriodUs);
    }
}
