package q5;

/**
 * Stand-in for Firebase Messaging's RPC client (Firebase is not available here): the reply
 * continuation only holds it.
 */
public final class q_2 {
}
