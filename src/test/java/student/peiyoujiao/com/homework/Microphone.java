/*
 * Robolectric shadow of MediaRecorder. On start it writes a 6-byte header line and then 13 * 50 =
 * 650 zero bytes to the output path, so every recording is 656 bytes long. A failed write surfaces
 * as an IllegalStateException.
 */
package student.peiyoujiao.com.homework;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/** The device's microphone: a recording writes an AMR clip of silence to the recorder's output file. */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void start() {
        super.start();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes());
            out.write(new byte[13 * 50]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
