package registry;

import java.util.ArrayList;
import java.util.Set;

import pending.PendingResult;

/**
 * A set filled lazily: results added before the set exists wait in pending.
 */
public final class ListenerRegistry {
    public final ArrayList<PendingResult> pending = new ArrayList<>();
    public Set<Object> result;
}
