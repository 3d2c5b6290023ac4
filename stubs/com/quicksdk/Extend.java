package com.quicksdk;

/** Stand-in for the channel SDK's extension calls: only the channel type it plays. */
public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 1;
    }
}
