/*
 * Records microphone audio to an AMR narrow-band file and raises the music stream to its maximum
 * volume for a while. One static MediaRecorder is shared. startRecord creates it only when none
 * exists, and stopRecord stops, releases and clears it, so the two calls must alternate. init must
 * supply a Context before the volume methods run. toggleMaxStreamVolume saves the current music
 * volume in mOldVolume, and restoreStreamVolume puts it back once.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import java.io.IOException;

public class Cocos2dxAudioRecorder {

    private static Context mContext;
    private static MediaRecorder mMediaRecorder;
    /**
     * -1 means no volume is saved; restoreStreamVolume acts only when this is zero or more.
     */
    private static int mOldVolume = -1;
    private static final String TAG = "Cocos2dxAudioRecorder";


    public static void init(Context ctx) {
        mContext = ctx;
    }




    /**
     * Returns true only when a new recorder is prepared and started; if one already exists, it
     * returns false and leaves that recorder running.
     */
    public static boolean startRecord(String path) {
        boolean retValue = false;
        if (mMediaRecorder == null) {
            try{
                mMediaRecorder = new MediaRecorder();
                // MediaRecorder needs this order: audio source, then output format, then encoder
                // and output file, then prepare.
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                //设置输出文件的格式
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                //设置音频文件的编码
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                //设置输出音频的编码位率
                mMediaRecorder.setAudioEncodingBitRate(5900);
                //设置输出文件的路径
                mMediaRecorder.setOutputFile(path);

                // Any failure from here or above goes to stopRecord, which releases the half-built
                // recorder and nulls the field so a later call can try again.
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                retValue = true;
            } catch (IllegalStateException e) {
                stopRecord();
                retValue = false;
            } catch (IOException e) {
                stopRecord();
                retValue = false;
            } catch (Exception e) {
                stopRecord();
                retValue = false;
            }
        }

        return retValue;
    }

    /**
     * Returns false when there is no recorder or when stop throws, as it does for a recorder that
     * never started; the recorder is released and cleared in both cases.
     */
    public static boolean stopRecord()  {
        boolean retValue = false;
        if (mMediaRecorder != null) {
            retValue = true;
            try {
                mMediaRecorder.stop();
            }catch (Exception e)
            {
                retValue = false;
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        return retValue;
    }

    public static void toggleMaxStreamVolume()
    {
        try{
            AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            // Each call overwrites the saved level, so a second call before restoring saves the
            // already-raised volume.
            mOldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Flags 0 change the volume without showing UI or playing a sound.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    public static void restoreStreamVolume()
    {
        if(mOldVolume >= 0)
        {
            try{
                AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOldVolume, 0);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            // Cleared even when setStreamVolume fails, so the saved level is applied at most once.
            mOldVolume = -1;
        }

    }


}
