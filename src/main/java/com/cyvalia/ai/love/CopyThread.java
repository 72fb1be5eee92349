/*
 * Copies each given asset path to one destination file on the calling thread and reports progress
 * through a Handler. run first sends a start message (what 1, arg1 0), then calls Copy for each
 * source and, after each success, sends message 100001 carrying the cumulative percentage. Copy
 * reads from an entry in the expansion archive when MainActivity reports an OBB path, and from the
 * current Unity activity's assets otherwise, streaming the data into the destination in 1 KB
 * chunks.
 */
package com.cyvalia.ai.love;

import android.os.Handler;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyThread implements Runnable{
    String []src;
    String dst;
    Handler handler;
    MainActivity m_MainActivity = null;
    public CopyThread(String [] _src,String _dst,Handler _handler){
        src=_src;
        dst = _dst;
        handler = _handler;
    }

    public void run() {
        Message msgBegin = new Message();
        msgBegin.what = 1;
        msgBegin.arg1 = 0;
        handler.sendMessage(msgBegin);
        // With an empty src array the loop body never runs, so only the start message is sent and
        // the percentage division is never reached.
        int size = src.length;
        //copy all files, reporting progress after each one
        for (int i = 0; i < size; i++) {
            // Every source goes to the same dst, so each file overwrites the previous one. A failed
            // copy ends the run without reporting progress for it.
            if (!Copy(src[i],dst)) {
                return;
            }
            Message msg = new Message();
            msg.what = 100001;
            // Multiplying before dividing makes the last step exactly 100; with three sources the
            // values are 33, 66, then 100.
            msg.arg1 = (i + 1) * 100 / size;
            handler.sendMessage(msg);
        }
    }
    /**
     * Returns true only after the whole stream has been written and closed; any exception is
     * printed and returns false, which stops run.
     */
    public boolean Copy(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            if(MainActivity.GetIns().WhetherGetObbPath(MainActivity.GetIns())){
                String obbPath = MainActivity.GetIns().GetObbPath();
                ZipResourceFile expansionFile =  new ZipResourceFile(obbPath);
                // the expansion file always supplies the bundled archive, regardless of oldPath
                inStream = expansionFile.getInputStream("assets/ab_ad.zip");
            } else {
                inStream = UnityPlayer.currentActivity.getAssets().open(oldPath);
            }
            File dstFile = new File(newPath);
            // A destination with no parent directory makes getParentFile return null, and the
            // resulting exception is caught and returns false.
            dstFile.getParentFile().mkdirs();
            fs = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int byteRead = 0;
            while ((byteRead = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteRead);
            }
            fs.flush();
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the streams here when an exception skipped the closes in the try block.
            try {
                if (inStream != null) inStream.close();
                if (fs != null) fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
