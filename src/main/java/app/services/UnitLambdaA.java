package app.services;

/**
 * Stateless, no-argument function always returning one shared constant; reuse INSTANCE.
 */
public final class UnitLambdaA extends j7.j_2 implements i7.a_2
{
    public static final UnitLambdaA INSTANCE = new UnitLambdaA();

    public UnitLambdaA()
    {
        super(0);
    }

    @Override
    public final Object a()
    {
        return z6.s_2.a;
    }
}
