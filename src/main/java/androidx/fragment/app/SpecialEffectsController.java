package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The fragment library's special-effects controller (package-private there): its pending and
 * running operations.
 */
public final class SpecialEffectsController {
    public final ArrayList<FragmentStateManagerOperation> pendingOperations = new ArrayList<>();
    public final ArrayList<FragmentStateManagerOperation> runningOperations = new ArrayList<>();

    public static class Operation {
        // The special effects started on this operation and not yet completed.
        public final HashSet<DefaultSpecialEffectsController.SpecialEffectsInfo> effects = new HashSet<>();
    }

    public static final class FragmentStateManagerOperation extends Operation {
    }
}
