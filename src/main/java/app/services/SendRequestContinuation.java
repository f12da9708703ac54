/*
 * Performs one HTTPS exchange on an already-opened connection and returns an HttpResponse, or null
 * when the call times out, fails the TLS handshake or cannot connect. It sets the method, has
 * HttpsService write the body, reads the status, and reads the body as UTF-8 text only for 2xx
 * codes. A timeout runs the supplied callback, a handshake failure shows a blocking dialog on the
 * current activity, and a refused connection is only logged. Any other exception is rethrown with
 * its own type.
 */
package app.services;

import android.app.Activity;
import android.util.Log;

import com.seldevik.assignmentpro.SeldevikApplication;

import http.HttpResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.seldevik.assignmentpro.services.HttpsService$sendRequest$2", f = "HttpsService.kt", l = {}, m = "invokeSuspend")
public final class SendRequestContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object>
{
    // Captured values; create copies all four into each new instance.
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $callback;
    public final HttpsURLConnection $connection;
    public final HttpMethod $method;
    public final String $requestBody;

    // The parameter order differs from the field order, so create must pass method, body,
    // connection, continuation, callback in this order.
    public SendRequestContinuation(HttpMethod httpMethod, String requestBody, HttpsURLConnection httpsURLConnection, kotlin.coroutines.Continuation dVar, kotlin.jvm.functions.Function0 function0)
    {
        super(2, dVar);
        this.$connection = httpsURLConnection;
        this.$method = httpMethod;
        this.$requestBody = requestBody;
        this.$callback = function0;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation<?> dVar)
    {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new SendRequestContinuation(this.$method, this.$requestBody, this.$connection, dVar, this.$callback);
    }

    @Override // Function2
    public final Object invoke(Object scope, Object dVar)
    {
        return ((SendRequestContinuation) create(scope, (kotlin.coroutines.Continuation) dVar)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        try
        {
            kotlin.ResultKt.throwOnFailure(obj);
            // Must come before the body is written, since the method cannot be changed once the
            // connection is connected.
            this.$connection.setRequestMethod(this.$method.name());
            try
            {
                try
                {
                    HttpsService.INSTANCE.writeBody(this.$connection, this.$method, this.$requestBody);
                    // Blocks until the status line arrives; timeout or connect failures surface
                    // here or while writing the body.
                    int responseCode = this.$connection.getResponseCode();
                    String str = null;
                    // Integer division groups codes by their first digit: 204/100 is 2, so the
                    // body is read; 302/100 is 3 and 404/100 is 4, so only a log line is written
                    // and the body stays null.
                    if (responseCode / 100 == 2)
                    {
                        Reader inputStreamReader = new InputStreamReader(this.$connection.getInputStream(), kotlin.text.Charsets.UTF_8);
                        // An InputStreamReader is never a BufferedReader, so this always wraps it
                        // with an 8192-character buffer.
                        BufferedReader bufferedReader = inputStreamReader instanceof BufferedReader ? (BufferedReader)inputStreamReader : new BufferedReader(inputStreamReader, 8192);

                        try
                        {
                            str = kotlin.io.TextStreamsKt.readText(bufferedReader);
                        }
                        catch (Throwable th)
                        {
                            // On a read failure the reader is closed with the original error
                            // attached, then that error continues out to the disconnect and the
                            // outer catch.
                            try
                            {
                                throw th;
                            }
                            finally
                            {
                                kotlin.io.CloseableKt.closeFinally(bufferedReader, th);
                            }
                        }
                        kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
                    }
                    else
                    {
                        // Non-2xx responses still return an HttpResponse; callers get the code and
                        // message with a null body.
                        Log.e("HttpsService", "HTTP response returned code of " + responseCode + ": " + this.$connection.getResponseMessage());
                    }

                    HttpsURLConnection httpsURLConnection = this.$connection;
                    String responseMessage = httpsURLConnection.getResponseMessage();
                    return new HttpResponse(responseCode, responseMessage, str);
                }

                catch (SocketTimeoutException socketTimeoutException)
                {
                    // Runs the caller's timeout handler, then falls through to return null.
                    this.$callback.invoke();
                }

                catch (SSLHandshakeException sSLHandshakeException)
                {
                    Log.e("HttpsService", "SSL connection failed", sSLHandshakeException);
                    // If there is no application instance or no current activity, the failure is
                    // only logged.
                    SeldevikApplication application = SeldevikApplication.instance;
                    Activity loadActivity = application != null ? application.activity : null;
                    if (loadActivity != null)
                    {
                        // Dialogs must be built on the UI thread, so the task is posted there
                        // rather than run on this coroutine's thread.
                        loadActivity.runOnUiThread(new androidx.emoji2.text.ErrorDialogTask(loadActivity, "Device Security Error", "We could not establish a secure connection with Acme because the certificate provided by the server is not the expected certificate; the current connection cannot be trusted. For security reasons, this application cannot be used until a secure connection can be established."));
                    }
                }

                catch (ConnectException connectException)
                {
                    Log.e("HttpsService", "Failed to connect to URL: " + this.$connection.getURL());
                }

                // All three handled failures end here, so callers must treat null as no response
                // at all.
                return null;
            }

            finally
            {
                // Runs after the response or null is produced and before any exception leaves,
                // releasing the connection once the method has been set.
                this.$connection.disconnect();
            }
        }
        catch (Throwable throwable)
        {
            // Failures from setting the method, writing, reading or throwOnFailure leave here with
            // their original type.
            throw rethrow(throwable);
        }
    }

    // Lets checked exceptions pass through without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to the erased T lets a checked exception be thrown undeclared; this method
        // never returns normally.
        throw (T) thrown;
    }
}
