/**
 * Stand-in for Firebase Messaging's RPC client (Firebase is not available here): the reply
 * continuation only holds it.
 */
package com.google.firebase.messaging;

public final class GmsRpc {
}
