package j2ab.android.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Sends what is written to android.util.Log under tag, one log entry per line. TLCSActivity
 * installs it as System.out and System.err.
 */
public class LogOutputStream extends OutputStream {
	private String					tag;
	/**
	 * Bytes of the unfinished line; decoded as UTF-8 once the line ends, so a character split
	 * across writes stays whole.
	 */
	private ByteArrayOutputStream	line	= new ByteArrayOutputStream();

	public LogOutputStream(String tag) {
		this.tag = tag;
	}

	@Override
	public synchronized void write(int b) throws IOException {
		if (b == '\n') {
			flushLine();
		} else if (b != '\r') {
			line.write(b);
		}
	}

	private void flushLine() {
		try {
			Log.i(tag, line.toString("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported.
		}
		line.reset();
	}
}
