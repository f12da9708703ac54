package app.solver;

/**
 * Holds the solver's variables, each at the index of its id.
 */
public class VariableStore {
    public SolverVariable[] entries = new SolverVariable[32];
}
