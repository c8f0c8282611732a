/*
 * Wraps the integer code taken from a 'car' tag's first attribute; the private constants name
 * codes 0 through 10.
 */
package com.peldedex.lanedrive.data;

public class PlayCarData {
    private final static int CAR_0 = 0;
    private final static int CAR_1 = 1;
    private final static int CAR_2 = 2;
    private final static int CAR_3 = 3;
    private final static int CAR_4 = 4;
    private final static int CAR_5 = 5;
    private final static int CAR_6 = 6;
    private final static int CAR_7 = 7;
    private final static int CAR_8 = 8;
    private final static int CAR_9 = 9;
    private final static int CAR_10 = 10;
    public int carCode;

    /**
     * The code is stored as given, with no range check against those constants.
     */
    public PlayCarData(int carCode) {
        this.carCode = carCode;

    }
}
