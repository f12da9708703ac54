/*
 * Request methods; SendRequestContinuation passes name() straight to setRequestMethod.
 */
package app.services;

public enum HttpMethod
{
    GET,
    POST,
    PATCH
}
