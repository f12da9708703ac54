/*
 * Probes the device from inside the app and records each hit. start calls runChecks, which runs
 * RootCheckTask in mode 2 through runTimed, stores the verdict in the ROOT flag and saves the
 * outcome. On any failure it reports the key through reportIfChanged, and it broadcasts when the
 * outcome is trusted. The public helpers share execCommand and readOutput to run a process and
 * take its first output token, and each logs a hit through addEntry before returning true.
 */
package app.keystore;

import android.content.Context;

import codec.ArrayUtils;
import text.TextBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Scanner;

public final class RootDetector extends BaseTask {
    public static final int STATUS_CLEAN = 0;

    public RootDetector(NativeReporter securityReporter, StatusFlags statusManager, EventBroadcaster broadcastManager) {
        super(securityReporter, statusManager, broadcastManager);
    }

    @Override
    public final void start(Context context) {
        runChecks(context);
    }

    @Override
    public final void stop() { }

    /**
     * Returns the first token of the stream, up to the decoded delimiter, with surrounding
     * whitespace trimmed. A stream with no token makes next throw NoSuchElementException, which
     * becomes null.
     */
    public final String readOutput(InputStream stream) {
        try {
            return new Scanner(stream).useDelimiter(ArrayUtils.toText(ArrayUtils.decode("D293"))).next().trim();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    /**
     * Runs a decoded command prefix followed by the key and compares the first output token to
     * expectedValue. Null output never matches, and a match is logged as the key, a decoded
     * separator and the value.
     */
    public final boolean verifyOutput(String verificationKey, String expectedValue) {
        String result = execCommand(ArrayUtils.toText(ArrayUtils.decode("E9B76C9904D37F61")).concat(verificationKey));
        boolean isMatch = (result != null && result.equals(expectedValue));
        if (isMatch) {
            addEntry(ArrayUtils.toText(ArrayUtils.decode("E7A14B9005C86A2C6C8F909E77B0CEA1E5E9CD14EB9563")), TextBuilder.create(verificationKey).append(ArrayUtils.toText(ArrayUtils.decode("AEE838"))).append(expectedValue).toString());
        }
        return isMatch;
    }

    public final void runChecks(Context context) {
        CheckOutcome validationStatus = BaseReporter.runTimed(new RootCheckTask(this, 2, context));
        flags.setFlag(StatusFlag.ROOT, validationStatus.isTrusted());
        saveResult(ArrayUtils.toText(ArrayUtils.decode("FEA0719F1FD06A265999BE8D71A7C9AB")), validationStatus);
        // Failures here go through reportIfChanged rather than dispatch, the call that
        // DetectionReport and PolicyCheckTask use.
        if (validationStatus.hasFailure()) {
            reportIfChanged(ArrayUtils.toText(ArrayUtils.decode("FEA0719F1FD06A265999BE8D71A7C9AB")));
        }
        if (validationStatus.isTrusted()) {
            sink.broadcast(ArrayUtils.toText(ArrayUtils.decode("FCBD779D")));
        }
    }

    /**
     * Tries each entry of LabelTable.moreNames joined to the argument by a decoded separator and
     * stops at the first command that yields a token. A command that prints nothing or fails to
     * start gives null and counts as not found. An empty table gives false.
     */
    public final boolean findBinaryInPaths(String moreNames) {
        for (String name : LabelTable.moreNames) {
            if (execCommand(TextBuilder.create(name).append(ArrayUtils.toText(ArrayUtils.decode("AE"))).append(moreNames).toString()) != null) {
                addEntry(ArrayUtils.toText(ArrayUtils.decode("EDB376AC0ED96C344898BC817FAFDBB6C4CDCB1CE9A65B46CCC3D8")), TextBuilder.create(name).append(ArrayUtils.toText(ArrayUtils.decode("AE"))).append(moreNames).toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when exec throws IOException or the stream is null. Otherwise it returns the
     * result of readOutput, which may also be null.
     */
    public final String execCommand(String moreNames) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(moreNames);
            InputStream inputStream = process.getInputStream();
            if (inputStream != null) {
                return readOutput(inputStream);
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Ends the process and closes its streams once its output is read.
            if (process != null) process.destroy();
        }
    }

    /**
     * Checks each LabelTable.keys prefix combined with the name by f_2.f and stops at the first
     * file that exists. The logged text is the plain concatenation of the prefix and the name.
     */
    public final boolean findFileInDirs(String moreNames) {
        for (String keys : LabelTable.keys) {
            if (new File(androidx.activity.f_2.f(keys, moreNames)).exists()) {
                addEntry(ArrayUtils.toText(ArrayUtils.decode("EFA07DAB1FD26E3355988CBE60A7C9BDCEEC")), keys + moreNames);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the command produced a token that contains one of three decoded substrings.
     * Only the first token is searched, so text after the delimiter is never examined.
     */
    public final boolean outputHasRootKeywords(String moreNames) {
        String execCommand = execCommand(moreNames);
        boolean has_root = (execCommand != null) && (execCommand.contains(ArrayUtils.toText(ArrayUtils.decode("FDA7688C04CF7A"))) || execCommand.contains(ArrayUtils.toText(ArrayUtils.decode("FDA7688C04C97C244E"))) || execCommand.contains(ArrayUtils.toText(ArrayUtils.decode("E3B37F8005D7"))));
        if (has_root) {
            addEntry(ArrayUtils.toText(ArrayUtils.decode("E7A14A9C18D2662F5BAE8ABE60ADD9BDD3EBDD06D792")), moreNames);
        }
        return has_root;
    }
}
