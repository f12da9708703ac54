package androidx.fragment.app;

/**
 * The special-effect records of the fragment library's default special-effects controller
 * (package-private there): each effect started on an operation is completed once.
 */
public final class DefaultSpecialEffectsController {
    public static class SpecialEffectsInfo {
        public final SpecialEffectsController.Operation operation;

        public SpecialEffectsInfo(SpecialEffectsController.Operation operation) {
            this.operation = operation;
            operation.effects.add(this);
        }

        // Completes this effect on its operation.
        public final void completeSpecialEffect() {
            operation.effects.remove(this);
        }
    }

    public static final class TransitionInfo extends SpecialEffectsInfo {
        public TransitionInfo(SpecialEffectsController.Operation operation) {
            super(operation);
        }
    }
}
