/*
 * Wraps an InputConnection so that rich content committed by an input method is first offered to
 * the owner's target view through ViewCompat.performReceiveContent. The owner must be a
 * DispatchListener whose target is a View, because commitContent casts it back to find that view.
 * Content the view does not fully consume is passed on to the wrapped connection, and so is
 * content whose read permission could not be obtained.
 */
package messaging;

import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;


public final class CommitContentConnection extends InputConnectionWrapper {
    public final OnCommitContentListener owner;

    /**
     * どの {@link View} にコンテンツが挿入されるかを特定するために、
     * オーナービューのインスタンスが必要
     *
     * @param mTarget 設定済みの InputConnection インスタンス。
     */
    public CommitContentConnection(InputConnection mTarget, DispatchListener owner) {
        // Passing false makes the wrapper immutable, so the wrapped connection cannot be replaced
        // later through setTarget.
        super(mTarget, false);
        this.owner = owner;
    }

    /**
     * android:contentMimeTypes 属性を使って登録された mime type のコンテンツを挿⼊するためにIMEから呼び出される。
     *
     * @param inputContentInfo IME によって挿入された情報が⼊っている。
     * @param flags            挿⼊時のオプション。適⽤可能なフラッグは次の通り <ul>
     *                         <li>{@link android.view.inputmethod.InputConnection#INPUT_CONTENT_GRANT_READ_URI_PERMISSION}
     *                         <li>{@link InputConnection#INPUT_CONTENT_GRANT_READ_URI_PERMISSION}
     *                         </ul>
     */
    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InputContentInfoCompat inputContentInfoCompat = InputContentInfoCompat.wrap(inputContentInfo);
        // This throws ClassCastException if the owner's target is not a View.
        View view = (View) ((DispatchListener) owner).target;
        boolean handled = false;
        receive:
        {
            Bundle extras;
            if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    // Read access to the content URI is requested before the view gets it. On
                    // failure the labelled block is left, and the content goes straight to the
                    // wrapped connection.
                    inputContentInfoCompat.requestPermission();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat",
                            "Can't insert content from IME; requestPermission() failed", e);
                    break receive;
                }
                InputContentInfo info = (InputContentInfo) inputContentInfoCompat.unwrap();
                if (opts == null) {
                    extras = new Bundle();
                } else {
                    // The caller's opts are copied into a new Bundle rather than changed in place
                    // before the content info is added.
                    extras = new Bundle(opts);
                }
                // Stores the platform InputContentInfo under the extra key used by androidx, so
                // the receiving view can read it from the extras.
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
            } else {
                extras = opts;
            }

            InputContentInfoCompat compatImpl = inputContentInfoCompat;
            // The clip carries the content description and a single item for the content URI.
            ClipData clip = new ClipData(compatImpl.getDescription(),
                    new ClipData.Item(compatImpl.getContentUri()));

            // The builder itself picks its implementation for Android 12 (S) and later or for earlier versions.
            ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
            builder.setLinkUri(compatImpl.getLinkUri());
            builder.setExtras(extras);
            // Only a null result from performReceiveContent counts as handled. Anything else is offered to the wrapped
            // connection.
            handled = (ViewCompat.performReceiveContent(view, builder.build()) == null);
        }
        if (handled) return true;

        // Reached both when the view left content unconsumed and when requestPermission failed.
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
