/*
 * Holds one vehicle's data: its play data, a lock flag, a star count and a five-slot star array.
 */
package com.peldedex.lanedrive.data;

public class CarData {
    public PlayCarData playCarData;
    public boolean isLocked = false;
    public int starCount = 0;
    public int[] successStars;

    public CarData() {
        successStars = new int[5];
    }
}
