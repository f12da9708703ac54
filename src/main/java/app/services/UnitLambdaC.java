package app.services;

/**
 * Stateless no-argument function returning one fixed constant; reuse the INSTANCE.
 */
public final class UnitLambdaC extends j7.j_2 implements i7.a_2
{
    public static final UnitLambdaC INSTANCE = new UnitLambdaC();

    public UnitLambdaC()
    {
        super(0);
    }

    @Override
    public final Object a()
    {
        return z6.s_2.a;
    }
}
