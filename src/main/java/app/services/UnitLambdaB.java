package app.services;

/**
 * Stateless function with no arguments returning a shared constant; reuse INSTANCE.
 */
public final class UnitLambdaB extends j7.j_2 implements i7.a_2
{
    public static final UnitLambdaB INSTANCE = new UnitLambdaB();

    public UnitLambdaB()
    {
        super(0);
    }

    @Override
    public final Object a()
    {
        return z6.s_2.a;
    }
}
