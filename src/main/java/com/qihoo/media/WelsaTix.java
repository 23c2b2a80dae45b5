/*
 * Static Android helpers that build MP4 files from existing media, working on file paths. mux
 * takes the video track of one file and an optional audio file, loops and crops that audio to the
 * video's length, and can re-encode it. To re-encode, it decodes both the new audio and the
 * video's own sound to 16-bit mono PCM (decodeAndFomatAudio with getDecodeData), mixes them with
 * ComposeAudio and muxes the AAC result. Other entry points join tracks from MP4 files or raw
 * H.264 and AAC streams, set a 90-degree display matrix, or decode a video's last frame to a
 * Bitmap. Intermediate files sit beside their inputs, named by appending .aac, .crop, .format or
 * .compose.
 */
package com.qihoo.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;
import com.googlecode.mp4parser.util.Matrix;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers that mux, concatenate and re-encode MP4, AAC and H.264 with mp4parser and
 * MediaCodec. Intermediate PCM is 2 bytes per sample, mono and 44100 Hz.
 */
public class WelsaTix {

    /**
     * The rate decoded PCM is converted to, and the fallback when a track format lacks
     * KEY_SAMPLE_RATE; equal to the rate ComposeAudio encodes at.
     */
    public static final int RecordSampleRate = 44100;
    /**
     * Bytes per sample in the intermediate PCM; getDecodeData converts each decoded buffer to this
     * width before changing channels or rate.
     */
    public static final int RecordByteNumber = 2;
    /**
     * Channel count that decodeAndFomatAudio assumes when a track format lacks KEY_CHANNEL_COUNT.
     */
    public static final int RecordChannelNumber = 1;



