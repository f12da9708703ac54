/**
 * Stand-in for Firebase Messaging's RPC client (Firebase is not available here): the reply
 * continuation only holds it.
 */
package q5;

public final class q_2 {
}
