package androidx.biometric;

/**
 * The result type that AbstractEncoder.applyConfig takes.
 */
public class t_2 {
}
