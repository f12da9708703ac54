/*
 * Four outcomes a result can carry: success, pending, expired or failed.
 */
package app.services;

public enum ResultStatus
{
    SUCCESS,
    PENDING,
    EXPIRED,
    FAILED
}
