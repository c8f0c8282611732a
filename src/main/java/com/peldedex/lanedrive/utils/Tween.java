package com.peldedex.lanedrive.utils;

/**
 * Moves positions from one set of values to another over duration milliseconds of wall-clock
 * time. type picks the easing: 2 eases in and out, 6 eases out, any other (1) is linear.
 */
public class Tween {
    public float[] positions;
    public boolean isMotionFinished = false;

    private float[] from;
    private float[] to;
    private int duration;
    private int type;
    private long startTime = System.currentTimeMillis();

    public Tween(float[] from, float[] to, int duration, int type) {
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.type = type;
        positions = from.clone();
    }

    public void update() {
        float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
        float eased;
        switch (type) {
            case 2:
                eased = t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
                break;
            case 6:
                eased = 1 - (1 - t) * (1 - t) * (1 - t);
                break;
            default:
                eased = t;
                break;
        }
        for (int i = 0; i < positions.length; i++) {
            positions[i] = t == 1f ? to[i] : from[i] + (to[i] - from[i]) * eased;
        }
        isMotionFinished = t == 1f;
    }
}
