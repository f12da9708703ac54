package library;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputContentInfo;
import androidx.core.view.ViewCompat;
import com.google.android.gms.tasks.Tasks;
import java.io.IOException;
import messaging.CommitContentConnection;
import messaging.DispatchListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the piece alone, without the app's start
public class DispatchListenerTest {
    private static Object reply(String key, String value) throws IOException {
        Bundle bundle = new Bundle();
        bundle.putString("error", "ignored");
        bundle.putString(key, value);
        return new DispatchListener(0, new com.google.firebase.messaging.GmsRpc()).then(Tasks.forResult(bundle));
    }

    @Test
    public void registrationReplyGivesIdAndThrowsOnReset() throws IOException {
        assertEquals("token", reply("registration_id", "token"));
        assertEquals("yes", reply("unregistered", "yes"));
        IOException reset = assertThrows(IOException.class, () -> reply("error", "RST"));
        assertEquals("INSTANCE_ID_RESET", reset.getMessage());
    }

    @Test
    public void committedContentReachesTheReceivingView() {
        View view = new View(RuntimeEnvironment.getApplication());
        Uri[] received = {null};
        ViewCompat.setOnReceiveContentListener(view, new String[] {"image/*"}, (v, payload) -> {
            received[0] = payload.getClip().getItemAt(0).getUri();
            return null;
        });
        CommitContentConnection connection = new CommitContentConnection(
                new BaseInputConnection(view, false), new DispatchListener(0, view));
        Uri uri = Uri.parse("content://images/1");
        assertTrue(connection.commitContent(
                new InputContentInfo(uri, new ClipDescription("pic", new String[] {"image/png"})), 0, null));
        assertEquals(uri, received[0]);
    }
}
