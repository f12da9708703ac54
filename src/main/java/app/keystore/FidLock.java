/*
 * Serves three roles, selected by its constructor. acquire opens a lock file in the app's files
 * directory and holds an exclusive FileChannel lock, kept in channel and passedFL with type 2,
 * until release2 frees it. As a Task Continuation, channel holds a MessagingClient and passedFL a
 * Bundle, and then forwards that bundle through the client when the earlier task's result names a
 * messenger. The no-argument form, type 3, holds an empty ConcurrentHashMap with initial capacity
 * 16.
 */
package app.keystore;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import app.messaging.MessagingClient;
import app.util.TaskContinuations;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.concurrent.ConcurrentHashMap;

public final class FidLock implements Continuation
{
	public Object channel;
	public final Object passedFL;
    public final int type;
	public FidLock() {
        this.type = 3;
        this.passedFL = new ConcurrentHashMap<>(16);
	}

    public FidLock(Object c, int code, Object fl) {
        this.type = code;
        this.channel = c;
        this.passedFL = fl;
    }
	
	public static FidLock acquire(Context p1) {
        FileChannel testFC = null;
        FileLock fl = null;
        try {
            File f = new File(p1.getFilesDir(), "generatefid.lock");
            testFC = new RandomAccessFile(f, "rw").getChannel();
            // lock() blocks until no other process holds the file lock. A second overlapping lock
            // from this same JVM raises OverlappingFileLockException instead.
            fl = testFC.lock();
            return new FidLock(testFC, 2, fl);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (fl != null) try { fl.release(); } catch (IOException ignored) {}
            if (testFC != null) try { testFC.close(); } catch (IOException ignored) {}
            // Any failure, including an Error, is logged and returns null after releasing whatever
            // was obtained, so callers must handle having no lock.
            return null;
        }
	}

	public final String getString() {
        switch (this.type) {
            // Type 3 returns channel, which the no-argument constructor leaves null. Other types
            // return passedFL, which must then be a String or the cast throws.
            default : return (String) this.passedFL;
            case 3: return (String) this.channel;
        }
	}
	
	public final void release2() {
		try {
			((FileLock) this.passedFL).release();
			((FileChannel) this.channel).close();
		} catch (IOException e) {
			Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
		}
	}
	
	@Override
	public final Object then(Task p1) {
		MessagingClient p2 = (MessagingClient) this.channel;
		Bundle data = (Bundle) this.passedFL;
		// Throws NullPointerException at this point if no client was passed.
		p2.getClass();
		Task task = p1;
        if (p1.isSuccessful()) {
            BaseBundle bundle = (Bundle) p1.getResult();
            // Only a successful task whose result bundle has the messenger key triggers a send.
            // The returned task then completes after that send, chained with
            // TaskContinuations.PASS_RESULT; otherwise the original task is returned unchanged.
            if (bundle != null && bundle.containsKey("google.messenger"))
                task = p2.send(data).continueWith(Runnable::run, TaskContinuations.PASS_RESULT);
        }
		return task;
	}
}
