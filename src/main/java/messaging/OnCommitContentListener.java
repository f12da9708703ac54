package messaging;

/**
 * The owner of a CommitContentConnection: the callback object whose target is the view that
 * receives committed content.
 */
public interface OnCommitContentListener {
}
