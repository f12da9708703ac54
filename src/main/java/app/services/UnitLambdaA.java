/*
 * Stateless no-argument function that does nothing and returns Unit; the shared INSTANCE avoids
 * new allocations.
 */
package app.services;

public final class UnitLambdaA extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit>
{
    public static final UnitLambdaA INSTANCE = new UnitLambdaA();

    public UnitLambdaA()
    {
        super(0);
    }

    @Override
    public final kotlin.Unit invoke()
    {
        return kotlin.Unit.INSTANCE;
    }
}
