/*
 * Records microphone audio into AMR narrow-band files in one directory, with a new MediaRecorder
 * for each recording. startRecording builds the recorder and a fresh output path, and
 * stopRecording or cancelRecording must follow it. Stopping hands the finished path to the
 * listener and returns the elapsed time, while cancelling deletes the file. Both tear the recorder
 * down and clear outputPath, so each recording needs its own startRecording call.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class AudioRecorder {
    private String dirPath;
    private RecordListener listener;
    private String outputPath;
    private MediaRecorder recorder;
    private long startTime;
    private long stopTime;

    public interface RecordListener {
        void onRecordFinished(String path);
    }

    public AudioRecorder(Context context) {
        // Recordings go under an audio subfolder of the app's external files directory. The
        // trailing slash matters because startRecording appends file names directly to dirPath.
        this(context.getExternalFilesDir(null).getAbsolutePath() + "/audio/");
    }

    /**
     * dirPath must end with a separator, since file names are concatenated onto it.
     */
    public AudioRecorder(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.dirPath = dirPath;
    }

    public void startRecording() {
        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
        }
        try {
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The name is the compact timestamp plus a six-digit number. nextInt(900000) gives 0
            // to 899999, and adding 100000 gives 100000 to 999999, so two recordings started in
            // the same second rarely collide.
            Random random = new Random();
            String fileName = DateUtils.getTimestampCompact() + (random.nextInt(900000) + 100000);
            this.outputPath = this.dirPath + fileName + ".arm";
            this.recorder.setOutputFile(this.outputPath);
            // Caps each recording at 60000 ms, one minute.
            this.recorder.setMaxDuration(60000);
            this.recorder.prepare();
            this.recorder.start();
            // startTime is taken after start(), so both getRecordingDuration and stopRecording
            // measure from when capture began.
            this.startTime = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns stopTime minus startTime in milliseconds, or 0 when no recorder exists.
     * MediaRecorder.stop throws a RuntimeException when too little was captured. In that case the
     * half-written file is deleted and the listener is not called.
     */
    public long stopRecording() {
        if (this.recorder == null) {
            return 0;
        }
        this.stopTime = System.currentTimeMillis();
        try {
            this.recorder.stop();
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
            if (this.listener != null) {
                this.listener.onRecordFinished(this.outputPath);
            }
        } catch (RuntimeException e) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
            File file = new File(this.outputPath);
            if (file.exists()) {
                file.delete();
            }
        }
        // The path is cleared whether or not the stop succeeded; on success the listener has
        // already received it.
        this.outputPath = "";
        return this.stopTime - this.startTime;
    }

    /**
     * Discards the current recording and deletes its output file. It expects an active recorder
     * from startRecording.
     */
    public void cancelRecording() {
        try {
            this.recorder.stop();
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        } catch (RuntimeException e) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }
        File file = new File(this.outputPath);
        if (file.exists()) {
            file.delete();
        }
        this.outputPath = "";
    }

    /**
     * Gives elapsed milliseconds since the last start. It returns 0 only before any recording has
     * started, because startTime is not cleared on stop.
     */
    public long getRecordingDuration() {
        if (this.startTime != 0) {
            return System.currentTimeMillis() - this.startTime;
        }
        return 0;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }
}