    /**
     * Writes targetFile with the video track of videoFile and, when audioFile is not empty, an
     * audio track made by repeating audioFile and cropping it to the video's length. With
     * isReencoder set, that audio is mixed with the video's own sound and re-encoded. Returns true
     * only after targetFile is written. Returns false when the audio has no sound track, lasts
     * under one second, or cannot be decoded for mixing, and on an IOException; other exceptions
     * are not caught here.
     */
    public static boolean mux(String audioFile, String videoFile, String targetFile, boolean isReencoder) {
        Log.d(TAG,"mux start: "  + audioFile + "; " + videoFile + "; " + targetFile);
        boolean success = false;

        try {
            Movie video = MovieCreator.build(videoFile);

            // remove all tracks we will create new tracks from the old
            Movie result = new Movie();

            // Lengths are whole seconds, the duration divided by the timescale with integer
            // division, so 25.9 s becomes 25.
            long videoTrackLen = 0;
            long audioTrackLen = 0;

            Track videoTrack = null;
            // If the file holds several video tracks, the last one is kept.
            for (Track track : video.getTracks()) {

                if (track.getHandler().equals("vide")) {
                    Track audioTrack = track;

                    // The local named audioTrack holds the video track here, so both lengths end
                    // up as the video's length in seconds.
                    audioTrackLen = audioTrack.getDuration()/ audioTrack.getTrackMetaData().getTimescale();

                    videoTrack = audioTrack;
                    videoTrackLen = audioTrackLen;
                }
            }
            result.addTrack(videoTrack);

            if (!TextUtils.isEmpty(audioFile)) {

                // Any track whose MIME starts with "audio/mp4a" counts as AAC and clears the need
                // to convert; a failed setDataSource is only printed.
                boolean isNeedConvertor = true;
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(audioFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for(int i = 0;i < extractor.getTrackCount();i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mFormatString = format.getString(MediaFormat.KEY_MIME);

                    Log.d(TAG,"file:" + audioFile + "; mime:" + mFormatString);

                    if(mFormatString.startsWith("audio/mp4a")) {
                        isNeedConvertor = false;
                        break;
                    }
                }
                extractor.release();

                // 将非aac格式的音频文件进行处理，转换成aac格式的文件
                if(isNeedConvertor) {
                    File aacFile = new File(audioFile);
                    String aacFilePath = aacFile.getParent() + "/" + aacFile.getName() + ".aac";
                    File file1 = new File(aacFilePath);
                    // The converted file is cached beside the source, so "song.mp3" gives
                    // "song.mp3.aac". If that file already exists it is reused without converting
                    // again. The video length plus one second is passed to AudioConverter.convert.
                    if(!file1.exists()) {
                        long time = System.currentTimeMillis();
                        AudioConverter audioConverter = new AudioConverter();
                        audioConverter.convert(audioFile, aacFilePath,videoTrackLen + 1);
                        Log.d(TAG,"convert time: " + (System.currentTimeMillis() - time));
                    }
                    audioFile = aacFilePath;
                }


                // From here audioFile may name the converted file, so later sibling names build on
                // it, such as "song.mp3.aac.crop".
                Movie audio = MovieCreator.build(audioFile);

                Track audioTrack = null;
                for (Track track : audio.getTracks()) {
                    if (track.getHandler().equals("soun")) {
                        audioTrack = track;
                        break;
                    }
                }

                if(audioTrack == null){
                    return success;
                }

                List<Track> audioTracks = new LinkedList<Track>();

                // Also whole seconds, so audio shorter than one second gives 0. The return below
                // comes before the loop, which would never end with a step of 0, and before the
                // modulo by this value.
                audioTrackLen = audioTrack.getDuration();
                audioTrackLen = audioTrackLen / audioTrack.getTrackMetaData().getTimescale();

                if (audioTrackLen == 0){
                    return success;
                }

                // Adds one full copy per audio length until the total passes the video length,
                // then swaps the last copy for a cropped one. For a 25 s video and 10 s audio,
                // copies are added at 0, 10 and 20, the third is removed, and a copy cropped at 25
                // % 10 = 5 s is appended, about 25 s in all. When the video is an exact multiple,
                // e.g. 20 s, the crop time is 0 and findNextSyncSample returns 1, so one sample is
                // appended.
                long time = 0;
                while (time <= videoTrackLen) {
                    audioTracks.add(audioTrack);
                    time += audioTrackLen;
                }

                audioTracks.remove(audioTracks.size() - 1);
                audioTracks.add(new CroppedTrack(audioTrack, 0, findNextSyncSample(audioTrack,
                        videoTrackLen % audioTrackLen)));

                // AppendTrack plays the listed tracks back to back, so the same audio track object
                // appears several times in a row.
                AppendTrack audiotrack = new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()]));


                Track resultTrack = audiotrack;
                // This path writes the looped audio to a .crop MP4 and decodes it and the video's
                // sound to .format PCM files. It mixes those into a .compose MP4 and uses that
                // file's track instead. Existing files with these names are deleted first.
                if(isReencoder) {

                    Movie outputMovie = new Movie();
                    outputMovie.addTrack(audiotrack);

                    Container out = new DefaultMp4Builder().build(outputMovie);

                    File file = new File(audioFile);
                    String cropAudioFilePath = file.getParent() + "/" + file.getName() + ".crop";
                    File file1 = new File(cropAudioFilePath);
                    if(file1.exists()) {
                        file1.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(new File(cropAudioFilePath));
                    FileChannel fc = fos.getChannel();
                    out.writeContainer(fc);

                    fos.close();


                    String fomatFile = file.getParent() + "/" + file.getName() + ".format";
                    File file2 = new File(fomatFile);
                    if(file2.exists()) {
                        file2.delete();
                    }
                    // Decodes the cropped MP4 to 16-bit mono 44100 Hz PCM; false means the file or
                    // its decoder could not be opened.
                    boolean isSuccess = decodeAndFomatAudio(cropAudioFilePath, fomatFile);


                    File videoFile1 = new File(videoFile);
                    // The video's sound is decoded to "<video>.format" beside the video file.
                    String videoFomatFile = videoFile1.getParent() + "/" + videoFile1.getName() + ".format";
                    File file3 = new File(videoFomatFile);
                    if(file3.exists()) {
                        file3.delete();
                    }
                    // Decodes the video file's own audio track to PCM in the same 16-bit mono
                    // layout and rate as the new audio, so the two can be mixed sample by sample.
                    isSuccess = isSuccess && decodeAndFomatAudio(videoFile, videoFomatFile);
                    if (!isSuccess) {
                        return success;
                    }


                    // The mixed AAC goes beside the audio file as "<audio>.compose", and any
                    // existing file of that name is deleted first.
                    String composeFile = file.getParent() + "/" + file.getName() + ".compose";
                    File file4 = new File(composeFile);
                    if(file4.exists()) {
                        file4.delete();
                    }

                    // The video's sound is the first input and the new audio the second, each
                    // weighted 0.5, so every mixed sample is the mean of the two; for example 1000
                    // and 3000 give 2000. Mixing runs until both PCM files end, so the result
                    // lasts as long as the longer one.
                    ComposeAudio(videoFomatFile, fomatFile, composeFile, 0.5f, 0.5f);

                    // ComposeAudio adds one track to its muxer, so the first track of the composed
                    // file is the mixed audio.
                    audio = MovieCreator.build(composeFile);
                    resultTrack = audio.getTracks().get(0);
                }

                result.addTrack(resultTrack);
            }


            // now write the movie to disk
            Container out = new DefaultMp4Builder().build(result);

            FileOutputStream fos = new FileOutputStream(new File(targetFile));
            FileChannel fc = fos.getChannel();
            out.writeContainer(fc);

            fos.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Walks the samples summing their durations in seconds and returns the index of the first
     * sample that starts later than timeToCropAt. That index is also the count of samples starting
     * at or before the cut; if no sample starts later, it returns the sample count. The comparison
     * runs only when syncSamples is null or non-empty, so an empty array always yields the full
     * count. For 1024-tick samples at timescale 44100, each lasting about 0.0232 s, a cut at 5 s
     * returns 216, since samples 0 to 215 start at or before 5 s.
     */
    private static long findNextSyncSample(Track track, double timeToCropAt) {
        double currentTime = 0;
        long currentSample = 0;
        // Despite the name, these are per-sample durations in timescale units.
        long[] sampleSizes = track.getSampleDurations();
        long[] syncSamples = track.getSyncSamples();
        for (int i = 0; i < sampleSizes.length; i++) {
            if (syncSamples == null || syncSamples.length > 0 || (Arrays.binarySearch(syncSamples, currentSample + 1) >= 0)) {
                if (currentTime > timeToCropAt) {
                    break;
                }
            }
            currentTime += (double) sampleSizes[i] / (double) track.getTrackMetaData().getTimescale();
            currentSample++;
        }
        return currentSample;
    }


    /**
     * Rewrites inputFile to outputFile with the movie matrix set to a 90-degree rotation. Samples
     * are copied, not re-encoded. Returns false on any exception.
     */
    public static boolean roateVideo(String inputFile, String outputFile) {
        boolean isSuccess = false;
        try {
            Movie video = MovieCreator.build(inputFile);
            video.setMatrix(Matrix.ROTATE_90);
            Container out = new DefaultMp4Builder().build(video);


            FileOutputStream fos = new FileOutputStream(outputFile);
            FileChannel fc = fos.getChannel();
            out.writeContainer(fc);
            fos.close();
            isSuccess = true;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Joins every sound track of the input files into one track and every video track into
     * another, in list order and then in track order within each file. A file that fails to parse
     * is printed and skipped, so the result may cover fewer inputs. A kind with no tracks is left
     * out, and with none at all a movie with no tracks is still written and true returned.
     */
    public static boolean mergeVideos(List<String> inputFiles, String outputFile) {
        boolean isSuccess = false;
        try {
            List<Movie> inputMovies = new LinkedList<Movie>();
            for(String inputPath : inputFiles) {

                try {
                    Movie video = MovieCreator.build(inputPath);
                    inputMovies.add(video);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            List<Track> audioTracks = new LinkedList<Track>();
            List<Track> videoTracks = new LinkedList<Track>();

            for(Movie movie: inputMovies) {

                for(Track track : movie.getTracks()) {

                    if(track.getHandler().equals("soun")) {
                        audioTracks.add(track);
                    }
                    if(track.getHandler().equals("vide")) {
                        videoTracks.add(track);
                    }
                }
            }

            Movie outputMovie = new Movie();

            if(audioTracks.size() > 0) {
                outputMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            if(videoTracks.size() > 0) {
                outputMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }

            Container out = new DefaultMp4Builder().build(outputMovie);

            RandomAccessFile raf = new RandomAccessFile(outputFile, "rw");
            // Opening with "rw" keeps any bytes already in the file, so the length is cut to zero
            // first. Otherwise a shorter new movie would leave old bytes after its end.
            raf.setLength(0);
            FileChannel fc = raf.getChannel();
            out.writeContainer(fc);
            fc.close();
            inputMovies.clear();

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Writes outputPath with the MP4's sound track, if any, and one video track that plays the
     * MP4's video followed by the raw H.264 stream in inputH264Path. When a file has several
     * tracks of a kind, the last one is used. Returns false on any exception.
     */
    public static boolean addH264Track(String inputMP4Path, String inputH264Path, String outputPath) {
        boolean isSuccess = false;
        try {
            Movie movie = MovieCreator.build(inputMP4Path);
            Track mp4AudioTrack = null;
            Track mp4VideoTrack = null;

            for(Track track : movie.getTracks()) {
                if(track.getHandler().equals("soun")) {
                    mp4AudioTrack = track;
                }
                if(track.getHandler().equals("vide")) {
                    mp4VideoTrack = track;
                }
            }

            Movie outputMovie = new Movie();
            if(mp4AudioTrack != null) {
                outputMovie.addTrack(mp4AudioTrack);
            }
            List<Track> videoTracks = new ArrayList<Track>();
            videoTracks.add(mp4VideoTrack);
            // H264TrackImpl parses the file as a raw H.264 elementary stream rather than an MP4
            // container.
            videoTracks.add(new H264TrackImpl(new FileDataSourceImpl(inputH264Path)));
            outputMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            Container out = new DefaultMp4Builder().build(outputMovie);
            RandomAccessFile raf = new RandomAccessFile(outputPath, "rw");
            FileChannel fc = raf.getChannel();
            out.writeContainer(fc);
            fc.close();

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }


    /**
     * Joins the video tracks of the video files as mergeVideos does, but ignores their sound
     * tracks. Audio comes only from the sound tracks of inputAudioFiles, joined in list order.
     * Files that fail to parse are printed and skipped.
     */
    public static boolean mergeVideosWithAudios(List<String> inputVideoFiles,List<String> inputAudioFiles, String outputFile) {
        boolean isSuccess = false;
        try {
            List<Movie> inputMovies = new LinkedList<Movie>();
            for(String inputPath : inputVideoFiles) {

                try {
                    Movie video = MovieCreator.build(inputPath);
                    inputMovies.add(video);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }


            List<Track> audioTracks = new LinkedList<Track>();
            List<Track> videoTracks = new LinkedList<Track>();

            for(Movie movie: inputMovies) {

                for(Track track : movie.getTracks()) {
                    if(track.getHandler().equals("vide")) {
                        videoTracks.add(track);
                    }
                }
            }

            if(inputAudioFiles != null) {
                List<Movie> inputAudios = new LinkedList<Movie>();
                for(String inputPath : inputAudioFiles) {

                    try {
                        Movie video = MovieCreator.build(inputPath);
                        inputAudios.add(video);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Replaces the empty list made above; when inputAudioFiles is null that empty list
                // stays, and the output gets no audio track.
                audioTracks = new LinkedList<Track>();
                for(Movie movie: inputAudios) {

                    for(Track track : movie.getTracks()) {

                        if(track.getHandler().equals("soun")) {
                            audioTracks.add(track);
                        }
                    }
                }

            }

            Movie outputMovie = new Movie();

            if(audioTracks != null) {
                if(audioTracks.size() > 0) {
                    outputMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                }
            }
            if(videoTracks.size() > 0) {
                outputMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }

            Container out = new DefaultMp4Builder().build(outputMovie);

            RandomAccessFile raf = new RandomAccessFile(outputFile, "rw");
            FileChannel fc = raf.getChannel();
            out.writeContainer(fc);
            fc.close();
            inputMovies.clear();

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }



    /**
     * Joins raw H.264 streams into one video track and raw AAC streams into one audio track and
     * writes them as an MP4. Unlike the merge methods, a stream that fails to parse aborts the
     * whole call, which then returns false. With inputAudioFiles null the output has only video.
     */
    public static boolean muxH264Aac(List<String> inputVideoFiles,List<String> inputAudioFiles, String outputFile) {
        boolean isSuccess = false;
        // Each opened data source is recorded here so the finally block can close every one,
        // including those opened before a failure.
        List<FileDataSourceImpl> dataSources = new LinkedList<FileDataSourceImpl>();
        try {

            List<Track> videoTracks = new LinkedList<Track>();

            for(String inputPath : inputVideoFiles) {
                FileDataSourceImpl dataSource = new FileDataSourceImpl(inputPath);
                dataSources.add(dataSource);
                Track h264Track = new H264TrackImpl(dataSource);
                videoTracks.add(h264Track);
            }

            List<Track> audioTracks = null;
            if(inputAudioFiles != null) {
                audioTracks = new LinkedList<Track>();
                for(String inputPath : inputAudioFiles) {

                    FileDataSourceImpl dataSource = new FileDataSourceImpl(inputPath);
                    dataSources.add(dataSource);
                    // AACTrackImpl reads the file as a raw AAC stream rather than an MP4
                    // container.
                    Track track = new AACTrackImpl(dataSource);
                    audioTracks.add(track);
                }
            }

            Movie outputMovie = new Movie();

            if(audioTracks != null) {
                if(audioTracks.size() > 0) {
                    outputMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                }
            }
            if(videoTracks.size() > 0) {
                outputMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }

            Container out = new DefaultMp4Builder().build(outputMovie);

            RandomAccessFile raf = new RandomAccessFile(outputFile, "rw");
            FileChannel fc = raf.getChannel();
            out.writeContainer(fc);
            fc.close();

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sources are closed only after the container is written, since the tracks built on
            // them are read while it is written.
            for (FileDataSourceImpl dataSource : dataSources) {
                try {
                    dataSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }







    /**
     * Decodes the first audio track of audioFilePath to headerless PCM at outPutPath, 2 bytes per
     * sample and one channel, at RecordSampleRate. Returns false if the file cannot
     * be opened, no track MIME starts with "audio", or the decoder cannot be created. Otherwise
     * returns true whatever happens during decoding.
     */
    private static boolean decodeAndFomatAudio(String audioFilePath,String outPutPath) {
        String mime = null;
        int sampleRate = 0, channels = 0;
        long duration = 0;

        boolean is_success = false;

        MediaExtractor extractor = new MediaExtractor();

        // Stays 0 when no track is audio. In that case mime holds the last track's MIME, and the
        // check below returns false.
        int index = 0;

        try {
            extractor.setDataSource(audioFilePath);
        } catch (Exception e) {
            e.getMessage();
            return is_success;
        }

        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio")) {
                index = i;
                break;
            }
        }


        MediaFormat mediaFormat = extractor.getTrackFormat(index);
        // The rate and channel count found here seed getDecodeData, and its output-format events
        // may replace them; the duration is only logged.
        if (mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        } else {
            sampleRate = RecordSampleRate;
        }

        if (mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            channels = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        } else {
            channels = RecordChannelNumber;
        }

        if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
            duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
        }

        Log.d(TAG,"歌曲信息---Track info: mime:" + mime + " 采样率sampleRate:" + sampleRate + " channels:" + channels + " duration:" + duration);

        // only audio tracks can be decoded
        if (TextUtils.isEmpty(mime) || mime.startsWith("audio") == false) {
            extractor.release();
            return is_success;
        }


        MediaCodec codec = null;

        try {
            // The decoder is picked by MIME and configured with the track's own format and no
            // surface. On failure both codec and extractor are released here; on success
            // getDecodeData releases them.
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(mediaFormat, null, null, 0);
        } catch (Exception e) {
            Log.e(TAG, "解码器configure出错:" + e.getMessage());
            if (codec != null) {
                codec.release();
            }
            extractor.release();

            return is_success;
        }


        // start decode music
        extractor.selectTrack(index);

        getDecodeData(extractor,codec,outPutPath,sampleRate,channels);

        return true;
    }


    /**
     * Pulls samples through the decoder until it reports end of stream, converting each output
     * buffer to RecordByteNumber bytes, one channel and RecordSampleRate before writing it. An
     * exception in one pass is logged and the loop goes on, unless it is an IllegalStateException,
     * which ends decoding.
     */
    private static void getDecodeData(MediaExtractor extractor,MediaCodec codec,String outPutPath,int sampleRate,int channels) {
        long time = System.currentTimeMillis();
        long presentationTimeUs = 0;
        // byteNumber is the decoder's bytes per sample, taken from "bit-width". When that key is
        // missing it is 0, which ConvertByteNumber matches to no case, so buffers pass through as
        // if already 16-bit. channelNumber is the target count, 1.
        int bitWidth = 0, byteNumber = 2, channelNumber = 1;
        long inSamples = 0, outSamples = 0;
        // The format is read before start and again on INFO_OUTPUT_FORMAT_CHANGED, whose values
        // apply to later buffers.
        MediaFormat outFormat = codec.getOutputFormat();

        if (outFormat.containsKey("bit-width")) {
            bitWidth = outFormat.getInteger("bit-width");
        }
        byteNumber = bitWidth / 8;
        codec.start();

        // These arrays are indexed by buffer index; the output array is fetched again when the
        // codec reports INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        boolean isExtractorEOF = false;
        boolean isCodecEOF = false;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File decodeFile = new File(outPutPath);
            if (decodeFile.exists()) {
                decodeFile.delete();
            }
            // If the file cannot be created the stream stays null; decoding still runs to the end,
            // but nothing is written.
            decodeFile.createNewFile();
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(decodeFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (!isCodecEOF) {
            try {
                // keep draining the decoder after the extractor has reached its end
                if (!isExtractorEOF) {
                    // Waits at most 100 µs for an input buffer; when none is free, this pass only
                    // drains output.
                    int inputIndex = codec.dequeueInputBuffer(100);
                    if (inputIndex >= 0) {
                        int sampleSize = extractor.readSampleData(codecInputBuffers[inputIndex], 0);
                        // At the end, an empty buffer flagged END_OF_STREAM is queued with the
                        // last sample time. The decoder then emits an output buffer with that
                        // flag, which ends the loop.
                        if (sampleSize < 0) {
                            isExtractorEOF = true;
                            sampleSize = 0;
                        } else {
                            presentationTimeUs = extractor.getSampleTime();
                        }
                        codec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, isExtractorEOF ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                        if (!isExtractorEOF) {
                            extractor.advance();
                        }
                    }
                }

                // get decode data with outputBufIndex
                int outputBufIndex = codec.dequeueOutputBuffer(info, 100);
                // Negative indexes carry a status, not data. Buffer and format changes are
                // applied, and any other status, such as no output yet, just starts the next pass.
                if (outputBufIndex < 0) {
                    switch (outputBufIndex) {
                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            codecOutputBuffers = codec.getOutputBuffers();
                            break;
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            MediaFormat format = codec.getOutputFormat();
                            if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                            }
                            if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                                channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                            }

                            bitWidth = 0;
                            if (format.containsKey("bit-width")) {
                                bitWidth = format.getInteger("bit-width");
                            }
                            byteNumber = bitWidth / 8;
                            Log.d(TAG, "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:" + "[AudioDecoder]" + "output format has changed to " + codec.getOutputFormat());
                            break;
                        default:
                            break;
                    }
                    continue;
                }

                // return decode data
                ByteBuffer outputBuffer = codecOutputBuffers[outputBufIndex];
                // Copies info.size bytes from the buffer's current position. The buffer is
                // released before writing so the decoder can refill it.
                byte[] outData = new byte[info.size];
                outputBuffer.get(outData);
                outputBuffer.clear();

                codec.releaseOutputBuffer(outputBufIndex, false);
                // The end flag can arrive with data, so this buffer's bytes are still written
                // below before the loop stops.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // decode finish
                    isCodecEOF = true;
                }
                if (outData.length > 0 && bufferedOutputStream != null) {
                    byte[] temp = outData;
                    // Order matters: the channel and rate steps assume RecordByteNumber bytes per
                    // sample, so the width is converted first. Stereo 16-bit at 48000 Hz becomes
                    // mono, then 44100 Hz.
                    temp = ConvertByteNumber(byteNumber, RecordByteNumber, temp);
                    temp = ConvertChannelNumber(channels, channelNumber, RecordByteNumber, temp);
                    // Resamples to RecordSampleRate: each output sample takes the input sample at
                    // or before its time, counted over the whole stream, so 480 samples at
                    // 48000 Hz give 441.
                    if (sampleRate != RecordSampleRate) {
                        ByteArrayOutputStream resampled = new ByteArrayOutputStream();
                        // inSamples and outSamples count across all buffers, so the ratio holds
                        // across buffer edges. After a first 480-sample buffer at 48000 Hz,
                        // outSamples is 441 and inSamples is 480; the next buffer starts at src
                        // 441 × 48000 / 44100 = 480, offset 0. At 22050 Hz each input sample is
                        // written twice.
                        long inEnd = inSamples + temp.length / RecordByteNumber;
                        for (long src; (src = outSamples * sampleRate / RecordSampleRate) < inEnd; outSamples++) {
                            resampled.write(temp, (int) (src - inSamples) * RecordByteNumber, RecordByteNumber);
                        }
                        inSamples = inEnd;
                        temp = resampled.toByteArray();
                    }
                    try {
                        bufferedOutputStream.write(temp);
                    } catch (Exception e) {
                        Log.w(TAG,"输出解压音频数据异常" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.w(TAG,"getDecodeData异常:" + e);
                // Any other exception is logged and the next pass runs.
                if (e instanceof IllegalStateException) {
                    break;
                }
            }

        }

        if (bufferedOutputStream != null) {
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                Log.w(TAG,"关闭bufferedOutputStream异常:" + e.getMessage());
            }
        }


        // The codec and extractor are released here whenever the loop ends, so callers do not
        // release them again.
        if (codec != null) {
            codec.stop();
            codec.release();
        }
        if (extractor != null) {
            extractor.release();
        }
    }


    /**
     * 转换元素字节长度:1or2
     *
     * @param currentByte
     * @param byte_number :1or2
     * @return
     */
    private static byte[] ConvertByteNumber(int currentByte, int byte_number, byte[] data) {
        // An equal width returns the same array, not a copy.
        if (currentByte == byte_number)
            return data;
        byte[] outData = data;

        int length = data.length;
        // Only 2-to-1 and 1-to-2 bytes are converted; any other pair, such as 4-byte decoder
        // output, returns the data unchanged.
        switch (currentByte) {

            case 2: {
                switch (byte_number) {
                    case 1:
                        outData = new byte[length / 2];
                        for (int i = 0; i < length / 2; i++) {
                            // Each native-order sample keeps only its top part. Division truncates
                            // toward zero, so 300 becomes 1, -300 becomes -1 and -1 becomes 0; a
                            // trailing odd byte is dropped.
                            short temp = GetShort(data[i * 2], data[i * 2 + 1], isBigEnding());
                            outData[i] = (byte) (temp / 256);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 1: {
                switch (byte_number) {
                    case 2:
                        outData = new byte[length * 2];
                        for (int i = 0; i < length; i++) {
                            // The signed 8-bit value moves into the high byte, so 3 becomes 768
                            // and -2 becomes -512.
                            byte[] temp = GetBytes((short) (data[i] * 256), isBigEnding());
                            outData[i * 2] = temp[0];
                            outData[i * 2 + 1] = temp[1];
                        }
                        break;
                    default:
                        break;
                }
                break;
            }

            default:
                break;
        }
        return outData;
    }


    /**
     * 转换声道个数:1or2
     *
     * @param currentChannel
     * @param channel:1or2
     * @param byteNumber:1or2
     * @return
     */
    private static byte[] ConvertChannelNumber(int currentChannel, int channel, int byteNumber, byte[] data) {
        // An equal count returns the same array.
        if (currentChannel == channel) {
            return data;
        }

        byte[] outData = data;

        int length = 0;
        // Widths other than 1 or 2 bytes return the input unchanged, as do channel pairs other
        // than 1 to 2 and 2 to 1.
        switch (byteNumber) {
            case 1:
            case 2:
                length = data.length;
                break;
            default:
                return outData;
        }
        switch (currentChannel) {
            case 1: {
                switch (channel) {
                    case 2:
                        outData = new byte[length * 2];
                        switch (byteNumber) {
                            case 1:
                                for (int i = 0; i < length; i++) {
                                    outData[i * 2] = outData[i * 2 + 1] = data[i];
                                }
                                break;
                            case 2:
                                // i walks input bytes two at a time. The sample at bytes i and i+1
                                // is written twice, at output bytes 2i to 2i+3, so i = 2 fills
                                // bytes 4 to 7.
                                for (int i = 0; i < length; i += 2) {
                                    byte tempFirst = data[i];
                                    byte tempSecond = data[i + 1];

                                    outData[i * 2] = tempFirst;
                                    outData[i * 2 + 1] = tempSecond;
                                    outData[i * 2 + 2] = tempFirst;
                                    outData[i * 2 + 3] = tempSecond;

                                }
                                break;
                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
                break;
            }

            case 2: {
                switch (channel) {
                    case 1:
                        outData = new byte[length / 2];

                        switch (byteNumber) {
                            case 1:
                                for (int i = 0; i < length / 2; i += 2) {

                                    short first = data[i * 2];
                                    short second = data[i * 2 + 1];
                                    outData[i] = (byte) ((first + second) >> 1);

                                }
                                break;
                            case 2:

                                // i steps by 2 and reads the stereo frame at input bytes 2i to
                                // 2i+3: left then right 16-bit samples in native order. Their
                                // average goes to output bytes i and i+1, so i = 2 turns input
                                // bytes 4 to 7 into output bytes 2 and 3.
                                for (int i = 0; i < length / 2; i += 2) {

                                    byte[] averagedByte = AverageShortByteArray(data[i * 2], data[i * 2 + 1], data[i * 2 + 2], data[i * 2 + 3], isBigEnding());

                                    outData[i] = averagedByte[0];
                                    outData[i + 1] = averagedByte[1];
                                }
                                break;
                            default:
                                break;
                        }

                        break;

                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
        return outData;
    }

    /**
     * 判定当前小平台是否为大端字节序
     * <p/>
     * param =byte[]{1,2}
     * Big ending: 1 <<8|2=258
     * Lile ending:2<<8|1=513
     */
    public static boolean isBigEnding() {
        // Every call to a byte helper in this class passes this result, so PCM is read and written
        // in the device's native byte order.
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    // 求两个SHORT型均值时防止溢出的算法
    public static byte[] AverageShortByteArray(byte xHigh, byte xLow, byte yHigh, byte yLow, boolean bigEnding) {
        // 为了防止均值的运算时溢出
        short x = GetShort(xHigh, xLow, bigEnding);
        short y = GetShort(yHigh, yLow, bigEnding);
        // Each sample is halved before adding, so 32767 and 32767 give 32766 instead of
        // overflowing. Each half truncates toward zero, so 3 and 3 give 2.
        short avg = (short) (x / 2 + y / 2);

        return GetBytes(avg, bigEnding);
    }


    /**
     * Splits a short into two bytes in memory order for the flag. Little-endian puts the low byte
     * first, so 0x1234 gives {0x34, 0x12} and -2 gives {0xFE, 0xFF}; big-endian reverses them.
     * Only the low 8 bits are kept at each step, so the sign-preserving shift does not matter.
     */
    public static byte[] GetBytes(short value, boolean isBigEnding) {
        byte[] temp = new byte[2];

        if (isBigEnding) {
            temp[1] = (byte) (value & 0xff);
            value >>= 8;
            temp[0] = (byte) (value & 0xff);
        } else {
            temp[0] = (byte) (value & 0xff);
            value >>= 8;
            temp[1] = (byte) (value & 0xff);
        }

        return temp;
    }

    /**
     * Inverse of GetBytes for the same flag, where the first argument is the byte at the lower
     * address. With the flag false, {0x34, 0x12} gives 0x1234 and {0xFE, 0xFF} gives -2. Masking
     * with 0xff stops each byte's sign from spreading.
     */
    public static short GetShort(byte High, byte Low, boolean isBigEnding) {
        short temp = 0;

        if (isBigEnding) {
            temp |= (High & 0xff);
            temp <<= 8;
            temp |= (Low & 0xff);
        } else {
            temp |= (Low & 0xff);
            temp <<= 8;
            temp |= (High & 0xff);
        }
        return temp;
    }

    /**
     * Mixes two headerless 16-bit mono PCM files sample by sample with the given weights and
     * encodes the result as AAC-LC into an MPEG-4 file at outPutPath. Each pass reads up to 1024
     * bytes from each file and feeds one encoder buffer. Encoded frames are drained into a
     * MediaMuxer, whose track is added on the encoder's first format change. Mixing runs until
     * both inputs end, so once the shorter one ends, the longer is copied alone, scaled by its own
     * weight.
     */
    public static void ComposeAudio(String aacFilePath1, String aacFilePath2, String outPutPath, float file1Volume, float file2Volume) {
        byte[] inbuf1 = new byte[1024];
        byte[] inbuf2 = new byte[1024];
        byte[] outbuf = new byte[1024];

        FileInputStream in1 = GetFileInputStreamFromFile(aacFilePath1);
        FileInputStream in2 = GetFileInputStreamFromFile(aacFilePath2);

        MediaMuxer mediaMuxer = null;
        int audioTrackIndex = 0;
        boolean muxerStarted = false;
        try {
            mediaMuxer = new MediaMuxer(outPutPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            e.printStackTrace();
        }


        MediaCodec mediacodec = null;
        int timeoutUs = 10000;
        // Must match the rate of the PCM inputs; getDecodeData produces RecordSampleRate, which
        // equals this value.
        int samplingRate = 44100;
        int channelCount = 1;
        int pcmEncodeBit = AudioFormat.ENCODING_PCM_16BIT;
        int BPP = 2;

        try {
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, samplingRate, channelCount);
            //比特率 声音中的比特率是指将模拟声音信号转换成数字声音信号后，单位时间内的二进制数据量，是间接衡量音频质量的一个指标。
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
            //AAC编码器使用的配置（LC）。
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            //传入的数据大小的最大值
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
            // An IOException while creating the encoder leaves mediacodec null, and all the
            // encoding below is skipped.
            mediacodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mediacodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (mediacodec != null) {
            mediacodec.start();
            ByteBuffer[] inputBuffers = mediacodec.getInputBuffers();
            ByteBuffer[] outputBuffers = mediacodec.getOutputBuffers();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            boolean isEnd1 = false;
            boolean isEnd2 = false;
            // Starts at 0 and advances by a fixed step for each queued buffer.
            long presentationTimeUs = 0;
            try {
                while (!isEnd1 || !isEnd2) {

                    int outSize = 0;


                    // FileInputStream.read may return fewer than 1024 bytes before the end, so the
                    // two counts can differ on any pass, not only the last.
                    int size1 = in1.read(inbuf1);
                    int size2 = in2.read(inbuf2);
                    // After one stream ends its read returns -1, so lessSize is -1 and no samples
                    // are mixed. For reads of 1024 and -1, the 512 samples of the first stream are
                    // copied alone, scaled by file1Volume. When both return -1, outSize stays 0
                    // and only the end of stream is queued.
                    int lessSize = Math.min(size1, size2);
                    // moreSize is the number of bytes queued to the encoder on this pass.
                    int moreSize = Math.max(size1, size2);

                    if (size1 < 0) {
                        isEnd1 = true;
                    }
                    if (size2 < 0) {
                        isEnd2 = true;
                    }

                    // Reads of 1024 and 1024 mix 512 samples; with an odd count such as 1023, only
                    // 511 samples are mixed.
                    for (int i = 0; i < lessSize / BPP; i++) {
                        byte[] resultByte = GetBytes(WeightShort(inbuf1[2 * i], inbuf1[2 * i + 1], inbuf2[2 * i], inbuf2[2 * i + 1], file1Volume, file2Volume, isBigEnding()), isBigEnding());
                        outbuf[2 * i] = resultByte[0];
                        outbuf[2 * i + 1] = resultByte[1];

                        outSize += BPP;
                    }

                    if (size1 != size2) {
                        if (size1 > size2) {
                            // Continues after the last mixed sample with the longer read alone.
                            // Reads of 1024 and 600 mix samples 0 to 299, then take 300 to 511
                            // from inbuf1 scaled by file1Volume, so outSize reaches 1024.
                            for (int i = outSize / BPP; i < moreSize / BPP; i++) {
                                // A weight of 0.5 halves the sample, so 20000 becomes 10000; the
                                // float product is truncated to an integer by the short cast.
                                byte[] resultByte = GetBytes((short) (GetShort(inbuf1[2 * i], inbuf1[2 * i + 1], isBigEnding()) * file1Volume), isBigEnding());
                                outbuf[2 * i] = resultByte[0];
                                outbuf[2 * i + 1] = resultByte[1];
                                outSize += BPP;
                            }

                        } else {
                            for (int i = outSize / BPP; i < moreSize / BPP; i++) {
                                byte[] resultByte = GetBytes((short) (GetShort(inbuf2[2 * i], inbuf2[2 * i + 1], isBigEnding()) * file2Volume), isBigEnding());
                                outbuf[2 * i] = resultByte[0];
                                outbuf[2 * i + 1] = resultByte[1];
                                outSize += BPP;
                            }

                        }
                    }


                    // When both streams have ended, an empty end-of-stream buffer is queued and the
                    // encoder is drained until its last frame reaches the muxer.
                    boolean isEOS = isEnd1 && isEnd2;
                    // A pass that produced no samples, while the inputs have not both ended,
                    // queues nothing.
                    if (outSize > 0 || isEOS) {
                        boolean isFinish = false;
                        // Before the end, this loop queues one input buffer and then drains output
                        // until none is ready. At the end, it keeps draining until a buffer
                        // flagged END_OF_STREAM arrives.
                        while (!isFinish || isEOS) {

                            // Once this pass's buffer is queued, no further input buffer is
                            // requested.
                            int inputBufferIndex = isFinish ? -1 : mediacodec
                                    .dequeueInputBuffer(timeoutUs);
                            if (inputBufferIndex >= 0) {
                                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                                inputBuffer.clear();
                                // At the end moreSize is -1, so the length is clamped to 0 and the
                                // end-of-stream buffer carries no data.
                                inputBuffer.limit(Math.max(moreSize, 0));
                                inputBuffer.put(outbuf, 0, Math.max(moreSize, 0));
                                // Integer arithmetic: 1000000 * 1024 is 1,024,000,000, which fits
                                // in an int, and each division truncates. The step is the same for
                                // every buffer, whatever its byte count.
                                long calculTime = 1000000 * 1024 / samplingRate/ channelCount /pcmEncodeBit;
                                mediacodec.queueInputBuffer(inputBufferIndex, 0,Math.max(moreSize, 0), presentationTimeUs,isEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                                presentationTimeUs += calculTime;
                                isFinish = true;

                            }

                            int outputBufIndex = mediacodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                            // Before the end, no ready output means this pass is done. At the end,
                            // it keeps polling with the 10 ms timeout.
                            if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                if (isFinish && !isEOS) {
                                    break; // out of while
                                }
                            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                                outputBuffers = mediacodec.getOutputBuffers();
                            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                                // The muxer must get its track and start before any sample is
                                // written, and tracks cannot be added after start, so a second
                                // format change is treated as an error.
                                if (muxerStarted) {
                                    throw new RuntimeException("format changed twice");
                                }
                                MediaFormat newFormat = mediacodec.getOutputFormat();
                                Log.d(TAG, "encoder output format changed: " + newFormat);
                                // now that we have the Magic Goodies, start the muxer
                                audioTrackIndex = mediaMuxer.addTrack(newFormat);
                                mediaMuxer.start();
                                muxerStarted = true;
                            } else if (outputBufIndex < 0) {
                                // ignore other status codes
                            } else {
                                ByteBuffer encodedData = outputBuffers[outputBufIndex];
                                if (encodedData == null) {
                                    throw new RuntimeException("encoderOutputBuffer " + outputBufIndex +
                                            " was null");
                                }

                                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                    // The codec config data was pulled out and fed to the muxer when we got
                                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                                    bufferInfo.size = 0;
                                }

                                // Empty buffers, such as codec config data and a data-less
                                // end-of-stream buffer, are released without writing.
                                if (bufferInfo.size != 0) {
                                    if (!muxerStarted) {
                                        throw new RuntimeException("muxer hasn't started");
                                    }


                                    // adjust the ByteBuffer values to match BufferInfo
                                    encodedData.position(bufferInfo.offset);
                                    encodedData.limit(bufferInfo.offset + bufferInfo.size);

                                    mediaMuxer.writeSampleData(audioTrackIndex, encodedData, bufferInfo);
                                    Log.d(TAG, "sent " + bufferInfo.size + " bytes to muxer, ts=" +
                                            bufferInfo.presentationTimeUs);
                                }

                                mediacodec.releaseOutputBuffer(outputBufIndex, false);
                                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {

                                    // Leaves the drain loop after the final encoded buffer; since
                                    // both inputs are done by then, the outer loop ends too.
                                    break; // out of while
                                }
                            }
                        }
                    }


                }
                // The muxer and encoder are stopped and released here when the loop ends normally.
                // The catch below releases them and closes the inputs before returning.
                if (mediaMuxer != null) {

                    mediaMuxer.stop();
                    mediaMuxer.release();
                }

                if (mediacodec != null) {
                    mediacodec.release();
                }

            } catch (Exception e) {
                Log.w(TAG, "ComposeAudio异常:" + e.getMessage());
                if (mediaMuxer != null) {
                    mediaMuxer.release();
                }
                mediacodec.release();
                try {
                    if (in1 != null) {
                        in1.close();
                    }
                    if (in2 != null) {
                        in2.close();
                    }
                } catch (IOException ioe) {
                    Log.w(TAG, "关闭合成输入音频流异常" + ioe.getMessage());
                }
                return;
            }


            // The inputs are closed here on normal completion; the catch above closes them itself
            // before returning.
            try {
                in1.close();
                in2.close();
            } catch (IOException e) {
                Log.w(TAG, "关闭合成输入音频流异常" + e.getMessage());
            }
        }
    }


    /**
     * Opens the file for reading, or logs and returns null when it cannot be opened.
     */
    public static FileInputStream GetFileInputStreamFromFile(String filePath) {
        FileInputStream fisSource = null;
        try {
            File FileSource = new File(filePath);
            fisSource = new FileInputStream(FileSource);
        } catch (Exception e) {
            Log.w(TAG,"GetBufferedInputStreamFromFile异常:" + e.getMessage());
        }

        return fisSource;
    }


    /**
     * Returns first × firstWeight + second × secondWeight, truncated toward zero and not clamped.
     * Weights of 0.5 keep the result within short range. Weights of 1 with 30000 and 20000 give
     * 50000, which the short cast turns into -15536.
     */
    public static short WeightShort(byte High1, byte Low1, byte High2, byte Low2, float firstWeight, float secondWeight, boolean isBigEnding) {

        short first = GetShort(High1, Low1, isBigEnding);
        short second = GetShort(High2, Low2, isBigEnding);

        return (short) (first * firstWeight + second * secondWeight);
    }

    /**
     * Decodes a video's final frames to a Bitmap. It seeks the first video track to the sync
     * sample closest to one microsecond before its duration, decodes each frame from there to the
     * end of the samples, and converts each non-empty output, keeping only the newest Bitmap.
     * Returns null if no frame was decoded, or after any exception, including for a file with no
     * video track.
     */
    public static Bitmap getLastFrame(String filePath) {

        Bitmap mBitmap = null;
        MediaExtractor extractor = null;
        MediaCodec codec = null;

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(filePath);
            int index = 0;
            String mime = null;
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String trackMime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (trackMime.startsWith("video")) {
                    index = i;
                    format = trackFormat;
                    mime = trackMime;
                    break;
                }
            }

            // KEY_DURATION is in microseconds, the unit seekTo expects.
            long duration = format.getLong(MediaFormat.KEY_DURATION);
            extractor.selectTrack(index);
            extractor.seekTo(duration-1, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

            codec = MediaCodec.createDecoderByType(mime);

            // The decoder format requests the color format that MediaConverter.selectColorFormat
            // reports for the codec that MediaConverter.selectCodec finds for this MIME.
            MediaCodecInfo codecInfo = MediaConverter.selectCodec(mime);
            int colorFormat = MediaConverter.selectColorFormat(codecInfo, mime);

            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            codec.configure(format, null, null, 0);
            codec.start();

            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            while (true) {
                int inputBufferIndex = codec.dequeueInputBuffer(10000);
                if (inputBufferIndex >= 0) {
                    ByteBuffer buffer = codecInputBuffers[inputBufferIndex];
                    int sampleSize = extractor.readSampleData(buffer, 0);
                    // When the extractor runs out, the codec and extractor are stopped and
                    // released here and the loop ends, returning the last Bitmap made.
                    if (sampleSize < 0) {
                        codec.stop();
                        codec.release();
                        extractor.release();

                        break;
                    } else {
                        long presentationTimeUs = extractor.getSampleTime();
                        codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0);
                        extractor.advance();
                    }
                }
                int outputBufferIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outputBufferIndex >= 0) {
                    ByteBuffer buffer = codecOutputBuffers[outputBufferIndex];
                    byte[] outData = new byte[info.size];
                    buffer.get(outData);
                    buffer.clear();
                    if(outData.length > 0) {
                        // Only the newest frame's Bitmap is kept; the previous one is recycled
                        // before it is replaced.
                        if(mBitmap != null) {
                            mBitmap.recycle();
                        }
                        // The output is raw YUV 4:2:0, planar or with U and V interleaved. It is put in
                        // NV21 order (luma, then V and U interleaved) for YuvImage, whose JPEG
                        // BitmapFactory decodes.
                        MediaFormat outFormat = codec.getOutputFormat();
                        int width = outFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int height = outFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        int outColorFormat = outFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                        boolean planar = outColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                                || outColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
                        // For 640×480, ySize is 307200 and the NV21 array is 460800 bytes. The
                        // luma comes straight from outData, and each of the 76800 chroma pairs
                        // takes V then U. Planar input holds U from ySize and V from ySize +
                        // 76800; semi-planar input has U at even and V at odd offsets after the
                        // luma. Arrays.copyOf pads with zeros if outData is shorter.
                        int ySize = width * height;
                        byte[] nv21 = Arrays.copyOf(outData, ySize * 3 / 2);
                        for (int i = 0; i < ySize / 4; i++) {
                            nv21[ySize + 2 * i] = outData[planar ? ySize + ySize / 4 + i : ySize + 2 * i + 1];
                            nv21[ySize + 2 * i + 1] = outData[planar ? ySize + i : ySize + 2 * i];
                        }
                        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                        // Compresses the whole frame to JPEG at quality 100; BitmapFactory then
                        // turns those JPEG bytes into the Bitmap.
                        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, jpeg);
                        mBitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
                    }

                    codec.releaseOutputBuffer(outputBufferIndex, false);
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.getOutputBuffers();
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = codec.getOutputFormat();
                    Log.d(TAG, "output format has changed to " + newFormat);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            if (codec != null) {
                codec.release();
            }
            if (extractor != null) {
                extractor.release();
            }
        }
        return mBitmap;
    }

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "WelsaTix";
}
