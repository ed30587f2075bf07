package com.obraren.callshow.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obraren.callshow.util.DebugLogger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Splits a clip into its audio (for the ringtone) and a silent video (for the call screen), and
 * merges an audio file into a silent video. Tracks are copied without re-encoding, with Android's
 * MediaExtractor and MediaMuxer, into MPEG-4 files.
 */
public class AudioExtractor {

    private static final String TAG = AudioExtractor.class.getSimpleName();
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Writes the first audio track of src to audioOut and, when videoOut is not null, the first
     * video track to videoOut. Returns false when src lacks a track that was asked for or a copy
     * fails.
     */
    public static boolean extractAudioAndVideo(String src, String audioOut, @Nullable String videoOut) {
        if (TextUtils.isEmpty(src) || !new File(src).exists() || TextUtils.isEmpty(audioOut)) {
            return false;
        }
        if (!copyTrack(src, "audio/", audioOut, Long.MAX_VALUE, 0)) {
            return false;
        }
        return videoOut == null || copyTrack(src, "video/", videoOut, Long.MAX_VALUE, getRotation(src));
    }

    /**
     * Writes out with the first video track of video and the first audio track of audio, both cut
     * at durationMs (no cut when it is 0 or less).
     */
    public static boolean mergeAudioAndVideo(String audio, String video, String out, long durationMs) {
        if (TextUtils.isEmpty(audio) || TextUtils.isEmpty(video) || TextUtils.isEmpty(out)) {
            return false;
        }
        long limitUs = durationMs > 0 ? durationMs * 1000 : Long.MAX_VALUE;
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean complete = false;
        try {
            videoExtractor.setDataSource(video);
            audioExtractor.setDataSource(audio);
            int videoTrack = selectTrack(videoExtractor, "video/");
            int audioTrack = selectTrack(audioExtractor, "audio/");
            if (videoTrack < 0 || audioTrack < 0) {
                return false;
            }
            deleteFile(out);
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int muxVideoTrack = muxer.addTrack(videoExtractor.getTrackFormat(videoTrack));
            int muxAudioTrack = muxer.addTrack(audioExtractor.getTrackFormat(audioTrack));
            muxer.setOrientationHint(getRotation(video));
            muxer.start();
            writeSamples(videoExtractor, videoExtractor.getTrackFormat(videoTrack), muxer, muxVideoTrack, limitUs);
            writeSamples(audioExtractor, audioExtractor.getTrackFormat(audioTrack), muxer, muxAudioTrack, limitUs);
            muxer.stop();
            complete = true;
            return true;
        } catch (IOException | RuntimeException e) {
            DebugLogger.logError(TAG, "mergeAudioAndVideo failed: " + e);
            return false;
        } finally {
            videoExtractor.release();
            audioExtractor.release();
            releaseMuxer(muxer, complete, out);
        }
    }

    /**
     * Copies the first track of src whose mime type starts with mimePrefix into a new file.
     */
    private static boolean copyTrack(String src, String mimePrefix, String out, long limitUs, int rotation) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean complete = false;
        try {
            extractor.setDataSource(src);
            int track = selectTrack(extractor, mimePrefix);
            if (track < 0) {
                DebugLogger.logError(TAG, "no " + mimePrefix + " track in " + src);
                return false;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            deleteFile(out);
            File parent = new File(out).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int muxTrack = muxer.addTrack(format);
            if (rotation != 0) {
                muxer.setOrientationHint(rotation);
            }
            muxer.start();
            writeSamples(extractor, format, muxer, muxTrack, limitUs);
            muxer.stop();
            complete = true;
            return true;
        } catch (IOException | RuntimeException e) {
            DebugLogger.logError(TAG, "copy " + mimePrefix + " track failed: " + e);
            return false;
        } finally {
            extractor.release();
            releaseMuxer(muxer, complete, out);
        }
    }

    /**
     * Selects the track in the extractor and returns its index, or -1.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    private static void writeSamples(MediaExtractor extractor, MediaFormat format, MediaMuxer muxer, int muxTrack, long limitUs) {
        int bufferSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : DEFAULT_BUFFER_SIZE;
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            long time = extractor.getSampleTime();
            if (size < 0 || time > limitUs) {
                break;
            }
            info.offset = 0;
            info.size = size;
            info.presentationTimeUs = time;
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(muxTrack, buffer, info);
            extractor.advance();
        }
    }

    /**
     * The clip's rotation in degrees, kept so a portrait recording stays upright.
     */
    private static int getRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return TextUtils.isEmpty(rotation) ? 0 : Integer.parseInt(rotation);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Releases the muxer; the file of a copy that did not complete is deleted.
     */
    private static void releaseMuxer(MediaMuxer muxer, boolean complete, String out) {
        if (muxer == null) {
            return;
        }
        try {
            muxer.release();
        } catch (RuntimeException ignored) {
        }
        if (!complete) {
            deleteFile(out);
        }
    }

    private static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
