package hc.android.hcgetpicandaudio;

/**
 * Receives the file path once a recording has been written.
 */
public interface AudioComplete {

	public void Complete(String path);
}
