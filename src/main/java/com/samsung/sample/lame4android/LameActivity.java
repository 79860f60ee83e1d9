/*
 * Gives Java access to the native mp3lame library, loaded once when the class initializes, through
 * one shared instance whose three native methods configure, run and tear down the encoder.
 */
package com.samsung.sample.lame4android;

public class LameActivity{
	
    static
    {
        System.loadLibrary("mp3lame");
    }

    private static final LameActivity LAME_ACTIVITY = new LameActivity();

    private LameActivity() {
        
    }
    
    public static LameActivity getLameMp3() {
        return LAME_ACTIVITY;
    }

    public native void initEncoder(int numChannels, int sampleRate, int bitRate, int mode, int quality);
    
    public native int encodeFile(String sourcePath, String targetPath);
    
    public native void destroyEncoder();

	
}
