/*
 * A row pairs one defined SolverVariable with a Variables collection of linked variables and their
 * float coefficients. Lookups, updates from other rows, division and inversion all go through that
 * interface.
 */
package app.solver;

/**
 * A solver row: the variable it defines and the linked variables with their coefficients.
 */
public class Row {
    public SolverVariable variable;
    public Variables variables;

    public interface Variables {
        float getValueAt(int id);

        void setVariable(SolverVariable v, float amount);

        void clear();

        int getSize();

        boolean hasVariable(SolverVariable v);

        float updateFromRow(Row row, boolean removeFromDefinition);

        float getVariableValueOf(SolverVariable variable);

        SolverVariable getVariableAt(int id);

        void divideByAmount(float amount);

        void add(SolverVariable variable, float value, boolean removeFromDefinition);

        float removeVariable(SolverVariable variable, boolean removeFromDefinition);

        void invert();
    }
}
